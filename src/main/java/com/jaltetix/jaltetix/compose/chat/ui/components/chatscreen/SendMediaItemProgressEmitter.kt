/*
 * A suspend function object that, when invoked with a coroutine scope, emits its fixed progress
 * value to the view model's media upload progress flow.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import kotlinx.coroutines.CoroutineScope

internal class SendMediaItemProgressEmitter(
    private val model: ChatScreenViewModel, private val progress: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model._mediaUploadProgress.emit(progress)
    }
}

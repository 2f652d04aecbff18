/*
 * Models an image chat message: the shared message fields plus an optional image reference, aspect
 * ratio and gallery action.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

import com.jaltetix.jaltetix.compose.chat.domain.model.User
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ImageGalleryAction

/**
 * Only id, time, isHighlighted and onClick have no defaults, so callers must always pass them.
 */
data class MediaMessage(
    override val sender: User? = null,
    override val id: String,
    override val time: String?,
    override val reactions: Reactions? = null,
    override val thread: ThreadData? = null,
    override val moreOptions: MoreOptions? = null,
    override val isHighlighted: Boolean,
    val image: String? = null,
    val aspectRatio: Float? = null,
    val onClick: ImageGalleryAction?,
) : ReactableMessage

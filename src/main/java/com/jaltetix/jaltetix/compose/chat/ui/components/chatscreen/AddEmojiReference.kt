/*
 * Wraps the view model's addEmoji as a one-argument function object through delegation.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

internal class AddEmojiReference(private val receiver: ChatScreenViewModel) :
    Function1<String, Unit> by receiver::addEmoji

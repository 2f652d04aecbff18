/*
 * Holds what a chat header displays: an image source, background color, padding, name and
 * subtitle.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model

import androidx.compose.ui.graphics.Color

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.DualAvatarModel

/**
 * All image choices are nullable. chatDetailsUrl defaults to null, so callers may leave it out.
 */
data class ChatHeader(
    val chatPic: String?,
    val chatInitials: InitialsIcon?,
    val dualAvatar: DualAvatarModel?,
    val backgroundColor: Color,
    val padding: Int,
    val chatName: String?,
    val subtitle: String?,
    val chatDetailsUrl: String? = null
)

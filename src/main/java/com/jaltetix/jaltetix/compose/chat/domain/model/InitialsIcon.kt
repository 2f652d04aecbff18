package com.jaltetix.jaltetix.compose.chat.domain.model

import androidx.compose.ui.graphics.Color

/**
 * Initials drawn in place of a missing profile picture.
 */
data class InitialsIcon(
    val initials: String,
    val backgroundColor: Color,
    val textColor: Color
)

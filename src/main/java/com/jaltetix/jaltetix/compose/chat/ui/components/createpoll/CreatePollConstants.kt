/*
 * Fixed limits for poll creation: how many choices, and choice text length.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll

object CreatePollConstants {
    const val MIN_CHOICES = 2
    const val MAX_CHOICES = 4

    const val CHOICE_MAX_LENGTH = 25
}

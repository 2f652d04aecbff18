/*
 * Maps a Boolean to 1 for true and 0 for false.
 */
package com.jaltetix.jaltetix.compose.chat.ui.util

val Boolean.intValue get(): Int = if (this) 1 else 0

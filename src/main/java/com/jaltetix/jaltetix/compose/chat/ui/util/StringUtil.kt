package com.jaltetix.jaltetix.compose.chat.ui.util

/***
 * Makes URL to Chat URL
 * for example: ".../3_list=v1"
 * would be ".../3_chat=v1"
 *
 */
fun String.toChatUrl() = this.replace("_list=v1", "_chat=v1", ignoreCase = false)

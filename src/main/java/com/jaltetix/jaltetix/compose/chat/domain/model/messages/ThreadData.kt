/*
 * Thread summary for a message, with count stored apart from the users list.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

data class ThreadData(
    val users: List<String>,
    val count: Int,
    val url: String?
)

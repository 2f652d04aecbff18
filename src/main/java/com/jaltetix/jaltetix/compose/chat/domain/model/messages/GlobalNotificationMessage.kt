/*
 * A message with nullable notification text, a required id and an optional time.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

data class GlobalNotificationMessage(
    override val time: String?,
    override val id: String,
    val notification: String?
): Message

/*
 * Minimal message contract: a required id and a nullable time string.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

interface Message {
    val id: String
    val time: String?
}

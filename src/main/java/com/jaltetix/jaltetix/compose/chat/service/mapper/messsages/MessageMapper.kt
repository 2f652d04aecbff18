/*
 * Chooses the message mapper from the JSON template field. It also extracts comment ids from
 * longer identifier strings.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper.messsages

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

fun JSONObject.mapToMessage(): Message? {
    val template = this.nullableString("template")

    // A null or unrecognised template falls through to mapToReactableMessage, which receives the
    // template value.
    return when (template) {
        "systemComment" -> this.mapToGlobalNotification()
        "commentPoll" -> this.mapToPollMessage()
        else -> this.mapToReactableMessage(template)
    }
}

/**
 * Returns the first "comment_" plus digits match, so "x:comment_42:y" gives "comment_42"; without
 * a match the string is returned unchanged.
 */
fun String.getMessageId(): String {
    val regex = Regex("comment_\\d+")
    val result = regex.find(this)
    return result?.value ?: this
}

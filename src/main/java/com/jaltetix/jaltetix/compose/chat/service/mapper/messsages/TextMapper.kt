/*
 * Builds a TextMessage from a comment node and reuses the shared mappers for its reactions, reply
 * thread and long-press options.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper.messsages

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.TextMessage
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapToUserFromMessage
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import org.json.JSONObject

internal fun JSONObject.mapToTextMessage(isMine: Boolean): TextMessage? {
    // A node without an id yields no message. Own messages get no sender, any highlightColor marks
    // the message highlighted, and a missing title becomes an empty body.
    val id = nullableString("id") ?: return null
    return TextMessage(
        sender = if (isMine) null else mapToUserFromMessage(),
        id = id,
        time = nullableString("subsubtitle"),
        reactions = mapToReactions(),
        thread = sliceJsonObject(key = "replies")?.mapToThread(),
        moreOptions = sliceJsonObject(key = "onLongPress")?.mapToMoreOptions(),
        isHighlighted = nullableString(key = "highlightColor") != null,
        body = nullableString(key = "title") ?: ""
    )
}

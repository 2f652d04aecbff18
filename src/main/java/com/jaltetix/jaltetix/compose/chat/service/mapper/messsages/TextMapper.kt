package com.jaltetix.jaltetix.compose.chat.service.mapper.messsages

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.TextMessage
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapToUserFromMessage
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import org.json.JSONObject

internal fun JSONObject.mapToTextMessage(isMine: Boolean): TextMessage? {
    // A message without an id is dropped.
    val id = nullableString("id") ?: return null
    return TextMessage(
        author = if (isMine) null else mapToUserFromMessage(),
        id = id,
        date = nullableString("subsubtitle"),
        reactions = mapToReactions(),
        thread = sliceJsonObject(key = "replies")?.mapToThread(),
        options = sliceJsonObject(key = "onLongPress")?.mapToMoreOptions(),
        highlight = nullableString(key = "highlightColor") != null,
        text = nullableString(key = "title") ?: ""
    )
}

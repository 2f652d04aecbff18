/*
 * Maps a systemComment JSON, as dispatched by mapToMessage, into a GlobalNotificationMessage with
 * time, id and title.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper.messsages

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.GlobalNotificationMessage
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject
import java.util.UUID

fun JSONObject.mapToGlobalNotification(): GlobalNotificationMessage? {
    // A missing id is replaced by a random UUID, so this function never returns null. Mapping the
    // same JSON twice then yields different ids.
    val id = this.nullableString("id") ?: UUID.randomUUID().toString()
    val time = this.nullableString("time")
    val title = this.nullableString("title")

    return GlobalNotificationMessage(time, id, title)
}

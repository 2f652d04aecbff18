/*
 * Maps a comment JSON into a MediaMessage. It combines the sender, reactions, thread and
 * long-press options from shared mappers with the image fields read here. It returns null only
 * when the id is missing.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper.messsages

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaMessage
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapToUserFromMessage
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ImageGalleryAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableDouble
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun JSONObject.mapToMediaMessage(isMine: Boolean): MediaMessage? {
    val id = nullableString("id")
    // The display time comes from subsubtitle, the same key the poll mapper uses.
    val timestamp = nullableString("subsubtitle")
    val thread = sliceJsonObject("replies")?.mapToThread()
    val moreOptions = sliceJsonObject("onLongPress")?.mapToMoreOptions()
    val mediaId = nullableString("image")

    val ratio = nullableDouble("imageRatio")?.toFloat()
    // The stored ratio is inverted: imageRatio 0.5 gives aspectRatio 2.0, and a ratio of 0 gives
    // Float Infinity.
    val calculatedRatio = ratio?.let { 1 / it }
    // Any highlightColor value marks the message as highlighted; its actual colour is ignored.
    val isCurrentUsersMediaMessage = nullableString("highlightColor") != null
    if (id == null) {
        return null
    }

    // The sender is left null for the user's own messages. The click action wraps this whole JSON
    // object.
    return MediaMessage(
        sender = if (isMine) null else mapToUserFromMessage(),
        id = id,
        time = timestamp,
        reactions = mapToReactions(),
        thread = thread,
        moreOptions = moreOptions,
        isHighlighted = isCurrentUsersMediaMessage,
        image = mediaId,
        aspectRatio = calculatedRatio,
        onClick = ImageGalleryAction(this),
    )
}

/*
 * Converts chat message JSON nodes into message domain models: the template name selects the text
 * or media mapper, and the helpers here read a node's reaction chips, reply-thread link and
 * long-press options menu. Every lookup result is null-checked, so an absent value falls back to
 * null, zero or an empty string.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper.messsages

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MoreOptions
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ReactableMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Reactions
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ThreadData
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import org.json.JSONObject

internal fun JSONObject.mapToReactableMessage(template: String?): ReactableMessage? {
    // Templates not listed here return null, so callers can skip message kinds this mapper does
    // not handle.
    return when (template) {
        "commentIncoming" -> mapToTextMessage(isMine = false)
        "commentOutgoing" -> mapToTextMessage(isMine = true)
        "commentVideoIncoming", "commentImageIncoming" -> mapToMediaMessage(isMine = false)
        "commentVideoOutgoing", "commentImageOutgoing" -> mapToMediaMessage(isMine = true)
        else -> null
    }
}

internal fun JSONObject.mapToReactions(): Reactions? {
    val emojis = mutableListOf<String>()

    val chipRow = sliceJSONObjectList(
        key = "chipGroup",
    )
    // Each chip in the group holds an items list, and these are flattened into one list of
    // reaction chips.
    val rowList = chipRow?.mapNotNull { jsonObject ->
        jsonObject.sliceJSONObjectList(
            key = "items",
        )
    }?.flatten()

    // Each chip text splits at its first space into emoji and count. For example, "x 3" adds emoji
    // x and adds 3 to the total. A text with no numeric second part still adds its emoji but
    // counts 0.
    val reactionsCount = rowList?.fold(0) { acc, reaction ->
        val emoji = reaction.nullableString("text")?.split(" ", limit = 2)?.firstOrNull()
        emoji?.let { emojis.add(it) }
        val count = reaction.nullableString("text")?.split(" ", limit = 2)?.getOrNull(1)?.toIntOrNull() ?: 0
        acc + count
    } ?: 0

    val url = chipRow?.firstOrNull()
        ?.sliceJsonObject(key = "onLongPress")
        ?.nullableString("url")

    // A zero total yields no Reactions even when emojis were collected. Otherwise the emojis are
    // returned in reverse chip order.
    return if (reactionsCount == 0) {
        null
    } else {
        Reactions(
            emojis = emojis.reversed(),
            count = reactionsCount,
            url = url,
        )
    }
}

internal fun JSONObject.mapToThread(): ThreadData {
    val threadTitle = nullableString("text") ?: ""
    // The first run of digits in the title is the reply count, so "12 replies" gives 12 and a
    // title with no digits gives 0. Users are always left empty.
    val numericCount = Regex("\\d+").find(threadTitle)?.value?.toInt() ?: 0
    val url = sliceJsonObject(key = "onClick")?.nullableString("url")
    return ThreadData(
        users = emptyList(),
        count = numericCount,
        url = url,
    )
}

internal fun JSONObject.mapToMoreOptions(): MoreOptions {
    val emojis: List<MoreOptions.Emoji>? = sliceJSONObjectList(
        key = "components",
    ).let { options ->
        options?.find {
            // Reaction emojis come only from the first component whose type is container.
            it.nullableString(key = "type") == "container"
        }?.sliceJSONObjectList(key = "components")?.map { emoji ->
            emoji.mapToEmoji()
        }
    }

    // Copy, Delete and Reply entries are matched by their visible text, so changing those labels
    // hides the actions.
    val copyOption = sliceJSONObjectList(key = "components")?.find {
        it.nullableString(key = "text") == "Copy"
    }

    // The delete action is the Delete button of the dialog reached through the menu entry's
    // onClick.onClose.
    val deleteButton = sliceJSONObjectList(key = "components")
        ?.find {
            it.nullableString(key = "text") == "Delete"
        }
        ?.sliceJsonObject(key = "onClick")
        ?.sliceJsonObject(key = "onClose")
        ?.sliceJsonObject(key = "alertDialog")
        ?.sliceJSONObjectList(key = "buttons")
        ?.find {
            it.nullableString(key = "name") == "Delete"
        }


    val reply = sliceJSONObjectList(key = "components")
        ?.find {
            it.nullableString(key = "text") == "Reply"
        }?.sliceJsonObject(key = "onClick")
        ?.sliceJsonObject(key = "onClose")

    return MoreOptions(
        emojis = emojis,
        showCopyAction = copyOption != null,
        deleteAction = deleteButton,
        replyAction = reply,
    )
}

private fun JSONObject.mapToEmoji(): MoreOptions.Emoji {
    val moreEmojis = nullableString(key = "type") == "moreEmojis"
    val emoji = nullableString("name") ?: nullableString("text")
    val action = if (moreEmojis) {
        sliceJsonObject(key = "onClick")
            ?.sliceJsonObject("action")
    } else {
        sliceJsonObject(key = "onClick")
            ?.sliceJsonObject("onClose")
    }
    // An explicit selected flag wins. Without it, an emoji whose action event contains delete is
    // treated as selected.
    val selected = nullableBoolean(key = "selected") ?: action?.nullableString("event")?.contains("delete") == true

    return MoreOptions.Emoji(
        addCustomEmojiButton = moreEmojis,
        value = emoji,
        isSelected = selected,
        onClick = action,
    )
}

/*
 * Parses reactions from the segments of the first component under "topDetail". Each segment's text
 * holds an emoji and a count separated by spaces. Segments without a click URL are dropped, and so
 * are reactions with a count of zero. If no reactions remain, the result is null.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper

import com.jaltetix.jaltetix.compose.chat.domain.model.ReactionsList
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun JSONObject.mapToReactionsList(): ReactionsList? {
    val reactions = sliceJsonObject("topDetail")
        ?.sliceJSONObjectList("components")
        ?.firstOrNull()
        ?.sliceJSONObjectList("segments")
        ?.mapNotNull { it.mapToReaction() }
        ?.filter { it.count > 0 }

    return if (reactions.isNullOrEmpty()) null else ReactionsList(reactions)
}

private fun JSONObject.mapToReaction(): ReactionsList.Reaction? {
    // For text "ok 3", the first word "ok" becomes the emoji and the last word 3 becomes the
    // count. A non-numeric last word gives 0, which the filter then removes.
    val textComponents = nullableString("text")?.split(" ")
    val count = textComponents?.lastOrNull()?.toIntOrNull()
    val emoji = textComponents?.firstOrNull() ?: ""
    val onClickUrl = sliceJsonObject("onClick")?.nullableString("url") ?: return null
    return ReactionsList.Reaction(
        emoji = emoji,
        count = count ?: 0,
        url = onClickUrl
    )
}

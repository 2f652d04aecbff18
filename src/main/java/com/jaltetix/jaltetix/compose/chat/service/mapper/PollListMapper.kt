/*
 * Reads poll options from the segments of the first component under "topDetail". Each segment
 * becomes an option with its vote count, answer text and click URL. Segments without an onClick
 * URL are dropped.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper

import com.jaltetix.jaltetix.compose.chat.domain.model.PollList
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun JSONObject.mapToPollList(): PollList? {
    val options = sliceJsonObject("topDetail")
        ?.sliceJSONObjectList("components")
        ?.firstOrNull()
        ?.sliceJSONObjectList("segments")
        ?.mapNotNull { it.mapToPollOption() }

    // If the path exists but no segment is usable, a PollList with an empty list is still
    // returned. Null comes only when the path is missing.
    return options?.let { PollList(options = it) }
}

private fun JSONObject.mapToPollOption(): PollList.PollOption? {
    val numberOfVotes = nullableInt("count")
    val answer = nullableString("text") ?: ""
    // Count 3 with text "No" gives "3 votes for No"; only a count of exactly 1 uses "vote".
    val votesText =  "$numberOfVotes ${if(numberOfVotes==1) "vote" else "votes"} for $answer"
    val onClickURL =  sliceJsonObject("onClick")?.nullableString("url")
    return onClickURL?.let {
        PollList.PollOption(
            option = answer,
            count = numberOfVotes,
            headerText = votesText,
            url = it
        )
    }
}

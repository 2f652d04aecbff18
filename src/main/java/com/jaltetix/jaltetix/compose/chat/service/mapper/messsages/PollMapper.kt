/*
 * Maps a commentPoll JSON into a PollMessage and maps each option through mapToPollOption. Actions
 * are looked up in the editActions list. Votes and Resend are matched by their title text. The two
 * delete actions are found by event among the buttons of the entry titled Delete. Only the id is
 * required; every other field may be null.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper.messsages

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun JSONObject.mapToPollMessage(): PollMessage? {
    val id = this.nullableString("id")
    val timestamp = this.nullableString("subsubtitle")
    val title = this.nullableString("subtitle")
    val question = this.nullableString("title")
    // Removes each occurrence of a newline followed by exactly six spaces. Other whitespace is
    // left untouched.
    val footnote = this.nullableString("footnote")?.replace("\n      ", "")
    val options = this.sliceJSONObjectList("options")?.map { it.mapToPollOption() }
    val editActions = this.sliceJSONObjectList("editActions")
    // The lookup matches the exact title text, so a differently worded title leaves votesUrl null.
    val votesUrl = editActions?.find { it.nullableString("title") == "Votes" }?.nullableString("url")
    val deleteButtons = editActions?.find { it.nullableString("title") == "Delete" }?.sliceJSONObjectList("buttons")
    // Both delete actions come from the same buttons list, so a missing Delete entry nulls both.
    val deletePollAction: JSONObject? = deleteButtons?.find { it.nullableString("event") == "delete_poll" }
    val deleteCommentAction: JSONObject? = deleteButtons?.find { it.nullableString("event") == "delete_comment" }
    val resendAction: JSONObject? = editActions?.find { it.nullableString("title") == "Resend" }

    if (id == null) {
        return null
    }

    return PollMessage(timestamp, id, title, question, footnote, options, votesUrl, deletePollAction, deleteCommentAction, resendAction)
}

fun JSONObject.mapToPollOption(): PollMessage.PollOption {
    val text = this.nullableString("text")
    // Converts a percentage string into a fraction: "42%" gives 0.42. Text that fails to parse
    // gives null.
    val value = this.nullableString("value")?.replace("%", "")?.toFloatOrNull()?.div(100)
    val isSelected = this.nullableBoolean("selected") ?: false
    val threadAction: JSONObject? = this.sliceJsonObject("onClick")

    // The fourth argument is always an empty list; only the onClick object is carried over for the
    // option's thread.
    return PollMessage.PollOption(text, value, isSelected, emptyList(), threadAction)
}

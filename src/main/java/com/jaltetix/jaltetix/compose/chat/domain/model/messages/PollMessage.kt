/*
 * Holds a chat poll, deriving three flags at construction from which optional fields are non-null.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

import com.jaltetix.jaltetix.compose.chat.domain.model.User
import org.json.JSONObject

data class PollMessage(
    override val time: String?,
    override val id: String,
    val sender: String? = null,
    val question: String?,
    val info: String? = null,
    val options: List<PollOption>?,
    val viewVotesUrl: String? = null,

    /**
     * Manage Poll
     */
    val deletePollAction: JSONObject? = null,
    val deleteMessageAction: JSONObject? = null,
    val resendAction: JSONObject? = null
) : Message {
    data class PollOption(
        val option: String?,
        val percentage: Float?,
        val isSelected: Boolean,
        val votes: List<User>?,
        val onVote: JSONObject?
    )

    /**
     * False when options is null or empty; true as soon as any option has an onVote action.
     */
    val isVoteable = options?.any { it.onVote != null } == true

    val canViewVotes: Boolean = viewVotesUrl != null

    /**
     * True if any one of the three manage actions is present.
     */
    val canEdit: Boolean = deletePollAction != null || deleteMessageAction != null || resendAction != null
}

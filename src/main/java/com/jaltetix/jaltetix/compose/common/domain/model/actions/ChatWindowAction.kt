/*
 * Copies this action's url into the CHAT_CONTENT_KEY extra and starts ChatActivity from the given
 * activity; a null url is still passed, so the chat screen receives no content value.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.Intent
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity
import org.json.JSONObject

data class ChatWindowAction(
    override val jsonObject: JSONObject,
    val url: String?,

    ) : Action() {
    override val isRootNavigation: Boolean = false

    fun execute(
        activity: BaseActivity
    ) {
        val intent = Intent(activity, ChatActivity::class.java)
            .putExtra("CHAT_CONTENT_KEY", url)

        activity.startActivity(intent)
    }
}

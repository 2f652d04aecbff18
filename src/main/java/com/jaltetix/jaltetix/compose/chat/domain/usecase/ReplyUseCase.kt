/*
 * Takes a reply action JSON with "controller" and "url". It chooses between asking the server to
 * create a thread and directly opening an existing one, then launches ChatActivity with the chat
 * URL. The Boolean result reports whether a chat screen was started.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import android.content.Intent
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity
import com.jaltetix.jaltetix.compose.chat.ui.util.toChatUrl
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import javax.inject.Inject

/**
 * Handles a reply action by creating or opening a chat thread.
 */
class ReplyUseCase @Inject constructor(
    private val repository: Repository,
) {
    suspend operator fun invoke(action: JSONObject): Boolean {
        val controller = action.nullableString("controller") ?: return false
        val url = action.nullableString("url") ?: return false

        // This is a substring test, so any controller name containing "post" goes through thread
        // creation.
        return if (controller.contains("post")) {
            createThread(url)
        } else {
            openThread(url)
        }
    }

    private suspend fun createThread(url: String): Boolean {
        val apiCall = repository.genericPostNetworkCall(url)
        if (apiCall is CallResult.Success<*>) {
            // The cast assumes a successful call carries a JSONObject; any other data type throws
            // here.
            val apiResponse = apiCall.data as JSONObject
            // The new thread's location is read from onResponse.url in the response. If either
            // level is missing, the method returns false and opens nothing.
            val threadUrl =
                sliceJsonObject(
                    apiResponse,
                    "onResponse",
                )?.nullableString("url") ?: return false

            return openThread(threadUrl)
        }
        return false
    }

    private fun openThread(url: String): Boolean {
        val finalUrl = url.toChatUrl()
        val intent = Intent(App.context(), ChatActivity::class.java)
            .putExtra("CHAT_CONTENT_KEY", finalUrl)
        // Starting an activity from the application context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.context().startActivity(intent)
        return true
    }
}

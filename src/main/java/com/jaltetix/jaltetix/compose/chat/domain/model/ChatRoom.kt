package com.jaltetix.jaltetix.compose.chat.domain.model

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.common.domain.model.actions.LoadInterstitialAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.LogAnalyticsAction
import com.jaltetix.jaltetix.compose.common.domain.model.components.AdModel
import org.json.JSONObject

/**
 * One chat page. onPrepend, onAppend and onSubmit are the raw websocket events that load older
 * messages, load newer ones and send a message; uploadUrl is where media messages are posted.
 */
data class ChatRoom(
    val roomId: String,
    val uploadData: UploadData?,
    val uploadUrl: String?,
    val header: ChatHeader?,
    val messages: List<Message>,
    val searchedCommentId: String?,
    val webSocket: WebSocket?,
    val onPrepend: JSONObject?,
    val onAppend: JSONObject?,
    val onSubmit: JSONObject?,
    val ad: AdModel?,
    val analytics: LogAnalyticsAction?,
    val showInterstitial: Boolean,
    val interstitialData: LoadInterstitialAction?
)

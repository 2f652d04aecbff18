/*
 * Builds a ChatRoom from a room JSON object. The header, messages, upload data and websocket data
 * go to their own mappers. The prepend, append and submit objects are kept as raw JSON. Only
 * "roomID" decides whether a room is returned; every other part may be null or empty.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper

import com.jaltetix.jaltetix.compose.chat.domain.model.ChatRoom
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.service.mapper.messsages.mapToMessage
import com.jaltetix.jaltetix.compose.common.domain.model.actions.LoadInterstitialAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.LogAnalyticsAction
import com.jaltetix.jaltetix.compose.common.domain.model.components.AdModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun JSONObject.mapToChatRoom(): ChatRoom? {
    val roomId = nullableString("roomID")
    val header = sliceJsonObject("header")?.mapToChatHeader()
    val messages = mapMessageList()
    val searchedCommentId = nullableString("searchedCommentId")
    val uploadData = sliceJsonObject("uploadData")?.mapToUploadData()
    // The upload URL is read from "uploadData.onSubmit". This is separate from the top-level
    // "onSubmit" object, which is kept whole in onSubmit.
    val submitMessageUrl = sliceJsonObject("uploadData")?.sliceJsonObject("onSubmit")?.nullableString("url")


    val webSocketData = sliceJsonObject("ws")?.mapToWebSocket()
    val prependData = sliceJsonObject("onPrepend")
    val appendData = sliceJsonObject("onAppend")
    val submitMessageData = sliceJsonObject("onSubmit")
    // Only the first ad is used, and it is dropped when its id is null. A list whose first ad
    // lacks an id therefore gives no ad, even if later entries have one.
    val adModel = sliceJSONObjectList("ads")?.firstOrNull()?.let { AdModel.map(it) }?.takeIf { it.id != null }
    val googleAnalyticEventAction = sliceJSONObjectList("onLoad")?.firstOrNull { it.nullableString("controller") == "actions/logAnalyticsEvent"  }?.let { LogAnalyticsAction(it) }
    // True when any "onClose" action has the showInterstitial controller; a missing list gives
    // false.
    val showInterstitialAction = sliceJSONObjectList("onClose")?.firstOrNull { it.nullableString("controller") == "actions/ads/showInterstitial" } != null
    // Only the first "actions/setTimeout" entry in "onLoad" is checked. If its "onTimeout" is not
    // a loadInterstitial action, the result is null even when a later setTimeout entry holds one.
    val loadInterstitialAction = sliceJSONObjectList("onLoad")
        ?.firstOrNull { it.nullableString("controller") == "actions/setTimeout" }
        ?.sliceJsonObject("onTimeout")
        ?.takeIf { it.nullableString("controller") == "actions/ads/loadInterstitial" }
        ?.let { LoadInterstitialAction(it) }
    // A missing roomID discards everything parsed above and returns null.
    return roomId?.let {
        ChatRoom(
            roomId = it,
            uploadData = uploadData,
            uploadUrl = submitMessageUrl,
            header = header,
            messages = messages,
            searchedCommentId = searchedCommentId,
            webSocket = webSocketData,
            onPrepend = prependData,
            onAppend = appendData,
            onSubmit = submitMessageData,
            ad = adModel,
            analytics = googleAnalyticEventAction,
            showInterstitial = showInterstitialAction,
            interstitialData = loadInterstitialAction
        )
    }
}

/**
 * Sections [A: m1, m2] and [B: m3] give [m3, m2, m1], so the last item of the last section comes
 * first. Items for which mapToMessage returns null are dropped.
 */
fun JSONObject.mapMessageList(): List<Message> {
    val sections = sliceJSONObjectList("sections")?.map {
        it.mapMessageSection()
    }?.flatten() ?: emptyList()
    return sections.reversed()
}

private fun JSONObject.mapMessageSection(): List<Message> {
    return sliceJSONObjectList("items")?.mapNotNull {
        it.mapToMessage()
    } ?: emptyList()
}

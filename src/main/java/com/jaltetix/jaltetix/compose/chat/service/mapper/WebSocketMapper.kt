/*
 * Builds a WebSocket connection description from a JSON object. mapToWebSocket is the only public
 * entry point. It hands the nested socket object to mapToSocket, which maps params through
 * mapToParams, and it hands the optional header to mapToHeader. Those helpers never return null,
 * so a present but empty object becomes a model with all fields null. Only socket and topic are
 * required for a result.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper

import com.jaltetix.jaltetix.compose.chat.domain.model.WebSocket
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun JSONObject.mapToWebSocket(): WebSocket? {
    val socket = this.sliceJsonObject("socket")
    val topic = this.nullableString("topic")
    val event = this.nullableString("event")
    val header = this.sliceJsonObject("header")
    // An absent or non-boolean flag defaults to false, which leaves incoming comments enabled.
    val disableIncomingComments = this.nullableBoolean("disableIncomingComments") ?: false

    // Both socket and topic must exist; event and header may be missing and are passed on as null.
    if (null == socket || null == topic) {
        return null
    }

    return WebSocket(socket.mapToSocket(), topic, event, header?.mapToHeader(), disableIncomingComments)
}

private fun JSONObject.mapToSocket(): WebSocket.Socket {
    val endpoint = this.nullableString("endpoint")
    val host = this.nullableString("host")
    val params = this.sliceJsonObject("params")?.mapToParams()

    return WebSocket.Socket(endpoint, host, params)
}

private fun JSONObject.mapToParams(): WebSocket.Socket.Params {
    val vsn = this.nullableString("vsn")
    val token = this.nullableString("token")

    return WebSocket.Socket.Params(vsn, token)
}

private fun JSONObject.mapToHeader(): WebSocket.Header {
    // Header keys are snake_case, unlike the camelCase keys read at the top level.
    val userId = this.nullableInt("user_id")
    val firstItemId = this.nullableInt("first_item_id")
    val lastItemId = this.nullableInt("last_item_id")

    return WebSocket.Header(userId, firstItemId, lastItemId)
}

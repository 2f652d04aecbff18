/*
 * Sends one JSON-described event over a Phoenix channel. It joins the event's topic first if the
 * current channel is missing or on another topic. The push payload is built in layers: the
 * caller's header map (after the event's "params" are written into it), then additionalParams,
 * then the event's "payload" entries. Array-looking payload values are flattened into a single
 * map. Any failed precondition makes the call return silently, and a server "error" reply shows a
 * toast.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import android.widget.Toast
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import org.phoenixframework.Channel
import org.phoenixframework.Socket
import javax.inject.Inject

class PushWebSocketEventUseCase @Inject constructor(val joinChannel: JoinChannelUseCase) {
    operator fun invoke(
        event: JSONObject,
        additionalParams: HashMap<String, String>?,
        socket: Socket?,
        channel: Channel?,
        header: HashMap<String, String>,
        onMessage: (message: JSONObject) -> Unit,
    ) {
        // Nothing is sent while the socket is disconnected or an existing channel has not finished
        // joining. The event is dropped, not queued.
        if (socket?.isConnected == true) {
            if (channel == null || channel.isJoined) {
                // push message
                val topic = event.nullableString("topic")
                // Events without a "topic" are ignored entirely.
                if (topic != null) {
                    // join another channel
                    val newChannel =
                        if (channel == null || channel.topic != topic) {
                            joinChannel.invoke(topic, socket, onMessage)
                        } else {
                            channel
                        }
                    // populate the params in the WS event
                    sliceJsonObject(event, "params")?.let { extraParams ->
                        for (key in extraParams.keys()) {
                            // These writes mutate the caller's header map, so the params persist
                            // into later calls that reuse the same map. Null values are skipped.
                            extraParams
                                .nullableString(key)
                                ?.let { nullableString ->
                                    header[key.toString()] = nullableString
                                }
                        }
                    }
                    // push the params and additional params to the map
                    val hashMapWSParams = HashMap<String, Any>()
                    for ((k, v) in header.entries) {
                        hashMapWSParams[k] = v
                    }

                    // Because additionalParams is copied after the header, it overrides on equal
                    // keys. For example, header {"id":"1"} plus additional {"id":"2"} sends id
                    // "2".
                    additionalParams?.let { params ->
                        for ((k, v) in params.entries) {
                            hashMapWSParams[k] = v
                        }
                    }

                    // check if there are any lists nested
                    sliceJsonObject(event, "payload")?.let { jsonPayload ->
                        for (key in jsonPayload.keys()) {
                            jsonPayload.nullableString(key).let { jsonValue ->
                                if (jsonValue != null) {
                                    // A value is treated as a list only when its string form
                                    // starts with '[' and ends with ']'. Otherwise it is sent as a
                                    // plain string.
                                    if (jsonValue.first() == '[' && jsonValue.last() == ']') {
                                        // All objects in the list are merged into one map, and
                                        // later objects overwrite earlier keys. For example,
                                        // [{"a":"1"},{"a":"2","b":"3"}] becomes a one-element
                                        // array holding {"a":"2","b":"3"}.
                                        val payloadHashMap = HashMap<String, String>()
                                        val payloadList: List<JSONObject>? =
                                            sliceJSONObjectList(
                                                jsonPayload,
                                                key.toString(),
                                            )
                                        payloadList?.let {
                                            for (payloadObject in payloadList.map { it }) {
                                                for (payloadKey in payloadObject.keys()) {
                                                    payloadObject
                                                        .nullableString(payloadKey)
                                                        ?.let { payloadNonNullValue ->
                                                            payloadHashMap[payloadKey.toString()] =
                                                                payloadNonNullValue
                                                        }
                                                }
                                            }
                                        }
                                        hashMapWSParams[key.toString()] = arrayOf(payloadHashMap)
                                    } else {
                                        hashMapWSParams[key.toString()] = jsonValue
                                    }
                                }
                            }
                        }
                    }
                    // create a push event
                    event.nullableString("event")?.let {
                        newChannel
                            .push(it, payload = hashMapWSParams, timeout = 5000)
                            .receive("error") {
                                Toast
                                    .makeText(
                                        App.context(),
                                        "Could not send message",
                                        Toast.LENGTH_SHORT,
                                    ).show()
                            }
                    }
                }
            }
        }
    }
}

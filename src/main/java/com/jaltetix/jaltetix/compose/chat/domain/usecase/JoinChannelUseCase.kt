/*
 * Creates a channel for a topic on an existing socket and wires logging for close and error. It
 * forwards each incoming message payload, parsed to a JSONObject, to the caller's callback. It
 * then joins the channel and connects the socket, in that order, and returns the channel.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import android.util.Log
import com.ogury.cm.util.toJsonObject
import org.json.JSONObject
import org.phoenixframework.Channel
import org.phoenixframework.Socket
import javax.inject.Inject

class JoinChannelUseCase @Inject constructor() {
    operator fun invoke(
        topic: String,
        socket: Socket,
        onMessage: (message: JSONObject) -> Unit,
    ): Channel {
        val channel = socket.channel(topic)
        channel.onClose {
            Log.e(javaClass.name, "channel Closed $it")
        }
        channel.onError {
            Log.e(javaClass.name, "channel error ${it.event}")
            it.payload.entries.forEach { payload ->
                Log.e(
                    javaClass.name,
                    "the channel error key \n ${payload.key} \n the channel error value \n ${payload.value}",
                )
            }
        }

        // The hook must return a message, so the original is passed through unchanged. Payloads
        // that do not parse are dropped without reaching onMessage.
        channel.onMessage {
            // parse the payload and hand it to the callback
            it.payloadJson.toJsonObject()?.let { messageObject ->
                onMessage(messageObject)
            }
            it
        }
        // The join is requested before connect is called, so this use case is where a socket from
        // InitialiseWebSocketUseCase first connects.
        channel.join()
        socket.connect()
        return channel
    }
}

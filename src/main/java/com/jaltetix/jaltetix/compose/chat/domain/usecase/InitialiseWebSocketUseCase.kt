/*
 * Builds, but does not connect, a Phoenix socket for a chat endpoint. The base URL depends on the
 * build host, and the connection params carry the auth token and client details. Lifecycle
 * callbacks only log. JoinChannelUseCase later calls connect on this socket after joining a
 * channel, so the returned socket stays idle until then.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import android.util.Log
import com.jaltetix.core.common.config.Build
import com.jaltetix.jaltetix.compose.chat.domain.model.WebSocket
import org.phoenixframework.Socket
import javax.inject.Inject

class InitialiseWebSocketUseCase @Inject constructor() {
    /**
     * Returns null when the endpoint path or build host is missing, or the host is not one of the
     * four listed and Build.INSTANCE names no socket prefix, so callers get no socket at all.
     */
    operator fun invoke(
        webSocket: WebSocket,
    ): Socket? {
        val url = webSocket.socket.endpoint ?: return null
        val urlString =
            when (Build.INSTANCE.host ?: return null) {
                "emulator.example" -> "ws://172.17.0.1"
                "development.example" -> "wss://www.development.example"
                "staging.example" -> "wss://api.staging.example"
                "production.example" -> "wss://api.production.example"
                else -> Build.INSTANCE.socketPrefix ?: return null
            }
        val socketParams = HashMap<String, Any>()
        // The token key is added only when params and token are both present. The OS and version
        // entries are always sent.
        webSocket.socket.params?.token?.let { token ->
            socketParams["token"] = token
        }
        socketParams["jalteTixDeviceOS"] = "android"
        socketParams["jalteTixVersion"] = "7.6.1-rc.8"
        val outputSocket = Socket(
            "$urlString$url",
            socketParams,
        )
        outputSocket.onOpen {
            Log.e(javaClass.name, "socket opened")
        }
        outputSocket.onClose {
            Log.e(javaClass.name, "socket closed")
        }
        // The handler logs the response body, message and cause, then each stack frame as its own
        // log line.
        outputSocket.onError { error, response ->
            Log.e(
                javaClass.name,
                "Socket Error ${response?.body} \n ${error.message} \n \n ${error.cause} \n",
            )
            error.stackTrace.forEach {
                Log.e(javaClass.name, "\n ${it.toString()}")
            }
        }

        return outputSocket
    }
}

/*
 * Holds chat socket settings as immutable values: the connection endpoint, host and params, the
 * topic, the event, header ids and a flag that disables new messages.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model

data class WebSocket(
    val socket: Socket,
    val topic: String,
    val event: String?,
    val header: Header?,
    val disableNewMessages: Boolean
) {
    data class Socket(
        val endpoint: String?,
        val host: String?,
        val params: Params?
    ) {
        data class Params(
            val vsn: String?,
            val token: String?
        )
    }

    /**
     * Every id may be null.
     */
    data class Header(
        val userId: Int?,
        val firstId: Int?,
        val lastId: Int?
    )
}

/*
 * Delegates to the view model's onMessageReceived, giving a second JSONObject handler object that
 * behaves like OnWebSocketEventReference.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import org.json.JSONObject

internal class SetupWebSocketMessageReference(private val receiver: ChatScreenViewModel) :
    Function1<JSONObject, Unit> by receiver::onMessageReceived

/*
 * Exposes the view model's onMessageReceived as a function object that takes a JSONObject, through
 * delegation.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import org.json.JSONObject

internal class OnWebSocketEventReference(private val receiver: ChatScreenViewModel) :
    Function1<JSONObject, Unit> by receiver::onMessageReceived

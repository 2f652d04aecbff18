/*
 * Keeps one text draft per chat in SharedPreferences, under DRAFT_KEY followed by the chat id, so
 * chat 42 uses CHAT_DRAFT_42. A single editor is reused for every write and committed
 * synchronously. Each method returns null or false only when an exception is thrown.
 */
package com.jaltetix.jaltetix.compose.chat.service

import android.content.SharedPreferences

class MessageDraftsService(
    private val sharedPreferences: SharedPreferences
) {

    private val editor = sharedPreferences.edit()

    companion object {
        const val DRAFT_KEY = "CHAT_DRAFT_"
        const val SHARED_PREFERENCES_NAME = "CHAT_PREFS"
    }

    fun getDraft(chatId: String): String? {
        return try {
            sharedPreferences.getString(DRAFT_KEY + chatId, null)
        } catch (_: Exception) {
            null
        }
    }

    fun saveDraft(chatId: String, draft: String): Boolean {
        try {
            editor.putString("$DRAFT_KEY$chatId", draft)
            editor.commit()
        } catch (_: Exception) {
            return false
        }
        return true
    }

    fun clearDraft(chatId: String): Boolean {
        try {
            editor.remove("$DRAFT_KEY$chatId")
            editor.commit()
        } catch (_: Exception) {
            return false
        }
        return true
    }
}

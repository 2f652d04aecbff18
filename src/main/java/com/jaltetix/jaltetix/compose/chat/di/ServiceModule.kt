/*
 * Hilt module for ViewModel components. It supplies a drafts service backed by private shared
 * preferences, and the system clipboard manager.
 */
package com.jaltetix.jaltetix.compose.chat.di

import android.content.ClipboardManager
import android.content.Context

import com.jaltetix.jaltetix.compose.chat.service.MessageDraftsService

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
class ServiceModule {
    /**
     * Unscoped, so each request builds a new MessageDraftsService. They all share one preferences
     * store.
     */
    @Provides
    fun providesMessageDraftService(
        @ApplicationContext appContext: Context,
    ): MessageDraftsService {
        // The fixed "CHAT_PREFS" name means every instance reads and writes the same file.
        // MODE_PRIVATE limits that file to this app.
        val sharedPreferences = appContext.getSharedPreferences("CHAT_PREFS", Context.MODE_PRIVATE)
        return MessageDraftsService(sharedPreferences)
    }

    @Provides
    fun providesClipboardManager(
        @ApplicationContext appContext: Context,
    ): ClipboardManager {
        // The clipboard manager is looked up from the application context.
        return appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
}

/*
 * Hilt module in the app-wide component that provides one shared ChatAdManager. It builds the
 * manager from a new Repository and two interstitial use cases, and both use cases wrap the same
 * injected InterstitialTrackerManager.
 */
package com.jaltetix.jaltetix.compose.chat.di

import android.content.Context

import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.chat.service.ChatAdManager
import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckInterstitialShownTodayUseCase
import com.jaltetix.jaltetix.compose.common.domain.usecase.UpdateInterstitialShownDateUseCase
import com.jaltetix.jaltetix.compose.common.service.InterstitialTrackerManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class SingletonModule {
    @Provides
    @Singleton
    fun providesChatAdManager(
        @ApplicationContext appContext: Context,
        interstitialTracker: InterstitialTrackerManager,
    ): ChatAdManager {
        return ChatAdManager(
            repository = Repository(appContext),
            checkInterstitialShownToday = CheckInterstitialShownTodayUseCase(interstitialTracker),
            updateInterstitialShownDate = UpdateInterstitialShownDateUseCase(interstitialTracker),
        )
    }
}

/*
 * A Hilt module that makes AdManager one app-wide instance. It builds it from a fresh Repository
 * and two use cases. Both use cases wrap the same injected InterstitialTrackerManager, so they
 * share one tracker object.
 */
package com.jaltetix.jaltetix.compose.common.di

import android.content.Context
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.chat.service.AdManager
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
    fun providesAdManager(
        @ApplicationContext appContext: Context,
        interstitialTracker: InterstitialTrackerManager
    ): AdManager {
        return AdManager(
            Repository(appContext),
            CheckInterstitialShownTodayUseCase(
                interstitialTracker
            ),
            UpdateInterstitialShownDateUseCase(
                interstitialTracker
            )
        )
    }

    /**
     * Unscoped, so a new tracker is made per request. The singleton AdManager keeps the single one
     * it received.
     */
    @Provides
    fun providesInterstitialTrackerManager(@ApplicationContext appContext: Context): InterstitialTrackerManager {
        return InterstitialTrackerManager(appContext)
    }

}

/*
 * Gives Dagger one AdManager, created on first request and reused across the singleton-scoped
 * component.
 */
package com.jaltetix.jaltetix.compose.base.di

import com.jaltetix.jaltetix.compose.base.service.AdManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SingletonModule {
    @Provides
    @Singleton
    fun providesAdManager() =
        AdManager()
}

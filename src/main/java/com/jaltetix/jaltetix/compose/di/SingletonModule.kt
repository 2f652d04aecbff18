/*
 * Supplies one AdManager per component that includes this module, because the provider is marked
 * @Singleton.
 */
package com.jaltetix.jaltetix.compose.di

import com.jaltetix.jaltetix.compose.service.AdManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SingletonModule {

    @Provides
    @Singleton
    fun providesAdManager (): AdManager {
        return AdManager()
    }
}

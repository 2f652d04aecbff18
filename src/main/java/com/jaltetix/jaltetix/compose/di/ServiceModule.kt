/*
 * Registers three Dagger provider methods that each build a service object from the application
 * context. None of the methods carries a scope annotation, so Dagger calls the method again,
 * creating a fresh instance, every time a Repository, PermissionsService or CacheKeyManager is
 * injected.
 */
package com.jaltetix.jaltetix.compose.di

import android.content.Context
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.service.CacheKeyManager
import com.jaltetix.jaltetix.compose.service.PermissionsService
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class ServiceModule {

    /**
     * Passing the application context rather than an activity context keeps the repository from
     * holding a reference to a screen.
     */
    @Provides
    fun providesRepository (
        @ApplicationContext appContext: Context
    ): Repository {
        return Repository(appContext)
    }

    @Provides
    fun providesPermissionsService (
        @ApplicationContext appContext: Context
    ): PermissionsService {
        return PermissionsService(appContext)
    }

    @Provides
    fun providesCacheKeyManager (
        @ApplicationContext appContext: Context
    ): CacheKeyManager {
        return CacheKeyManager(appContext)
    }
}

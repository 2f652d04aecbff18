/*
 * Hilt module for ViewModel-scoped components that builds GetRecentMediaUseCase from the
 * application context.
 */
package com.jaltetix.jaltetix.compose.chat.di

import android.content.Context

import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetRecentMediaUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
class DomainModule {
    /**
     * No scope annotation, so each injection gets a new use case. The application context keeps it
     * from holding onto an activity.
     */
    @Provides
    fun providesGetRecentMediaUseCase(
        @ApplicationContext appContext: Context,
    ): GetRecentMediaUseCase {
        return GetRecentMediaUseCase(appContext)
    }
}

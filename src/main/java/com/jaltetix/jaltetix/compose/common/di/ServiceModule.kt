/*
 * A Hilt module in the application-wide component that supplies a Repository, the ContentResolver
 * and the Context, all taken from the application Context.
 */
package com.jaltetix.jaltetix.compose.common.di

import android.content.ContentResolver
import android.content.Context
import com.jaltetix.core.data.repository.Repository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class ServiceModule {

    /**
     * There is no scope annotation, so each injection point receives a newly constructed
     * Repository.
     */
    @Provides
    fun providesRepository(@ApplicationContext appContext: Context): Repository {
        return Repository(appContext)
    }

    @Provides
    fun providesContentResolver(@ApplicationContext appContext: Context): ContentResolver {
        return appContext.contentResolver
    }

    @Provides
    fun providesContext(@ApplicationContext appContext: Context): Context {
        return appContext
    }

}

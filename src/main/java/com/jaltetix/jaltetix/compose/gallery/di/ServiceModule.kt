/*
 * Supplies the system DownloadManager, taken from the application context, to the app-wide
 * singleton component for injection into the download use case.
 */
package com.jaltetix.jaltetix.compose.gallery.di

import android.app.DownloadManager
import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class ServiceModule {
    @Provides
    fun providesDownloadManager(@ApplicationContext appContext: Context): DownloadManager {
        // If the service lookup returns null, the !! throws NullPointerException during injection.
        return appContext.getSystemService(DownloadManager::class.java)!!
    }
}

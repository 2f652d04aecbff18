/*
 * Builds the media player for view-model-scoped injection, with the seek-back and seek-forward
 * steps set to 10 * 1000 = 10,000 ms, or ten seconds each.
 */
package com.jaltetix.jaltetix.compose.gallery.di

import android.app.Application

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
class DomainModule {
    /**
     * There is no scope annotation, so each injection request inside a view-model component gets a
     * newly built player.
     */
    @Provides
    fun providePlayer(app: Application): Player =
        ExoPlayer.Builder(app)
            .setSeekBackIncrementMs(10 * 1000)
            .setSeekForwardIncrementMs(10 * 1000)
            .build()
}

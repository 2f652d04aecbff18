/*
 * Builds VideoPlayerViewModel instances. create stores a Player provider, and each get call takes
 * a Player from it and passes it to newInstance, producing a new view model per call.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components;

import androidx.media3.common.Player;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoPlayerViewModel_Factory implements Factory<VideoPlayerViewModel> {
  private final Provider<Player> playerProvider;

  private VideoPlayerViewModel_Factory(Provider<Player> playerProvider) {
    this.playerProvider = playerProvider;
  }

  @Override
  public VideoPlayerViewModel get() {
    // Whether view models share one Player depends on how the Player binding is scoped.
    return newInstance(playerProvider.get());
  }

  public static VideoPlayerViewModel_Factory create(Provider<Player> playerProvider) {
    return new VideoPlayerViewModel_Factory(playerProvider);
  }

  public static VideoPlayerViewModel newInstance(Player player) {
    return new VideoPlayerViewModel(player);
  }
}

/*
 * Produces a media3 Player. Each get call passes the Application from appProvider into
 * providePlayer on the DomainModule instance captured by create. The static providePlayer lets
 * callers bypass the factory object.
 */
package com.jaltetix.jaltetix.compose.gallery.di;

import android.app.Application;

import androidx.media3.common.Player;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DomainModule_ProvidePlayerFactory implements Factory<Player> {
  private final DomainModule module;

  private final Provider<Application> appProvider;

  private DomainModule_ProvidePlayerFactory(DomainModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Player get() {
    return providePlayer(module, appProvider.get());
  }

  public static DomainModule_ProvidePlayerFactory create(DomainModule module,
      Provider<Application> appProvider) {
    return new DomainModule_ProvidePlayerFactory(module, appProvider);
  }

  public static Player providePlayer(DomainModule instance, Application app) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing Player fails
    // here instead of later at use.
    return Preconditions.checkNotNullFromProvides(instance.providePlayer(app));
  }
}

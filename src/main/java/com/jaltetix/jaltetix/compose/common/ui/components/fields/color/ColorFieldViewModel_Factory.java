/*
 * Builds ColorFieldViewModel objects for Dagger: create() wraps a provider of
 * SearchColorNameUseCase, and each get() takes a value from that provider and passes it to
 * newInstance().
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.color;

import com.jaltetix.jaltetix.compose.common.domain.usecase.SearchColorNameUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ColorFieldViewModel_Factory implements Factory<ColorFieldViewModel> {
  private final Provider<SearchColorNameUseCase> searchColorNameProvider;

  private ColorFieldViewModel_Factory(Provider<SearchColorNameUseCase> searchColorNameProvider) {
    this.searchColorNameProvider = searchColorNameProvider;
  }

  @Override
  public ColorFieldViewModel get() {
    // The provider is asked again on every call, so each get() returns a new view model; whether
    // the use case object is shared depends on how that provider is scoped.
    return newInstance(searchColorNameProvider.get());
  }

  public static ColorFieldViewModel_Factory create(
      Provider<SearchColorNameUseCase> searchColorNameProvider) {
    return new ColorFieldViewModel_Factory(searchColorNameProvider);
  }

  public static ColorFieldViewModel newInstance(SearchColorNameUseCase searchColorName) {
    return new ColorFieldViewModel(searchColorName);
  }
}

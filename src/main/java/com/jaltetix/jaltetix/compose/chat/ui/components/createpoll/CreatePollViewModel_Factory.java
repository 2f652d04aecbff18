/*
 * Builds CreatePollViewModel with a single CreatePollUseCase, taken from the stored provider on
 * each get call; there is no field injection step.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll;

import com.jaltetix.jaltetix.compose.chat.domain.usecase.CreatePollUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreatePollViewModel_Factory implements Factory<CreatePollViewModel> {
  private final Provider<CreatePollUseCase> createPollProvider;

  private CreatePollViewModel_Factory(Provider<CreatePollUseCase> createPollProvider) {
    this.createPollProvider = createPollProvider;
  }

  @Override
  public CreatePollViewModel get() {
    return newInstance(createPollProvider.get());
  }

  public static CreatePollViewModel_Factory create(
      Provider<CreatePollUseCase> createPollProvider) {
    return new CreatePollViewModel_Factory(createPollProvider);
  }

  /**
   * Constructor-only path: the use case passed here is the only dependency this factory sets on
   * the view model.
   */
  public static CreatePollViewModel newInstance(CreatePollUseCase createPollUseCase) {
    return new CreatePollViewModel(createPollUseCase);
  }
}

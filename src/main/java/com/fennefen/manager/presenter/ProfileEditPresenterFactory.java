/*
 * Dagger Factory that builds a new ProfileEditPresenter on every get(), with both dependencies
 * resolved from their providers at that moment.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileEditPresenterFactory implements Factory<ProfileEditPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public ProfileEditPresenterFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // Enforced only when JVM assertions are enabled; a null provider otherwise fails with
    // NullPointerException in get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public ProfileEditPresenter get() {
    // Each call yields a separate presenter.
    return new ProfileEditPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<ProfileEditPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new ProfileEditPresenterFactory(apiProvider, viewProvider);
  }
}

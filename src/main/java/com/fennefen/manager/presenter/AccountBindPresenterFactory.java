/*
 * Dagger Factory that builds a new AccountBindPresenter on every get(). It reads the ApiRepository
 * and ResultCallback from their providers at that moment, not at construction.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountBindPresenterFactory implements Factory<AccountBindPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public AccountBindPresenterFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails with NullPointerException on the first get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public AccountBindPresenter get() {
    // No caching: each call creates a distinct presenter.
    return new AccountBindPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<AccountBindPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new AccountBindPresenterFactory(apiProvider, viewProvider);
  }
}

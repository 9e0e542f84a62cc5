/*
 * Dagger Factory that makes a new GasInfoPresenter on each get(), resolving both providers at call
 * time.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GasInfoPresenterFactory implements Factory<GasInfoPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public GasInfoPresenterFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // Assertions are skipped unless enabled, so a null provider would surface as
    // NullPointerException in get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public GasInfoPresenter get() {
    // Each call returns a distinct presenter.
    return new GasInfoPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<GasInfoPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new GasInfoPresenterFactory(apiProvider, viewProvider);
  }
}

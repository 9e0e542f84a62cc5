/*
 * Builds a new PayLogPresenter on each get() call, taking the repository and the view callback
 * from its two providers. The static create method is a shortcut for the constructor.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayLogPresenterFactory implements Factory<PayLogPresenter> {
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public PayLogPresenterFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // Active only when Java assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException in get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public PayLogPresenter get() {
    return new PayLogPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<PayLogPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new PayLogPresenterFactory(apiProvider, viewProvider);
  }
}

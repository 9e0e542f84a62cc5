/*
 * Builds a new CustInfoPresenter on each get() call, taking a repository and a view callback from
 * the two providers it holds. The static create method is a shortcut for the constructor.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustInfoPresenterFactory implements Factory<CustInfoPresenter> {
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public CustInfoPresenterFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // These asserts run only when Java assertions are enabled; without them a null provider first
    // fails as a NullPointerException inside get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public CustInfoPresenter get() {
    return new CustInfoPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<CustInfoPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new CustInfoPresenterFactory(apiProvider, viewProvider);
  }
}

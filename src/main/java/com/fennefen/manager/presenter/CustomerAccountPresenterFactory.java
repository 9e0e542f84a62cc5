/*
 * Dagger Factory that constructs a new CustomerAccountPresenter per get(), using the current
 * values of the ApiRepository and ResultCallback providers.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerAccountPresenterFactory implements Factory<CustomerAccountPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public CustomerAccountPresenterFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // Assertions are skipped unless enabled in the JVM, so a null provider may only fail later,
    // when get() dereferences it.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public CustomerAccountPresenter get() {
    // No instance is reused between calls.
    return new CustomerAccountPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<CustomerAccountPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new CustomerAccountPresenterFactory(apiProvider, viewProvider);
  }
}

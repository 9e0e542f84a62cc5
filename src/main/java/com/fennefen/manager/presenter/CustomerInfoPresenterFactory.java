/*
 * Dagger Factory that builds a new CustomerInfoPresenter on every get(), taking current values
 * from the two providers.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerInfoPresenterFactory implements Factory<CustomerInfoPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public CustomerInfoPresenterFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // Active only with JVM assertions enabled; a null provider otherwise fails later, inside
    // get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public CustomerInfoPresenter get() {
    // A new presenter is created each time.
    return new CustomerInfoPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<CustomerInfoPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new CustomerInfoPresenterFactory(apiProvider, viewProvider);
  }
}

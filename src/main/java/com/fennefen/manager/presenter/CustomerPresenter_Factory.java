/*
 * Factory that yields a new CustomerPresenter on every get, asking each provider for its value at
 * that moment; create simply wraps the two providers.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerPresenter_Factory implements Factory<CustomerPresenter> {

  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> commonProvider;

  public CustomerPresenter_Factory(
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> commonProvider) {
    // With assertions disabled these checks do nothing, and a null provider fails only when
    // newInstance calls it.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
  }

  @Override
  public CustomerPresenter get() {
    return newInstance();
  }

  public CustomerPresenter newInstance() {
    // Argument order matches the CustomerPresenter constructor: repository first, view callback
    // second.
    return new CustomerPresenter(apiProvider.get(), commonProvider.get());
  }

  public static Factory<CustomerPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> commonProvider) {
    return new CustomerPresenter_Factory(apiProvider, commonProvider);
  }
}

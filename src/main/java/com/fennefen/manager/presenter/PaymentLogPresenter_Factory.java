/*
 * Factory that builds a new PaymentLogPresenter on every get, asking the repository and callback
 * providers for their current values; create wraps the two providers.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentLogPresenter_Factory implements Factory<PaymentLogPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> commonProvider;

  public PaymentLogPresenter_Factory(
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> commonProvider) {
    // Null providers are rejected here only when JVM assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
  }

  @Override
  public PaymentLogPresenter get() {
    return newInstance();
  }

  public PaymentLogPresenter newInstance() {
    return new PaymentLogPresenter(apiProvider.get(), commonProvider.get());
  }

  public static Factory<PaymentLogPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> commonProvider) {
    return new PaymentLogPresenter_Factory(apiProvider, commonProvider);
  }
}

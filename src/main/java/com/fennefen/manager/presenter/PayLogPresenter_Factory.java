/*
 * Factory that returns a new PayLogPresenter on every get, passing the current values of its
 * repository and callback providers to the constructor; create wraps the two providers.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayLogPresenter_Factory implements Factory<PayLogPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> commonProvider;

  public PayLogPresenter_Factory(
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> commonProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider fails
    // later, in newInstance.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
  }

  @Override
  public PayLogPresenter get() {
    return newInstance();
  }

  public PayLogPresenter newInstance() {
    return new PayLogPresenter(apiProvider.get(), commonProvider.get());
  }

  public static Factory<PayLogPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> commonProvider) {
    return new PayLogPresenter_Factory(apiProvider, commonProvider);
  }
}

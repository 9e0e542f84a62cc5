/*
 * Builds PayPresenter instances from an ApiRepository provider and a ResultCallback provider. get
 * forwards to newInstance, which reads both providers again on every call, so repeated get calls
 * give separate presenters.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPresenterFactory implements Factory<PayPresenter> {
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public PayPresenterFactory(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // Both asserts run only when assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public PayPresenter get() {
    return newInstance();
  }

  public PayPresenter newInstance() {
    return new PayPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<PayPresenter> create(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new PayPresenterFactory(apiProvider, viewProvider);
  }
}

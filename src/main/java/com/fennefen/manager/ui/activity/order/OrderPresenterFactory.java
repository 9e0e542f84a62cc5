/*
 * Builds OrderPresenter instances from an ApiRepository provider and a ResultCallback provider.
 * get hands off to newInstance, which asks both providers again on each call, so each call yields
 * a new presenter.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderPresenterFactory implements Factory<OrderPresenter> {
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public OrderPresenterFactory(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // in newInstance.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public OrderPresenter get() {
    return newInstance();
  }

  public OrderPresenter newInstance() {
    return new OrderPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<OrderPresenter> create(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new OrderPresenterFactory(apiProvider, viewProvider);
  }
}

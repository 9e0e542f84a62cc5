/*
 * Dagger factory that builds an OrderModelImpl from two providers, one for ApiRepository and one
 * for the ResultCallback that OrderModelImpl casts to its view. create and the constructor only
 * store the providers, and every get call builds a new instance.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderModelImpl_Factory implements Factory<OrderModelImpl> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public OrderModelImpl_Factory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public OrderModelImpl get() {
    // Each get asks both providers again and returns a new OrderModelImpl, so this factory keeps
    // no instance between calls.
    return new OrderModelImpl(apiProvider.get(), viewProvider.get());
  }

  public static Factory<OrderModelImpl> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new OrderModelImpl_Factory(apiProvider, viewProvider);
  }
}

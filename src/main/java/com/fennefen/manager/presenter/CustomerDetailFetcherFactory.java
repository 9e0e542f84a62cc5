/*
 * Dagger Factory that returns a new CustomerDetailFetcher on each get(), resolving the
 * ApiRepository and ResultCallback providers at that moment.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerDetailFetcherFactory implements Factory<CustomerDetailFetcher> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public CustomerDetailFetcherFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // These checks run only when JVM assertions are enabled; a null provider otherwise fails on
    // first use in get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public CustomerDetailFetcher get() {
    // Each call constructs a separate fetcher.
    return new CustomerDetailFetcher(apiProvider.get(), viewProvider.get());
  }

  public static Factory<CustomerDetailFetcher> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new CustomerDetailFetcherFactory(apiProvider, viewProvider);
  }
}

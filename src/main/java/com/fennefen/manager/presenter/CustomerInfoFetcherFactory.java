/*
 * Dagger Factory producing a new CustomerInfoFetcher on every get(), with dependencies read from
 * the providers per call.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerInfoFetcherFactory implements Factory<CustomerInfoFetcher> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public CustomerInfoFetcherFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // Enforced only with JVM assertions enabled; otherwise a null provider causes
    // NullPointerException in get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public CustomerInfoFetcher get() {
    // Not cached; every call creates a new fetcher.
    return new CustomerInfoFetcher(apiProvider.get(), viewProvider.get());
  }

  public static Factory<CustomerInfoFetcher> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new CustomerInfoFetcherFactory(apiProvider, viewProvider);
  }
}

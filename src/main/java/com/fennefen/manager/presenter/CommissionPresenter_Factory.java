/*
 * Factory that builds a CommissionPresenter from two providers. get and newInstance each ask both
 * providers for a value and return a fresh presenter with no caching, and create is the static
 * entry that wraps the providers.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommissionPresenter_Factory implements Factory<CommissionPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> commonProvider;

  public CommissionPresenter_Factory(
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> commonProvider) {
    // These asserts reject null providers only when JVM assertions are enabled; otherwise a null
    // provider surfaces as a NullPointerException in newInstance.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
  }

  @Override
  public CommissionPresenter get() {
    return newInstance();
  }

  public CommissionPresenter newInstance() {
    return new CommissionPresenter(apiProvider.get(), commonProvider.get());
  }

  public static Factory<CommissionPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> commonProvider) {
    return new CommissionPresenter_Factory(apiProvider, commonProvider);
  }
}

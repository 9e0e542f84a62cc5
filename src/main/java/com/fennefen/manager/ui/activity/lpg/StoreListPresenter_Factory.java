/*
 * Hands out StoreListPresenter objects. get() constructs one each time from the ApiRepository and
 * ResultCallback providers, and create is a static route to the constructor.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StoreListPresenter_Factory implements Factory<StoreListPresenter> {
  private final Provider<ApiRepository> apiServiceProvider;

  private final Provider<ResultCallback> viewProvider;

  public StoreListPresenter_Factory(
      Provider<ApiRepository> apiServiceProvider, Provider<ResultCallback> viewProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public StoreListPresenter get() {
    // Not cached, so each get() yields a distinct presenter; the view supplied must be a
    // StoreListContract.View2 for the presenter's cast to pass.
    return new StoreListPresenter(apiServiceProvider.get(), viewProvider.get());
  }

  public static Factory<StoreListPresenter> create(
      Provider<ApiRepository> apiServiceProvider, Provider<ResultCallback> viewProvider) {
    return new StoreListPresenter_Factory(apiServiceProvider, viewProvider);
  }
}

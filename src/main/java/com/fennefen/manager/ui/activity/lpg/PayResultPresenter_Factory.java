/*
 * Creates a new PayResultPresenter on each get(), feeding its constructor the current
 * ApiRepository and ResultCallback from the stored providers. The static create does the same as
 * calling the constructor.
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
public final class PayResultPresenter_Factory implements Factory<PayResultPresenter> {
  private final Provider<ApiRepository> apiServiceProvider;

  // Raw type, as the presenter constructor expects.
  private final Provider<ResultCallback> viewProvider;

  public PayResultPresenter_Factory(
      Provider<ApiRepository> apiServiceProvider, Provider<ResultCallback> viewProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public PayResultPresenter get() {
    // The view provider must yield a PayResultContract.View2, or the presenter's constructor cast
    // throws here.
    return new PayResultPresenter(apiServiceProvider.get(), viewProvider.get());
  }

  public static Factory<PayResultPresenter> create(
      Provider<ApiRepository> apiServiceProvider, Provider<ResultCallback> viewProvider) {
    return new PayResultPresenter_Factory(apiServiceProvider, viewProvider);
  }
}

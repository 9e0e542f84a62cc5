/*
 * Dagger factory for CustFilePresenter. get() delegates to createPresenter, which asks each
 * Provider for a fresh value and builds a new presenter on every call, with no caching. create()
 * is the static entry point that wraps the two providers.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class CustFilePresenterFactory implements Factory<CustFilePresenter> {
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public CustFilePresenterFactory(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
      // These asserts only run when assertions are enabled. Otherwise a null provider first fails
      // inside get().
      assert apiProvider != null;
    this.apiProvider = apiProvider;  
      assert viewProvider != null;
    this.viewProvider = viewProvider; 
  }

  @Override
  public CustFilePresenter get() {  
    return createPresenter();
  }

  // The ResultCallback from viewProvider must also be a CustFileContract.View2, because the
  // presenter's constructor casts it.
  public CustFilePresenter createPresenter() {
    return new CustFilePresenter(
        apiProvider.get(), 
        viewProvider.get());
  }

  public static Factory<CustFilePresenter> create(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
    return new CustFilePresenterFactory(apiProvider, viewProvider);
  }
}

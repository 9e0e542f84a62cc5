package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class CustomerPresenterFactory implements Factory<CustomerPresenter2> {
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public CustomerPresenterFactory(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
      // These asserts only run when assertions are enabled. Otherwise a null provider first fails
      // inside get().
      assert apiProvider != null;
    this.apiProvider = apiProvider;  
      assert viewProvider != null;
    this.viewProvider = viewProvider; 
  }

  @Override
  public CustomerPresenter2 get() {  
    return createPresenter();
  }

  public CustomerPresenter2 createPresenter() {
    return new CustomerPresenter2(
        apiProvider.get(), 
        viewProvider.get());
  }

  public static Factory<CustomerPresenter2> create(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
    return new CustomerPresenterFactory(apiProvider, viewProvider);
  }
}

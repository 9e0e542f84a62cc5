/*
 * Builds PaymentPresenter objects for Dagger. Each get takes a fresh ApiRepository and
 * ResultCallback from the providers, constructs the presenter and runs the members injector.
 * attach has therefore handed the presenter to its PaymentContract view before it is returned.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class PaymentPresenterFactory implements Factory<PaymentPresenter> {
  private final MembersInjector<PaymentPresenter> membersInjector;
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public PaymentPresenterFactory(MembersInjector<PaymentPresenter> membersInjector,
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
      // The asserts act only when assertions are enabled. Otherwise null providers are accepted
      // here and fail when createInstance calls them.
      assert membersInjector != null;
    this.membersInjector = membersInjector;  
      assert apiProvider != null;
    this.apiProvider = apiProvider;  
      assert viewProvider != null;
    this.viewProvider = viewProvider; 
  }

  @Override
  public PaymentPresenter get() {  
    return createInstance();
  }

  public PaymentPresenter createInstance() {
    // The order matters because attach uses the view field set in the constructor. injectMembers
    // returns the presenter it was given.
    return MembersInjectors.injectMembers(membersInjector, new PaymentPresenter(
        apiProvider.get(), 
        viewProvider.get()));
  }

  public static Factory<PaymentPresenter> create(MembersInjector<PaymentPresenter> membersInjector, Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
    return new PaymentPresenterFactory(membersInjector, apiProvider, viewProvider);
  }
}

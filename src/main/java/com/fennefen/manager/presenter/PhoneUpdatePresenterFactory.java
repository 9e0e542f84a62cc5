/*
 * Builds PhoneUpdatePresenter objects for Dagger. Each get pulls a fresh ApiRepository and
 * ResultCallback from the providers, constructs the presenter and then runs the members injector.
 * attach has therefore registered the presenter with its ChargeContract view before it is
 * returned.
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
public final class PhoneUpdatePresenterFactory implements Factory<PhoneUpdatePresenter> {
  private final MembersInjector<PhoneUpdatePresenter> membersInjector;
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public PhoneUpdatePresenterFactory(MembersInjector<PhoneUpdatePresenter> membersInjector,
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
      // These null checks happen only when assertions are enabled. Otherwise a null provider is
      // stored and fails at the first get.
      assert membersInjector != null;
    this.membersInjector = membersInjector;  
      assert apiProvider != null;
    this.apiProvider = apiProvider;  
      assert viewProvider != null;
    this.viewProvider = viewProvider; 
  }

  @Override
  public PhoneUpdatePresenter get() {  
    return createInstance();
  }

  public PhoneUpdatePresenter createInstance() {
    // Construction must come before injection because attach reads the view field that the
    // constructor fills. The same instance is returned after injection.
    return MembersInjectors.injectMembers(membersInjector, new PhoneUpdatePresenter(
        apiProvider.get(), 
        viewProvider.get()));
  }

  public static Factory<PhoneUpdatePresenter> create(MembersInjector<PhoneUpdatePresenter> membersInjector, Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
    return new PhoneUpdatePresenterFactory(membersInjector, apiProvider, viewProvider);
  }
}

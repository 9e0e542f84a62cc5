/*
 * Builds ProfilePresenter objects for Dagger. Each get takes a fresh ApiRepository and
 * ResultCallback from the providers, constructs the presenter and then runs the members injector.
 * attach has therefore registered the presenter with its ReceiptContract view before it is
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
public final class ProfilePresenterFactory implements Factory<ProfilePresenter> {
  private final MembersInjector<ProfilePresenter> membersInjector;
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public ProfilePresenterFactory(MembersInjector<ProfilePresenter> membersInjector,
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
      // The asserts are checked only when the JVM runs with assertions enabled. Otherwise a null
      // provider is kept and fails inside createInstance.
      assert membersInjector != null;
    this.membersInjector = membersInjector;  
      assert apiProvider != null;
    this.apiProvider = apiProvider;  
      assert viewProvider != null;
    this.viewProvider = viewProvider; 
  }

  @Override
  public ProfilePresenter get() {  
    return createInstance();
  }

  public ProfilePresenter createInstance() {
    // Injection follows construction because attach depends on the view field set by the
    // constructor. injectMembers hands back the presenter it received.
    return MembersInjectors.injectMembers(membersInjector, new ProfilePresenter(
        apiProvider.get(), 
        viewProvider.get()));
  }

  public static Factory<ProfilePresenter> create(MembersInjector<ProfilePresenter> membersInjector, Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
    return new ProfilePresenterFactory(membersInjector, apiProvider, viewProvider);
  }
}

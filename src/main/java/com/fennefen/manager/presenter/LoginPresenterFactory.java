/*
 * Builds LoginPresenter objects for Dagger. Each get asks the providers for a fresh ApiRepository
 * and ResultCallback, constructs the presenter and then runs the members injector. attach has
 * therefore handed the presenter to its view before it is returned.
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
public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public LoginPresenterFactory(MembersInjector<LoginPresenter> membersInjector,
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
      // These asserts check the arguments only when assertions are enabled. Without them, a null
      // provider fails later, inside createInstance.
      assert membersInjector != null;
    this.membersInjector = membersInjector;  
      assert apiProvider != null;
    this.apiProvider = apiProvider;  
      assert viewProvider != null;
    this.viewProvider = viewProvider; 
  }

  @Override
  public LoginPresenter get() {  
    return createInstance();
  }

  public LoginPresenter createInstance() {
    // The constructor must run before injection because attach relies on the view field it sets.
    // injectMembers returns the same instance it was given.
    return MembersInjectors.injectMembers(membersInjector, new LoginPresenter(
        apiProvider.get(), 
        viewProvider.get()));
  }

  public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector, Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
    return new LoginPresenterFactory(membersInjector, apiProvider, viewProvider);
  }
}

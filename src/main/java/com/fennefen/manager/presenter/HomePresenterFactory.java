/*
 * Builds HomePresenter objects for Dagger. Each get takes a fresh ApiRepository and ResultCallback
 * from the providers, constructs the presenter and then runs the members injector, so attach has
 * registered the presenter with its view before it is returned.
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
public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public HomePresenterFactory(MembersInjector<HomePresenter> membersInjector,
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
      // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
      // stored and fails later, when get uses it.
      assert membersInjector != null;
    this.membersInjector = membersInjector;  
      assert apiProvider != null;
    this.apiProvider = apiProvider;  
      assert viewProvider != null;
    this.viewProvider = viewProvider; 
  }

  @Override
  public HomePresenter get() {  
    return createInstance();
  }

  public HomePresenter createInstance() {
    // attach reads the view field that the constructor sets, so members injection must come after
    // construction, as it does here.
    return MembersInjectors.injectMembers(membersInjector, new HomePresenter(
        apiProvider.get(), 
        viewProvider.get()));
  }

  public static Factory<HomePresenter> create(MembersInjector<HomePresenter> membersInjector, Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {  
    return new HomePresenterFactory(membersInjector, apiProvider, viewProvider);
  }
}

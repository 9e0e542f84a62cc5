/*
 * Builds a VersionPresenter through its two-argument constructor, then runs the supplied
 * MembersInjector on it before returning. Any member injection, such as the registerView call made
 * by PresenterMembersInjector, therefore happens on every new instance. Both dependencies are read
 * from their providers each time get() runs.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MembersInjectedPresenterFactory implements Factory<VersionPresenter> {
  private final MembersInjector<VersionPresenter> injector;

  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public MembersInjectedPresenterFactory(
      MembersInjector<VersionPresenter> injector,
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> viewProvider) {
    // These checks apply only with JVM assertions enabled; otherwise a null argument fails inside
    // get().
    assert injector != null;
    this.injector = injector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public VersionPresenter get() {
    // injectMembers passes the instance to the injector and returns that same instance, so the
    // constructor always completes before injection.
    return MembersInjectors.injectMembers(
        injector, new VersionPresenter(apiProvider.get(), viewProvider.get()));
  }

  public static Factory<VersionPresenter> create(
      MembersInjector<VersionPresenter> injector,
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> viewProvider) {
    // Same result as calling the constructor directly.
    return new MembersInjectedPresenterFactory(injector, apiProvider, viewProvider);
  }
}

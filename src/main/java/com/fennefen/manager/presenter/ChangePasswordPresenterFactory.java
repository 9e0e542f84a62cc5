/*
 * Builds ChangePasswordPresenter for Dagger. Each create call asks the providers for a repository
 * and a view callback, then constructs a new presenter with them. It then runs the members
 * injector on that presenter, which is where init connects the presenter to its view. get
 * delegates to create, so every lookup yields a fresh instance.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChangePasswordPresenterFactory implements Factory{
  private final MembersInjector<ChangePasswordPresenter> membersInjector;
  private final Provider<ApiRepository> apiProvider;
  private final Provider<ResultCallback> viewProvider;

  public ChangePasswordPresenterFactory(
      MembersInjector<ChangePasswordPresenter> membersInjector,
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> viewProvider) {
    // These asserts run only when assertions are enabled; otherwise null providers are stored, and
    // the failure shows up later in create.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  public ChangePasswordPresenter create() {
    // MembersInjectors.injectMembers applies the injector to the new instance and returns that
    // same instance.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ChangePasswordPresenter(apiProvider.get(), viewProvider.get()));
  }

  public static Factory<ChangePasswordPresenter> create(
      MembersInjector<ChangePasswordPresenter> membersInjector,
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> viewProvider) {
    return new ChangePasswordPresenterFactory(membersInjector, apiProvider, viewProvider);
  }

  @Override
  public Object get() {
    return create();
  }
}

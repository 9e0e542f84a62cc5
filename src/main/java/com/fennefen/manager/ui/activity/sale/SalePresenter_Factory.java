/*
 * Builds a SalePresenter for Dagger. get asks both providers for an ApiRepository and a
 * ResultCallback on every call, constructs the presenter with them, and then runs membersInjector
 * on it. That second step is how the injected attachView runs after the constructor.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

public final class SalePresenter_Factory implements Factory<SalePresenter> {
  private final MembersInjector<SalePresenter> membersInjector;

  private final Provider<ApiRepository> apiServiceProvider;

  private final Provider<ResultCallback> viewProvider;

  public SalePresenter_Factory(
      MembersInjector<SalePresenter> membersInjector,
      Provider<ApiRepository> apiServiceProvider,
      Provider<ResultCallback> viewProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public SalePresenter get() {
    // Member injection must follow construction, because attachView uses the view that the
    // constructor sets.
    return MembersInjectors.injectMembers(
        membersInjector, new SalePresenter(apiServiceProvider.get(), viewProvider.get()));
  }

  /**
   * Static entry point that wraps the constructor, taking the same three dependencies.
   */
  public static Factory<SalePresenter> create(
      MembersInjector<SalePresenter> membersInjector,
      Provider<ApiRepository> apiServiceProvider,
      Provider<ResultCallback> viewProvider) {
    return new SalePresenter_Factory(membersInjector, apiServiceProvider, viewProvider);
  }
}

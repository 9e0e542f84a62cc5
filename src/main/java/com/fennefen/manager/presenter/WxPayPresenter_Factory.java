/*
 * Factory that builds a WxPayPresenter in two steps. First the constructor receives the current
 * repository and callback from the providers. Then the membersInjector runs on the new object;
 * with WxPayPresenter_MembersInjector it calls injectSelf, so the view gets the presenter. get and
 * newInstance return a new, fully injected presenter on every call.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WxPayPresenter_Factory implements Factory<WxPayPresenter> {
  private final MembersInjector<WxPayPresenter> membersInjector;

  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> commonProvider;

  public WxPayPresenter_Factory(
      MembersInjector<WxPayPresenter> membersInjector,
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> commonProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
  }

  @Override
  public WxPayPresenter get() {
    return newInstance();
  }

  public WxPayPresenter newInstance() {
    // injectMembers returns the same instance it injected, so with WxPayPresenter_MembersInjector
    // callers receive the presenter only after setPresenter has been called on the view.
    return MembersInjectors.injectMembers(
        membersInjector, new WxPayPresenter(apiProvider.get(), commonProvider.get()));
  }

  public static Factory<WxPayPresenter> create(
      MembersInjector<WxPayPresenter> membersInjector,
      Provider<ApiRepository> apiProvider,
      Provider<ResultCallback> commonProvider) {
    return new WxPayPresenter_Factory(membersInjector, apiProvider, commonProvider);
  }
}

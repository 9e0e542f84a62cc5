/*
 * Supplies AboutUsActivity with its VersionPresenter. create wraps a provider, and each
 * injectMembers call pulls one presenter from it and writes it into the activity's presenter
 * field.
 */
package com.fennefen.manager.ui.activity.mine;

import com.fennefen.manager.presenter.VersionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutUsActivity_MembersInjector implements MembersInjector<AboutUsActivity> {
  private final Provider<VersionPresenter> presenterProvider;

  public AboutUsActivity_MembersInjector(Provider<VersionPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AboutUsActivity> create(Provider<VersionPresenter> presenterProvider) {
    return new AboutUsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AboutUsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's result from this call is assigned directly and replaces any presenter the
    // activity already held.
    instance.presenter = presenterProvider.get();
  }
}

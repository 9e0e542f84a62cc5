/*
 * Dagger members injector for SplashActivity. It holds an AccountBindPresenter provider, and
 * injectMembers routes through injectActivity, which throws NullPointerException for a null
 * activity and otherwise assigns provider.get() to the activity's autoLoginPresenter field. The
 * presenter type and the field name differ, so renaming either one needs a matching change here.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.AccountBindPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<AccountBindPresenter> presenterProvider;

  public SplashActivity_MembersInjector(Provider<AccountBindPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<AccountBindPresenter> presenterProvider) {
    return new SplashActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(SplashActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activity.autoLoginPresenter = presenterProvider.get();
  }

}

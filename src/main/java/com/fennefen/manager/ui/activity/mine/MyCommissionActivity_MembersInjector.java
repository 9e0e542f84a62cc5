/*
 * Gives MyCommissionActivity a CommissionPresenter. The provider handed to create is stored, and
 * each injectMembers call requests one presenter from it and writes it into the activity's
 * presenter field.
 */
package com.fennefen.manager.ui.activity.mine;

import com.fennefen.manager.presenter.CommissionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyCommissionActivity_MembersInjector implements MembersInjector<MyCommissionActivity> {
  private final Provider<CommissionPresenter> presenterProvider;

  public MyCommissionActivity_MembersInjector(Provider<CommissionPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyCommissionActivity> create(
      Provider<CommissionPresenter> presenterProvider) {
    return new MyCommissionActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyCommissionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting twice replaces the first presenter with
    // whatever the provider returns next.
    instance.presenter = presenterProvider.get();
  }
}

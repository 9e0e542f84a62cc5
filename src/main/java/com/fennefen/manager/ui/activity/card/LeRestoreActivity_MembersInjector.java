/*
 * Dagger members injector for LeRestoreActivity. create wraps a provider of CustInfoPresenter, and
 * each injectMembers call stores whatever provider.get() returns in the activity's presenter
 * field. A null activity throws NullPointerException, while a null provider is rejected only when
 * assertions are enabled.
 */
package com.fennefen.manager.ui.activity.card;

import com.fennefen.manager.ui.activity.staff.CustInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeRestoreActivity_MembersInjector implements MembersInjector<LeRestoreActivity> {
  private final Provider<CustInfoPresenter> staffProvider;

  public LeRestoreActivity_MembersInjector(Provider<CustInfoPresenter> staffProvider) {
    assert staffProvider != null;
    this.staffProvider = staffProvider;
  }

  public static MembersInjector<LeRestoreActivity> create(Provider<CustInfoPresenter> staffProvider) {
    return new LeRestoreActivity_MembersInjector(staffProvider);
  }

  @Override
  public void injectMembers(LeRestoreActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = staffProvider.get();
  }
}

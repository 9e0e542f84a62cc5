/*
 * Dagger members injector for TRMLIssueActivity. create wraps a provider of CustInfoPresenter, and
 * each injectMembers call stores whatever provider.get() returns in the activity's presenter
 * field. A null activity throws NullPointerException, while a null provider is rejected only when
 * assertions are enabled.
 */
package com.fennefen.manager.ui.activity.card;

import com.fennefen.manager.ui.activity.staff.CustInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TRMLIssueActivity_MembersInjector implements MembersInjector<TRMLIssueActivity> {
  private final Provider<CustInfoPresenter> staffProvider;

  public TRMLIssueActivity_MembersInjector(Provider<CustInfoPresenter> staffProvider) {
    assert staffProvider != null;
    this.staffProvider = staffProvider;
  }

  public static MembersInjector<TRMLIssueActivity> create(Provider<CustInfoPresenter> staffProvider) {
    return new TRMLIssueActivity_MembersInjector(staffProvider);
  }

  @Override
  public void injectMembers(TRMLIssueActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = staffProvider.get();
  }
}

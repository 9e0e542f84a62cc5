/*
 * Dagger members injector for LeIssueActivity. create wraps a provider of CustInfoPresenter, and
 * each injectMembers call stores whatever provider.get() returns in the activity's issuePresenter
 * field. A null activity throws NullPointerException, while a null provider is rejected only when
 * assertions are enabled.
 */
package com.fennefen.manager.ui.activity.card;

import com.fennefen.manager.ui.activity.staff.CustInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeIssueActivity_MembersInjector implements MembersInjector<LeIssueActivity> {
  private final Provider<CustInfoPresenter> staffProvider;

  public LeIssueActivity_MembersInjector(Provider<CustInfoPresenter> staffProvider) {
    assert staffProvider != null;
    this.staffProvider = staffProvider;
  }

  public static MembersInjector<LeIssueActivity> create(Provider<CustInfoPresenter> staffProvider) {
    return new LeIssueActivity_MembersInjector(staffProvider);
  }

  @Override
  public void injectMembers(LeIssueActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.issuePresenter = staffProvider.get();
  }
}

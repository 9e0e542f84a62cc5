/*
 * Sets an LpgOrderDetailActivity's presenter field to a PaymentListPresenter taken from the
 * provider held since construction, with one get() per injectMembers call.
 */
package com.fennefen.manager.ui.activity.lpg;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LpgOrderDetailActivity_MembersInjector
    implements MembersInjector<LpgOrderDetailActivity> {
  private final Provider<PaymentListPresenter> presenterProvider;

  public LpgOrderDetailActivity_MembersInjector(
      Provider<PaymentListPresenter> presenterProvider) {
    // Active only under enabled assertions; otherwise a null provider fails at the first
    // injectMembers call with a NullPointerException.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LpgOrderDetailActivity> create(
      Provider<PaymentListPresenter> presenterProvider) {
    return new LpgOrderDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LpgOrderDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field must be non-private for this direct write from another class.
    instance.presenter = presenterProvider.get();
  }
}

/*
 * Sets MyPaymentRecordActivity's presenter from a PaymentLogPresenter provider. The provider
 * passed to create is held in a final field, and each injectMembers call reads one presenter from
 * it into the activity.
 */
package com.fennefen.manager.ui.activity.mine;

import com.fennefen.manager.presenter.PaymentLogPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPaymentRecordActivity_MembersInjector
    implements MembersInjector<MyPaymentRecordActivity> {
  private final Provider<PaymentLogPresenter> presenterProvider;

  public MyPaymentRecordActivity_MembersInjector(Provider<PaymentLogPresenter> presenterProvider) {
    // This check runs only with Java assertions enabled; otherwise a null provider fails later,
    // when injectMembers calls get.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyPaymentRecordActivity> create(
      Provider<PaymentLogPresenter> presenterProvider) {
    return new MyPaymentRecordActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyPaymentRecordActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}

/*
 * Sets the presenter field of a PayCodeActivity from a PayPresenter provider each time
 * injectMembers runs. A null activity throws NullPointerException; create wraps the constructor.
 */
package com.fennefen.manager.ui.activity.order;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayCodeMembersInjector implements MembersInjector<PayCodeActivity> {
  private final Provider<PayPresenter> presenterProvider;

  public PayCodeMembersInjector(Provider<PayPresenter> presenterProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails at the first
    // injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PayCodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<PayCodeActivity> create(Provider<PayPresenter> presenterProvider) {
    return new PayCodeMembersInjector(presenterProvider);
  }
}

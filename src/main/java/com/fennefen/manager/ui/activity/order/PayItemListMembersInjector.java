/*
 * Sets the presenter field of a PayItemListActivity from an OrderModelImpl provider, so that field
 * takes an OrderModelImpl. A null activity throws NullPointerException, and each injection calls
 * the provider once.
 */
package com.fennefen.manager.ui.activity.order;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayItemListMembersInjector implements MembersInjector<PayItemListActivity> {
  private final Provider<OrderModelImpl> presenterProvider;

  public PayItemListMembersInjector(Provider<OrderModelImpl> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PayItemListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<PayItemListActivity> create(Provider<OrderModelImpl> presenterProvider) {
    return new PayItemListMembersInjector(presenterProvider);
  }
}

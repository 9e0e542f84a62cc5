/*
 * Fills the orderPresenter field of an OrderDetailActivity from the given provider. create and the
 * constructor build the injector. injectMembers rejects a null target with NullPointerException
 * and otherwise calls the provider once per injection.
 */
package com.fennefen.manager.ui.activity.order;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailMembersInjector implements MembersInjector<OrderDetailActivity> {
  private final Provider<OrderDetailPresenter> presenterProvider;

  public OrderDetailMembersInjector(Provider<OrderDetailPresenter> presenterProvider) {
    // Checked only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OrderDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.orderPresenter = presenterProvider.get();
  }

  public static MembersInjector<OrderDetailActivity> create(Provider<OrderDetailPresenter> presenterProvider) {
    return new OrderDetailMembersInjector(presenterProvider);
  }
}

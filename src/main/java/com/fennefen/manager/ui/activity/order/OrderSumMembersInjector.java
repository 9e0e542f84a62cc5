/*
 * Sets the presenter field of an OrderSumActivity from an OrderPresenter provider. injectMembers
 * throws NullPointerException for a null activity and otherwise calls the provider once per
 * injection. create is a static shortcut for the constructor.
 */
package com.fennefen.manager.ui.activity.order;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderSumMembersInjector implements MembersInjector<OrderSumActivity> {
  private final Provider<OrderPresenter> presenterProvider;

  public OrderSumMembersInjector(Provider<OrderPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OrderSumActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<OrderSumActivity> create(Provider<OrderPresenter> presenterProvider) {
    return new OrderSumMembersInjector(presenterProvider);
  }
}

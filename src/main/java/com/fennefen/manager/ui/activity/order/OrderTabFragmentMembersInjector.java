/*
 * Sets the presenter field of an OrderTabFragment from an OrderPresenter provider, calling the
 * provider once per injectMembers call. A null fragment is rejected with NullPointerException
 * before the provider is touched.
 */
package com.fennefen.manager.ui.activity.order;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderTabFragmentMembersInjector implements MembersInjector<OrderTabFragment> {
  private final Provider<OrderPresenter> presenterProvider;

  public OrderTabFragmentMembersInjector(Provider<OrderPresenter> presenterProvider) {
    // Checked only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OrderTabFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<OrderTabFragment> create(Provider<OrderPresenter> presenterProvider) {
    return new OrderTabFragmentMembersInjector(presenterProvider);
  }
}

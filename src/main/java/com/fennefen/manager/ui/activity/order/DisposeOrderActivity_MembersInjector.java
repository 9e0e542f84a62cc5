/*
 * Dagger members injector that sets the presenter field on a DisposeOrderActivity. create wraps a
 * provider of OrderModelImpl, and each injectMembers call takes one instance from that provider
 * and assigns it to the activity.
 */
package com.fennefen.manager.ui.activity.order;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DisposeOrderActivity_MembersInjector implements MembersInjector<DisposeOrderActivity> {
  private final Provider<OrderModelImpl> presenterProvider;

  public DisposeOrderActivity_MembersInjector(Provider<OrderModelImpl> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DisposeOrderActivity> create(
      Provider<OrderModelImpl> presenterProvider) {
    return new DisposeOrderActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DisposeOrderActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so whether separate activities share one
    // presenter depends on that provider's scope.
    instance.presenter = presenterProvider.get();
  }
}

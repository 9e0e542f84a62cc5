/*
 * Fills a BottleGasActivity's presenter field through Dagger's MembersInjector. The provider is
 * kept at construction, and each injectMembers call takes a PayResultPresenter from it and assigns
 * it. A null activity gets a NullPointerException instead.
 */
package com.fennefen.manager.ui.activity.lpg;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BottleGasActivity_MembersInjector implements MembersInjector<BottleGasActivity> {
  private final Provider<PayResultPresenter> presenterProvider;

  public BottleGasActivity_MembersInjector(Provider<PayResultPresenter> presenterProvider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored and fails at
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BottleGasActivity> create(
      Provider<PayResultPresenter> presenterProvider) {
    return new BottleGasActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BottleGasActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}

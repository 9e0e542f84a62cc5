/*
 * Injects an LpgOrderActivity by asking the stored Provider for an LpgOrderPresenter and writing
 * it to the activity's presenter field; create and the constructor only keep the provider.
 */
package com.fennefen.manager.ui.activity.lpg;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LpgOrderActivity_MembersInjector
    implements MembersInjector<LpgOrderActivity> {
  private final Provider<LpgOrderPresenter> presenterProvider;

  public LpgOrderActivity_MembersInjector(Provider<LpgOrderPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LpgOrderActivity> create(
      Provider<LpgOrderPresenter> presenterProvider) {
    return new LpgOrderActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LpgOrderActivity instance) {
    // A null target is rejected before the provider is touched, so no presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}

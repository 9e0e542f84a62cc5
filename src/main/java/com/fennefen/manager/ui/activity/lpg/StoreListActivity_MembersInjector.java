/*
 * Writes a StoreListPresenter from the held provider into StoreListActivity's presenter field on
 * each injectMembers call; a null activity gets a NullPointerException instead.
 */
package com.fennefen.manager.ui.activity.lpg;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StoreListActivity_MembersInjector
    implements MembersInjector<StoreListActivity> {
  private final Provider<StoreListPresenter> presenterProvider;

  public StoreListActivity_MembersInjector(Provider<StoreListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StoreListActivity> create(
      Provider<StoreListPresenter> presenterProvider) {
    return new StoreListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StoreListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // StoreListActivity.initData calls presenter.loadStores, so this assignment has to happen
    // before that point.
    instance.presenter = presenterProvider.get();
  }
}

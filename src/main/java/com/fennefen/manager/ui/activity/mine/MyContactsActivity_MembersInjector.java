/*
 * Injects a CustomerPresenter into MyContactsActivity. create keeps the given provider, and every
 * injectMembers call fetches a presenter from it and assigns it to the activity's presenter field.
 */
package com.fennefen.manager.ui.activity.mine;

import com.fennefen.manager.presenter.CustomerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyContactsActivity_MembersInjector implements MembersInjector<MyContactsActivity> {
  private final Provider<CustomerPresenter> presenterProvider;

  public MyContactsActivity_MembersInjector(Provider<CustomerPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyContactsActivity> create(
      Provider<CustomerPresenter> presenterProvider) {
    return new MyContactsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyContactsActivity instance) {
    if (instance == null) {
      // A null activity throws here, so the provider is never asked for a presenter in that case.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}

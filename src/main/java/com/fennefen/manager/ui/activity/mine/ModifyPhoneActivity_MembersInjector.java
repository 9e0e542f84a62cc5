/*
 * Fills ModifyPhoneActivity's presenter field with a PhoneUpdatePresenter. The provider passed to
 * create or the constructor is kept, and every injectMembers call asks it for a presenter and
 * assigns it.
 */
package com.fennefen.manager.ui.activity.mine;

import com.fennefen.manager.presenter.PhoneUpdatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyPhoneActivity_MembersInjector
    implements MembersInjector<ModifyPhoneActivity> {
  private final Provider<PhoneUpdatePresenter> presenterProvider;

  public ModifyPhoneActivity_MembersInjector(Provider<PhoneUpdatePresenter> presenterProvider) {
    // The assert only runs when Java assertions are enabled; otherwise a null provider fails
    // later, when injectMembers calls get.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ModifyPhoneActivity> create(
      Provider<PhoneUpdatePresenter> presenterProvider) {
    return new ModifyPhoneActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ModifyPhoneActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}

/*
 * Hands ModifyPwdActivity a ChangePasswordPresenter. The provider given to create is kept, and
 * each injectMembers call asks it for a presenter and assigns it to the activity's presenter
 * field.
 */
package com.fennefen.manager.ui.activity.mine;

import com.fennefen.manager.presenter.ChangePasswordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyPwdActivity_MembersInjector implements MembersInjector<ModifyPwdActivity> {
  private final Provider<ChangePasswordPresenter> presenterProvider;

  public ModifyPwdActivity_MembersInjector(Provider<ChangePasswordPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ModifyPwdActivity> create(
      Provider<ChangePasswordPresenter> presenterProvider) {
    return new ModifyPwdActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ModifyPwdActivity instance) {
    if (instance == null) {
      // A null activity is rejected up front with a NullPointerException carrying this message,
      // before the provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}

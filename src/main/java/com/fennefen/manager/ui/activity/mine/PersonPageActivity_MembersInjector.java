/*
 * Supplies PersonPageActivity with a ProfileEditPresenter. create wraps the provider, and each
 * injectMembers call pulls a presenter from it and stores it in the activity's presenter field.
 */
package com.fennefen.manager.ui.activity.mine;

import com.fennefen.manager.presenter.ProfileEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonPageActivity_MembersInjector implements MembersInjector<PersonPageActivity> {
  private final Provider<ProfileEditPresenter> presenterProvider;

  public PersonPageActivity_MembersInjector(Provider<ProfileEditPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PersonPageActivity> create(
      Provider<ProfileEditPresenter> presenterProvider) {
    return new PersonPageActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PersonPageActivity instance) {
    // Null activities are refused with a NullPointerException before any presenter is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whatever the provider returns is written straight into the field, replacing an earlier
    // value.
    instance.presenter = presenterProvider.get();
  }
}

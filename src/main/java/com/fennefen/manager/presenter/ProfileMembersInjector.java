/*
 * Finishes setting up a ProfilePresenter once it is built by calling its attach method, which
 * registers the presenter with its ReceiptContract view. A null instance is rejected with
 * NullPointerException first.
 */
package com.fennefen.manager.presenter;

import dagger.MembersInjector;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class ProfileMembersInjector implements MembersInjector<ProfilePresenter> {
  public ProfileMembersInjector() {  
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {  
    injectPresenter(instance);
  }
  
  public static MembersInjector<ProfilePresenter> create() {  
    return new ProfileMembersInjector();
  }

  public void injectPresenter(ProfilePresenter instance) {
      if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
      instance.attach();
  }
}

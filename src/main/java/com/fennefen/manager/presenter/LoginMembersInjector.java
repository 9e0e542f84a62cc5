/*
 * Finishes setting up a LoginPresenter once it is built by calling its attach method, which hands
 * the presenter to its view. A null instance is rejected with NullPointerException before attach
 * is called.
 */
package com.fennefen.manager.presenter;

import dagger.MembersInjector;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class LoginMembersInjector implements MembersInjector<LoginPresenter> {
  public LoginMembersInjector() {  
  }

  @Override
  public void injectMembers(LoginPresenter instance) {  
    injectPresenter(instance);
  }
  
  public static MembersInjector<LoginPresenter> create() {  
    return new LoginMembersInjector();
  }

  public void injectPresenter(LoginPresenter instance) {
      if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
      instance.attach();
  }
}

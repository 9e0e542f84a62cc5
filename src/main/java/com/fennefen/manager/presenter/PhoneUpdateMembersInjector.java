/*
 * Finishes setting up a PhoneUpdatePresenter once it is built by calling its attach method, which
 * registers the presenter with its ChargeContract view. A null instance is rejected with
 * NullPointerException before attach is called.
 */
package com.fennefen.manager.presenter;

import dagger.MembersInjector;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class PhoneUpdateMembersInjector implements MembersInjector<PhoneUpdatePresenter> {
  public PhoneUpdateMembersInjector() {  
  }

  @Override
  public void injectMembers(PhoneUpdatePresenter instance) {  
    injectPresenter(instance);
  }
  
  public static MembersInjector<PhoneUpdatePresenter> create() {  
    return new PhoneUpdateMembersInjector();
  }

  public void injectPresenter(PhoneUpdatePresenter instance) {
      if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
      instance.attach();
  }
}

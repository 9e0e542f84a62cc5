/*
 * Finishes setting up a PaymentPresenter once it is built by calling its attach method, which
 * hands the presenter to its PaymentContract view. A null instance is rejected with
 * NullPointerException first.
 */
package com.fennefen.manager.presenter;

import dagger.MembersInjector;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class PaymentMembersInjector implements MembersInjector<PaymentPresenter> {
  public PaymentMembersInjector() {  
  }

  @Override
  public void injectMembers(PaymentPresenter instance) {  
    injectPresenter(instance);
  }
  
  public static MembersInjector<PaymentPresenter> create() {  
    return new PaymentMembersInjector();
  }

  public void injectPresenter(PaymentPresenter instance) {
      if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
      instance.attach();
  }
}

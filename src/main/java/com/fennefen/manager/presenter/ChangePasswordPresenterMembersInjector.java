/*
 * Finishes injection of a ChangePasswordPresenter by calling its init method, after first
 * rejecting a null instance with NullPointerException; the factory runs it right after
 * construction.
 */
package com.fennefen.manager.presenter;

import dagger.MembersInjector;

public final class ChangePasswordPresenterMembersInjector
    implements MembersInjector<ChangePasswordPresenter> {

  @Override
  public void injectMembers(ChangePasswordPresenter instance) {
    injectPresenter(instance);
  }

  public static MembersInjector<ChangePasswordPresenter> create() {
    return new ChangePasswordPresenterMembersInjector();
  }

  public void injectPresenter(ChangePasswordPresenter receiver) {
    if (receiver == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    receiver.init();
  }
}

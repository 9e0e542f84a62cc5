/*
 * Dagger members injector that fills WXBindActivity.presenter from a Provider<LoginPresenter>;
 * create builds it, and injectMembers does the assignment.
 */
package com.fennefen.manager.wxapi;

import com.fennefen.manager.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WXBindActivityMembersInjector implements MembersInjector<WXBindActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public WXBindActivityMembersInjector(Provider<LoginPresenter> presenterProvider) {  
    // This check runs only when the JVM has assertions enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WXBindActivity> create(Provider<LoginPresenter> presenterProvider) {  
      return new WXBindActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WXBindActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, and the provider's scope decides whether the presenter is
    // shared or new.
    instance.presenter = presenterProvider.get();
  }
}

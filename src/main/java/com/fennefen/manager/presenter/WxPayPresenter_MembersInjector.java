/*
 * Member injector for WxPayPresenter whose only step is injectSelf, after first rejecting a null
 * instance with a NullPointerException; create returns a new injector that holds no state.
 */
package com.fennefen.manager.presenter;

import dagger.MembersInjector;

public final class WxPayPresenter_MembersInjector implements MembersInjector<WxPayPresenter> {

  @Override
  public void injectMembers(WxPayPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.injectSelf();
  }

  public static MembersInjector<WxPayPresenter> create() {
    return new WxPayPresenter_MembersInjector();
  }
}

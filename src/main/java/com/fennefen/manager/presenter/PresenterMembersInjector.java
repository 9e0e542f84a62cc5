/*
 * Member injector for VersionPresenter. Its only work is calling registerView on the instance,
 * after rejecting null with NullPointerException.
 */
package com.fennefen.manager.presenter;

import dagger.MembersInjector;

public final class PresenterMembersInjector implements MembersInjector<VersionPresenter> {
  @Override
  public void injectMembers(VersionPresenter instance) {
    injectPresenter(instance);
  }

  /**
   * Holds no state, so each instance create() returns behaves the same.
   */
  public static MembersInjector<VersionPresenter> create() {
    return new PresenterMembersInjector();
  }

  public void injectPresenter(VersionPresenter presenter) {
    if (presenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    presenter.registerView();
  }
}

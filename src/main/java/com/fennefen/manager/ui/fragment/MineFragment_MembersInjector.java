/*
 * A Dagger members injector: create wraps a ProfilePresenter provider, and each injectMembers call
 * asks that provider again and writes the result into the fragment.
 */
package com.fennefen.manager.ui.fragment;

import com.fennefen.manager.presenter.ProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MineFragment's presenter from the provider.
 */
public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<ProfilePresenter> presenterProvider;

  public MineFragment_MembersInjector(Provider<ProfilePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MineFragment> create(Provider<ProfilePresenter> presenterProvider) {
    return new MineFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    // Null is rejected first, so the error names its cause instead of showing up as a bare field
    // access failure.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This direct write needs the field to be non-private and this class to share its package.
    instance.presenter = presenterProvider.get();
  }
}

/*
 * Puts a VersionPresenter into HomeStaffActivity's mPresenter field for Dagger. injectMembers
 * casts its argument and calls injectHomeStaffActivity, which rejects a null activity and then
 * asks the provider stored at construction for a presenter.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.presenter.VersionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeStaffActivity_MembersInjector implements MembersInjector {

	@Override
	public void injectMembers(Object o) {
		injectHomeStaffActivity((HomeStaffActivity) o);
	}

	public HomeStaffActivity_MembersInjector(Provider<VersionPresenter> apiProvider) {
		assert apiProvider != null;
		this.apiProvider = apiProvider;
	}

	/**
	 * Static entry point returning the same injector the constructor builds.
	 */
	public static MembersInjector<HomeStaffActivity> create(Provider<VersionPresenter> apiProvider) {
		return new HomeStaffActivity_MembersInjector(apiProvider);
	}

	private final Provider<VersionPresenter> apiProvider;

	public void injectHomeStaffActivity(HomeStaffActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mPresenter = apiProvider.get();
	}
}

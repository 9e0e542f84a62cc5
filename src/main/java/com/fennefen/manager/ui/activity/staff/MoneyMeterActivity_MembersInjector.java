/*
 * Assigns MoneyMeterActivity's payPresenter from the MoneyMeterPresenter provider passed in. Each
 * injection calls the provider's get again, so whether activities get a fresh presenter or a
 * shared one depends on that provider.
 */
package com.fennefen.manager.ui.activity.staff;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoneyMeterActivity_MembersInjector implements MembersInjector {

	@Override
	public void injectMembers(Object o) {
		injectMoneyMeterActivity((MoneyMeterActivity) o);
	}

	public MoneyMeterActivity_MembersInjector(Provider<MoneyMeterPresenter> presenterProvider) {
		// This check runs only with assertions enabled; otherwise a null provider is stored and
		// fails later at injection.
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<MoneyMeterActivity> create(Provider<MoneyMeterPresenter> presenterProvider) {
		return new MoneyMeterActivity_MembersInjector(presenterProvider);
	}

	private final Provider<MoneyMeterPresenter> presenterProvider;

	public void injectMoneyMeterActivity(MoneyMeterActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.payPresenter = presenterProvider.get();
	}
}

/*
 * Gives MarketFeeActivity its presenter field, a TradePayPresenter drawn from the provider held
 * since construction. injectMembers casts any object it is handed, so a different type raises
 * ClassCastException.
 */
package com.fennefen.manager.ui.activity.staff;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketFeeActivity_MembersInjector implements MembersInjector {

	@Override
	public void injectMembers(Object o) {
		injectMarketFeeActivity((MarketFeeActivity) o);
	}

	public MarketFeeActivity_MembersInjector(Provider<TradePayPresenter> presenterProvider) {
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<MarketFeeActivity> create(Provider<TradePayPresenter> presenterProvider) {
		return new MarketFeeActivity_MembersInjector(presenterProvider);
	}

	private final Provider<TradePayPresenter> presenterProvider;

	public void injectMarketFeeActivity(MarketFeeActivity instance) {
		// Checked before the provider is asked, so a failed call creates no presenter.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.presenter = presenterProvider.get();
	}
}

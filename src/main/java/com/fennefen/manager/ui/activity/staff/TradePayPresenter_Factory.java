/*
 * Lets Dagger build TradePayPresenter. Each get or createInstance call asks both providers again
 * and constructs a new presenter, whose view is whatever ResultCallback the view provider returns
 * at that moment.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see TradePayPresenter
 */
public final class TradePayPresenter_Factory implements Factory {

	@Override
	public Object get() {
		return createInstance();
	}

	public TradePayPresenter_Factory(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
		assert apiProvider != null;
		this.apiProvider = apiProvider;
		assert viewProvider != null;
		this.viewProvider = viewProvider;
	}

	public TradePayPresenter createInstance() {
		return new TradePayPresenter(
			apiProvider.get(), viewProvider.get()
		);
	}

	/**
	 * Static entry point equivalent to the constructor, typed as a Factory of TradePayPresenter.
	 */
	public static Factory<TradePayPresenter> create(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
		return new TradePayPresenter_Factory(apiProvider, viewProvider);
	}

	private final Provider<ApiRepository> apiProvider;

	private final Provider<ResultCallback> viewProvider;
}

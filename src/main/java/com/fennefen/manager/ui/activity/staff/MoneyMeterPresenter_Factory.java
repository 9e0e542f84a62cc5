/*
 * Builds MoneyMeterPresenter instances for Dagger from two providers: one for the ApiRepository
 * and one for the ResultCallback that becomes the presenter's view. Both get and createInstance
 * construct a fresh presenter, pulling new values from both providers on each call.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see MoneyMeterPresenter
 */
public final class MoneyMeterPresenter_Factory implements Factory {

	@Override
	public Object get() {
		return createInstance();
	}

	/**
	 * These asserts run only with assertions enabled, so null providers may otherwise be stored.
	 */
	public MoneyMeterPresenter_Factory(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
		assert apiProvider != null;
		this.apiProvider = apiProvider;
		assert viewProvider != null;
		this.viewProvider = viewProvider;
	}

	public MoneyMeterPresenter createInstance() {
		return new MoneyMeterPresenter(
			apiProvider.get(), viewProvider.get()
		);
	}

	public static Factory<MoneyMeterPresenter> create(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
		return new MoneyMeterPresenter_Factory(apiProvider, viewProvider);
	}

	private final Provider<ApiRepository> apiProvider;

	private final Provider<ResultCallback> viewProvider;
}

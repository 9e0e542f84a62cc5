/*
 * Builds OrderDetailPresenter instances as a Dagger Factory. Each get call pulls a fresh
 * ApiRepository and ResultCallback from the two providers and returns a new presenter, and create
 * is the static way to wrap those providers.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OrderDetailPresenterFactory implements Factory<OrderDetailPresenter> {
    private final Provider<ApiRepository> apiProvider;

    private final Provider<ResultCallback> viewProvider;

    public OrderDetailPresenterFactory(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider fails
        // later, inside get.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public OrderDetailPresenter get() {
        return new OrderDetailPresenter(apiProvider.get(), viewProvider.get());
    }

    public static Factory<OrderDetailPresenter> create(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
        return new OrderDetailPresenterFactory(apiProvider, viewProvider);
    }
}

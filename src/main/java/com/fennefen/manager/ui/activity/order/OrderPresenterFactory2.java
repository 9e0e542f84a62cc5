package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OrderPresenterFactory2 implements Factory<OrderPresenter2> {
    private final Provider<ApiRepository> apiProvider;

    private final Provider<ResultCallback> viewProvider;

    public OrderPresenterFactory2(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
        // Java assert only runs with -ea, so a null provider is normally not rejected here.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public OrderPresenter2 get() {
        // Both providers are asked again on every call, so each get() yields a new presenter.
        return new OrderPresenter2(apiProvider.get(), viewProvider.get());
    }

    public static Factory<OrderPresenter2> create(Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
        return new OrderPresenterFactory2(apiProvider, viewProvider);
    }
}

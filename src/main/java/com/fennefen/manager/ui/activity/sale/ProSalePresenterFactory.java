/*
 * Builds ProSalePresenterImpl objects in two steps: it calls the constructor with an ApiRepository
 * and a ResultCallback taken from providers, and then runs a members injector over the new object.
 * get() forwards to newInstance, so each call builds a new presenter and pulls fresh values from
 * both providers.
 */
package com.fennefen.manager.ui.activity.sale;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProSalePresenterFactory implements Factory<ProSalePresenterImpl> {

    @Override
    public ProSalePresenterImpl get() {
        return newInstance();
    }

    private final MembersInjector<ProSalePresenterImpl> membersInjector;

    private final Provider<ApiRepository> apiProvider;

    /**
     * Raw ResultCallback provider; the presenter constructor casts its value to ProSaleView, so it
     * must supply one.
     */
    private final Provider<ResultCallback> viewProvider;

    public ProSalePresenterFactory(MembersInjector<ProSalePresenterImpl> membersInjector, Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    public ProSalePresenterImpl newInstance() {
        // The constructor stores the view before the injector runs. With
        // ProSalePresenterMembersInjector, injection calls attachView, which calls setPresenter on
        // that view. MembersInjectors.injectMembers then returns the same instance.
        return MembersInjectors.injectMembers(membersInjector, new ProSalePresenterImpl(apiProvider.get(), viewProvider.get()));
    }

    public static Factory<ProSalePresenterImpl> create(MembersInjector<ProSalePresenterImpl> membersInjector, Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
        return new ProSalePresenterFactory(membersInjector, apiProvider, viewProvider);
    }
}

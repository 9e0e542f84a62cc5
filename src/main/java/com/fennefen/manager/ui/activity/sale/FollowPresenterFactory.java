/*
 * Builds FollowPresenterImpl objects in two steps: it calls the constructor with an ApiRepository
 * and a ResultCallback taken from providers, and then runs a members injector over the new object.
 * get() just forwards to newInstance, so each call builds a new presenter and pulls fresh values
 * from both providers.
 */
package com.fennefen.manager.ui.activity.sale;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FollowPresenterFactory implements Factory<FollowPresenterImpl> {

    @Override
    public FollowPresenterImpl get() {
        return newInstance();
    }

    private final MembersInjector<FollowPresenterImpl> membersInjector;

    private final Provider<ApiRepository> apiProvider;

    /**
     * Raw ResultCallback provider; the presenter constructor casts what it returns to FollowView,
     * so it must supply a FollowView.
     */
    private final Provider<ResultCallback> viewProvider;

    public FollowPresenterFactory(MembersInjector<FollowPresenterImpl> membersInjector, Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    public FollowPresenterImpl newInstance() {
        // The constructor must store the view before the members injector runs. With
        // FollowPresenterMembersInjector that step calls attachView, which calls setPresenter on
        // the stored view. MembersInjectors.injectMembers returns the same instance once injection
        // is done.
        return MembersInjectors.injectMembers(membersInjector, new FollowPresenterImpl(apiProvider.get(), viewProvider.get()));
    }

    public static Factory<FollowPresenterImpl> create(MembersInjector<FollowPresenterImpl> membersInjector, Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
        return new FollowPresenterFactory(membersInjector, apiProvider, viewProvider);
    }
}

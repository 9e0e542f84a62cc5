/*
 * Fills the presenter field of a FollowListActivity from a FollowPresenterImpl provider.
 * injectMembers casts its untyped target to FollowListActivity and delegates to inject, so any
 * other type throws ClassCastException.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowListActivityMembersInjector implements MembersInjector {
    @Override
    public void injectMembers(Object target) {
        this.inject((FollowListActivity)target);
    }

    private final Provider<FollowPresenterImpl> presenterProvider;

    public FollowListActivityMembersInjector(Provider<FollowPresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<FollowListActivity> create(Provider<FollowPresenterImpl> presenterProvider) {
        return new FollowListActivityMembersInjector(presenterProvider);
    }

    /**
     * Null targets get a NullPointerException before the provider is queried. Otherwise one
     * provider get() per call supplies the presenter, which may or may not be a new instance.
     */
    public void inject(FollowListActivity instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}

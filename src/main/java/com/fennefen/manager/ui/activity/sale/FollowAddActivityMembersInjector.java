/*
 * Fills the presenter field of a FollowAddActivity with a FollowPresenterImpl taken from a
 * provider. The untyped injectMembers casts its target and hands it to inject, so passing any
 * other type throws ClassCastException.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowAddActivityMembersInjector implements MembersInjector {

    @Override
    public void injectMembers(Object target) {
        this.inject((FollowAddActivity)target);
    }

    private final Provider<FollowPresenterImpl> presenterProvider;

    public FollowAddActivityMembersInjector(Provider<FollowPresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<FollowAddActivity> create(Provider<FollowPresenterImpl> presenterProvider) {
        return new FollowAddActivityMembersInjector(presenterProvider);
    }

    /**
     * A null activity is rejected before the provider is touched. Each call asks the provider
     * again, so whether activities share one presenter depends on how that provider was built.
     */
    public void inject(FollowAddActivity instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}

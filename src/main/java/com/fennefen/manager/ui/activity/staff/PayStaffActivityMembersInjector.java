/*
 * Fills the presenter field of a PayStaffActivity with an instance taken from the provider it
 * holds. The static create method just wraps the constructor.
 */
package com.fennefen.manager.ui.activity.staff;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayStaffActivityMembersInjector
        implements MembersInjector<PayStaffActivity> {
    private final Provider<PayStaffPresenter> presenterProvider;

    public PayStaffActivityMembersInjector(Provider<PayStaffPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PayStaffActivity> create(Provider<PayStaffPresenter> presenterProvider) {
        return new PayStaffActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(PayStaffActivity instance) {
        // A null activity is rejected at once with a NullPointerException, before the provider is
        // asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so injecting twice can replace the presenter the
        // activity already holds.
        instance.presenter = presenterProvider.get();
    }
}

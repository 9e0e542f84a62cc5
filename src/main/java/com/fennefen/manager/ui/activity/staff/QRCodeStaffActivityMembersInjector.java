/*
 * Sets the presenter field of a QRCodeStaffActivity to a PayLogPresenter taken from the provider
 * it holds. The static create method is a shortcut for the constructor.
 */
package com.fennefen.manager.ui.activity.staff;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QRCodeStaffActivityMembersInjector
        implements MembersInjector<QRCodeStaffActivity> {
    private final Provider<PayLogPresenter> presenterProvider;

    public QRCodeStaffActivityMembersInjector(Provider<PayLogPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<QRCodeStaffActivity> create(Provider<PayLogPresenter> presenterProvider) {
        return new QRCodeStaffActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(QRCodeStaffActivity instance) {
        // A null activity is rejected with a NullPointerException before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection takes a new value from the provider and overwrites any presenter the
        // activity already has.
        instance.presenter = presenterProvider.get();
    }
}

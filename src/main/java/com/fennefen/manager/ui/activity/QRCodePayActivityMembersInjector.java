/*
 * Sets QRCodePayActivity's presenter field to a CustomerInfoFetcher taken from the Provider stored
 * by create or the constructor; injectMembers simply forwards to injectActivity.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.CustomerInfoFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QRCodePayActivityMembersInjector implements MembersInjector<QRCodePayActivity> {
    private final Provider<CustomerInfoFetcher> provider;

    @Override
    public void injectMembers(QRCodePayActivity qRCodePayActivity) {
        injectActivity(qRCodePayActivity);
    }

    public QRCodePayActivityMembersInjector(Provider<CustomerInfoFetcher> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<QRCodePayActivity> create(Provider<CustomerInfoFetcher> provider) {
        return new QRCodePayActivityMembersInjector(provider);
    }

    /**
     * A null activity throws before provider.get() is reached; a non-null one has presenter
     * overwritten by that call's result.
     */
    public void injectActivity(QRCodePayActivity qRCodePayActivity) {
        if (qRCodePayActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        qRCodePayActivity.presenter = this.provider.get();
    }
}

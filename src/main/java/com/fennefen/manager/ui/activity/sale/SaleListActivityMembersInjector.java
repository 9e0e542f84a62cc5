/*
 * Fills the presenter field of a SaleListActivity with a ProSalePresenterImpl taken from a
 * provider. The untyped injectMembers casts its target to SaleListActivity and delegates to
 * inject, so any other type throws ClassCastException.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaleListActivityMembersInjector implements MembersInjector {

    @Override
    public void injectMembers(Object target) {
        this.inject((SaleListActivity)target);
    }

    private final Provider<ProSalePresenterImpl> presenterProvider;

    public SaleListActivityMembersInjector(Provider<ProSalePresenterImpl> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SaleListActivity> create(Provider<ProSalePresenterImpl> presenterProvider) {
        return new SaleListActivityMembersInjector(presenterProvider);
    }

    /**
     * Rejects a null activity before the provider is consulted. One provider get() per call
     * supplies the presenter, and the provider decides whether that is a new instance or a shared
     * one.
     */
    public void inject(SaleListActivity instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}

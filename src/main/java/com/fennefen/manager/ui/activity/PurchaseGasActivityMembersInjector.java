/*
 * Wires PurchaseGasActivity's presenter field to a CustomerInfoPresenter; create wraps the
 * constructor, and each injectMembers call goes through injectActivity to fetch the value from the
 * stored Provider.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.CustomerInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseGasActivityMembersInjector implements MembersInjector<PurchaseGasActivity> {
    private final Provider<CustomerInfoPresenter> provider;

    @Override
    public void injectMembers(PurchaseGasActivity purchaseGasActivity) {
        injectActivity(purchaseGasActivity);
    }

    /**
     * With assertions disabled this check is skipped, and a null provider would surface as a
     * NullPointerException on the first injection.
     */
    public PurchaseGasActivityMembersInjector(Provider<CustomerInfoPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<PurchaseGasActivity> create(Provider<CustomerInfoPresenter> provider) {
        return new PurchaseGasActivityMembersInjector(provider);
    }

    public void injectActivity(PurchaseGasActivity purchaseGasActivity) {
        if (purchaseGasActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        purchaseGasActivity.presenter = this.provider.get();
    }
}

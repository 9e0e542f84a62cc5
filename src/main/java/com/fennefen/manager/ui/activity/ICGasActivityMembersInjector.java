/*
 * Supplies ICGasActivity with a PaymentPresenter, written to the payPresenter field rather than a
 * field named presenter; create and the constructor only keep the Provider, and injection happens
 * in injectActivity.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.PaymentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ICGasActivityMembersInjector implements MembersInjector<ICGasActivity> {
    private final Provider<PaymentPresenter> provider;

    @Override
    public void injectMembers(ICGasActivity iCGasActivity) {
        injectActivity(iCGasActivity);
    }

    public ICGasActivityMembersInjector(Provider<PaymentPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<ICGasActivity> create(Provider<PaymentPresenter> provider) {
        return new ICGasActivityMembersInjector(provider);
    }

    /**
     * The null check comes first, then provider.get() is called exactly once per injection.
     */
    public void injectActivity(ICGasActivity iCGasActivity) {
        if (iCGasActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        iCGasActivity.payPresenter = this.provider.get();
    }
}

/*
 * Hands PaymentActivity a WxPayPresenter: the Provider from create or the constructor is held, and
 * injectActivity, reached through injectMembers, writes its result into presenter.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.WxPayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentActivityMembersInjector implements MembersInjector<PaymentActivity> {
    private final Provider<WxPayPresenter> provider;

    @Override
    public void injectMembers(PaymentActivity paymentActivity) {
        injectActivity(paymentActivity);
    }

    public PaymentActivityMembersInjector(Provider<WxPayPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<PaymentActivity> create(Provider<WxPayPresenter> provider) {
        return new PaymentActivityMembersInjector(provider);
    }

    /**
     * Because the null check comes first, the provider is not queried for a null target, and the
     * caller gets a NullPointerException instead.
     */
    public void injectActivity(PaymentActivity paymentActivity) {
        if (paymentActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        paymentActivity.presenter = this.provider.get();
    }
}

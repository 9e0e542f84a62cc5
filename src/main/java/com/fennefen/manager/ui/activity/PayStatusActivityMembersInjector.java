/*
 * Provides PayStatusActivity with a PayLogPresenter by storing a Provider and assigning its result
 * to the activity's presenter field when injectMembers delegates to injectActivity.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.PayLogPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayStatusActivityMembersInjector implements MembersInjector<PayStatusActivity> {
    private final Provider<PayLogPresenter> provider;

    @Override
    public void injectMembers(PayStatusActivity payStatusActivity) {
        injectActivity(payStatusActivity);
    }

    public PayStatusActivityMembersInjector(Provider<PayLogPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<PayStatusActivity> create(Provider<PayLogPresenter> provider) {
        return new PayStatusActivityMembersInjector(provider);
    }

    /**
     * Throws NullPointerException on a null activity; otherwise one provider.get() per call, with
     * the result overwriting presenter.
     */
    public void injectActivity(PayStatusActivity payStatusActivity) {
        if (payStatusActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        payStatusActivity.presenter = this.provider.get();
    }
}

/*
 * Fills BillCheckActivity's presenter field with a BillCheckPresenter: the static create factory
 * or the constructor stores a Provider, and injectMembers hands the activity to injectActivity,
 * which does the assignment.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.BillCheckPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillCheckActivityMembersInjector implements MembersInjector<BillCheckActivity> {
    private final Provider<BillCheckPresenter> provider;

    @Override
    public void injectMembers(BillCheckActivity billCheckActivity) {
        injectActivity(billCheckActivity);
    }

    public BillCheckActivityMembersInjector(Provider<BillCheckPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<BillCheckActivity> create(Provider<BillCheckPresenter> provider) {
        return new BillCheckActivityMembersInjector(provider);
    }

    /**
     * A null activity throws NullPointerException before the provider is touched; each successful
     * call asks the provider once and overwrites presenter with that result.
     */
    public void injectActivity(BillCheckActivity billCheckActivity) {
        if (billCheckActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        billCheckActivity.presenter = this.provider.get();
    }
}

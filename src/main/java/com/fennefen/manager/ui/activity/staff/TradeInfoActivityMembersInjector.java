/*
 * Sets the presenter field of a TradeInfoActivity to a CustInfoPresenter taken from the provider
 * it holds. The static create method is a shortcut for the constructor.
 */
package com.fennefen.manager.ui.activity.staff;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TradeInfoActivityMembersInjector
        implements MembersInjector<TradeInfoActivity> {
    private final Provider<CustInfoPresenter> presenterProvider;

    public TradeInfoActivityMembersInjector(Provider<CustInfoPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TradeInfoActivity> create(
            Provider<CustInfoPresenter> presenterProvider) {
        return new TradeInfoActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(TradeInfoActivity instance) {
        // A null activity is rejected with a NullPointerException before any presenter is taken
        // from the provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on each injection, so a second call replaces the presenter
        // the activity already holds.
        instance.presenter = presenterProvider.get();
    }
}

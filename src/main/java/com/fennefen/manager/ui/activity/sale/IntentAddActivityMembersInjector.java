/*
 * Fills the presenter field of an IntentAddActivity with a SalePresenter obtained from a provider.
 * The untyped injectMembers casts and delegates to inject, so a target of another type throws
 * ClassCastException.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntentAddActivityMembersInjector implements MembersInjector {

    @Override
    public void injectMembers(Object target) {
        this.inject((IntentAddActivity)target);
    }

    private final Provider<SalePresenter> presenterProvider;

    public IntentAddActivityMembersInjector(Provider<SalePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<IntentAddActivity> create(Provider<SalePresenter> presenterProvider) {
        return new IntentAddActivityMembersInjector(presenterProvider);
    }

    /**
     * A null activity throws before the provider is used. The presenter comes from a single
     * provider get() per call, so it is shared only if the provider returns a shared instance.
     */
    public void inject(IntentAddActivity instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}

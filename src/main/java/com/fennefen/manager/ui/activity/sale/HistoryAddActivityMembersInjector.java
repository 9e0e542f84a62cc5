/*
 * Fills the presenter field of a HistoryAddActivity from a SalePresenter provider. injectMembers
 * casts its untyped target to HistoryAddActivity and passes it on to inject, so any other type
 * throws ClassCastException.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryAddActivityMembersInjector implements MembersInjector {
    @Override
    public void injectMembers(Object target) {
        this.inject((HistoryAddActivity)target);
    }

    private final Provider<SalePresenter> presenterProvider;

    public HistoryAddActivityMembersInjector(Provider<SalePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<HistoryAddActivity> create(Provider<SalePresenter> presenterProvider) {
        return new HistoryAddActivityMembersInjector(presenterProvider);
    }

    /**
     * Rejects a null activity before calling the provider. Each call takes one get() from the
     * provider, whose scope decides whether the presenter is shared.
     */
    public void inject(HistoryAddActivity instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}

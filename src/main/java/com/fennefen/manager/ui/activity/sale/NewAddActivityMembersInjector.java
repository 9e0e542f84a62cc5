/*
 * Fills the presenter field of a NewAddActivity from a SalePresenter provider. injectMembers casts
 * its untyped target to NewAddActivity and delegates to inject, so any other type throws
 * ClassCastException.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewAddActivityMembersInjector implements MembersInjector {
    @Override
    public void injectMembers(Object target) {
        this.inject((NewAddActivity)target);
    }

    private final Provider<SalePresenter> presenterProvider;

    public NewAddActivityMembersInjector(Provider<SalePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<NewAddActivity> create(Provider<SalePresenter> presenterProvider) {
        return new NewAddActivityMembersInjector(presenterProvider);
    }

    /**
     * Throws for a null activity before touching the provider. Otherwise it assigns the result of
     * one provider get(), which may or may not be a new presenter.
     */
    public void inject(NewAddActivity instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}

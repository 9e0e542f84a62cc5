/*
 * Finishes a SalePresenter after construction by calling its attachView. It keeps no state.
 * injectMembers casts its untyped target and delegates to inject, which throws for null.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;

public final class SalePresenterMembersInjector implements MembersInjector {

    @Override
    public void injectMembers(Object target) {
        this.inject((SalePresenter)target);
    }

    public SalePresenterMembersInjector() {
    }

    public static MembersInjector<SalePresenter> create() {
        return new SalePresenterMembersInjector();
    }

    public void inject(SalePresenter instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // This is the only member step, so the presenter must already be constructed when it
            // runs.
            instance.attachView();
        }
    }
}

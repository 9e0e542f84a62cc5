/*
 * Finishes a ProSalePresenterImpl after construction by calling its attachView, which registers
 * the presenter with its view. It keeps no state. injectMembers casts its target and delegates to
 * inject, which rejects null.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;

public final class ProSalePresenterMembersInjector implements MembersInjector {
    @Override
    public void injectMembers(Object target) {
        this.inject((ProSalePresenterImpl)target);
    }

    public ProSalePresenterMembersInjector() {
    }

    public static MembersInjector<ProSalePresenterImpl> create() {
        return new ProSalePresenterMembersInjector();
    }

    public void inject(ProSalePresenterImpl instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Must run after the constructor, because attachView uses the view the constructor
            // stored.
            instance.attachView();
        }
    }
}

/*
 * Gives CustInfoListActivity the same CustFilePresenter type that CustFileActivityMembersInjector
 * supplies, storing the Provider at construction and writing provider.get() into the activity's
 * presenter field whenever injectMembers or injectActivity runs.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.CustFilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustInfoListActivityMembersInjector implements MembersInjector<CustInfoListActivity> {
    private final Provider<CustFilePresenter> provider;

    @Override
    public void injectMembers(CustInfoListActivity custInfoListActivity) {
        injectActivity(custInfoListActivity);
    }

    public CustInfoListActivityMembersInjector(Provider<CustFilePresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<CustInfoListActivity> create(Provider<CustFilePresenter> provider) {
        return new CustInfoListActivityMembersInjector(provider);
    }

    /**
     * Null input is rejected with NullPointerException; otherwise the field is replaced by
     * whatever the provider returns on this call.
     */
    public void injectActivity(CustInfoListActivity custInfoListActivity) {
        if (custInfoListActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        custInfoListActivity.presenter = this.provider.get();
    }
}

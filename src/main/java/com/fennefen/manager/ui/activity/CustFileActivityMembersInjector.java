/*
 * Assigns CustFileActivity its CustFilePresenter through Dagger's MembersInjector contract, with
 * injectMembers delegating to injectActivity and the Provider kept from create or the constructor.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.CustFilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustFileActivityMembersInjector implements MembersInjector<CustFileActivity> {
    private final Provider<CustFilePresenter> provider;

    @Override
    public void injectMembers(CustFileActivity custFileActivity) {
        injectActivity(custFileActivity);
    }

    /**
     * The assert runs only when assertions are enabled; otherwise a null provider passes here and
     * fails later at provider.get() inside injectActivity.
     */
    public CustFileActivityMembersInjector(Provider<CustFilePresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<CustFileActivity> create(Provider<CustFilePresenter> provider) {
        return new CustFileActivityMembersInjector(provider);
    }

    public void injectActivity(CustFileActivity custFileActivity) {
        if (custFileActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        custFileActivity.presenter = this.provider.get();
    }
}

/*
 * Gives QuerySerialActivity a GasInfoPresenter through its presenter field, keeping the Provider
 * passed to create or the constructor and reading it each time injectMembers forwards to
 * injectActivity.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.GasInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuerySerialActivityMembersInjector implements MembersInjector<QuerySerialActivity> {
    private final Provider<GasInfoPresenter> provider;

    @Override
    public void injectMembers(QuerySerialActivity querySerialActivity) {
        injectActivity(querySerialActivity);
    }

    public QuerySerialActivityMembersInjector(Provider<GasInfoPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<QuerySerialActivity> create(Provider<GasInfoPresenter> provider) {
        return new QuerySerialActivityMembersInjector(provider);
    }

    /**
     * Null is refused with NullPointerException; every other call performs one provider.get() and
     * stores the result, replacing any previous presenter.
     */
    public void injectActivity(QuerySerialActivity querySerialActivity) {
        if (querySerialActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        querySerialActivity.presenter = this.provider.get();
    }
}

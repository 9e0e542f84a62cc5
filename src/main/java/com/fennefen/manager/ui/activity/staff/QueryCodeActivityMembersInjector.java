/*
 * Sets the presenter field of a QueryCodeActivity to an EntrustPresenter obtained from the
 * provider it holds. The static create method wraps the constructor.
 */
package com.fennefen.manager.ui.activity.staff;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QueryCodeActivityMembersInjector
        implements MembersInjector<QueryCodeActivity> {
    private final Provider<EntrustPresenter> presenterProvider;

    public QueryCodeActivityMembersInjector(Provider<EntrustPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<QueryCodeActivity> create(Provider<EntrustPresenter> presenterProvider) {
        return new QueryCodeActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(QueryCodeActivity instance) {
        // A null activity fails at once with a NullPointerException, so the provider is never
        // asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every call takes a new value from the provider and overwrites the previous presenter.
        instance.presenter = presenterProvider.get();
    }
}

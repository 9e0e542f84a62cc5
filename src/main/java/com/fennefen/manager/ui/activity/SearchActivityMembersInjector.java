/*
 * Assigns SearchActivity's presenter field a CustomerDetailFetcher from the stored Provider;
 * create only wraps the constructor, and injectMembers delegates to injectActivity.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.CustomerDetailFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivityMembersInjector implements MembersInjector<SearchActivity> {
    private final Provider<CustomerDetailFetcher> provider;

    @Override
    public void injectMembers(SearchActivity searchActivity) {
        injectActivity(searchActivity);
    }

    public SearchActivityMembersInjector(Provider<CustomerDetailFetcher> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<SearchActivity> create(Provider<CustomerDetailFetcher> provider) {
        return new SearchActivityMembersInjector(provider);
    }

    /**
     * A null activity throws NullPointerException before the provider is asked; otherwise the
     * field is overwritten by that call's provider.get() result.
     */
    public void injectActivity(SearchActivity searchActivity) {
        if (searchActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        searchActivity.presenter = this.provider.get();
    }
}

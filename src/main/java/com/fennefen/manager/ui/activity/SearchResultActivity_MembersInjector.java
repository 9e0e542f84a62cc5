/*
 * Dagger members injector for SearchResultActivity. create wraps a CustomerAccountPresenter
 * provider, and injectMembers hands off to injectActivity. injectActivity rejects a null activity
 * and then stores whatever provider.get() returns into the activity's presenter field, so
 * injection must run before the activity uses presenter.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.CustomerAccountPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultActivity_MembersInjector implements MembersInjector<SearchResultActivity> {
  private final Provider<CustomerAccountPresenter> presenterProvider;

  public SearchResultActivity_MembersInjector(Provider<CustomerAccountPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchResultActivity> create(Provider<CustomerAccountPresenter> presenterProvider) {
    return new SearchResultActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchResultActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(SearchResultActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activity.presenter = presenterProvider.get();
  }

}

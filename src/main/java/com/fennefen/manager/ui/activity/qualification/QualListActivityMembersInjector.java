/*
 * Supplies a QualListActivity with its QualItemPresenter by assigning the activity's presenter
 * field from a provider. Each injection calls get on the provider once, and a null activity is
 * rejected with a NullPointerException before the provider is touched.
 */
package com.fennefen.manager.ui.activity.qualification;

import com.fennefen.manager.presenter.QualItemPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QualListActivityMembersInjector implements MembersInjector<QualListActivity> {
  private final Provider<QualItemPresenter> presenterProvider;

  public QualListActivityMembersInjector(Provider<QualItemPresenter> presenterProvider) {
    // This is checked only when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException at injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<QualListActivity> create(
      Provider<QualItemPresenter> presenterProvider) {
    return new QualListActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(QualListActivity instance) {
    injectQualListActivity(instance);
  }

  public void injectQualListActivity(QualListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}

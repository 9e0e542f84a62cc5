/*
 * Supplies a QualCheckActivity with its ImageUploadPresenter by filling the activity's presenter
 * field from a provider. The injector holds one provider and calls get on it at every injection,
 * so whether instances are shared depends on how that provider is scoped.
 */
package com.fennefen.manager.ui.activity.qualification;

import com.fennefen.manager.presenter.ImageUploadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QualCheckActivityMembersInjector implements MembersInjector<QualCheckActivity> {
  private final Provider<ImageUploadPresenter> presenterProvider;

  public QualCheckActivityMembersInjector(Provider<ImageUploadPresenter> presenterProvider) {
    // The assert runs only when assertions are enabled, so otherwise a null provider shows up as a
    // NullPointerException at injection time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<QualCheckActivity> create(
      Provider<ImageUploadPresenter> presenterProvider) {
    return new QualCheckActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(QualCheckActivity instance) {
    injectQualCheckActivity(instance);
  }

  public void injectQualCheckActivity(QualCheckActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}

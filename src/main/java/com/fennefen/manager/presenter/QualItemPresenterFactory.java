/*
 * Dagger Factory that creates a fresh QualItemPresenter on each get(), reading both providers at
 * call time.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QualItemPresenterFactory implements Factory<QualItemPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public QualItemPresenterFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // Runs only with JVM assertions enabled; otherwise a null provider fails inside get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public QualItemPresenter get() {
    // Nothing is cached between calls.
    return new QualItemPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<QualItemPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new QualItemPresenterFactory(apiProvider, viewProvider);
  }
}

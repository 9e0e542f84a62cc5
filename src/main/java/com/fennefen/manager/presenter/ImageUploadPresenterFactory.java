/*
 * Dagger Factory creating a new ImageUploadPresenter on each get(), with the ApiRepository and
 * ResultCallback taken from their providers per call.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageUploadPresenterFactory implements Factory<ImageUploadPresenter> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<ResultCallback> viewProvider;

  public ImageUploadPresenterFactory(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider fails on the first
    // get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public ImageUploadPresenter get() {
    // A new presenter is created on every call.
    return new ImageUploadPresenter(apiProvider.get(), viewProvider.get());
  }

  public static Factory<ImageUploadPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<ResultCallback> viewProvider) {
    return new ImageUploadPresenterFactory(apiProvider, viewProvider);
  }
}

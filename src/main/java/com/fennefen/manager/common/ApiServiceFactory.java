/*
 * Dagger Factory that builds a new ApiRepository on each get. It calls
 * ActivityModule.provideApiService with a client pulled from clientProvider at that moment, so the
 * client's lifetime follows whatever backs the provider.
 */
package com.fennefen.manager.common;

import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<ApiRepository> {
  private final ActivityModule module;
  private final Provider<RetrofitClient> clientProvider;

  public ApiServiceFactory(ActivityModule module, Provider<RetrofitClient> clientProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null module shows up as
    // a NullPointerException in get.
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiRepository get() {
    // A null from the module is turned into a NullPointerException carrying this message, because
    // the provide method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideApiService(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiRepository> create(
      ActivityModule module, Provider<RetrofitClient> clientProvider) {
    return new ApiServiceFactory(module, clientProvider);
  }
}

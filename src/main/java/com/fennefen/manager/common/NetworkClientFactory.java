/*
 * Dagger Factory for the RetrofitClient. Each get calls AppModule.provideNetworkClient, which
 * constructs a new client, and checks the result is non-null.
 */
package com.fennefen.manager.common;

import com.fennefen.manager.networking.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkClientFactory implements Factory<RetrofitClient> {
  private final AppModule module;

  public NetworkClientFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RetrofitClient get() {
    return provideNetworkClient();
  }

  /**
   * A null from the module becomes a NullPointerException with this message rather than a null
   * client reaching callers.
   */
  public RetrofitClient provideNetworkClient() {
    return Preconditions.checkNotNull(
        module.provideNetworkClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitClient> create(AppModule module) {
    return new NetworkClientFactory(module);
  }
}

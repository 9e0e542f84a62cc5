/*
 * Implements AppComponent by wiring one NetworkClientFactory around the AppModule given to its
 * Builder; getNetworkClient simply delegates to that factory. The Builder must receive a module
 * through setModule before build, which otherwise throws IllegalStateException naming AppModule.
 */
package com.fennefen.manager.common;

import com.fennefen.manager.networking.RetrofitClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<RetrofitClient> apiProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The factory is stored with no caching wrapper, so each getNetworkClient call runs
    // AppModule.provideNetworkClient again and builds a new client.
    this.apiProvider = NetworkClientFactory.create(builder.module);
  }

  @Override
  public RetrofitClient getNetworkClient() {
    return apiProvider.get();
  }

  public static final class Builder {
    private AppModule module;

    private Builder() {}

    public AppComponent build() {
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder setModule(AppModule module) {
      // checkNotNull rejects a null module at once, so build's own check fires only when setModule
      // was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}

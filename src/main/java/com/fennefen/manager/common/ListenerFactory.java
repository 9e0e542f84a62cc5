/*
 * Dagger Factory that hands out the ResultCallback stored in ActivityModule. Every get returns
 * that same object, and a null held by the module becomes a NullPointerException with this
 * message.
 */
package com.fennefen.manager.common;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListenerFactory implements Factory<ResultCallback> {
  private final ActivityModule module;

  public ListenerFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ResultCallback get() {
    return provideListener();
  }

  public ResultCallback provideListener() {
    return Preconditions.checkNotNull(
        module.provideListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ResultCallback> create(ActivityModule module) {
    return new ListenerFactory(module);
  }
}

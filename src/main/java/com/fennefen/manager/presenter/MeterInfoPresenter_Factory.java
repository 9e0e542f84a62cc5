/*
 * Factory that builds a MeterInfoPresenter from an ApiRepository provider and a ResultCallback
 * provider, creating a new presenter on each get with fresh values from both providers.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeterInfoPresenter_Factory implements Factory<MeterInfoPresenter> {
    private final Provider<ApiRepository> apiProvider;

    private final Provider<ResultCallback> commonProvider;

    public MeterInfoPresenter_Factory(
            Provider<ApiRepository> apiProvider,
            Provider<ResultCallback> commonProvider) {
        // These asserts run only when JVM assertions are enabled.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert commonProvider != null;
        this.commonProvider = commonProvider;
    }

    @Override
    public MeterInfoPresenter get() {
        return newInstance();
    }

    public MeterInfoPresenter newInstance() {
        // No member-injection step follows construction here, unlike WxPayPresenter_Factory, so
        // the presenter is returned as its constructor leaves it.
        return new MeterInfoPresenter(apiProvider.get(), commonProvider.get());
    }

    public static Factory<MeterInfoPresenter> create(
        Provider<ApiRepository> apiProvider,
        Provider<ResultCallback> commonProvider) {
      return new MeterInfoPresenter_Factory(apiProvider, commonProvider);
    }


}

/*
 * Supplies per-screen bindings: the ResultCallback passed in at construction, and an ApiRepository
 * wrapped around a RetrofitClient.
 */
package com.fennefen.manager.common;

import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.RetrofitClient;

import dagger.Module;
import dagger.Provides;

/**
 * 页面依赖注入模块（dagger）
 */
@Module
public class ActivityModule {

    private final ResultCallback listener;

    public ActivityModule(ResultCallback listener) {
        this.listener = listener;
    }

    @Provides
    ResultCallback provideListener() {
        return listener;
    }
    /**
     * The client parameter is resolved from the parent AppComponent, so this module never builds a
     * client itself.
     */
    @Provides
    ApiRepository provideApiService(RetrofitClient client) {
        return new ApiRepository(client);
    }

}

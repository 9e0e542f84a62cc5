/*
 * Provides the network client for AppComponent, built from ApiConfig.baseUrl and the context given
 * at construction.
 */
package com.fennefen.manager.common;

import android.content.Context;

import com.fennefen.manager.networking.ApiConfig;
import com.fennefen.manager.networking.RetrofitClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * 提供网络客户端（dagger）
 */
@Module
@Singleton
public class AppModule {

    private final Context appContext;

    public AppModule(Context application) {
        this.appContext = application;
    }

    @Provides
    RetrofitClient provideNetworkClient() {
        // The stored context is the application context whenever BaseActivity or BaseFragment
        // triggered the build, since both pass getApplicationContext().
        return new RetrofitClient(ApiConfig.baseUrl, appContext);
    }

}

/*
 * App-wide component built from AppModule. Its only exposed binding, the RetrofitClient, is what
 * ActivityComponent's dependency draws on.
 */
package com.fennefen.manager.common;

import com.fennefen.manager.networking.RetrofitClient;

import dagger.Component;

import javax.inject.Singleton;

/**
 * 全局组件，提供网络客户端（dagger）
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    RetrofitClient getNetworkClient();
}

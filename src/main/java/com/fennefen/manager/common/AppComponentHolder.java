/*
 * Lazily builds one AppComponent on the first request and returns that same one afterwards.
 */
package com.fennefen.manager.common;

import android.content.Context;

public class AppComponentHolder {
    private static AppComponent component;//单例（全局生命周期）

    public static AppComponent getComponent(Context context) {
        // The Context passed on later calls is ignored; only the first caller's context reaches
        // AppModule.
        if (component == null) {
            component = DaggerAppComponent.builder()
                    .setModule(new AppModule(context))
                    .build();
        }
        return component;
    }
}

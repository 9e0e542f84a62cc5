/*
 * Builds a Retrofit instance whose OkHttp client adds app, device and login headers to every
 * request and whose callbacks run on the Android main thread. createService then turns an API
 * interface into a working implementation on that instance. Device data, the access token and the
 * user id are read once in the constructor and captured by the header interceptor. A client built
 * before login therefore keeps sending the values read at that time until a new client is made.
 */
package com.fennefen.manager.networking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.util.DeviceUtil;
import com.fennefen.manager.util.PrefsHelper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private final Retrofit retrofit;

    /**
     * baseUrl must end with a slash, as Retrofit requires, or build throws
     * IllegalArgumentException.
     */
    public RetrofitClient(String baseUrl, Context context) {
        final String imei = DeviceUtil.getDeviceImei();
        final String accessToken = PrefsHelper.getInstance(context).getString("accessToken");
        final String userId = PrefsHelper.getInstance(context).getString("userId");
        final int width = DeviceUtil.getScreenWidth(context);
        final int height = DeviceUtil.getScreenHeight(context);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full body logging happens only when debug logging is on; otherwise the logger passes
        // requests through untouched.
        if (GasLog.isDebugEnabled()) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // Interceptors run in the order added, so the logger sees each request before the header
        // interceptor adds its headers, which is why those headers are logged separately below.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request src = chain.request();
                        // Copies the request with the headers added; the screen header is sent as
                        // width*height, for example 1080*1920, and the version code as its decimal
                        // string.
                        Request request = src.newBuilder()
                                .addHeader(AppConfig.appPackageNameKey, ManagerApp.getInstance().getPackageName2())
                                .addHeader(AppConfig.appVersionKey, ManagerApp.getInstance().getVersionName())
                                .addHeader(AppConfig.appCodeKey, String.valueOf(ManagerApp.getInstance().getVersionCode()))
                                .addHeader("imei", imei)
                                .addHeader("screen", width + "*" + height)
                                .addHeader("device_type", DeviceUtil.getDeviceType())
                                .addHeader("accessToken", accessToken)
                                .addHeader("userId", userId)
                                .build();

                        GasLog.debug("request  header:" + request.headers());
                        return chain.proceed(request);
                    }
                })
                .build();

        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // answers on the main thread, as Retrofit does by itself on a device (it cannot
                // tell that it runs on Android in the JVM host)
                .callbackExecutor(new Executor() {
                    private final Handler mainHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /**
     * Each call returns an implementation of the given interface backed by the one client and Gson
     * converter built above.
     */
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}

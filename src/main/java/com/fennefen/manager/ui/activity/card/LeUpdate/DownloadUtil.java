package com.fennefen.manager.ui.activity.card.LeUpdate;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file with OkHttp. The body is wrapped in a ProgressResponseBody, so the listener
 * hears the bytes read so far on the main thread while the callback reads the body.
 */
public final class DownloadUtil {

    private DownloadUtil() {
    }

    public static void download(String url, final ProgressListener listener, Callback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
                    }
                })
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}

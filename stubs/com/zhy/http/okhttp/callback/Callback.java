/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.callback.Callback (not served by any registry).
 * RequestCall calls onBefore when the request starts, inProgress while a request body is written,
 * parseNetworkResponse on OkHttp's thread, then onResponse or onError and onAfter on the main looper.
 */
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** progress of the request body written so far, 0..1, of total bytes */
    public void inProgress(float progress, long total, int id) {
    }

    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** The request as sent: its body reports inProgress on the main looper while it is written. */
    public Request wrap(Request request, final int id) {
        final RequestBody body = request.body();
        if (body == null) {
            return request;
        }
        RequestBody counting = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final float progress = total > 0 ? written * 1.0f / total : 1.0f;
                        OkHttpUtils.getInstance().deliver(new Runnable() {
                            @Override
                            public void run() {
                                inProgress(progress, total, id);
                            }
                        });
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
        return request.newBuilder().method(request.method(), counting).build();
    }
}

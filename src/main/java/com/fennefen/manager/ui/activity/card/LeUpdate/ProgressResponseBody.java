/*
 * Wraps an OkHttp response body so that each read from its stream counts the bytes and reports
 * progress to a ProgressListener on the main thread. source() wraps the delegate's source once and
 * caches the buffered result. Each read builds a ProgressModel and sends it as message 1 to a
 * Handler bound to the main looper, which hands its values to onProgress. Reading and the callback
 * therefore run on different threads, and the model is the only data passed between them.
 */
package com.fennefen.manager.ui.activity.card.LeUpdate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public static final String TAG = "com.fennefen.manager.ui.activity.card.LeUpdate.c";

    private ResponseBody delegate;
    private ProgressListener progressListener;
    private BufferedSource cachedSource;
    private Handler handler;

    public ProgressResponseBody(ResponseBody delegate, ProgressListener progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
        // The field is always null in a new object, so each body gets its own main-looper handler.
        if (handler == null)
            handler = new ProgressHandler();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Caching matters because the byte counter lives inside the wrapper. Wrapping a second
        // time would restart counting at zero.
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return cachedSource;
    }

    // Counts the bytes read and posts the progress to the main thread
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long ret = super.read(sink, byteCount);
                // A return of -1 marks the end of the stream. It adds nothing to the count, but a
                // message is still sent.
                bytesRead += (ret != -1 ? ret : 0);
                Message message = Message.obtain();
                message.what = 1;
                // complete is true only when the count equals contentLength(). If the length is
                // unknown (-1), complete never becomes true.
                ProgressModel model = new ProgressModel(bytesRead, contentLength(), bytesRead == contentLength() ? true : false);
                message.obj = model;
                handler.sendMessage(message);
                return ret;
            }
        };
    }

    class ProgressHandler extends Handler {
        public ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ProgressModel item = (ProgressModel) msg.obj;
                if (progressListener != null) {
                    progressListener.onProgress(item.getCurrentBytes(), item.getTotalBytes(), item.isComplete());
                }
            }
        }

    }
}

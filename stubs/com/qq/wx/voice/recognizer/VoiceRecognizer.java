/*
 * Stand-in for the WeChat voice SDK's com.qq.wx.voice.recognizer.VoiceRecognizer (not served by any
 * registry). Speech recognition is an outside cloud service that is not rebuilt: start() reports
 * Recording, stop() reports Complete and then one final result with no text, so a caller's states
 * run through; nothing is recorded or sent. Callbacks come on the main looper.
 */
package com.qq.wx.voice.recognizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VoiceRecognizer {
    private static final VoiceRecognizer INSTANCE = new VoiceRecognizer();

    private final Handler main = new Handler(Looper.getMainLooper());
    private VoiceRecognizerListener listener;
    private boolean initialized;
    private boolean recording;

    public static VoiceRecognizer shareInstance() {
        return INSTANCE;
    }

    public void setListener(VoiceRecognizerListener listener) {
        this.listener = listener;
    }

    /** continuous results while speaking */
    public void setContRes(boolean contRes) {
    }

    /** continuous recognition of several sentences */
    public void setContReco(boolean contReco) {
    }

    public void setResultType(int type) {
    }

    /** ms of silence that end a sentence */
    public void setSilentTime(int ms) {
    }

    /** Returns 0, or -1 without a context or app id. */
    public int init(Context context, String appId) {
        initialized = context != null && appId != null && !appId.isEmpty();
        return initialized ? 0 : -1;
    }

    /** Returns 0 when started, -1 before init or while already recording. */
    public int start() {
        if (!initialized || recording) {
            return -1;
        }
        recording = true;
        report(VoiceRecordState.Recording);
        return 0;
    }

    /** Returns 0 when a recording was stopped, else -1. */
    public int stop() {
        if (!recording) {
            return -1;
        }
        recording = false;
        report(VoiceRecordState.Complete);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    VoiceRecognizerResult result = new VoiceRecognizerResult();
                    result.isEnd = true;
                    result.isAllEnd = true;
                    listener.onGetResult(result);
                }
            }
        });
        return 0;
    }

    public void destroy() {
        recording = false;
        initialized = false;
        listener = null;
    }

    private void report(final VoiceRecordState state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetVoiceRecordState(state);
                }
            }
        });
    }
}

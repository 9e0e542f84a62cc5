package com.fennefen.kfapp.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A StringCallback that shows a progress dialog from the start of the request until its end.
 * Callers override onResponse(String,int); onError shows a toast unless overridden.
 * Constructed without a context, it shows no dialog.
 */
public abstract class ProgressCallback extends StringCallback {
    private Context context;
    private String message;
    /** true: a horizontal bar that follows the upload progress; false: a spinner */
    private boolean showProgress;
    private boolean cancelable;
    private ProgressDialog dialog;

    public ProgressCallback() {
    }

    public ProgressCallback(Context context, String message, boolean showProgress) {
        this(context, message, Boolean.valueOf(showProgress), false);
    }

    public ProgressCallback(Context context, String message, Boolean showProgress, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.showProgress = showProgress != null && showProgress;
        this.cancelable = cancelable;
    }

    @Override
    public void onBefore(Request request, int id) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (showProgress) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
        }
        dialog.show();
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        if (dialog != null && showProgress) {
            dialog.setProgress((int) (progress * 100));
        }
    }

    @Override
    public void onAfter(int id) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Logger.error("request failed: " + e);
        if (context != null) {
            Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Downloads one file from the URL passed as the first execute argument into the app's apk folder
 * on external storage, with a horizontal progress dialog. The worker thread streams the body to
 * disk and publishes percentages, and the UI thread applies them to the dialog. A back-key
 * confirmation lets the user cancel. Cancelling deletes the partial file and reports through
 * onCancelled. On success the stored access token is cleared, the installer view intent is started
 * for the saved file and the process is ended; on failure a toast is shown and the listener is
 * told the task finished.
 */
package com.fennefen.manager.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fennefen.manager.common.GasLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 下载最新的Android 程序
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, String> {

    private final String tag = ApkDownloadTask.class.getSimpleName();
    // 下载apk的目录
    private String apkDir = getApkDir();
    private String fileName;
    /**
     * Set only by doInBackground and read by onPostExecute to choose between installing and the
     * failure toast.
     */
    private boolean downloadSucceeded;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Gives the anonymous dialog listeners, where this means the listener, a handle for cancelling
     * the task.
     */
    private ApkDownloadTask task;
    private DownloadListener listener;
    /**
     * Computed once at class load from the external storage root; getApkDir builds on it.
     */
    private static final String baseDir = Environment.getExternalStorageDirectory().toString() + "/gas";

    public ApkDownloadTask(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
        this.task = this;
    }

    /**
     * 下载进度对话框--只调用一次
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMax(100);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        // Because the dialog is not cancelable, the back key does not dismiss it; the press goes
        // to the key listener below instead.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacting only to key-up means one back press opens a single confirmation rather
                // than two.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("停止下载?")
                            .setNegativeButton("返回", null)
                            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                // Dismisses the confirmation on any key event, back included, and
                                // consumes it, so the download keeps running.
                                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                    arg0.dismiss();
                                    return true;
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (!task.isCancelled()) {
                                        // cancel(true) also interrupts the worker thread; the read
                                        // loop checks isCancelled before each chunk and stops.
                                        task.cancel(true);
                                    }
                                    // Dismissed here because after a cancel AsyncTask calls
                                    // onCancelled, not onPostExecute, which otherwise closes the
                                    // dialog.
                                    progressDialog.dismiss();
                                }
                            }).show();
                    return true;
                }
                return false;
            }
        });
        progressDialog.show();
    }

    @Override
    protected String doInBackground(final String... params) {
        HttpURLConnection c = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        File outputFile = null;
        try {
            // Takes the last path segment and strips any query, so a URL ending in a/b/app.apk?x=1
            // saves as app.apk.
            fileName = params[0].substring(params[0].lastIndexOf("/") + 1, params[0].length());
            // 去除问号
            if (fileName.contains("?"))
                fileName = fileName.substring(0, fileName.indexOf("?"));

            URL url = new URL(params[0]);
            c = (HttpURLConnection) url.openConnection();
            // 设置使用输入流（默认为true），即允许app从服务器获取数据
            c.setDoInput(true);
            c.connect();

            inputStream = c.getInputStream();
            // 判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            // The mount state is only logged; the download proceeds either way.
            GasLog.error("sdcard " + sdCardExist);

            File direct = new File(apkDir);
            if (!direct.exists()) {
                direct.mkdir();
            }
            outputFile = new File(direct, fileName);

            // 获取服务器端返回的文件长度
            int contentLength = c.getContentLength();
            fos = new FileOutputStream(outputFile);
            //用来保存缓存文件的下载数量
            int totalDownloadCount = 0;
            // 缓存
            byte[] buffer = new byte[1024];
            // 写入到文件中
            int readedLength;
            // read returns -1 at end of stream, which ends the loop; a cancel request also ends it
            // before the next chunk.
            while (!isCancelled() && (readedLength = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, readedLength);

                // 统计进度条
                totalDownloadCount += readedLength;

                BigDecimal b1 = new BigDecimal(totalDownloadCount);
                BigDecimal b2 = new BigDecimal(100);
                BigDecimal b3 = new BigDecimal(contentLength);
                BigDecimal mul = b1.multiply(b2);
                // Percentage to two places, then truncated by intValue: 512000 of 1024000 bytes
                // gives 51200000 / 1024000 = 50.00, shown as 50. A content length of 0 makes
                // divide throw ArithmeticException, caught below as a failed download.
                BigDecimal round = mul.divide(b3, 2, BigDecimal.ROUND_HALF_UP);

                publishProgress(round.intValue());
            }
            // 关闭写流
            fos.close();
            // 关闭读流
            inputStream.close();
            downloadSucceeded = true;
        } catch (Exception e) {
            // Any failure, from the URL, connection, file or progress math, is logged and marks
            // the download failed.
            Log.e(tag, "" + e.getMessage(), e);
            downloadSucceeded = false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception ignored) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {
            }
            if (c != null) c.disconnect();
            // A cancelled download leaves no partial file behind; a file from an uncancelled
            // failure is kept.
            if (isCancelled() && outputFile != null) {
                outputFile.delete();
            }
        }
        // The result string is not used; onPostExecute reads downloadSucceeded instead.
        return "";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.d("onProgressUpdate", "" + values[0]);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Runs on the UI thread in place of onPostExecute after a cancel, so the listener still
        // hears that the task ended.
        listener.onFinished();
    }

    // 下载完后运行的
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();

        if (downloadSucceeded) {

            PrefsHelper.getInstance(context).putString("accessToken", "");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                new File(apkDir + fileName));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(apkDir + fileName)), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
            listener.onFinished();
        } else {
            Toast.makeText(context, "下载失败..", Toast.LENGTH_SHORT).show();
            listener.onFinished();
        }
    }

    public interface DownloadListener {
        void onFinished();
    }

    /**
     * Creates the folder and any missing parents on each call and returns its path with a trailing
     * slash.
     */
    public static String getApkDir() {
        File direct = new File(getBaseDir() + "/apk/");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        return getBaseDir() + "/apk/";
    }

    public static String getBaseDir() {
        return baseDir;
    }

}

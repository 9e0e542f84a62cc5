/*
 * Downloads an APK through the system DownloadManager from the URL given in the starting intent.
 * When a download-complete broadcast arrives and the download reports success, it opens the
 * package installer on the file. onStartCommand deletes any earlier file and calls startDownload,
 * which enqueues the request and registers the receiver. The receiver calls checkDownloadStatus,
 * which looks up downloadId and hands the file to installApk. installApk goes ahead only if the
 * package has this app's name and the same signing certificates.
 */
package com.fennefen.manager.common;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;

public class UpdateService extends Service {

    private String downloadUrl;//下载地址
    private DownloadManager downloadManager;//内置下载服务
    /**
     * Set from enqueue. A broadcast for any other download only re-reads this id's status, and
     * only STATUS_SUCCESSFUL acts on it.
     */
    private long downloadId = 0;
    private File apkFile; //下载文件
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();//检查下载状态
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, which carries no URL, so no download
        // starts.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        //接受传来的apk下载地址
        downloadUrl = intent.getStringExtra("url");
        //apk保存位置
        apkFile = new File(Environment.getExternalStorageDirectory() + "/examplecorp/manager.apk");
        // Removing any earlier copy means a file found here after success comes from this
        // download.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        //开始下载apk
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The MIME type is looked up from the URL's extension, so a URL ending in .apk maps to the
        // package-archive type. With no extension, the lookup gives null.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl)));
        // setDestinationInExternalPublicDir throws if the folder cannot be created, and enqueue
        // can throw on a bad request. Either error is only printed, and downloadId stays 0.
        try {
            request.setDestinationInExternalPublicDir("/examplecorp/", "manager.apk");
            request.setTitle("示例服务");
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //注册下载完成广播
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        if (downloadManager != null) // set by startDownload, which registers the receiver
            unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * 检查下载状态
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);//设置过滤条件，依据下载ID
        Cursor cursor = downloadManager.query(query);//查询返回值
        // An id the DownloadManager does not know yields an empty cursor, so nothing happens. The
        // cursor is closed either way.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Only success leads anywhere. Paused, pending, running and failed downloads are left
            // alone, and each later broadcast re-reads the status.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING://下载中
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    installApk(apkFile,this);// 下载完成，安装APK
                    break;
                case DownloadManager.STATUS_FAILED:
                    break;
            }
        }
        cursor.close();
    }

    /**
     * 安装下载的APK
     */
    private void installApk(File file, Context context) {
        // If the check fails, the file stays on disk and no installer opens.
        if (!isSignedLikeThisApp(file)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a Service context, which has
        // no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 校验APK的包名和签名与当前应用一致
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo returns null for a missing or unreadable package, and the
            // archive != null test turns that into false.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the certificate arrays element by element, so both must hold
            // the same certificates in the same order. An archive with a null or empty array
            // fails.
            return archive != null
                    && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the lookup of this app's own package throws this, and it is treated as a
            // mismatch.
            return false;
        }
    }

}

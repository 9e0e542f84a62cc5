/*
 * Backs up and restores app data through PosManager.backupapk. That call takes the archive path
 * and a space-separated package list as byte arrays, plus a mode: backup passes 0 and restore
 * passes 1 with an empty list. backup resolves each package name through the PackageManager before
 * building the list, while restore only checks the archive path. Both methods store their result
 * in the static field ret as well as returning it.
 */
package cn.com.lornelix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;

public class Backup {

    private static final String TAG = "backup";

    private static final String dataPath = "data/data/";

    private final PosManager posManager;

    private Context mContext;

    /**
     * Static, so every instance shares the latest backup or restore result; each call resets it to
     * -1 first so that early returns report -1.
     */
    public static int ret = -1;

    protected Backup(Context context) {

        posManager = PosManager.create();
        mContext = context;

    }

    public int backup(List<String> list, String outPath) throws RuntimeException {
        ret = -1;
        if (posManager == null) {
            Log.e(TAG, "pos服务构建初始化失败；");
            return ret;
        }
        if (list == null || list.size() == 0) {
            Log.e(TAG, "传递进来的列表为空，或者没有数据；");
            return ret;
        }
        if (outPath == null || outPath.equals("")) {
            Log.e(TAG, "目标路径不能为空；");
            return ret;
        }
        if (mContext == null) {
            Log.e(TAG, "backup context null");
        }
        String packagelist = null;
        // Every name must resolve through getPackageGids. One unknown package stops the whole
        // backup with -1 before anything is sent. Names are joined with single spaces, so [a.b,
        // c.d] becomes "a.b c.d".
        for (String pageName : list) {
            int[] gids = null;
            try {
                gids = mContext.getPackageManager().getPackageGids(pageName);
            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();
                return -1;
            }
            if (gids == null) {
                Log.e(TAG, "gid is null");
                return -1;
            }
            packagelist = packagelist == null ? pageName : packagelist + " " + pageName;
        }
        ret = posManager.backupapk(outPath.getBytes(), packagelist.getBytes(), 0);
        Log.i(TAG, "backup return code : " + ret);
        return ret;
    }

    public int restore(String outPath) throws RuntimeException {
        ret = -1;
        if (posManager == null) {
            Log.e(TAG, "pos服务构建初始化失败；");
            return ret;
        }
        if (outPath == null || outPath.equals("")) {
            Log.e(TAG, "目标路径不能为空；");
            return ret;
        }
        // Only a path ending in .ab that names an existing non-directory file is passed on.
        if (!outPath.endsWith(".ab")) {
            Log.e(TAG, "路径必须是ab格式文件；");
            return ret;
        }
        File file = new File(outPath);
        if (!file.exists()) {
            Log.e(TAG, "备份文件不存在；");
            return ret;
        }
        if (file.isDirectory()) {
            Log.e(TAG, "目标是一个文件夹；");
            return ret;
        }

        ret = posManager.backupapk(outPath.getBytes(), "".getBytes(), 1);

        Log.i(TAG, "restore return code : " + ret);
        return ret;
    }

    /**
     * Adds File.separator only when path doesn't already end with it: "/sdcard" and "x.ab" give
     * "/sdcard/x.ab". An empty path makes substring throw.
     */
    private String outPath(String path, String fileName) {
        String filepath;
        if (TextUtils.equals(path.substring(path.length() - 1, path.length()), File.separator)) {
            filepath = path + fileName;
        } else {
            filepath = path + File.separator + fileName;
        }
        return filepath;
    }

    // 递归删除
    private boolean deleteDir(File dir) {
        // A missing path counts as success. Children are deleted depth-first before their
        // directory, and the first failure stops the walk and returns false, leaving the rest in
        // place.
        if (!dir.exists())
            return true;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // 递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }
}

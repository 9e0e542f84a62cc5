/*
 * Helpers for getting an image from the gallery, the camera or the system crop action, and for
 * storing images on disk. The camera and crop builders point their output at a new timestamped
 * .jpg from getImageFile, which resolves a folder under shared external storage through
 * getAlbumDir and falls back to app storage through getAppDir. The caller keeps the launched
 * Intent in a RequestState, through setRequest and saveState/restoreState across recreation. This
 * is needed because parseCameraResult and parseCropResult read the output URI back from that saved
 * Intent rather than from the returned data. saveBitmap and ensureDirectory are the file steps the
 * other methods share.
 */
package com.fennefen.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

	/**
	 * 从相册图库获取图片
	 */
    public static Intent createPickIntent() {
        // Picks from the external image collection; nothing is written to disk by this call.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
    
    
    /**
     * 获取一个相册中的图片文件
     */
    public static File getImageFile(Context context, String suffix) {
        // Files go in an "images" subfolder of the album directory; with month and unique both
        // false, the name is only chosen and not created, so two calls within the same second
        // return the same path.
        File dir = getAlbumDir(context, "images");
        return createTimestampFile(dir, suffix, false, false);
    }
    
    
    /**
     * 使用拍照获取图片服务
     */
    public static Intent createCameraIntent(Context context) throws IOException {
        // Uri.fromFile gives a file: URI, which parseCaptureResult later recognises by its scheme
        // so it can check that the camera actually wrote bytes.
        return CaptureHelper.createCaptureIntent(Uri.fromFile(getImageFile(context, ".jpg")));
    }
    
    
    /**
     * 获取捕捉相机的结果
     */
    public static Uri parseCameraResult(Context context, RequestState state, int resultCode, Intent data) {
        // state must hold the Intent returned by createCameraIntent, set through setRequest, since
        // the output URI is taken from that Intent's EXTRA_OUTPUT extra and not from data.
        return CaptureHelper.parseCaptureResult(context, state.getIntent(), resultCode, data);
    }
    
    
    /**
     * 使用系统裁剪服务
     */
    public static Intent createCropIntent(Context context, Uri uri, int size) {
        // Square crop with aspect 1:1 and output size by size, e.g. size 200 asks for a 200×200
        // image.
        return buildCropIntent(context, uri, 1, 1, size, size);
    }
    
    
    /**
     * 裁剪指定比例的图片
     */
    public static Intent buildCropIntent(Context context, Uri data, int aspectX, int aspectY, int width, int height) {
        return CropHelper.buildCropIntent(context, data, aspectX, aspectY, width, height);
    }
    
    
    /**
     * 获取图片剪辑之后的结果
     */
    public static Uri parseCropResult(Context context, RequestState state, int resultCode, Intent data) {
        // As with the camera, state must hold the Intent built by buildCropIntent; a null saved
        // Intent makes the result null.
        return CropHelper.parseCropResult(context, state.getIntent(), resultCode, data);
    }
    
    
    /**
     * 获取一个应用专属目录,这个目录在应用卸载的时候将会一并删除
     * <p/>
     * 这里建议用这个目录储存交互过程中的临时文件，避免这些文件丢失
     *
     * @param context 上下文对象.
     * @param path    这个目录将在应用目录的基础上建立
     */
    public static File getAppDir(Context context, String path) {
        // Strips one leading separator so the path nests under the chosen root; an absolute path
        // such as "/x/gas" becomes "x/gas" inside the app directory, which is how getAlbumDir's
        // fallback ends up inside app storage.
        if (path != null && path.startsWith(File.separator))
            path = path.substring(File.separator.length());

        File dir = null;

        // Attempts to use external storage
        File externalDir = context.getExternalFilesDir(null);
        // The external files directory is used only if it is, or can be made, a directory; the
        // trailing isDirectory covers one created concurrently, for the same reason as in
        // ensureDirectory.
        if (externalDir != null && (externalDir.isDirectory() || externalDir.mkdirs()
                || externalDir.isDirectory())) {
            dir = externalDir;
        }

        // Use internal storage in case of failing external storage
        if (dir == null) {
            // Internal files directory as the fallback; the subpath itself is never created here,
            // so callers such as getAlbumDir create it.
            dir = context.getFilesDir();
        }

        // Can't get file directory here
        if (dir == null) dir = externalDir;

        // Return root directory
        if (path == null) {
            return dir;
        }

        // Add paths
        return new File(dir, path);
    }
    
    
    /**
     * 获取一个相册目录.如果目录不存在将会自动创建,创建失败则会使用{@link #getAppDir(Context, String)}方法获得目录.
     *
     * @param context 应用上下文对象
     */
    public static File getAlbumDir(Context context, String path) {
        File dir;
        // The root is the gas folder at the top of shared external storage, used only while
        // storage is mounted and the folder exists or can be created.
        String rootPath = Environment.getExternalStorageDirectory().toString()
                + "/gas";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(rootPath);
            // For a non-null path only its parent is created, so path may name either a file or a
            // directory that the caller makes later.
            if (ensureDirectory(dir)) {
                if (path == null) return dir;
                dir = new File(dir, path);
                ensureDirectory(dir.getParentFile());
                return dir;
            }
        }
        // Fallback: the absolute rootPath is passed as a subpath, so getAppDir yields the external
        // storage path plus /gas nested under the app directory, which is created here along with
        // the parent of path.
        dir = getAppDir(context, rootPath);
        ensureDirectory(dir);
        if (path != null) {
            dir = new File(dir, path);
            ensureDirectory(dir.getParentFile());
        }
        return dir;
    }

    /**
     * 使用当前时间戳拼接一个唯一的文件名
     *
     * @param dir    存放目录
     * @param suffix 在时间戳后添加的文件名后缀
     * @param month  在以当前年月（{@code yyyyMM}）命名的子目录中创建文件
     * @param unique 确保文件的唯一性，不会覆盖之前的文件
     */
    public static File createTimestampFile(File dir, String suffix, boolean month, boolean unique) {
        // Creating dir first keeps createNewFile below from failing on a missing parent.
        ensureDirectory(dir);
        // Second resolution in the form yyyyMMdd_HHmmss; the fixed locale keeps the format
        // independent of the device locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                .format(new Date());
        if (month) {
            // The first six characters are yyyyMM; the nested call files into that month folder
            // and passes false for both flags, so that file is not reserved on disk.
            timeStamp = timeStamp.substring(0, 6);
            return createTimestampFile(new File(dir, timeStamp), suffix, false, false);
        }
        // Without unique this File is only a path and nothing is created on disk.
        File file = new File(dir, timeStamp + suffix);
        int index = -1;
        if (unique) try {
            // createNewFile creates the file or returns false if it exists; collisions then try
            // stamp-1.jpg, stamp-2.jpg and so on until one is created. An IOException ends the
            // loop and returns the last candidate, not created.
            while (!file.createNewFile()) {
                file = new File(dir, timeStamp + index + suffix);
                --index;
            }
        } catch (IOException e) {
        }
        return file;
    }

    /**
     * 确保一个指定的目录在系统中将会存在
     */
    public static boolean ensureDirectory(File directory) {
        // mkdirs returns false when the directory already exists, including one made by another
        // thread between the two checks, so the final isDirectory turns that case into true.
        return directory.isDirectory() || directory.mkdirs() || directory.isDirectory();
    }

    
    /**
     * 将图片储存到目标位置
     * <p/>
     * 如果关闭文件失败，则会删除这个文件
     */
    public static boolean saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // result becomes true only once the stream closes cleanly.
        boolean result = false;
        FileOutputStream fo;
        try {
            ensureDirectory(file.getParentFile());
            // Parent directories are created first; if the file still can't be opened the method
            // returns false.
            fo = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return false;
        }
        try {
            // If compress throws, the finally block still closes the stream and the exception then
            // propagates past the delete below.
            bitmap.compress(format, quality, fo);
        } finally {
            try {
                fo.close();
                result = true;
            } catch (IOException e) {
            }
        }
        // A failed close can leave a partial image, so the file is removed.
        if (!result) file.delete();
        return result;
    }
    
    
    /**
     * 图片状态储存类
     */
    public static class RequestState {

        /**
         * All three values are nested in one Bundle under this key so they don't clash with other
         * entries in the Activity's saved state.
         */
        private static final String REQUEST_STATE_KEY = "app:saved-activity-request-state";
        private static final String REQUEST_INTENT_KEY = "app:ars:request-intent";
        private static final String REQUEST_ARGS_KEY = "app:ars:request-args";
        private static final String REQUEST_CODE_KEY = "app:ars:request-code";
        /**
         * -1 marks no pending request; restoreState uses the same default when the key is missing.
         */
        private int requestCode = -1;
        private Intent intent;
        private Bundle args;

        public RequestState() {
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * Call with the Intent from createCameraIntent or buildCropIntent before launching it, so
         * the parse methods can read its output URI.
         */
        public void setRequest(Intent intent, Bundle args, int requestCode) {
            this.intent = intent;
            this.args = args;
            this.requestCode = requestCode;
        }

        /**
         * A null state, or one without the nested bundle, leaves the current fields unchanged.
         */
        public void restoreState(Bundle savedInstanceState) {
            if (savedInstanceState == null) return;

            Bundle bundle = savedInstanceState.getBundle(REQUEST_STATE_KEY);
            if (bundle == null) return;

            intent = bundle.getParcelable(REQUEST_INTENT_KEY);
            args = bundle.getBundle(REQUEST_ARGS_KEY);
            requestCode = bundle.getInt(REQUEST_CODE_KEY, -1);
        }

        /**
         * Writes even when no request was set, storing a null Intent and args with code -1.
         */
        public void saveState(Bundle outState) {
            Bundle bundle = new Bundle(3);
            bundle.putParcelable(REQUEST_INTENT_KEY, intent);
            bundle.putBundle(REQUEST_ARGS_KEY, args);
            bundle.putInt(REQUEST_CODE_KEY, requestCode);
            outState.putBundle(REQUEST_STATE_KEY, bundle);
        }
    }

    /**
     * 相机捕捉
     */
    private static class CaptureHelper {

        private static Intent createCaptureIntent(Uri output) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to this URI, and parseCaptureResult reads it back from the same
            // Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            return intent;
        }

        private static Uri parseCaptureResult(Context context, Intent intent, int resultCode, Intent data) {
            // Any non-OK result, including a cancel, yields null.
            if (resultCode != Activity.RESULT_OK) return null;
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Only file: URIs can be checked on disk; any other scheme is returned without
            // verification.
            File file = output != null && "file".equals(output.getScheme())
                    ? new File(output.getPath()) : null;
            if (file == null) return output;

            // A missing file also reports length 0, so a capture that wrote nothing gives null.
            if (file.length() == 0) return null;

            return output;
        }
    }

    /**
     * 相片加工剪辑
     */
    private static class CropHelper {

        private static Intent buildCropIntent(Context context, Uri data, int aspectX, int aspectY, int width, int height) {
            // setType is replaced by setDataAndType below; with no data the crop targets the
            // external image collection.
            Intent intent = new Intent("com.android.camera.action.CROP").setType("image/*");
            if (data != null) {
                intent.setDataAndType(data, "image/*");
            } else {
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The cropped image goes to a new timestamped .jpg, and return-data false asks for no
            // bitmap in the result, so parseCropResult normally returns this URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getImageFile(context, ".jpg")));
            intent.putExtra("return-data", false);

            return intent;
        }

        private static Uri parseCropResult(Context context, Intent intent, int resultCode, Intent data) {
            // Needs the Intent from buildCropIntent; without it there is no output URI to return.
            if (resultCode != Activity.RESULT_OK || intent == null) {
                return null;
            }

            // return-data is false in intents from buildCropIntent, so this check matters only for
            // intents that asked for inline data.
            boolean returnData = intent.getBooleanExtra("return-data", false);
            if (returnData && data == null) return null;

            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                return output;
            }
            // Reached only when the saved Intent has no output URI; the inline bitmap is saved as
            // JPEG at quality 80 into a new timestamped file.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap == null) return null;
            try {
                File file = getImageFile(context, ".jpg");
                if (!saveBitmap(file, bitmap, Bitmap.CompressFormat.JPEG, 80)) {
                    return null;
                }
                return Uri.fromFile(file);
            } finally {
                // The bitmap is recycled whether or not saving worked, so it must not be used
                // after this call.
                bitmap.recycle();
            }
        }
    }

}

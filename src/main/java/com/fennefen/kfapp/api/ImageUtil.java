package com.fennefen.kfapp.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.util.Map;

/**
 * Photo helpers: the time watermark, and the mark that a photo has been uploaded.
 */
public class ImageUtil {

    /**
     * Marks uploaded photos by adding {@link AppConfig#loadImageSuffix} to their file names
     * (before the extension), so later uploads leave them out.
     */
    public static void renameImages(Map<String, File> images) {
        for (File file : images.values()) {
            String name = file.getName();
            if (name.contains(AppConfig.loadImageSuffix)) {
                continue;
            }
            int dot = name.lastIndexOf('.');
            String marked = dot < 0 ? name + AppConfig.loadImageSuffix
                    : name.substring(0, dot) + AppConfig.loadImageSuffix + name.substring(dot);
            if (!file.renameTo(new File(file.getParentFile(), marked))) {
                Logger.error("rename failed: " + file);
            }
        }
    }

    /**
     * Draws text in the bottom-left corner of a copy of the bitmap. size is in sp, the paddings in
     * dp.
     */
    public static Bitmap addWatermark(Context context, Bitmap src, String text, int size, int color,
                                      int paddingLeft, int paddingBottom) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        float dpDensity = context.getResources().getDisplayMetrics().density;
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * density);
        canvas.drawText(text, paddingLeft * dpDensity, result.getHeight() - paddingBottom * dpDensity, paint);
        return result;
    }
}

package com.tormerix.emvconfig;

import android.graphics.Bitmap;
import android.os.Environment;

import com.tormerix.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a bitmap as a 24-bit BMP file in the folder PrinterService hands to the printer
 * (/sdcard/com.android.cuppos_aidl/sign/sign/, on the external storage).
 */
public class BitmapSaver {

    public void save(Bitmap bitmap, String name) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowSize = (w * 3 + 3) / 4 * 4;
        int imageSize = rowSize * h;
        byte[] bmp = new byte[54 + imageSize];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, bmp.length);
        putInt(bmp, 10, 54);
        putInt(bmp, 14, 40);
        putInt(bmp, 18, w);
        putInt(bmp, 22, h);
        bmp[26] = 1;
        bmp[28] = 24;
        putInt(bmp, 34, imageSize);
        for (int y = 0; y < h; y++) {
            int row = 54 + (h - 1 - y) * rowSize;
            for (int x = 0; x < w; x++) {
                int p = bitmap.getPixel(x, y);
                bmp[row + x * 3] = (byte) p;
                bmp[row + x * 3 + 1] = (byte) (p >> 8);
                bmp[row + x * 3 + 2] = (byte) (p >> 16);
            }
        }
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "com.android.cuppos_aidl/sign/sign");
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            try {
                out.write(bmp);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.logError(BitmapSaver.class, e);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}

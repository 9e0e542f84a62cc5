package com.tormerix.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws barcodes for the printer with zxing: black modules on white.
 */
public class BarcodeEncoder {

    /** a CODE 128 barcode of width x height dots, or null when the content cannot be encoded */
    public static Bitmap createBarcode(String content, int width, int height) {
        return encode(content, BarcodeFormat.CODE_128, width, height);
    }

    /** a square QR code of size x size dots, or null when the content cannot be encoded */
    public static Bitmap createQRCode(String content, int size) {
        return encode(content, BarcodeFormat.QR_CODE, size, size);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}

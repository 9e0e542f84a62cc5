/*
 * Converts print content into printer raster bytes. Text goes through a native library, and
 * whether that library loaded is reported to ServiceManager. Bitmaps are thresholded in Java into
 * rows of 48 bytes. warmUp only forces the class to load, so the library check runs when the
 * caller chooses.
 */
package com.tormerix.print;

import android.graphics.Bitmap;

import com.tormerix.log.Logger;
import com.tormerix.printService.PrintParams;
import com.tormerix.services.ServiceManager;
import com.tormerix.verify.DataVerify;

import java.io.UnsupportedEncodingException;

public class DataCollecter {

	static {
		// Runs once, when the class is first used; catching Throwable also covers
		// UnsatisfiedLinkError, and the flag records whether loading succeeded.
		try {
			System.loadLibrary("bw_printer_collecter");
			Logger.logInfo(DataVerify.class, "存在bw_printer_collecter库");
			ServiceManager.getInstence().setCustomFlag(true);
		} catch (Throwable e) {
			Logger.logInfo(DataVerify.class, "无bw_printer_collecter库");
			ServiceManager.getInstence().setCustomFlag(false);
		}
	}
	
	// Empty on purpose: calling it loads this class and runs the static block above.
	public static void warmUp() {	}

	public native static byte[] GetPrintDataByFontType(int format,
			byte[] content, int len, int linespace, int align, int zoom,
			int fontType);

	public native static byte[] GetPrintDataByFontTypeNoFeed(int format,
			byte[] content, int len, int linespace, int align, int zoom,
			int fontType);

	public static byte[] buildTextData(String words, PrintParams printParams) {
		if (words == null || printParams == null) {
			return null;
		}
		byte[] data = null;
		try {
			// Text is encoded as GB18030 bytes before the native call, and len is that byte count,
			// not the character count.
			data = words.getBytes("GB18030");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.logError(DataCollecter.class, "准备获取TEXT数据！！！！");
		// isNoFeed only selects which native entry point receives the same seven arguments.
		if (printParams.isNoFeed()) {
			Logger.logError(DataCollecter.class, "NoFeed！！！！");
			return DataCollecter.GetPrintDataByFontTypeNoFeed(
					printParams.getFormat(), data, data.length,
					printParams.getLineSpace(), printParams.getAlign(),
					printParams.getZoom(), printParams.getFontType());
		}

		return DataCollecter.GetPrintDataByFontType(printParams.getFormat(),
				data, data.length, printParams.getLineSpace(),
				printParams.getAlign(), printParams.getZoom(),
				printParams.getFontType());
	}

	public static byte[] buildBitmapData(Bitmap bitmap, PrintParams printParams) {
		// Each printed row is 48 bytes, one bit per dot, and lineSpace adds blank rows after the
		// image. Example: a bitmap 100 pixels high with lineSpace 4 gives 104 * 48 = 4992 bytes.
		byte[] data = new byte[(bitmap.getHeight() + printParams.getLineSpace()) * 48];
		int i;
		int j;
		int pixValue;
		int linewidth;
		int pixheight;
		int pixwidth;
		int gray;
		int grMask;
		int index;
		int byteValue;
		int startCol = 0;

		pixwidth = bitmap.getWidth();
		pixheight = bitmap.getHeight();

		Logger.logInfo(DataCollecter.class, "pixwidth " + pixwidth);
		Logger.logInfo(DataCollecter.class, "pixheight " + pixheight);

		// Rounds up to whole bytes: a bitmap 300 pixels wide gives 38 bytes.
		linewidth = (pixwidth + 7) / 8;
		Logger.logInfo(DataCollecter.class, "linewidth " + linewidth);
		// Align 1 centers and 2 right-aligns in byte columns. Example: width 38 centered gives
		// startCol (48 - 38) / 2 = 5. Any other align leaves startCol at 0.
		switch (printParams.getAlign()) {
		case 0:
			startCol = 0;
			break;
		case 1:
			startCol = (48 - linewidth) / 2;
			break;
		case 2:
			startCol = 48 - linewidth;
			break;
		}

		for (i = 0; i < pixheight; i++) {
			for (j = 0; j < pixwidth; j++) {

				pixValue = bitmap.getPixel(j, i);
				// Weights red, green and blue 30/59/11 per hundred, and a pixel with gray at most
				// 95 becomes a set dot.
				gray = (((pixValue & 0x00FF0000) >> 16) * 30
						+ ((pixValue & 0x0000FF00) >> 8) * 59
						+ (pixValue & 0x000000FF) * 11) / 100;
				grMask = gray <= 95 ? 1 : 0;
				// Row i starts at i * 48, j / 8 picks the byte and 7 - j % 8 picks the bit, so the
				// leftmost pixel is the top bit. Example: j = 10 at startCol 0 sets bit 5 of byte
				// 1.
				index = startCol + i * 48 + j / 8;
				byteValue = data[index];
				data[index] = (byte) (byteValue | (grMask << 7 - j % 8));
			}
		}

		return data;
	}
}

/*
 * Prints a JSON layout whose "spos" array lists elements. Each element becomes a PrintElement and
 * goes to PrintController as text or as a bitmap. For text, size and bold choose a font format,
 * position chooses the alignment, and each element's height is added to DataVerify's running
 * total. Supplied bitmaps are used in order, one per jpg element. The one PrintParams object is
 * changed for each element, so a setting from one element carries into the next unless it is
 * overwritten.
 */
package com.tormerix.printService;

import android.graphics.Bitmap;

import com.tormerix.log.Logger;
import com.tormerix.verify.DataVerify;
import com.tormerix.zxing.utils.BarcodeEncoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintLayout {
	private JSONObject layout = null;
	private Bitmap[] bitmaps = null;
	private int bitmapIndex = 0;
	private List<PrintElement> elements = null;

	/**
	 * Invalid JSON leaves layout and bitmaps null, and print then only resets and logs.
	 */
	public PrintLayout(String e_layout, Bitmap[] e_bitmaps) {
		try {
			layout = new JSONObject(e_layout);
			bitmaps = e_bitmaps;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void print(PrintParams e_params) {
		// The reset comes before the validity check, so even a bad layout clears the controller's
		// earlier state.
		PrintController.getInstance().reset();
		if (layout == null) {
			Logger.logInfo(getClass(), "layout is not valid JSON, nothing printed");
			return;
		}
		try {
			elements = new ArrayList<PrintElement>();
			JSONArray spos = layout.getJSONArray("spos");
			for (int i = 0; i < spos.length(); i++) {
				Logger.logInfo(getClass(), "获取第" + (i + 1) + "JSON数据");
				JSONObject opt = (JSONObject) spos.opt(i);
				elements.add(new PrintElement(opt));
			}
			// bitmapIndex restarts at zero on each print, so the first jpg element uses bitmaps[0]
			// again.
			bitmapIndex = 0;
			for (int i = 0; i < elements.size(); i++) {
				printElement(elements.get(i), e_params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void printElement(PrintElement e_element, PrintParams e_params) {
		switch (e_element.getTypeCode()) {
		case 0:
			Logger.logInfo(getClass(), "-------增加未知打印数据------");
			break;
		case 1:
			Logger.logInfo(getClass(), "-------增加文本打印数据------");
			int width = e_element.getWidth();

			// Format is 0, 1 or 2 for widths 16, 24 or 36, plus 10 when bold. Any other width
			// prints like 24. For 36 the height added is line space plus 32.
			switch (width) {
			case 16:
				if (e_element.isBold()) {
					e_params.setFormat(10);
				} else {
					e_params.setFormat(0);
				}
				DataVerify.getInstance().addHeight(e_params.getLineSpace()+16);
				break;
			case 24:
				if (e_element.isBold()) {
					e_params.setFormat(11);
				} else {
					e_params.setFormat(1);
				}
				DataVerify.getInstance().addHeight(e_params.getLineSpace()+24);
				break;
			case 36:
				if (e_element.isBold()) {
					e_params.setFormat(12);
				} else {
					e_params.setFormat(2);
				}
				DataVerify.getInstance().addHeight(e_params.getLineSpace()+32);
				break;
			default:
				if (e_element.isBold()) {
					e_params.setFormat(11);
				} else {
					e_params.setFormat(1);
				}
				DataVerify.getInstance().addHeight(e_params.getLineSpace()+24);
				break;
			}

			// Maps PrintElement align codes 5, 6 and 7 to the 0, 1 and 2 that DataCollecter reads
			// as left, center and right. Any other code leaves the previous align.
			switch (e_element.getAlign()) {
			case 5:
				e_params.setAlign(0);
				break;
			case 6:
				e_params.setAlign(1);
				break;
			case 7:
				e_params.setAlign(2);
				break;
			}
			PrintController.getInstance().printText(e_element.getContent(),
					e_params);
			break;
		case 2:
			Logger.logInfo(getClass(), "-------增加JPG打印数据------");
			switch (e_element.getAlign()) {
			case 5:
				e_params.setAlign(0);
				break;
			case 6:
				e_params.setAlign(1);
				break;
			case 7:
				e_params.setAlign(2);
				break;
			}
			
			// The post-increment below moves to the next bitmap only after this one is measured
			// and queued.
			DataVerify.getInstance().addHeight(bitmaps[bitmapIndex].getHeight());
			PrintController.getInstance().printBitmap(
					bitmaps[bitmapIndex++], e_params);
			break;
		case 3:
			Logger.logInfo(getClass(), "-------增加一维码打印数据------");
			switch (e_element.getAlign()) {
			case 5:
				e_params.setAlign(0);
				break;
			case 6:
				e_params.setAlign(1);
				break;
			case 7:
				e_params.setAlign(2);
				break;
			}
			
			// Barcode width comes from the size step, at 112 pixels per step, and height from the
			// pixels set in the constructor.
			DataVerify.getInstance().addHeight(e_element.getHeight());
			PrintController.getInstance().printBitmap(
					BarcodeEncoder.createBarcode(e_element.getContent(), e_element
							.getWidth(), e_element.getHeight()), e_params);
			break;
		case 4:
			Logger.logInfo(getClass(), "-------增加二维码打印数据------");
			switch (e_element.getAlign()) {
			case 5:
				e_params.setAlign(0);
				break;
			case 6:
				e_params.setAlign(1);
				break;
			case 7:
				e_params.setAlign(2);
				break;
			}
			
			// The QR code is built from the width alone, and the same number is added as its
			// height.
			DataVerify.getInstance().addHeight(e_element.getWidth());
			PrintController.getInstance().printBitmap(
					BarcodeEncoder.createQRCode(e_element.getContent(), e_element
							.getWidth()), e_params);
			break;
		default:
			break;
		}		
	}
}

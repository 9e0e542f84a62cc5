/*
 * Holds one layout entry read from a JSON object and maps its fields to printer terms: a type
 * code, a pixel width from the size, a height, bold, and an align code. Each key is read on its
 * own, so a missing or mistyped key leaves only that field at its default and logs a stack trace.
 * For one-dimension content the height is turned from a step into pixels during construction.
 */
package com.tormerix.printService;

import com.tormerix.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintElement {
	private String contentType;
	private Integer size;
	private String content;
	private String position;
	private int offset;
	private int bold;
	private int italic;
	private int height;

	public PrintElement(JSONObject opt) {
		try {
			this.contentType = opt.getString("content-type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.size = opt.getInt("size");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.content = opt.getString("content");
			Logger.logInfo(getClass(), "获取的content为 = "+this.content);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.position = opt.getString("position"); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.offset = opt.getInt("offset");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.bold = opt.getInt("bold");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.italic = opt.getInt("italic");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.height = opt.getInt("height");

			// contentType is read above, so it is already set here. Steps 1 to 3 become 70, 90 or
			// 110 pixels, and any other step becomes 70.
			if ("one-dimension".equals(contentType)) {
				this.height = oneDimensionHeight(height);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logInfo(getClass(), "content_type:" + contentType);
		Logger.logInfo(getClass(), "size:" + this.size);
		Logger.logInfo(getClass(), "content:" + this.content);
		Logger.logInfo(getClass(), "position:" + this.position);
		Logger.logInfo(getClass(), "offset:" + this.offset);
		Logger.logInfo(getClass(), "bold:" + this.bold);
		Logger.logInfo(getClass(), "height:" + this.height);
	}

	/**
	 * 1 is txt, 2 jpg, 3 one-dimension and 4 two-dimension; null or any other text gives 0.
	 * PrintLayout switches on these codes.
	 */
	public int getTypeCode() {
		if (contentType == null)
			return 0;
		else if (contentType.equals("txt"))
			return 1;
		else if (contentType.equals("jpg"))
			return 2;
		else if (contentType.equals("one-dimension"))
			return 3;
		else if (contentType.equals("two-dimension"))
			return 4;
		else
			return 0;
	}

	/**
	 * For text, sizes 1 to 3 map to 16, 24 and 36, and any other size is returned as it is.
	 * contentType must be set, and so must size wherever it is read.
	 */
	public int getWidth() {
		if (contentType.equals("txt")) {
			if (size == 1) {
				return 16;
			} else if (size == 2) {
				return 24;
			} else if (size == 3) {
				return 36;
			} else {
				return this.size;
			}
		} else if (contentType.equals("one-dimension")) {
			return oneDimensionWidth(this.size);
		} else if (contentType.equals("two-dimension")) {
			return twoDimensionWidth(this.size);
		} else {
			return this.size;
		}
	}

	public String getContent() {
		return content;
	}

	public boolean isBold() {
		if (this.bold == 1) {
			return true;
		} else {
			return false;
		}
	}

	public int getHeight() {
		// A height of -1 gives the default of 50.
		if (this.height == -1) {
			return 50;
		} else {
			return this.height;
		}

	}

	// 5 = left, 6 = center, 7 = right
	public int getAlign() {
		// Only the end of position is checked, so any text ending in "center" centers. Null or
		// unrecognized text falls back to left.
		if (this.position == null || this.position.endsWith("left")) {
			return 5;
		} else if (this.position.endsWith("center")) {
			return 6;
		} else if (this.position.endsWith("right")) {
			return 7;
		}
		return 5;
	}

	public int oneDimensionWidth(int i) {
		switch (i) {
		case 1:
		case 2:
		case 3:
			// 112 pixels per step: 2 gives 224, and values outside 1 to 3 give 112.
			return i * 112;
		default:
			break;
		}

		return 112;
	}

	public int twoDimensionWidth(int i) {
		switch (i) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// 24 pixels per step from 120: 1 gives 120 and 8 gives 288, and any other value gives
			// 120.
			return 120 + (i - 1) * 24;
		default:
			break;
		}
		return 120;
	}

	public int oneDimensionHeight(int i) {
		switch (i) {
		case 1:
			return 70;
		case 2:
			return 90;
		case 3:
			return 110;
		default:
			break;
		}

		return 70;
	}
}

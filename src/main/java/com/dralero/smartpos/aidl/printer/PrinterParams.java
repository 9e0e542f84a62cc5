/*
 * Describes one printer item whose parcel layout depends on dataType. Every item writes a common
 * head of type, alignment and text, then a block chosen by type, then the extraData bytes. The
 * reader reads dataType first and takes the same branch as the writer, so the two if-chains must
 * stay in step field by field. Fields outside the chosen block are not sent and keep their
 * declared defaults on the reading side.
 */
package com.dralero.smartpos.aidl.printer;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PrinterParams implements Parcelable {
	/**
	 * Leaves every field at its declared default, giving a TEXT item with LEFT alignment, empty
	 * text and font size 24.
	 */
	public PrinterParams() {
	}

	public PrinterParams(Parcel in) {
		this.dataType = (DATATYPE) in.readValue(DATATYPE.class.getClassLoader());
		this.align = (ALIGN) in.readValue(ALIGN.class.getClassLoader());
		this.text = in.readString();
		// For example, a QRCODE parcel holds dataType, align, text, one int for qrSize and then
		// the byte array. fontSize stays 24 and bitmap stays null here.
		if (this.dataType == DATATYPE.TEXT) {
			this.typeface = (TYPEFACE) in.readValue(TYPEFACE.class.getClassLoader());
			this.fontSize = in.readInt();
			this.lineHeight = in.readInt();
			this.leftMargin = in.readInt();
			this.charSpacing = in.readInt();
			this.fontScale = in.readInt();
			this.bold = (boolean) in.readValue(Boolean.class.getClassLoader());
			this.italic = (boolean) in.readValue(Boolean.class.getClassLoader());
			this.underline = (boolean) in.readValue(Boolean.class.getClassLoader());
			this.reverse = (boolean) in.readValue(Boolean.class.getClassLoader());
			this.invert = (boolean) in.readValue(Boolean.class.getClassLoader());
			this.doubleHeight = (boolean) in.readValue(Boolean.class.getClassLoader());
			this.doubleWidth = (boolean) in.readValue(Boolean.class.getClassLoader());
			this.emphasis = (boolean) in.readValue(Boolean.class.getClassLoader());
			this.indent = in.readInt();
		} else if (this.dataType == DATATYPE.BARCODE) {
			this.barcodeHeight = in.readInt();
			this.barcodeWidth = in.readInt();
		} else if (this.dataType == DATATYPE.QRCODE) {
			this.qrSize = in.readInt();
		} else if (this.dataType == DATATYPE.IMAGE) {
			// The bitmap is rebuilt with Bitmap.CREATOR, which reads what bitmap.writeToParcel
			// wrote on the writer side, before the two size ints.
			this.bitmap = Bitmap.CREATOR.createFromParcel(in);
			this.bitmapWidth = in.readInt();
			this.bitmapHeight = in.readInt();
		} else if (this.dataType == DATATYPE.FEED_LINE) {
			this.feedLines = in.readInt();
		}
		// Parcel.readByteArray fills the existing three-byte array in place and requires the
		// written length to equal that array's length.
		in.readByteArray(this.extraData);
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel out, int flags) {
		out.writeValue(this.dataType);
		out.writeValue(this.align);
		out.writeString(this.text);
		// Same branch order as the constructor. A type outside these five would write only the
		// head and the bytes.
		if (this.dataType == DATATYPE.TEXT) {
			out.writeValue(this.typeface);
			out.writeInt(this.fontSize);
			out.writeInt(this.lineHeight);
			out.writeInt(this.leftMargin);
			out.writeInt(this.charSpacing);
			out.writeInt(this.fontScale);
			out.writeValue(this.bold);
			out.writeValue(this.italic);
			out.writeValue(this.underline);
			out.writeValue(this.reverse);
			out.writeValue(this.invert);
			out.writeValue(this.doubleHeight);
			out.writeValue(this.doubleWidth);
			out.writeValue(this.emphasis);
			out.writeInt(this.indent);
		} else if (this.dataType == DATATYPE.BARCODE) {
			out.writeInt(this.barcodeHeight);
			out.writeInt(this.barcodeWidth);
		} else if (this.dataType == DATATYPE.QRCODE) {
			out.writeInt(this.qrSize);
		} else if (this.dataType == DATATYPE.IMAGE) {
			// An IMAGE item needs a bitmap. The null case is logged and rethrown as
			// IllegalStateException with the same message, so nothing is written for the bitmap
			// block.
			if (this.bitmap == null) {
				try {
					throw new Exception("bitmap不能为空");
				} catch (Exception e) {
					e.printStackTrace();
					throw new IllegalStateException(e.getMessage(), e);
				}
			}
			this.bitmap.writeToParcel(out, flags);
			out.writeInt(this.bitmapWidth);
			out.writeInt(this.bitmapHeight);
		} else if (this.dataType == DATATYPE.FEED_LINE) {
			out.writeInt(this.feedLines);
		}

		// Written last for every data type, after the type-specific block.
		out.writeByteArray(this.extraData);
	}

	/**
	 * These enums go through writeValue as Serializable, and Java serializes an enum constant by
	 * its name.
	 */
	public enum ALIGN {LEFT, CENTER, RIGHT, OTHER}

	public enum DATATYPE {TEXT, FEED_LINE, BARCODE, QRCODE, IMAGE}

	public enum TYPEFACE {DEFAULT, MSYH, KAITI, SIMSUN, FANGSONG}

	/**
	 * Defaults for the fields that a given dataType does not send. For instance, a BARCODE item
	 * read from a parcel keeps fontSize 24 and qrSize 250.
	 */
	private DATATYPE dataType = DATATYPE.TEXT;
	private TYPEFACE typeface = TYPEFACE.DEFAULT;
	private ALIGN align = ALIGN.LEFT;
	private String text = "";
	private int fontSize = 24;
	private boolean bold = false;
	private boolean italic = false;
	private boolean underline = false;
	private int lineHeight = 28;
	private int leftMargin = 0;
	private int indent = 0;
	private int charSpacing = 0;
	private int fontScale = 1;
	private boolean reverse = false;
	private boolean invert = false;
	private boolean doubleHeight = false;
	private boolean doubleWidth = false;
	private boolean emphasis = false;
	private int barcodeHeight = 200;
	private int barcodeWidth = 50;
	private int qrSize = 250;
	/**
	 * Its length of three must match on both sides for readByteArray to succeed.
	 */
	private byte[] extraData = new byte[3];
	private int bitmapHeight;
	private int bitmapWidth;
	private int feedLines;
	private Bitmap bitmap;

	public static final Creator<PrinterParams> CREATOR = new Creator<PrinterParams>() {
		@Override public PrinterParams createFromParcel(Parcel in) {
			return new PrinterParams(in);
		}

		@Override public PrinterParams[] newArray(int size) {
			return null;
		}
	};
}

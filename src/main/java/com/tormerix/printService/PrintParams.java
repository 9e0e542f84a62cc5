/*
 * Mutable bundle of print settings passed to DataCollecter: font format, alignment 0 to 2, line
 * spacing in rows, zoom, font type and a no-feed flag. PrintLayout changes format and align on the
 * object it receives, and copy() gives an independent object.
 */
package com.tormerix.printService;

public class PrintParams {
	private int format;
	private int align;
	private int lineSpace;
	private int zoom;
	private int fontType;

	private boolean noFeed = false;

	public boolean isNoFeed() {
		return noFeed;
	}

	public int getFontType() {
		return fontType;
	}

	/**
	 * The short form sets zoom and font type to 0 and noFeed to false.
	 */
	public PrintParams(int format, int align, int lineSpace) {
		this.format = format;
		this.align = align;
		this.lineSpace = lineSpace;
		this.zoom = 0;
		this.fontType = 0;
		this.noFeed = false;
	}

	public PrintParams(int format, int align, int lineSpace, int zoom,
			int fontType, boolean NoFeed) {
		this.format = format;
		this.align = align;
		this.lineSpace = lineSpace;
		this.zoom = zoom;
		this.fontType = fontType;
		this.noFeed = NoFeed;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public int getLineSpace() {
		return lineSpace;
	}

	public void setLineSpace(int linespace) {
		this.lineSpace = linespace;
	}

	public int getZoom() {
		return zoom;
	}

	@Override
	public String toString() {
		return "PrintParams [format=" + format + ", align=" + align
				+ ", linespace=" + lineSpace + ", zoom=" + zoom + ", fontType="
				+ fontType + ", NoFeed=" + noFeed + "]";
	}

	/**
	 * Copies all six fields into a new object, so a later setFormat or setAlign on either object
	 * does not change the other.
	 */
	public PrintParams copy() {
		return new PrintParams(this.format, this.align, this.lineSpace,
				this.zoom, this.fontType, this.noFeed);
	}

}

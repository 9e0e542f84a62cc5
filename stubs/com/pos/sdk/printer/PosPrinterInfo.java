/*
 * Stand-in bean of the terminal printer SDK: head width in dots, and paper present (1) or not (0).
 */
package com.pos.sdk.printer;

public class PosPrinterInfo {
    public int mPixelX;
    public int mHavePaper;
}

package com.pos.sdk.printer;

/**
 * Stand-in bean of the terminal printer SDK: head width in dots, and paper present (1) or not (0).
 */
public class PosPrinterInfo {
    public int mPixelX;
    public int mHavePaper;
}

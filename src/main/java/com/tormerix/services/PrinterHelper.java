package com.tormerix.services;

/**
 * Holds the verify data of the current print job for the glyph library, and tells whether that
 * library (bw_printer_collecter, loaded by DataCollecter) draws the built-in font.
 */
public class PrinterHelper {
    private static PrinterHelper instance;
    private String data = "";

    public static synchronized PrinterHelper getInstence() {
        if (instance == null) {
            instance = new PrinterHelper();
        }
        return instance;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** true when the glyph library is present, so the simsun font needs no font file */
    public boolean isCustomFont() {
        return ServiceManager.getInstence().isCustomFlag();
    }
}

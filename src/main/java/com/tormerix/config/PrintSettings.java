package com.tormerix.config;

/**
 * Printer settings holder kept by PrinterService; the settings themselves go to PosPrinter.Parameters.
 */
public class PrintSettings {
}

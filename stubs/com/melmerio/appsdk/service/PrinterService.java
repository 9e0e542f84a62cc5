/*
 * Stand-in for the A90 terminal's printer (vendor service, not served).
 */
package com.melmerio.appsdk.service;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls build up the current
 * block; startPrinting prints it onto the paper ({@link #printed}). The entries are written as
 * "gray:N", "barcode:TEXT" and "text:X,Y:TEXT", after the SDK's own names of the calls.
 * Status: 0 ready, 2 no paper, 3 too hot, 170 busy.
 */
public class PrinterService {
    public volatile int status = 0;
    public int temperature = 38;
    /** blocks printed, in order */
    public final List<List<String>> printed = new ArrayList<List<String>>();
    private List<String> block = new ArrayList<String>();

    public synchronized void setPrintGray(int gray) throws RemoteException {
        block.add("gray:" + gray);
    }

    public synchronized void printText(int x, int y, String text) throws RemoteException {
        block.add("text:" + x + "," + y + ":" + text);
    }

    public synchronized int printBarcode(String text) throws RemoteException {
        block.add("barcode:" + text);
        return 0;
    }

    public int getPrinterStatus() throws RemoteException {
        return status;
    }

    public int getPrinterTemp() throws RemoteException {
        return temperature;
    }

    /** prints the current block unless the printer is not ready */
    public synchronized void startPrinting() throws RemoteException {
        if (status == 0) {
            printed.add(block);
        }
        block = new ArrayList<String>();
    }
}

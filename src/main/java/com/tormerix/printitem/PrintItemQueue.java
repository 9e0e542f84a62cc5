/*
 * Keeps one static list of print items shared by the whole process. Every method locks the class,
 * so single calls from different threads do not corrupt the list, and items stay until clear runs.
 */
package com.tormerix.printitem;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of the print job being built.
 */
public class PrintItemQueue {
    private static final List<PrintItem> items = new ArrayList<PrintItem>();

    public static synchronized void add(PrintItem item) {
        items.add(item);
    }

    public static synchronized int size() {
        return items.size();
    }

    public static synchronized PrintItem get(int i) {
        return items.get(i);
    }

    public static synchronized void clear() {
        items.clear();
    }
}

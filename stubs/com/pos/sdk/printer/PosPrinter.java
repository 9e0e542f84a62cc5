/*
 * Stand-in for the terminal's thermal printer (com.pos.sdk, vendor system service).
 */
package com.pos.sdk.printer;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * It keeps a
 * cache of lines that print() turns into a printed page in {@link #pages}, then reports the end
 * of the job, or the lack of paper, to the event listener. Like the framework's device services,
 * it delivers the events on the main thread.
 */
public class PosPrinter {
    public interface EventListener {
        void onCursorChanged(PosPrinter printer, int rightToLeft, int leftToRight, int leftOfTopBlack, int moveDistance);

        void onError(PosPrinter printer, int status, int extra);

        void onInfo(PosPrinter printer, int status, int extra);
    }

    public static class Parameters {
        private int fontSize = 24;
        private int fontEffet = 0;
        private int printAlign = 0;
        private int lineSpace = 0;
        private String fontName = "";
        private int printGray = 5;
        private int stepByKeyStroke = 0;

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        /** 0 normal, 1 bold, 2 italic, 3 bold italic */
        public int getFontEffet() {
            return fontEffet;
        }

        public void setFontEffet(int fontEffet) {
            this.fontEffet = fontEffet;
        }

        /** 0 left, 1 center, 2 right */
        public int getPrintAlign() {
            return printAlign;
        }

        public void setPrintAlign(int printAlign) {
            this.printAlign = printAlign;
        }

        public int getLineSpace() {
            return lineSpace;
        }

        public void setLineSpace(int lineSpace) {
            this.lineSpace = lineSpace;
        }

        public String getFontName() {
            return fontName;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public void setPrintGray(int printGray) {
            this.printGray = printGray;
        }

        public void setPrintStepByKeyStroke(int stepByKeyStroke) {
            this.stepByKeyStroke = stepByKeyStroke;
        }

        Parameters copy() {
            Parameters p = new Parameters();
            p.fontSize = fontSize;
            p.fontEffet = fontEffet;
            p.printAlign = printAlign;
            p.lineSpace = lineSpace;
            p.fontName = fontName;
            p.printGray = printGray;
            p.stepByKeyStroke = stepByKeyStroke;
            return p;
        }
    }

    /** head width in dots */
    public static final int PIXEL_X = 384;
    /** paper in the printer; a test takes it out to see the paper error */
    public static volatile boolean havePaper = true;
    /** every page printed, one entry a line: "T|align|size|effect|text", "B|align|path" or "F|dots" */
    public static final List<List<String>> pages = new ArrayList<List<String>>();

    private static PosPrinter instance;
    private Parameters parameters = new Parameters();
    private final List<String> cache = new ArrayList<String>();
    private EventListener listener;
    private int state = 0;

    public static int getNumberOfPrinters() {
        return 1;
    }

    public static void getPrinterInfo(int id, PosPrinterInfo info) {
        info.mPixelX = PIXEL_X;
        info.mHavePaper = havePaper ? 1 : 0;
    }

    public static synchronized PosPrinter open(int id) {
        if (instance == null) {
            instance = new PosPrinter();
        }
        return instance;
    }

    public synchronized void cleanCache() {
        cache.clear();
    }

    public void setOnEventListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized Parameters getParameters() {
        return parameters.copy();
    }

    public synchronized void setParameters(Parameters p) {
        parameters = p.copy();
    }

    public synchronized int addTextToCurCache(String text) {
        cache.add("T|" + parameters.printAlign + "|" + parameters.fontSize + "|" + parameters.fontEffet + "|" + text);
        return 0;
    }

    /**
     * adds a bitmap file; a path that is no file gives -1 and adds nothing. /sdcard is the
     * external storage, as on the terminal.
     */
    public synchronized int addBmpToCurCache(String path) {
        if (path == null) {
            return -1;
        }
        File file = path.startsWith("/sdcard/")
                ? new File(Environment.getExternalStorageDirectory(), path.substring("/sdcard/".length()))
                : new File(path);
        if (!file.isFile()) {
            return -1;
        }
        cache.add("B|" + parameters.printAlign + "|" + path);
        return 0;
    }

    /** prints the cache; the end of the job, or the error, goes to the listener */
    public int print() {
        final EventListener l = listener;
        synchronized (this) {
            if (!havePaper) {
                state = 4;
            } else {
                state = 1;
                synchronized (pages) {
                    pages.add(new ArrayList<String>(cache));
                }
                cache.clear();
            }
        }
        final boolean done = state == 1;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (done) {
                        l.onInfo(PosPrinter.this, 1, 0);
                    } else {
                        l.onError(PosPrinter.this, 2, 0);
                    }
                }
            });
        }
        return done ? 0 : -1;
    }

    /** prints one text at once, outside the cache */
    public int printText(String text) {
        if (!havePaper) {
            return -1;
        }
        List<String> page = new ArrayList<String>();
        synchronized (this) {
            page.add("T|" + parameters.printAlign + "|" + parameters.fontSize + "|" + parameters.fontEffet + "|" + text);
        }
        synchronized (pages) {
            pages.add(page);
        }
        return 0;
    }

    public synchronized void getPrintStateInfo(PosPrintStateInfo info) {
        info.mState = state;
    }

    public int setPrintCtrlFeed(int dots) {
        return setPrintCtrlFeed(dots, 0, dots);
    }

    /** type 0 plain feed, other types feed to the next black mark */
    public int setPrintCtrlFeed(int dots, int type) {
        return setPrintCtrlFeed(dots, type, dots);
    }

    public int setPrintCtrlFeed(int dots, int type, int maxDots) {
        if (!havePaper) {
            return -1;
        }
        List<String> page = new ArrayList<String>();
        page.add("F|" + Math.min(dots, maxDots));
        synchronized (pages) {
            pages.add(page);
        }
        return 0;
    }
}

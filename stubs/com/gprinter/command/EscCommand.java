/*
 * Stand-in for the Gprinter SDK's com.gprinter.command.EscCommand (not served by any registry):
 * collects ESC/POS printer commands as bytes, text in GBK as Chinese receipt printers take it.
 */
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final Charset GBK = Charset.forName("GBK");

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1);
        final byte value;

        JUSTIFICATION(int value) {
            this.value = (byte) value;
        }
    }

    public enum FONT {
        FONTA
    }

    public enum ENABLE {
        OFF, ON
    }

    private final Vector<Byte> command = new Vector<>();

    private void add(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** ESC @: resets the printer's modes. */
    public void addInitializePrinter() {
        add(ESC, (byte) '@');
    }

    /** ESC d n: prints the buffer and feeds n lines. */
    public void addPrintAndFeedLines(byte n) {
        add(ESC, (byte) 'd', n);
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION j) {
        add(ESC, (byte) 'a', j.value);
    }

    /** ESC ! n: font (bit 0), emphasized (bit 3), double height (4), double width (5), underline (7). */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth,
                                    ENABLE underline) {
        int n = font == FONT.FONTA ? 0 : 1;
        if (emphasized == ENABLE.ON) n |= 0x08;
        if (doubleHeight == ENABLE.ON) n |= 0x10;
        if (doubleWidth == ENABLE.ON) n |= 0x20;
        if (underline == ENABLE.ON) n |= 0x80;
        add(ESC, (byte) '!', (byte) n);
    }

    public void addText(String text) {
        add(text.getBytes(GBK));
    }

    /** LF */
    public void addPrintAndLineFeed() {
        add((byte) 0x0A);
    }

    /** GS ( k, function 169: QR error correction level, n = 0x30 (L) .. 0x33 (H). */
    public void addSelectErrorCorrectionLevelForQRCode(byte n) {
        add(GS, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 0x31, (byte) 0x45, n);
    }

    /** GS ( k, function 167: QR module size in dots. */
    public void addSelectSizeOfModuleForQRCode(byte n) {
        add(GS, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 0x31, (byte) 0x43, n);
    }

    /** GS ( k, function 180: stores the QR code's data. */
    public void addStoreQRCodeData(String content) {
        byte[] data = content.getBytes(GBK);
        int len = data.length + 3;
        add(GS, (byte) '(', (byte) 'k', (byte) (len & 0xFF), (byte) ((len >> 8) & 0xFF), (byte) 0x31, (byte) 0x50,
                (byte) 0x30);
        add(data);
    }

    /** GS ( k, function 181: prints the stored QR code. */
    public void addPrintQRCode() {
        add(GS, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 0x31, (byte) 0x51, (byte) 0x30);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}

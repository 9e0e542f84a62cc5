/*
 * Stand-in for the terminal's accessory service (com.pos.sdk, vendor system service): version
 * strings, system properties, buzzer, LEDs, clock and the raw command channel of the printer head.
 */
package com.pos.sdk.accessory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It holds the device state and answers the calls the SDK code makes.
 */
public class PosAccessoryManager {
    public interface EventListener {
        void onError(PosAccessoryManager manager, int what, int extra);

        void onInfo(PosAccessoryManager manager, int what, int extra);

        void onTransmitRawCmdRet(PosAccessoryManager manager, byte[] data);
    }

    private static PosAccessoryManager instance;

    /** version strings by type: 1 SP, 2 MP, 3 AP, 4 HW, 5 SDK, 6 PSN, 7 DSN (serial), 8 DSN2 (KSN), 9 kernel */
    public final Map<Integer, String> versions = new HashMap<Integer, String>();
    public final Map<String, String> properties = new HashMap<String, String>();
    /** LED index → on */
    public final Map<Integer, Boolean> leds = new HashMap<Integer, Boolean>();
    /** every buzzer call as {frequency, time ms} */
    public final List<int[]> beeps = new ArrayList<int[]>();
    /** raw commands sent to the printer head */
    public final List<byte[]> rawCommands = new ArrayList<byte[]>();
    /** the printer head answers raw print data with this status (0x0000 ok, 0xFDA7 no paper, 0xFDA6 hot) */
    public int headStatus = 0;
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private long clockOffset = 0;

    private PosAccessoryManager() {
        versions.put(1, "SP-V1.0.8");
        versions.put(2, "MP-V1.0.2");
        versions.put(3, "AP-V2.1.0");
        versions.put(4, "HW-V1.0");
        versions.put(5, "SDK-V2.1.36");
        versions.put(6, "PSN00000001");
        versions.put(7, "1190000012345678");
        versions.put(8, "FFFF1190000012345678");
        versions.put(9, "KN-V3.10");
    }

    public static synchronized PosAccessoryManager getDefault() {
        if (instance == null) {
            instance = new PosAccessoryManager();
        }
        return instance;
    }

    public String getVersion(int type) {
        return versions.get(type);
    }

    public int getSpVersion() {
        return 108;
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public void setBeep(boolean on, int frequency, int time) {
        if (on) {
            beeps.add(new int[]{frequency, time});
        }
    }

    public void setLed(int index, boolean on) {
        leds.put(index, on);
    }

    public void setLedFlash(int index, int onTime, int offTime) {
        leds.put(index, onTime > 0);
    }

    /** BCD YYMMDDhhmmss */
    public void setDateTime(byte[] bcd) {
        Calendar c = Calendar.getInstance();
        c.set(2000 + bcd(bcd[0]), bcd(bcd[1]) - 1, bcd(bcd[2]), bcd(bcd[3]), bcd(bcd[4]), bcd(bcd[5]));
        clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
    }

    public byte[] getDateTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return new byte[]{toBcd(c.get(Calendar.YEAR) % 100), toBcd(c.get(Calendar.MONTH) + 1),
                toBcd(c.get(Calendar.DAY_OF_MONTH)), toBcd(c.get(Calendar.HOUR_OF_DAY)),
                toBcd(c.get(Calendar.MINUTE)), toBcd(c.get(Calendar.SECOND))};
    }

    public synchronized void registerListener(EventListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void unregisterListener(EventListener l) {
        listeners.remove(l);
    }

    /**
     * Sends a framed command (0x02, length, 0x01, command, data, 0x03, checksum) to the printer
     * head. Print data (command 0x32) is answered to the listeners with a frame whose bytes 5 and
     * 6 hold the head status.
     */
    public int transmitRawCmd(boolean noReply, byte[] cmd, Object reserved) {
        List<EventListener> ls;
        synchronized (this) {
            rawCommands.add(cmd);
            ls = new ArrayList<EventListener>(listeners);
        }
        if (noReply || cmd.length < 5 || cmd[4] != 0x32) {
            return 0;
        }
        byte[] reply = {0x02, 0x00, 0x04, 0x01, 0x32, (byte) (headStatus >> 8), (byte) headStatus, 0x03, 0x00};
        for (EventListener l : ls) {
            l.onTransmitRawCmdRet(this, reply);
        }
        return 0;
    }

    private static int bcd(byte b) {
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }

    private static byte toBcd(int v) {
        return (byte) (((v / 10) << 4) | (v % 10));
    }
}

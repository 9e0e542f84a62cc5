/*
 * Stand-in: the "W1982" BLE contact-card reader (device), for com.ixreno BleReader.
 * Not the product's code.
 */
package stub.bt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stub.card.At24c;
import stub.card.At88sc102;
import stub.card.At88sc1608;
import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;
import stub.card.Sle4442;

/**
 * Stand-in for the "W1982" BLE contact-card reader that com.ixreno.pos.sdk.ble.BleReader drives.
 *
 * GATT: service FFE0 with characteristic C439 (frames in by write, replies out by notification)
 * and the firmware-update service FF00 with characteristic FF01 (write, read).
 *
 * Frames in, sliced by 20 bytes: [12 lenH lenL] + body for setup, reset and memory-card commands,
 * [lenH lenL] + C-APDU for the card in the slot. Setup commands (VERSION 02, BATTERY, PARAMETER,
 * MODE) and the reset are answered by one notification without a header; every other command by
 * [lenH lenL] + data + SW (memory-card ATRs as [21 lenH lenL] + ATR + SW), cut in notifications
 * of 20 bytes. The card is the one in stub.card.CardSlot; with none the answer is 9FFF. A reset
 * powers the card anew, so PINs must be presented again.
 *
 * Firmware update on FF01: 16 00 erases, 17 13 addrLE 0F + 15 bytes writes, 15 04 size(4 LE)
 * sum(2 LE) asks for the upgrade; after it, reading FF01 gives 0E 00 00 01 when the written image
 * has that size and byte sum, 0E 00 00 00 otherwise.
 */
public class W1982Peer extends GattPeer {

    public static final UUID SERVICE = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    public static final UUID FRAMES = UUID.fromString("0000C439-0000-1000-8000-00805F9B34FB");
    public static final UUID OTA_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    private static final byte[] SW_OK = {(byte) 0x90, 0x00};
    private static final byte[] SW_NO_CARD = {(byte) 0x9F, (byte) 0xFF};

    private BluetoothGattCharacteristic frames;
    private BluetoothGattCharacteristic ota;

    /** Battery level in percent, firmware version code and MAC address, as BATTERY reports them. */
    public int battery = 87;
    public int firmwareVersion = 4;
    public byte[] mac = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66};

    /** Last link parameters set with PARAMETER: param, timeout, interval min, interval max. */
    public int[] linkParameters;

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream flash = new ByteArrayOutputStream();
    /** Firmware image accepted by the last successful upgrade, or null. */
    public volatile byte[] installedImage;

    public W1982Peer() {
        super();
    }

    @Override
    protected void buildServices(List<BluetoothGattService> services) {
        BluetoothGattService main = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        frames = characteristic(FRAMES, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        main.addCharacteristic(frames);
        services.add(main);
        BluetoothGattService update = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota = characteristic(OTA, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_READ);
        update.addCharacteristic(ota);
        services.add(update);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(OTA)) {
            onOta(value);
            return;
        }
        pending.write(value, 0, value.length);
        byte[] in = pending.toByteArray();
        boolean claFramed = in.length > 0 && in[0] == 0x12;
        int header = claFramed ? 3 : 2;
        if (in.length < header) {
            return;
        }
        int len = ((in[header - 2] & 0xFF) << 8) | (in[header - 1] & 0xFF);
        if (in.length < header + len) {
            return;
        }
        pending.reset();
        byte[] body = Arrays.copyOfRange(in, header, header + len);
        if (claFramed) {
            onCommand(body);
        } else {
            SimCard c = CardSlot.card();
            reply(c == null ? SW_NO_CARD : c instanceof PbocCard ? ((PbocCard) c).transmit(body) : sw(0x6D00));
        }
    }

    private void onCommand(byte[] body) {
        String text = new String(body, Charset.forName("ISO-8859-1"));
        if (text.startsWith("VERSION") || text.startsWith("MODE")) {
            notify(frames, SW_OK);
        } else if (text.startsWith("BATTERY")) {
            byte[] out = new byte[8];
            out[0] = (byte) battery;
            out[1] = (byte) firmwareVersion;
            System.arraycopy(mac, 0, out, 2, 6);
            notify(frames, out);
        } else if (text.startsWith("PARAMETER")) {
            int p = 9;
            linkParameters = new int[]{body[p] & 0xFF, ((body[p + 1] & 0xFF) << 8) | (body[p + 2] & 0xFF),
                    body[p + 3] & 0xFF, body[p + 4] & 0xFF};
            notify(frames, SW_OK);
        } else if (Arrays.equals(body, new byte[]{0x00, 0x12, 0x00, 0x00, 0x00, 0x00})) {
            SimCard c = CardSlot.card();
            if (c == null) {
                notify(frames, SW_NO_CARD);
            } else if (c instanceof PbocCard) {
                ((PbocCard) c).reset();
                notify(frames, concat(((PbocCard) c).atr(), SW_OK));
            } else {
                notify(frames, headed((byte) 0x21, concat(MemoryCards.powerOn(c), SW_OK)));
            }
        } else {
            SimCard c = CardSlot.card();
            reply(c == null ? SW_NO_CARD : memoryCommand(c, body));
        }
    }

    /** A memory-card command of this reader (00 B0, 00 D6, 80 B0, 80 D6, 00 D0, 00 20, 00 24). */
    private byte[] memoryCommand(SimCard c, byte[] b) {
        if (b.length < 3) {
            return sw(0x6700);
        }
        int ins = b[1] & 0xFF;
        if (ins == 0x20 || ins == 0x24) {
            return pinCommand(c, b);
        }
        boolean read = ins == 0xB0;
        if (c instanceof Sle4442) {
            Sle4442 card = (Sle4442) c;
            if ((b[0] & 0xFF) == 0x80) {
                if (read) {
                    return answer(card.protectionMemory(), 0, b[4] & 0xFF);
                }
                for (int i = 0; i < (b[4] & 0xFF); i++) {
                    card.protect((b[3] & 0xFF) + i);
                }
                return sw(0x9000);
            }
            if (read && b.length == 5) {
                return answer(card.securityMemory(), 0, b[4] & 0xFF);
            }
            return read ? readOut(card.memory.length, b, (o, n, out) -> card.read(o, n, out))
                    : writeIn(b, (o, n, d) -> card.write(o, n, d));
        }
        if (c instanceof At24c) {
            At24c card = (At24c) c;
            return read ? readOut(card.memory.length, b, (o, n, out) -> card.read(o, n, out))
                    : writeIn(b, (o, n, d) -> card.write(o, n, d));
        }
        if (c instanceof At88sc1608) {
            At88sc1608 card = (At88sc1608) c;
            boolean config = (b[0] & 0xFF) == 0x80;
            int zone = b[2] & 0xFF;
            int off = b[3] & 0xFF;
            int len = b.length >= 6 ? ((b[4] & 0xFF) << 8) | (b[5] & 0xFF) : 0;
            byte[] out = new byte[len];
            if (read) {
                boolean ok = config ? (off == 0x80 ? zero(out) : card.readConfig(off, len, out)) : card.read(zone, off, len, out);
                return ok ? ok(out) : sw(0x6982);
            }
            if (config) {
                return sw(0x6985);
            }
            return card.write(zone, off, len, Arrays.copyOfRange(b, 6, b.length)) ? sw(0x9000) : sw(0x6982);
        }
        if (c instanceof At88sc102) {
            return at88sc102(((At88sc102) c), b, read);
        }
        return sw(0x6D00);
    }

    /**
     * AT88SC102 commands name the zone of the chip's map (FZ, IZ, SC, SCAC, CPZ, AZ1, EZ1, AZ2,
     * EZ2, EC, MTZ); the card is addressed by byte (FZ at 0, AZ1 at 22, AZ2 at 92, EC at 160).
     */
    private byte[] at88sc102(At88sc102 card, byte[] b, boolean read) {
        int p1 = b.length > 2 ? b[2] & 0xFF : -1;
        int p2 = b.length > 3 ? b[3] & 0xFF : -1;
        int address;
        int len;
        int data;
        if (b.length == 3 && read) {
            address = p1 == 4 ? 160 : 176;
            len = p1 == 4 ? 16 : 2;
            data = 3;
        } else if (p1 == 3) {
            if (!read) {
                address = 176;
                len = 2;
                data = 3;
            } else {
                address = p2 == 1 ? 86 : 156;
                len = p2 == 1 ? 6 : 4;
                data = 4;
            }
        } else if (p1 == 1 || p1 == 2) {
            address = (p1 == 1 ? 22 : 92) + p2;
            len = b[4] & 0xFF;
            data = 5;
        } else if (p1 == 0 && (p2 == 2 || p2 == 0x0E)) {
            address = p2 + (b[4] & 0xFF);
            len = b[5] & 0xFF;
            data = 6;
        } else if (p1 == 0 && p2 == 0 && read) {
            int le = b[4] & 0xFF;
            address = le == 2 ? 0 : le == 3 ? 10 : 12;
            len = 2;
            data = 5;
        } else {
            return sw(0x6A86);
        }
        int[] zo = At88sc102.zoneOf(address);
        if (read) {
            byte[] out = new byte[len];
            return card.read(zo[0], zo[1], len, out) ? ok(lsbFirst(out)) : sw(0x6700);
        }
        return card.write(zo[0], zo[1], len, lsbFirst(Arrays.copyOfRange(b, data, data + len))) ? sw(0x9000) : sw(0x6982);
    }

    /** 00 20 verifies, 00 24 changes a PIN: SLE4442 PSC, AT88SC102 SC (P1 0) or erase keys (P1 1, 2), AT88SC1608 read (P1 1) or write (P1 0) password of zone P2-1. */
    private byte[] pinCommand(SimCard c, byte[] b) {
        boolean verify = (b[1] & 0xFF) == 0x20;
        if (c instanceof Sle4442) {
            Sle4442 card = (Sle4442) c;
            byte[] pin = Arrays.copyOfRange(b, 5, b.length);
            if (!verify) {
                return card.changePsc(pin) ? sw(0x9000) : sw(0x6982);
            }
            return card.verify(pin) ? sw(0x9000) : sw(0x63C0 | Integer.bitCount(card.errorCounter()));
        }
        if (c instanceof At88sc102) {
            At88sc102 card = (At88sc102) c;
            int which = b[2] & 0xFF;
            byte[] pin = lsbFirst(Arrays.copyOfRange(b, 4, b.length));
            if (!verify) {
                return which == 0 && card.changeUserKey(pin) ? sw(0x9000) : sw(0x6982);
            }
            boolean ok = which == 0 ? card.verifyUserKey(pin) : card.verifyEraseKey(which, pin);
            return ok ? sw(0x9000) : sw(0x6982);
        }
        if (c instanceof At88sc1608) {
            At88sc1608 card = (At88sc1608) c;
            if (!verify) {
                return sw(0x6985);
            }
            int zone = (b[3] & 0xFF) - 1;
            byte[] pwd = Arrays.copyOfRange(b, 5, b.length);
            boolean ok = (b[2] & 0xFF) == 0 ? card.verifyWritePassword(zone, pwd) : card.verifyReadPassword(zone, pwd);
            return ok ? sw(0x9000) : sw(0x6982);
        }
        return sw(0x6D00);
    }

    /**
     * The reader clocks AT88SC102 bytes least significant bit first, so on the air every byte of
     * that card has its bit order reversed (the host's ByteScrambler turns it back).
     */
    private static byte[] lsbFirst(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (Integer.reverse(data[i] & 0xFF) >>> 24);
        }
        return data;
    }

    private interface Reader {
        boolean read(int offset, int len, byte[] out);
    }

    private interface Writer {
        boolean write(int offset, int len, byte[] data);
    }

    /** 00 B0 addrH addrL lenH lenL */
    private static byte[] readOut(int size, byte[] b, Reader r) {
        if (b.length < 6) {
            return sw(0x6700);
        }
        int off = ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
        int len = ((b[4] & 0xFF) << 8) | (b[5] & 0xFF);
        if (off + len > size) {
            return sw(0x6700);
        }
        byte[] out = new byte[len];
        return r.read(off, len, out) ? ok(out) : sw(0x6982);
    }

    /** 00 D6 addrH addrL lenH lenL data */
    private static byte[] writeIn(byte[] b, Writer w) {
        if (b.length < 6) {
            return sw(0x6700);
        }
        int off = ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
        int len = ((b[4] & 0xFF) << 8) | (b[5] & 0xFF);
        if (b.length < 6 + len) {
            return sw(0x6700);
        }
        return w.write(off, len, Arrays.copyOfRange(b, 6, 6 + len)) ? sw(0x9000) : sw(0x6982);
    }

    private static byte[] answer(byte[] src, int off, int len) {
        return ok(Arrays.copyOfRange(src, off, Math.min(src.length, off + len)));
    }

    private static boolean zero(byte[] out) {
        Arrays.fill(out, (byte) 0);
        return true;
    }

    static byte[] ok(byte[] data) {
        return concat(data, SW_OK);
    }

    static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    /** data + SW with its 2-byte length in front, in notifications of 20 bytes. */
    private void reply(byte[] answer) {
        byte[] out = new byte[answer.length + 2];
        out[0] = (byte) (answer.length >> 8);
        out[1] = (byte) answer.length;
        System.arraycopy(answer, 0, out, 2, answer.length);
        for (int i = 0; i < out.length; i += 20) {
            notify(frames, Arrays.copyOfRange(out, i, Math.min(out.length, i + 20)));
        }
    }

    private static byte[] headed(byte head, byte[] data) {
        byte[] out = new byte[data.length + 3];
        out[0] = head;
        out[1] = (byte) (data.length >> 8);
        out[2] = (byte) data.length;
        System.arraycopy(data, 0, out, 3, data.length);
        return out;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private void onOta(byte[] v) {
        if (v.length >= 2 && v[0] == 0x16) {
            flash.reset();
            ota.setValue(new byte[]{0x0E, 0x00, 0x00, 0x00});
        } else if (v.length == 20 && v[0] == 0x17 && v[1] == 0x13) {
            int addr = (v[2] & 0xFF) | ((v[3] & 0xFF) << 8);
            int n = v[4] & 0xFF;
            byte[] image = flash.toByteArray();
            if (addr == image.length) {
                flash.write(v, 5, n);
            }
        } else if (v.length == 8 && v[0] == 0x15) {
            int size = (v[2] & 0xFF) | ((v[3] & 0xFF) << 8) | ((v[4] & 0xFF) << 16) | ((v[5] & 0xFF) << 24);
            int sum = (v[6] & 0xFF) | ((v[7] & 0xFF) << 8);
            byte[] image = flash.toByteArray();
            boolean ok = image.length >= size && checksum(image, size) == sum;
            if (ok) {
                installedImage = Arrays.copyOf(image, size);
            }
            ota.setValue(new byte[]{0x0E, 0x00, 0x00, (byte) (ok ? 1 : 0)});
        }
    }

    private static int checksum(byte[] image, int size) {
        int sum = 0;
        for (int i = 0; i < size; i++) {
            sum = (sum + (image[i] & 0xFF)) & 0xFFFF;
        }
        return sum;
    }
}

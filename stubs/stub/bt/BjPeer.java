/*
 * Stand-in: the "BJ" BLE card reader (device), for com.quavovik.
 * Not the product's code.
 */
package stub.bt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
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
 * Stand-in for the "BJ" BLE card reader that com.quavovik.shoushua drives (BleTransportManager).
 *
 * GATT: the serial service 49535343-FE7D-... with a write characteristic (8841) and a notify
 * characteristic (1E4D). Both ways the bytes are frames:
 * '[' | type | len bits 0-7 | len bits 8-11 | payload | CRC-16/CCITT (high, low), len counting
 * payload and CRC, the CRC taken over type, length and payload. A frame with a bad CRC is ignored.
 * The command payload is the reader command (F1 xx ...); the reply payload is SW1 SW2 + data.
 *
 * Commands, on the card in stub.card.CardSlot (no card: 6F06):
 * F1 00 00 00 card type (01 CPU, 02 AT88SC102, 03 SLE4442, 04 AT88SC1608, 05 AT24C);
 * F1 00 00 01 CPU reset (ATR length + ATR); F1 00 01 00 power off; F1 01 00 00 + APDU to the CPU
 * card; F1 05 00 00 start(2) length(2) / F1 05 01 00 address(2) data: AT24C read / write;
 * F1 03 30 a / 31 00 / 38 a data / 33 00 psc / 39 00 psc: SLE4442 read main memory from a,
 * read security memory, write main memory, compare and change the PSC;
 * F1 04 B0 z a data / B1 z / B3 p pwd / B5 00: AT88SC1608 write and read user zone z, verify
 * password p (0-7 write, 8-15 read password of zone p-8), read the configuration zone;
 * F1 02 00 a n / 01 a n / 02 a data / 03 k key: AT88SC102 read, erase and write by byte address,
 * present the user key (k 0) or an erase key (k 1, 2).
 */
public class BjPeer extends GattPeer {

    public static final UUID SERVICE = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
    public static final UUID WRITE = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    public static final UUID NOTIFY = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");

    private BluetoothGattCharacteristic notifyCharacteristic;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    /** Commands received, in order, for tests to look at. */
    public final List<byte[]> commands = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    protected void buildServices(List<BluetoothGattService> services) {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        notifyCharacteristic = characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        s.addCharacteristic(notifyCharacteristic);
        services.add(s);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (pending.size() == 0 && (value.length == 0 || value[0] != '[')) {
            return;
        }
        pending.write(value, 0, value.length);
        byte[] in = pending.toByteArray();
        if (in.length < 4) {
            return;
        }
        int len = (in[2] & 0xFF) | ((in[3] & 0x0F) << 8);
        if (in.length < len + 4) {
            return;
        }
        pending.reset();
        byte[] frame = Arrays.copyOf(in, len + 4);
        int crc = crc16(frame, 1, frame.length - 3);
        if ((byte) (crc >> 8) != frame[frame.length - 2] || (byte) crc != frame[frame.length - 1]) {
            return;
        }
        byte[] command = Arrays.copyOfRange(frame, 4, frame.length - 2);
        commands.add(command);
        byte[] answer = command(command);
        byte[] out = frame(answer);
        for (int i = 0; i < out.length; i += 20) {
            notify(notifyCharacteristic, Arrays.copyOfRange(out, i, Math.min(out.length, i + 20)));
        }
    }

    /** SW1 SW2 + data for one reader command. */
    private byte[] command(byte[] c) {
        if (c.length < 4 || (c[0] & 0xFF) != 0xF1) {
            return sw(0x6E00);
        }
        SimCard card = CardSlot.card();
        int group = c[1] & 0xFF;
        int op = c[2] & 0xFF;
        int arg = c[3] & 0xFF;
        if (group == 0x00 && op == 0x01) {
            return sw(0x9000);
        }
        if (card == null) {
            return sw(0x6F06);
        }
        switch (group) {
            case 0x00:
                if (arg == 0x00) {
                    return ok(new byte[]{typeOf(card)});
                }
                if (card instanceof PbocCard) {
                    PbocCard cpu = (PbocCard) card;
                    cpu.reset();
                    byte[] atr = cpu.atr();
                    return ok(W1982Peer.concat(new byte[]{(byte) atr.length}, atr));
                }
                return ok(MemoryCards.powerOn(card));
            case 0x01:
                return card instanceof PbocCard
                        ? ok(((PbocCard) card).transmit(Arrays.copyOfRange(c, 4, c.length))) : sw(0x6F03);
            case 0x05:
                return card instanceof At24c ? at24c((At24c) card, op, c) : sw(0x6F03);
            case 0x03:
                return card instanceof Sle4442 ? sle4442((Sle4442) card, op, c) : sw(0x6F03);
            case 0x04:
                return card instanceof At88sc1608 ? at88sc1608((At88sc1608) card, op, c) : sw(0x6F03);
            case 0x02:
                return card instanceof At88sc102 ? at88sc102((At88sc102) card, op, c) : sw(0x6F03);
            default:
                return sw(0x6D00);
        }
    }

    private static byte typeOf(SimCard card) {
        switch (card.kind()) {
            case CPU:
                return 0x01;
            case AT88SC102:
                return 0x02;
            case SLE4442:
                return 0x03;
            case AT88SC1608:
                return 0x04;
            default:
                return 0x05;
        }
    }

    private static byte[] at24c(At24c card, int op, byte[] c) {
        int a = ((c[4] & 0xFF) << 8) | (c[5] & 0xFF);
        if (op == 0x00) {
            int n = ((c[6] & 0xFF) << 8) | (c[7] & 0xFF);
            byte[] out = new byte[n];
            return card.read(a, n, out) ? ok(out) : sw(0x6F03);
        }
        byte[] data = Arrays.copyOfRange(c, 6, c.length);
        return card.write(a, data.length, data) ? sw(0x9000) : sw(0x6F03);
    }

    private static byte[] sle4442(Sle4442 card, int op, byte[] c) {
        int a = c[3] & 0xFF;
        switch (op) {
            case 0x30: {
                byte[] out = new byte[256 - a];
                return card.read(a, out.length, out) ? ok(out) : sw(0x6F03);
            }
            case 0x31:
                return ok(card.securityMemory());
            case 0x38: {
                byte[] data = Arrays.copyOfRange(c, 4, c.length);
                return card.write(a, data.length, data) ? sw(0x9000) : sw(0x6F04);
            }
            case 0x33:
                return card.verify(Arrays.copyOfRange(c, 4, c.length)) ? sw(0x9000)
                        : sw(0x63C0 | Integer.bitCount(card.errorCounter()));
            case 0x39:
                return card.changePsc(Arrays.copyOfRange(c, 4, c.length)) ? sw(0x9000) : sw(0x6F04);
            default:
                return sw(0x6D00);
        }
    }

    private static byte[] at88sc1608(At88sc1608 card, int op, byte[] c) {
        int p = c[3] & 0xFF;
        switch (op) {
            case 0xB0: {
                byte[] data = Arrays.copyOfRange(c, 5, c.length);
                return card.write(p, c[4] & 0xFF, data.length, data) ? sw(0x9000) : sw(0x6F04);
            }
            case 0xB1: {
                byte[] out = new byte[256];
                return card.read(p, 0, 256, out) ? ok(out) : sw(0x6F04);
            }
            case 0xB3: {
                byte[] pwd = Arrays.copyOfRange(c, 4, c.length);
                boolean ok = p < 8 ? card.verifyWritePassword(p, pwd) : card.verifyReadPassword(p - 8, pwd);
                return ok ? sw(0x9000) : sw(0x6F04);
            }
            case 0xB5: {
                byte[] out = new byte[128];
                card.readConfig(0, 128, out);
                return ok(out);
            }
            default:
                return sw(0x6D00);
        }
    }

    private static byte[] at88sc102(At88sc102 card, int op, byte[] c) {
        int a = c[3] & 0xFF;
        int[] zo = At88sc102.zoneOf(a);
        switch (op) {
            case 0x00: {
                int n = c[4] & 0xFF;
                byte[] out = new byte[n];
                return card.read(zo[0], zo[1], n, out) ? ok(out) : sw(0x6F03);
            }
            case 0x01:
                return card.erase(zo[0], zo[1], c[4] & 0xFF) ? sw(0x9000) : sw(0x6F04);
            case 0x02: {
                byte[] data = Arrays.copyOfRange(c, 4, c.length);
                return card.write(zo[0], zo[1], data.length, data) ? sw(0x9000) : sw(0x6F04);
            }
            case 0x03: {
                byte[] key = Arrays.copyOfRange(c, 4, c.length);
                boolean ok = a == 0 ? card.verifyUserKey(key) : card.verifyEraseKey(a, key);
                return ok ? sw(0x9000) : sw(0x6F04);
            }
            default:
                return sw(0x6D00);
        }
    }

    private static byte[] ok(byte[] data) {
        return W1982Peer.concat(sw(0x9000), data);
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    static byte[] frame(byte[] payload) {
        int len = payload.length + 2;
        byte[] out = new byte[len + 4];
        out[0] = '[';
        out[2] = (byte) len;
        out[3] = (byte) ((len >> 8) & 0x0F);
        System.arraycopy(payload, 0, out, 4, payload.length);
        int crc = crc16(out, 1, payload.length + 3);
        out[out.length - 2] = (byte) (crc >> 8);
        out[out.length - 1] = (byte) crc;
        return out;
    }

    static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}

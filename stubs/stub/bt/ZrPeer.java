/*
 * Stand-in: the "ZR" BLE wallet-card reader (device), for com.sollanex.
 * Not the product's code.
 */
package stub.bt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;

/**
 * Stand-in for the "ZR" BLE wallet-card reader that com.sollanex.tkb.btjar drives
 * (BleApduChannel through BluetoothLeService).
 *
 * GATT: service FFF0 with characteristic FFF1, written with the command and notifying the reply.
 * A command comes in frames of at most 20 bytes: the first starts with 0N (N = frames that
 * follow), the others with Ck (k = 1..N); the rest of each frame is command bytes. The reply is a
 * header frame [N, first command byte + 1, SW1, SW2, up to 16 data bytes] and N frames
 * [Ck + up to 19 data bytes], each full but the last.
 *
 * Commands, on the CPU card in stub.card.CardSlot (no card: SW 6F06):
 * 73 the card number (6 bytes: EF0A bytes 14-19); 63 05 status (05 = card ready); 63 xx and
 * 6E 00 other status queries (no data); 1A sfi selects a file by its short identifier;
 * 16 off len / 17 off len data read and write the selected file; 18 sfi off reads file sfi from
 * off to its end; 19 00 sfi data writes file sfi from its start; 19 01 rec data writes record rec
 * of the selected file; 6F + C-APDU and any APDU with CLA 00/80/84 go to the card as they are,
 * the reply data then being the card's R-APDU (data + SW).
 */
public class ZrPeer extends GattPeer {

    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic data;
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    private int framesToCome = -1;
    private int selectedSfi;

    @Override
    protected void buildServices(List<BluetoothGattService> services) {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data = characteristic(DATA, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        s.addCharacteristic(data);
        services.add(s);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value.length == 0) {
            return;
        }
        int head = value[0] & 0xFF;
        if ((head & 0xF0) == 0x00) {
            command.reset();
            framesToCome = head;
        } else if ((head & 0xF0) != 0xC0 || framesToCome <= 0) {
            return;
        } else {
            framesToCome--;
        }
        command.write(value, 1, value.length - 1);
        if (framesToCome == 0) {
            framesToCome = -1;
            byte[] c = command.toByteArray();
            answer(c[0], execute(c));
        }
    }

    /** SW1 SW2 + data for one command. */
    private byte[] execute(byte[] c) {
        int op = c[0] & 0xFF;
        SimCard any = CardSlot.card();
        PbocCard card = any instanceof PbocCard ? (PbocCard) any : null;
        if (op == 0x63 && c.length > 1 && (c[1] & 0xFF) == 0x05) {
            return ok(new byte[]{(byte) (card != null ? 0x05 : 0x00)});
        }
        if (op == 0x63 || op == 0x6E) {
            return sw(0x9000);
        }
        if (card == null) {
            return sw(0x6F06);
        }
        switch (op) {
            case 0x73:
                return ok(Arrays.copyOfRange(card.ef0a, 14, 20));
            case 0x1A:
                selectedSfi = c[1] & 0x1F;
                return sw(0x9000);
            case 0x16:
                return fromCard(card.transmit(new byte[]{0x00, (byte) 0xB0, (byte) (0x80 | selectedSfi), c[1], c[2]}));
            case 0x17:
                return fromCard(card.transmit(apdu(0xD6, 0x80 | selectedSfi, c[1] & 0xFF, Arrays.copyOfRange(c, 3, c.length))));
            case 0x18:
                return fromCard(card.transmit(new byte[]{0x00, (byte) 0xB0, (byte) (0x80 | (c[1] & 0x1F)), c[2], 0x00}));
            case 0x19:
                if (c[1] == 0x00) {
                    return fromCard(card.transmit(apdu(0xD6, 0x80 | (c[2] & 0x1F), 0, Arrays.copyOfRange(c, 3, c.length))));
                }
                return fromCard(card.transmit(apdu(0xDC, c[2] & 0xFF, (selectedSfi << 3) | 4, Arrays.copyOfRange(c, 3, c.length))));
            case 0x6F:
                return ok(card.transmit(Arrays.copyOfRange(c, 1, c.length)));
            case 0x00:
            case 0x80:
            case 0x84:
                return ok(card.transmit(c));
            default:
                return sw(0x6D00);
        }
    }

    private static byte[] apdu(int ins, int p1, int p2, byte[] data) {
        byte[] a = new byte[5 + data.length];
        a[1] = (byte) ins;
        a[2] = (byte) p1;
        a[3] = (byte) p2;
        a[4] = (byte) data.length;
        System.arraycopy(data, 0, a, 5, data.length);
        return a;
    }

    /** The card's R-APDU as SW first, then data. */
    private static byte[] fromCard(byte[] rapdu) {
        int n = rapdu.length - 2;
        byte[] out = new byte[rapdu.length];
        out[0] = rapdu[n];
        out[1] = rapdu[n + 1];
        System.arraycopy(rapdu, 0, out, 2, n);
        return out;
    }

    private void answer(byte first, byte[] swAndData) {
        byte[] payload = Arrays.copyOfRange(swAndData, 2, swAndData.length);
        int follow = payload.length <= 16 ? 0 : (payload.length - 16 + 18) / 19;
        byte[] header = new byte[4 + Math.min(16, payload.length)];
        header[0] = (byte) follow;
        header[1] = (byte) (first + 1);
        header[2] = swAndData[0];
        header[3] = swAndData[1];
        System.arraycopy(payload, 0, header, 4, header.length - 4);
        notify(data, header);
        for (int k = 1, off = 16; k <= follow; k++, off += 19) {
            byte[] f = new byte[1 + Math.min(19, payload.length - off)];
            f[0] = (byte) (0xC0 | k);
            System.arraycopy(payload, off, f, 1, f.length - 1);
            notify(data, f);
        }
    }

    private static byte[] ok(byte[] data) {
        return W1982Peer.concat(sw(0x9000), data);
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }
}

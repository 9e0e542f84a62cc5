/*
 * Stand-in for the dralero smart POS system service (app com.dralero.smartposservice, bound with the
 * action com.dralero.smartpos.service.MANAGER_SERVICE; a device, not served). Its device manager
 * hands out one binder per card module, and each module acts on the card that a test put in
 * stub.card.CardSlot: 8199 RF/CPU card (PbocCard APDUs), 8218 and 8224 contact readers (SLE4442),
 * 8219 memory card (AT88SC102, bit addresses), 8220 zoned card (AT88SC1608), 8221 EEPROM card
 * (AT24C). Only the calls that com.lantafen.device.SmartPosDevice makes are answered. Opening a
 * module powers the card up anew, so its keys must be presented again. Not the product's code.
 */
package com.dralero.smartposservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dralero.smartpos.aidl.card.AidlCryptoModule;
import com.dralero.smartpos.aidl.card.AidlIcReader;
import com.dralero.smartpos.aidl.card.AidlM1Card;
import com.dralero.smartpos.aidl.card.AidlMagReader;
import com.dralero.smartpos.aidl.card.AidlMemoryCard;
import com.dralero.smartpos.aidl.rfcard.AidlRFCard;
import com.dralero.smartpos.aidl.sys.AidlDeviceManager;

import stub.card.At24c;
import stub.card.At88sc102;
import stub.card.At88sc1608;
import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.Sle4442;

public class DeviceService extends Service {

    public static final int RF_CARD = 8199;
    public static final int MAG_READER = 8218;
    public static final int MEMORY_CARD = 8219;
    public static final int M1_CARD = 8220;
    public static final int CRYPTO_CARD = 8221;
    public static final int IC_READER = 8224;

    private final IBinder rfCard = new RfCard();
    private final IBinder magReader = new MagReader();
    private final IBinder icReader = new IcReader();
    private final IBinder memoryCard = new MemoryCard();
    private final IBinder m1Card = new M1Card();
    private final IBinder cryptoCard = new CryptoCard();

    private final AidlDeviceManager.Stub manager = new AidlDeviceManager.Stub() {
        @Override
        public IBinder getDevice(int deviceType) {
            switch (deviceType) {
                case RF_CARD: return rfCard;
                case MAG_READER: return magReader;
                case IC_READER: return icReader;
                case MEMORY_CARD: return memoryCard;
                case M1_CARD: return m1Card;
                case CRYPTO_CARD: return cryptoCard;
                default: return null;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return manager;
    }

    private static byte[] bytes(int len) {
        return new byte[Math.max(len, 0)];
    }

    /** SLE4442 main memory, byte addressed; the security memory starts with the error counter. */
    private static class MagReader extends AidlMagReader.Stub {
        @Override
        public void open() {
            Sle4442 c = CardSlot.card(Sle4442.class);
            if (c != null) {
                c.powerOff();
            }
        }

        @Override
        public boolean detect() {
            return CardSlot.card(Sle4442.class) != null;
        }

        @Override
        public byte[] read(byte address, byte length) {
            return readSle(address, length);
        }

        @Override
        public boolean write(byte address, byte data) {
            Sle4442 c = CardSlot.card(Sle4442.class);
            return c != null && c.write(address & 0xFF, 1, new byte[]{data});
        }

        @Override
        public byte[] readErrorCounter() {
            Sle4442 c = CardSlot.card(Sle4442.class);
            return c == null ? null : c.securityMemory();
        }

        @Override
        public boolean verify(byte keyLength, byte[] key) {
            Sle4442 c = CardSlot.card(Sle4442.class);
            return c != null && key != null && key.length >= keyLength && c.verify(key);
        }

        @Override
        public boolean changeKey(byte[] newKey) {
            Sle4442 c = CardSlot.card(Sle4442.class);
            return c != null && c.changePsc(newKey);
        }
    }

    private static byte[] readSle(byte address, byte length) {
        Sle4442 c = CardSlot.card(Sle4442.class);
        byte[] out = bytes(length & 0xFF);
        return c != null && c.read(address & 0xFF, out.length, out) ? out : null;
    }

    /** The second contact reader: main memory of the SLE4442 in the slot. */
    private static class IcReader extends AidlIcReader.Stub {
        @Override
        public void open() {
        }

        @Override
        public boolean detect() {
            return CardSlot.card(Sle4442.class) != null;
        }

        @Override
        public byte[] read(byte address, byte length) {
            return readSle(address, length);
        }

        @Override
        public boolean write(byte address, byte data) {
            Sle4442 c = CardSlot.card(Sle4442.class);
            return c != null && c.write(address & 0xFF, 1, new byte[]{data});
        }
    }

    /** AT88SC102 by bit address: zone 0 at 0, zone 1 at 176 (erase key at 688), zone 2 at 736 (erase key at 1248). */
    private static class MemoryCard extends AidlMemoryCard.Stub {
        @Override
        public void open() {
            At88sc102 c = CardSlot.card(At88sc102.class);
            if (c != null) {
                c.powerOff();
            }
        }

        @Override
        public boolean powerOn() {
            return CardSlot.card(At88sc102.class) != null;
        }

        @Override
        public byte[] read(int bitAddress, int bitLength) {
            At88sc102 c = CardSlot.card(At88sc102.class);
            byte[] out = bytes(bitLength / 8);
            int address = bitAddress / 8;
            boolean ok;
            if (c == null) {
                ok = false;
            } else if (address == 86 || address == 156) {
                ok = c.readEraseKey(address == 86 ? 1 : 2, out.length, out);
            } else {
                int[] z = At88sc102.zoneOf(address);
                ok = c.read(z[0], z[1], out.length, out);
            }
            return ok ? out : null;
        }

        @Override
        public boolean write(int bitAddress, byte[] data) {
            At88sc102 c = CardSlot.card(At88sc102.class);
            int[] z = At88sc102.zoneOf(bitAddress / 8);
            return c != null && data != null && c.write(z[0], z[1], data.length, data);
        }

        @Override
        public boolean erase(int bitAddress, int bitLength) {
            At88sc102 c = CardSlot.card(At88sc102.class);
            int[] z = At88sc102.zoneOf(bitAddress / 8);
            return c != null && c.erase(z[0], z[1], bitLength / 8);
        }

        @Override
        public boolean verifyKey(byte[] key) {
            At88sc102 c = CardSlot.card(At88sc102.class);
            return c != null && c.verifyUserKey(key);
        }

        @Override
        public boolean updateKey(byte[] newKey) {
            At88sc102 c = CardSlot.card(At88sc102.class);
            return c != null && c.changeUserKey(newKey);
        }
    }

    /** AT88SC1608 user zones; key type 1 presents a zone's read password, 0 its write password. */
    private static class M1Card extends AidlM1Card.Stub {
        @Override
        public void open() {
            At88sc1608 c = CardSlot.card(At88sc1608.class);
            if (c != null) {
                c.powerOff();
            }
        }

        @Override
        public boolean detect() {
            return CardSlot.card(At88sc1608.class) != null;
        }

        @Override
        public byte[] read(byte zone, byte offset, int length) {
            At88sc1608 c = CardSlot.card(At88sc1608.class);
            byte[] out = bytes(length);
            return c != null && c.read(zone & 0xFF, offset & 0xFF, out.length, out) ? out : null;
        }

        @Override
        public boolean write(byte zone, byte offset, byte[] data) {
            At88sc1608 c = CardSlot.card(At88sc1608.class);
            return c != null && data != null && c.write(zone & 0xFF, offset & 0xFF, data.length, data);
        }

        @Override
        public boolean verifyKey(byte zone, byte keyType, byte[] key) {
            At88sc1608 c = CardSlot.card(At88sc1608.class);
            if (c == null) {
                return false;
            }
            return keyType == 1 ? c.verifyReadPassword(zone & 0xFF, key) : c.verifyWritePassword(zone & 0xFF, key);
        }
    }

    /** AT24C EEPROM, 8 bytes per call. */
    private static class CryptoCard extends AidlCryptoModule.Stub {
        @Override
        public void open() {
        }

        @Override
        public int checkCard() {
            return CardSlot.card(At24c.class) != null ? 1 : 0;
        }

        @Override
        public byte[] read(byte deviceAddress, byte address) {
            At24c c = CardSlot.card(At24c.class);
            byte[] out = new byte[8];
            return c != null && c.read(address & 0xFF, 8, out) ? out : null;
        }

        @Override
        public boolean write(byte deviceAddress, byte address, byte[] data) {
            At24c c = CardSlot.card(At24c.class);
            return c != null && data != null && c.write(address & 0xFF, data.length, data);
        }
    }

    /**
     * CPU card: startSearch powers up the PbocCard in the slot; getCardState is then its
     * application (1 DF01, 2 3F02, 3 3F01, 4 other AID), 0 with no card; transceive carries APDUs.
     */
    private static class RfCard extends AidlRFCard.Stub {
        private PbocCard found;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void startSearch() {
            found = CardSlot.card(PbocCard.class);
            if (found != null) {
                found.reset();
            }
        }

        @Override
        public void stopSearch() {
            found = null;
        }

        @Override
        public byte[] getCardUid() {
            return found == null ? null : found.csn.clone();
        }

        @Override
        public int getCardState() {
            if (found == null || CardSlot.card() != found) {
                return 0;
            }
            switch (found.app) {
                case "DF01": return 1;
                case "3F02": return 2;
                case "3F01": return 3;
                default: return 4;
            }
        }

        @Override
        public byte[] transceive(byte[] apdu) {
            return found == null || CardSlot.card() != found ? null : found.transmit(apdu);
        }

        @Override
        public byte[] exchangeApdu(byte[] sendBuf) {
            return transceive(sendBuf);
        }

        // Not called by the app: plain answers.
        @Override
        public void setKey(byte[] bytes) {
        }

        @Override
        public byte[] getCardInfo() {
            return null;
        }

        @Override
        public byte getCardType() {
            return 0;
        }

        @Override
        public void setPollParams(byte pollMode, int ms, int times) {
        }

        @Override
        public byte[] sendCommand(byte[] sendData) {
            return null;
        }
    }
}

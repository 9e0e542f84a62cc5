/*
 * Stand-in for the A90 terminal's native device library (libPosManager: JNI wrappers of the
 * secure processor, PIN pad, contactless reader, fingerprint module, certificates and the contact
 * card slot; vendor binary, not served).
 */
package cn.com.lornelix;

import android.content.Context;

import stub.card.At88sc102;
import stub.card.At88sc1608;
import stub.card.CardSlot;

/**
 * The contact card slot is simulated: the AT24C and
 * AT88SC102/1608 calls act on the stub.card card that a test puts in stub.card.CardSlot, and
 * sle4442()/smartCard() hand out the slot's SLE4442 and smart card (CPU) views. Results follow
 * the library: 1 (or a byte count) for success, negative codes for errors. The modules that are
 * not simulated (PIN pad, secure element, contactless, fingerprint, certificates, key storage)
 * answer NOT_SUPPORTED.
 */
public class PosManager {
    /** the module is not present on this terminal */
    static final int NOT_SUPPORTED = -1;
    /** no card of the kind asked for in the slot, or the card refused the operation */
    static final int CARD_ERROR = -2;

    /** user zone of the AT88SC1608 chosen by icc1608SelectUserArea */
    private static int userZone;

    protected PosManager() {
    }

    public static PosManager create() {
        return new PosManager();
    }

    public At88scXX at88scXX() {
        return new At88scXX();
    }

    public SLE4442 sle4442() {
        return new SLE4442();
    }

    public SmartCard smartCard() {
        return new SmartCard();
    }

    public Cert cert() {
        return new Cert();
    }

    public Contactless contactless() {
        return new Contactless();
    }

    public Printer printer(Context context) {
        return new Printer(context);
    }

    /** events of the contactless search; nothing listens on this terminal */
    public static void postEventFromJava(PosManager manager, int what, int arg1, int arg2, Object obj) {
    }

    public String devInfoGetSDKVersion() {
        return "PosManager-SIM-1.0";
    }

    public int pinpadInjectKey(int a0, int a1, byte[] a2, int a3, byte[] a4) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardMOperate(int a0, int a1, int a2) {
        return NOT_SUPPORTED;
    }

    // ---- AT24C ----

    public int iccAt24cOpen() {
        return CardSlot.card(stub.card.At24c.class) != null ? 1 : CARD_ERROR;
    }

    public int iccAt24cClose() {
        return 1;
    }

    /** bytes read, or CARD_ERROR */
    public int iccAt24cRead(int addr, byte[] data, int len) {
        stub.card.At24c c = CardSlot.card(stub.card.At24c.class);
        return c != null && c.read(addr, len, data) ? len : CARD_ERROR;
    }

    public int iccAt24cWrite(int addr, byte[] data, int len) {
        stub.card.At24c c = CardSlot.card(stub.card.At24c.class);
        return c != null && c.write(addr, len, data) ? 1 : CARD_ERROR;
    }

    /** the card's size as At24c's type code (256 bytes: AT24C02) */
    public int iccAt24cCheckType() {
        stub.card.At24c c = CardSlot.card(stub.card.At24c.class);
        return c == null ? CARD_ERROR : c.memory.length <= 128 ? At24c.AT24C01 : At24c.AT24C02;
    }

    // ---- AT88SC102 / AT88SC1608 ----

    public int iccAt88scxxPowerOn() {
        return CardSlot.card(At88sc102.class) != null || CardSlot.card(At88sc1608.class) != null ? 1 : CARD_ERROR;
    }

    /** power off: the card forgets the keys presented */
    public int iccAt88scxxPowerDown() {
        At88sc102 c102 = CardSlot.card(At88sc102.class);
        if (c102 != null) {
            c102.powerOff();
        }
        At88sc1608 c1608 = CardSlot.card(At88sc1608.class);
        if (c1608 != null) {
            c1608.powerOff();
        }
        return 1;
    }

    public int iccAt88sc102CheckCardType(byte[] zoneType) {
        return CardSlot.card(At88sc102.class) != null ? 1 : CARD_ERROR;
    }

    /** reads len bytes at a byte address of the card (zone 0 at 0, zone 1 at 0x16, zone 2 at 0x5C) */
    public int iccAt88sc102ReadData(int addr, byte[] data, int len) {
        At88sc102 c = CardSlot.card(At88sc102.class);
        if (c == null) {
            return CARD_ERROR;
        }
        int[] z = At88sc102.zoneOf(addr);
        return c.read(z[0], z[1], len, data) ? 1 : CARD_ERROR;
    }

    public int iccAt88sc102WriteData(int addr, byte[] data, int len) {
        At88sc102 c = CardSlot.card(At88sc102.class);
        if (c == null) {
            return CARD_ERROR;
        }
        int[] z = At88sc102.zoneOf(addr);
        return c.write(z[0], z[1], len, data) ? 1 : CARD_ERROR;
    }

    public int iccAt88sc102VerifyPwd(byte[] pwd) {
        At88sc102 c = CardSlot.card(At88sc102.class);
        return c != null && c.verifyUserKey(pwd) ? 1 : CARD_ERROR;
    }

    public int iccAt88sc102UpdatePwd(byte[] pwd) {
        At88sc102 c = CardSlot.card(At88sc102.class);
        return c != null && c.changeUserKey(pwd) ? 1 : CARD_ERROR;
    }

    /** the erase key of zone type (1 or 2) from index on */
    public int iccAt88sc102ReadEraseKeyBlock(int type, int index, int length, byte[] key) {
        At88sc102 c = CardSlot.card(At88sc102.class);
        if (c == null) {
            return CARD_ERROR;
        }
        byte[] all = new byte[index + length];
        if (!c.readEraseKey(type, index + length, all)) {
            return CARD_ERROR;
        }
        System.arraycopy(all, index, key, 0, length);
        return 1;
    }

    public int iccAt88sc1608CheckCardType(byte[] data) {
        return CardSlot.card(At88sc1608.class) != null ? 1 : CARD_ERROR;
    }

    public int iccAt88sc1608SelectUserArea(byte zone) {
        if (CardSlot.card(At88sc1608.class) == null) {
            return CARD_ERROR;
        }
        userZone = zone;
        return 1;
    }

    /**
     * Type 0xB1 reads the chosen user zone, 0xB5 the configuration zone, from addr. Returns the
     * byte count read.
     */
    public int iccAt88sc1608Read(byte type, byte addr, int len, byte[] data) {
        At88sc1608 c = CardSlot.card(At88sc1608.class);
        if (c == null) {
            return CARD_ERROR;
        }
        boolean ok = type == (byte) 0xB5 ? c.readConfig(addr & 0xFF, len, data) : c.read(userZone, addr & 0xFF, len, data);
        return ok ? len : CARD_ERROR;
    }

    /** type 0xB0 writes the chosen user zone, 0xB4 the configuration zone */
    public int iccAt88sc1608Write(byte type, byte addr, int len, byte[] data) {
        At88sc1608 c = CardSlot.card(At88sc1608.class);
        if (c == null) {
            return CARD_ERROR;
        }
        if (type == (byte) 0xB4) {
            if ((addr & 0xFF) + len > c.config.length) {
                return CARD_ERROR;
            }
            System.arraycopy(data, 0, c.config, addr & 0xFF, len);
            return 1;
        }
        return c.write(userZone, addr & 0xFF, len, data) ? 1 : CARD_ERROR;
    }

    /** type 1 read password, 2 write password of password set addr (the zone it guards) */
    public int iccAt88sc1608VerifyKey(byte type, byte[] key, int len, byte addr) {
        At88sc1608 c = CardSlot.card(At88sc1608.class);
        if (c == null || type == 0) {
            return CARD_ERROR;
        }
        boolean ok = type == 1 ? c.verifyReadPassword(addr, key) : c.verifyWritePassword(addr, key);
        return ok ? 1 : CARD_ERROR;
    }

    /**
     * The authority byte of a zone. The library writes it into auth; a Java Byte cannot be
     * written, so auth keeps its value and only the result tells whether the zone exists.
     */
    public int iccAt88sc1608ReadAuthority(byte zone, Byte auth) {
        return CardSlot.card(At88sc1608.class) != null && zone >= 0 && zone < 8 ? 1 : CARD_ERROR;
    }

    // ---- modules not simulated ----

    public int ICBCpinpadCalcBlock(int a0, byte[] a1, int a2, byte[] a3) {
        return NOT_SUPPORTED;
    }

    public int ICBCpinpadCalcMAC(int a0, byte[] a1, int a2, byte[] a3) {
        return NOT_SUPPORTED;
    }

    public int ICBCpinpadEncryptTrackData(int a0, int a1, byte[] a2, int a3, byte[] a4, Integer a5) {
        return NOT_SUPPORTED;
    }

    public int ICBCpinpadExistKey(int a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int ICBCpinpadFormat() {
        return NOT_SUPPORTED;
    }

    public int ICBCpinpadInjectEncryptMasterKey(int a0, int a1, byte[] a2, byte[] a3, int a4) {
        return NOT_SUPPORTED;
    }

    public int ICBCpinpadInjectMasterKey(int a0, byte[] a1, byte[] a2, int a3) {
        return NOT_SUPPORTED;
    }

    public int ICBCpinpadInjectTEK(int a0, byte[] a1, byte[] a2, int a3) {
        return NOT_SUPPORTED;
    }

    public int ICBCpinpadInjectTWK(int a0, int a1, int a2, byte[] a3, byte[] a4, int a5) {
        return NOT_SUPPORTED;
    }

    public int ICBCpinpadSwitchToWorkMode() {
        return NOT_SUPPORTED;
    }

    public int _getRandom(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int backupapk(byte[] a0, byte[] a1, int a2) {
        return NOT_SUPPORTED;
    }

    public int buzzerClose() {
        return NOT_SUPPORTED;
    }

    public int buzzerOpen() {
        return NOT_SUPPORTED;
    }

    public int buzzerStartBeep(int a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int buzzerStopBeep() {
        return NOT_SUPPORTED;
    }

    public int certGetAllAcquirerCert(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int certGetAllCertList(Integer a0, byte[] a1, Integer a2, byte[] a3) {
        return NOT_SUPPORTED;
    }

    public int certGetClientTrustRootCert(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int certStoreAcquirerCert(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int certStoreClientTrustRootCert(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int changeUSB(int a0) {
        return NOT_SUPPORTED;
    }

    public int checkPermission(int a0, String a1) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardAAnticollision(byte[] a0, Integer a1) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardADeselect() {
        return NOT_SUPPORTED;
    }

    public int contactlessCardAPause() {
        return NOT_SUPPORTED;
    }

    public int contactlessCardARats(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardAReq(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardAWakeUp(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardAttachTarget(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardCheckPolling() {
        return NOT_SUPPORTED;
    }

    public int contactlessCardClose(int a0) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardCloseField() {
        return NOT_SUPPORTED;
    }

    public int contactlessCardDetachTarget(int a0) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardFieldStrengthOperate(int a0, Integer a1, Integer a2) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardGetCardInfo(byte[] a0, byte[] a1, byte[] a2, byte[] a3) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardOpen() {
        return NOT_SUPPORTED;
    }

    public int contactlessCardOpenField() {
        return NOT_SUPPORTED;
    }

    public int contactlessCardReadConfig(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardReset(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardSearchTargetBegin(Integer a0, int a1, int a2, int a3) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardSearchTargetEnd(int a0) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardStartEmvPolling(int a0) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardStopEmvPolling() {
        return NOT_SUPPORTED;
    }

    public int contactlessCardTransmit(int a0, byte[] a1, byte[] a2) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardVasSearchCard(int a0, Integer a1, byte[] a2) {
        return NOT_SUPPORTED;
    }

    public int contactlessCardWriteConfig(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int contactlessGetCardSerialNo(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int contactlessM1Operate(char a0, int a1, int a2, int a3) {
        return NOT_SUPPORTED;
    }

    public int contactlessM1ReadBlock(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int contactlessM1VerifyKey(int a0, int a1, byte[] a2) {
        return NOT_SUPPORTED;
    }

    public int contactlessM1WriteBlock(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int deleteFileInSe(String a0) {
        return NOT_SUPPORTED;
    }

    public int deleteFlashDataInSe(int a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int devInfoGetBtnBatteryVoltage(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int devInfoGetCSN(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int devInfoGetDevSignedStatus(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int devInfoGetHardVersion(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int devInfoGetSeTime() {
        return NOT_SUPPORTED;
    }

    public int devInfoGetVosBootVersion(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int devInfoGetVosVersion(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int devInfoSetDevSignedStatus(byte[] a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int devInfoSetVosCSN(byte[] a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int devInfoUpdateSysTime(long a0) {
        return NOT_SUPPORTED;
    }

    public int fingerCheckIDTemplate(int a0) {
        return NOT_SUPPORTED;
    }

    public int fingerClose() {
        return NOT_SUPPORTED;
    }

    public int fingerDeleteAllFingers() {
        return NOT_SUPPORTED;
    }

    public int fingerDeleteFinger(int a0) {
        return NOT_SUPPORTED;
    }

    public int fingerDownChar(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int fingerGenerateChar(int a0) {
        return NOT_SUPPORTED;
    }

    public int fingerGetInfo(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int fingerGetRandomCode(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int fingerGetSN(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int fingerGetSensorType() {
        return NOT_SUPPORTED;
    }

    public int fingerGrabCheck() {
        return NOT_SUPPORTED;
    }

    public int fingerListAllFingers() {
        return NOT_SUPPORTED;
    }

    public int fingerLoadChar(int a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int fingerMatchChar(int a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int fingerMergeChar(int a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int fingerNextEmptyID() {
        return NOT_SUPPORTED;
    }

    public int fingerOpen(String a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int fingerReBoot(byte[] a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int fingerSearchChar(int a0, int a1, int a2) {
        return NOT_SUPPORTED;
    }

    public int fingerSetPwd(int a0) {
        return NOT_SUPPORTED;
    }

    public int fingerStoreChar(int a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int fingerUpChar(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int fingerUpImg(byte[] a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int fingerUpdate(byte[] a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int fingerVfyPwd(int a0) {
        return NOT_SUPPORTED;
    }

    public int getFileListInSe(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int getTemperAttackCode() {
        return NOT_SUPPORTED;
    }

    public int get_se_status() {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102ReadAppArea(int a0, int a1, int a2, byte[] a3) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102ReadCodeProtectedBlock(int a0, int a1, byte[] a2) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102ReadErrorCountBlock(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102ReadMfrsCode(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102ReadPwdErrorCount() {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102ReadTestBlock(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102WriteAppArea(byte a0, byte a1, int a2, byte[] a3) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102WriteAppEraseKeyBlock(byte a0, byte a1, int a2, byte[] a3) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102WriteCardMfrsData(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102WriteCodeProtectedBlock(int a0, int a1, byte[] a2) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc102WriteTestBlock(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int iccAt88sc1608Certify() {
        return NOT_SUPPORTED;
    }

    public int openBuzzerAndLed() {
        return NOT_SUPPORTED;
    }

    public int pedCalcMAC(short a0, byte[] a1, byte[] a2, byte a3, byte[] a4) {
        return NOT_SUPPORTED;
    }

    public int pedCalcRSA(int a0, int a1, byte[] a2, byte[] a3, byte[] a4) {
        return NOT_SUPPORTED;
    }

    public int pedCalcSym(short a0, byte a1, byte[] a2, byte a3, byte[] a4) {
        return NOT_SUPPORTED;
    }

    public int pedDESandTDES(short a0, byte[] a1, byte[] a2, byte a3, byte[] a4) {
        return NOT_SUPPORTED;
    }

    public int pedDukptIncKSN(byte a0) {
        return NOT_SUPPORTED;
    }

    public int pedErase() {
        return NOT_SUPPORTED;
    }

    public int pedEraseOneKey(byte a0, short a1) {
        return NOT_SUPPORTED;
    }

    public int pedGetDukptKSN(byte a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int pedGetKcv(byte a0, short a1, byte[] a2) {
        return NOT_SUPPORTED;
    }

    public int pedGetMacDukpt(byte a0, byte[] a1, byte a2, byte a3, byte[] a4, byte[] a5) {
        return NOT_SUPPORTED;
    }

    public int pedGetPinBlock(short a0, byte a1, byte[] a2, byte a3, byte[] a4, byte[] a5) {
        return NOT_SUPPORTED;
    }

    public int pedGetPinBlockRsa(byte a0, byte a1, byte[] a2, byte a3, byte[] a4, byte[] a5) {
        return NOT_SUPPORTED;
    }

    public int pedGetPinDukpt(byte a0, byte[] a1, byte[] a2, byte a3, byte[] a4, byte[] a5, byte[] a6) {
        return NOT_SUPPORTED;
    }

    public int pedGetPinDukptEx(byte a0, byte a1, byte a2, byte[] a3, byte[] a4, byte[] a5, byte[] a6) {
        return NOT_SUPPORTED;
    }

    public int pedGetPlainPIN(byte[] a0, Integer a1) {
        return NOT_SUPPORTED;
    }

    public int pedGetVer(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int pedOffLineEncPin(byte a0, byte[] a1, int a2, byte[] a3, byte[] a4, int a5, byte a6, byte[] a7, byte a8, byte[] a9, byte[] a10) {
        return NOT_SUPPORTED;
    }

    public int pedOffLinePlainPin(byte a0, byte[] a1, byte a2, byte[] a3, byte[] a4) {
        return NOT_SUPPORTED;
    }

    public int pedSetKeyTag(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int pedWriteKey(byte a0, short a1, byte a2, short a3, byte a4, byte[] a5, byte a6, byte[] a7) {
        return NOT_SUPPORTED;
    }

    public int pedWriteKeyEx(byte a0, short a1, byte a2, short a3, byte a4, byte a5, byte[] a6) {
        return NOT_SUPPORTED;
    }

    public int pedWriteKeyVar(byte a0, short a1, short a2, byte[] a3, byte a4, byte[] a5) {
        return NOT_SUPPORTED;
    }

    public int pedWriteMK(short a0, byte a1, byte[] a2, byte a3, byte[] a4, byte a5, short a6) {
        return NOT_SUPPORTED;
    }

    public int pedWriteRSAKey(int a0, int a1, byte[] a2, int a3, byte[] a4, byte[] a5) {
        return NOT_SUPPORTED;
    }

    public int pedWriteTIK(byte a0, byte a1, byte a2, byte[] a3, byte[] a4, byte a5, byte[] a6) {
        return NOT_SUPPORTED;
    }

    public int pedWriteWK(short a0, byte a1, byte[] a2, byte a3, byte[] a4, byte a5, short a6) {
        return NOT_SUPPORTED;
    }

    public int pedcalcDesDukpt(byte a0, byte a1, byte[] a2, byte a3, byte[] a4, byte a5, byte[] a6, byte[] a7) {
        return NOT_SUPPORTED;
    }

    public int pinpadCalcMac(byte[] a0, int a1, int a2, byte[] a3, int a4, int a5, int a6, int a7, int a8) {
        return NOT_SUPPORTED;
    }

    public int pinpadCalcPinBlock(byte[] a0, int a1, byte[] a2, int a3, int a4, int a5, int a6, int a7, int a8) {
        return NOT_SUPPORTED;
    }

    public int pinpadClose() {
        return NOT_SUPPORTED;
    }

    public int pinpadEncryptString(byte[] a0, int a1, byte[] a2, Integer a3, int a4, int a5, int a6, int a7) {
        return NOT_SUPPORTED;
    }

    public int pinpadEndInput() {
        return NOT_SUPPORTED;
    }

    public int pinpadGetInputStatus(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int pinpadGetNumberResource(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int pinpadGetResource(byte[] a0, Integer a1) {
        return NOT_SUPPORTED;
    }

    public int pinpadInit(int a0) {
        return NOT_SUPPORTED;
    }

    public int pinpadInjectTMKorTWK(byte[] a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int pinpadOpen() {
        return NOT_SUPPORTED;
    }

    public int pinpadSetAllTimeout(int a0) {
        return NOT_SUPPORTED;
    }

    public int pinpadSetLayoutAndStartInput(byte a0) {
        return NOT_SUPPORTED;
    }

    public int pinpadSetPinLength(int a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int pinpadSetSpaceTimeout(int a0) {
        return NOT_SUPPORTED;
    }

    public int pinpadShowText(int a0, byte[] a1, int a2, int a3) {
        return NOT_SUPPORTED;
    }

    public int pinpadStartInput(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int pinpadUpdateMasterKey(int a0, byte[] a1, int a2, byte[] a3, int a4) {
        return NOT_SUPPORTED;
    }

    public int pinpadUpdatePassword(int a0, int a1, byte[] a2) {
        return NOT_SUPPORTED;
    }

    public int pinpadUpdateUserKey(int a0, int a1, byte[] a2, int a3) {
        return NOT_SUPPORTED;
    }

    public int pinpadValidatePasswordAB(byte[] a0, int a1, byte[] a2, int a3) {
        return NOT_SUPPORTED;
    }

    public int pinpadVerifyPassword(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int pinpadVerifyPasswordBeforeUpdate(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int readFileFromSE(String a0, byte[] a1, int a2, int a3) {
        return NOT_SUPPORTED;
    }

    public int readFlashDataFromSe(int a0, int a1, byte[] a2) {
        return NOT_SUPPORTED;
    }

    public int readNvRamFile(int a0, byte[] a1, int a2) {
        return NOT_SUPPORTED;
    }

    public int readSeFlash(int a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int readSmartposIDCode(byte[] a0) {
        return NOT_SUPPORTED;
    }

    public int setCardReaderConfig(byte[] a0, int a1) {
        return NOT_SUPPORTED;
    }

    public int setEncrypt(int a0) {
        return NOT_SUPPORTED;
    }

    public int stopCommand() {
        return NOT_SUPPORTED;
    }

    public int testSerialport(byte[] a0, byte[] a1) {
        return NOT_SUPPORTED;
    }

    public int writeFileToSE(String a0, byte[] a1, int a2, int a3) {
        return NOT_SUPPORTED;
    }

    public int writeFlashDataToSe(int a0, int a1, byte[] a2) {
        return NOT_SUPPORTED;
    }

    public int writeNvRamFile(int a0, byte[] a1, int a2) {
        return NOT_SUPPORTED;
    }

    public int writeSeFlash(int a0, byte[] a1, int a2) {
        return NOT_SUPPORTED;
    }

    public int writeSmartposIDCode(byte[] a0) {
        return NOT_SUPPORTED;
    }
}

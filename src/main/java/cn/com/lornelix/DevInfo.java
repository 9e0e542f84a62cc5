/*
 * Reads and writes terminal identity and state by passing byte buffers to PosManager device calls
 * and decoding the byte counts they return. It also reads Android Build fields, system properties,
 * telephony data and /proc/version. Byte results become strings only when the returned length is
 * positive; otherwise the result is null. The signed-status writer and reader share the two byte
 * markers, and the reader wraps its result in the private DevSignedStatus. Printer and contactless
 * checks open and close those modules through fresh PosManager instances, and certificate reads
 * parse the module's stored certificate with the standard X.509 factory.
 */
package cn.com.lornelix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.com.lornelix.utils.SystemProperties;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Get device information, such as SN, type, version number, certificate, baseband,
 * serial number, etc.
 * 获取设备相关信息(如SN/型号/版本号/证书/基带/串口号等)
 */
public final class DevInfo {

    /**
     * Module ids accepted by checkModuleStatus. ETHERNET and HDMI have no case there, so they
     * report MODULE_NOT_SUPPORT, the same as any unknown id.
     */
    public static final int MODULE_PRINTER = 0;
    public static final int MODULE_MSCR = 1;
    public static final int MODULE_PINPAD = 2;
    public static final int MODULE_RFCARD = 3;
    public static final int MODULE_ICCARD = 4;
    public static final int MODULE_BUZZER = 5;
    public static final int MODULE_PSAM = 6;
    public static final int MODULE_BACKSRC = 7;
    public static final int MODULE_SCREEN = 8;
    public static final int MODULE_MIC = 9;
    public static final int MODULE_SDCARD = 10;
    public static final int MODULE_USB = 11;
    public static final int MODULE_3G = 12;
    public static final int MODULE_WIFI = 13;
    public static final int MODULE_ETHERNET = 14;
    public static final int MODULE_COM = 15;
    public static final int MODULE_HDMI = 16;
    public static final int MODULE_CAMERA = 17;
    public static final int MODULE_OS = 18;
    public static final int MODULE_STORAGE = 19;
    public static final int MODULE_POWERON = 20;
    public static final int MODULE_POWEROFF = 21;
    public static final int MODULE_HIBERNATE = 22;
    public static final int MODULE_WAKEUP = 23;
    /**
     * These are results of checkModuleStatus, and they share values with module ids
     * (MODULE_STATUS_ERROR is 1, like MODULE_MSCR), so a result and an id should not be compared
     * with each other.
     */
    public static final int MODULE_STATUS_ERROR = 1;
    public static final int MODULE_STATUS_NORMAL = 0;
    public static final int MODULE_NOT_SUPPORT = -1;

    /**
     * updateSystemTime returns true only when the device call returns this value; any other value
     * gives false.
     */
    private final static int CMD_SUCCESS = 1; // success 成功
    /**
     * Returned by setDevSignedStatus for a type other than SIGNED or UNSIGN, without any device
     * call.
     */
    private final static int ERRORTYPE = -1; // not support 不支持

    private Context mContext;

    private PosManager mPosManager;
    private TelephonyManager telephonyManager;

    /**
     * Needed by the telephony getters and the printer check. The no-arg constructor leaves
     * mContext and telephonyManager null.
     */
    protected DevInfo(Context context) {
        mPosManager = PosManager.create();
        mContext = context;
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    protected DevInfo() {
        mPosManager = PosManager.create();
    }
    /**
     * Result of getDevSignedStatus: the decoded status plus the raw device return, which is the
     * marker byte count on success or the negative error code.
     */
    public interface DevSignedStatusInterface {

        Type getStatusType();

        int getResultCode();
    }

    /**
     * Markers written by setDevSignedStatus and compared byte for byte by checkStatusType. The
     * read buffer is six bytes, the length of the longer marker.
     */
    private byte[] signed = new byte[]{'S', 'I', 'G', 'N'};
    private byte[] unsign = new byte[]{'N', 'O', 'S', 'I', 'G', 'N'};

    public enum Type {
        SIGNED,
        UNSIGN,
        UNKOWN
    }

    /**
     * 设置CSN
     */
    protected int setCSN(String csn) {
        // Six '0' characters are appended before writing, so "12345678" becomes the 14-byte
        // "12345678000000". getCSN keeps the first 14 characters when reading back.
        byte[] bytesCSN = (csn + "000000").getBytes();
        return mPosManager.devInfoSetVosCSN(bytesCSN, bytesCSN.length);
    }

    public int setDevSignedStatus(Type type) {
        // UNKOWN matches neither branch and returns ERRORTYPE (-1).
        int ret = ERRORTYPE;
        if (type == Type.SIGNED) {
            ret = mPosManager.devInfoSetDevSignedStatus(signed, signed.length);
        } else if (type == Type.UNSIGN) {
            ret = mPosManager.devInfoSetDevSignedStatus(unsign, unsign.length);
        }
        return ret;
    }

    /**
     * 获取CSN
     */
    public String getCSN() {
        byte[] out_csn = new byte[256];
        // The device returns the number of bytes written. Only those bytes are decoded, and the
        // first 14 characters are kept; a count of zero or less gives null.
        int ret = mPosManager.devInfoGetCSN(out_csn);
        String str = null;
        if (ret > 0) {
            str = new String(Arrays.copyOf(out_csn, ret)).substring(0, 14);
        }
        return str;
    }

    /**
     * 获取产品序列号(获取SN)
     *
     * @return String
     */
    @Deprecated
    public String getSerialNo() {
        return Build.SERIAL;
    }

    public String getSN() {
        return getSerialNo();
    }

    /**
     * 获取IMSI
     */
    @Deprecated
    public String getIMSI() {
        // Works only after the context constructor, since telephonyManager is set only there; the
        // same holds for getICCID.
        return telephonyManager.getSubscriberId();
    }

    /**
     * 获取ICCID
     */
    @Deprecated
    public String getICCID() {
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * 获取设备厂商
     */
    @Deprecated
    public String getManufacture() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取设备名
     */
    @Deprecated
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取android操作系统版本号
     */
    @Deprecated
    public String getAndroidOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取android内核版本号
     */
    @Deprecated
    public String getAndroidKernelVersion() {
        String kernelVersion = "";
        InputStream inputStream = null;

        // Runs cat on /proc/version with stderr merged into stdout, so any error text is read back
        // as part of the result.
        String[] cmd = new String[]{"/system/bin/cat", "/proc/version"};

        ProcessBuilder builder;
        try {
            builder = new ProcessBuilder(cmd);
            builder.directory(new File("/system/bin/"));
            builder.redirectErrorStream(true);
            Process process = builder.start();
            inputStream = process.getInputStream();

            InputStreamReader is = new InputStreamReader(inputStream);
            BufferedReader bi = new BufferedReader(is, 8 * 1024);
            String line = null;
            // Lines are joined with no separator. On any exception, the text read so far (or an
            // empty string) is returned.
            while ((line = bi.readLine()) != null) {
                kernelVersion += line;
            }

            inputStream.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.i("DevInfo", "----Linux Kernal is :" + kernelVersion);
        return kernelVersion;
    }

    /**
     * 获取ROM版本号
     */
    @Deprecated
    public String getROMVerion() {
        return Build.DISPLAY;
    }

    /**
     * 获取软件版本号(固件)
     */
    @Deprecated
    public String getFirmwareVersion() {
        return Build.DISPLAY;
    }

    /**
     * 获取硬件版本号
     */
    public String getHardwareVersion() {
        byte[] out_version = new byte[256];
        // Same decoding as getCSN: only the returned byte count is decoded and then trimmed, and a
        // count of zero or less gives null.
        int ret = mPosManager.devInfoGetHardVersion(out_version);
        String str = null;
        if (ret > 0) {
            str = new String(Arrays.copyOf(out_version, ret)).trim();
        }
        return str;
    }

    /**
     * 获取操作系统版本
     */
    public String getVOSVersion() {
        byte[] out_version = new byte[256];
        int ret = mPosManager.devInfoGetVosVersion(out_version);
        String str = null;
        if (ret > 0) {
            str = new String(Arrays.copyOf(out_version, ret)).trim();
        }
        return str;
    }

    public String getVOSBootVersion() {
        byte[] out_version = new byte[256];
        int ret = mPosManager.devInfoGetVosBootVersion(out_version);
        String str = null;
        if (ret > 0) {
            // Unlike getVOSVersion, the result is not trimmed.
            str = new String(Arrays.copyOf(out_version, ret));
        }
        return str;
    }

    /**
     * 设置系统时间
     *
     * @param date 传入格式: yyyymmdd
     * @param time 传入格式: hhmmss
     */
    public boolean updateSystemTime(String date, String time) throws ParseException {
        if (date == null || time == null)
            throw new NullPointerException("date and time should not be null!");

        // Date and time are joined into yyyyMMddHHmmss, so "20240229" plus "123000" gives
        // "20240229123000".
        String dateTime = date + time;
        // The pattern checks the digit range of each field (years 19xx or 20xx, months 01-12, days
        // 01-31, hours 00-23, minutes and seconds 00-59) but not month lengths.
        if (!dateTime.matches("^((?:19|20)\\d\\d)(0[1-9]|1[012])" +
                "(0[1-9]|[12][0-9]|3[01])(0\\d|1\\d|2[0-3])" +
                "(0\\d|[1-5]\\d)(0\\d|[1-5]\\d)$")) {
            throw new IllegalArgumentException("date should be yyyyMMdd, time should be HHmmss");
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Non-lenient parsing rejects dates that the pattern lets through, such as 20230231, with
        // a ParseException instead of rolling them over into March.
        formatter.setLenient(false);
        Date date2 = formatter.parse(dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date2);
        // A year that the pattern allows can still be refused here: 19991231 passes both the
        // pattern and the parse but is rejected.
        if (!(2000 <= calendar.get(Calendar.YEAR)
                && 2037 >= calendar.get(Calendar.YEAR))) {
            throw new IllegalArgumentException("year " + calendar.get(Calendar.YEAR)
                    + " is not allowed, it must between 2000 and 2037!");
        }

        // The parsed local time is sent to the device as epoch milliseconds.
        if (CMD_SUCCESS == mPosManager.devInfoUpdateSysTime(calendar.getTimeInMillis())) {
            return true;
        }
        return false;
    }

    public boolean updateSystimeTimezone(String timezone) {
        return false;
    }

    /**
     * 获取安全时间
     */
    public long getSETime() {
        return mPosManager.devInfoGetSeTime();
    }

    /**
     * Get sdk version number 获取SDK版本号
     *
     * @return String
     */
    public String getSDKVersion() {
        return mPosManager.devInfoGetSDKVersion();
    }

    public int checkModuleStatus(int type) {
        int res = MODULE_NOT_SUPPORT;
        // Only the printer and contactless cases touch hardware. The other listed modules are
        // reported normal without any check.
        switch (type) {
            case MODULE_PRINTER: {
                Printer printer = PosManager.create().printer(mContext);
                int status = printer.open();
                // A positive open status, -111 or -112 counts as normal, and the module is closed
                // afterwards except for -112. Any other status is logged and reported as an error.
                if (status > 0
                        || status == -112
                        || status == -111) {
                    if (status != -112) {
                        printer.close();
                    }
                    res = MODULE_STATUS_NORMAL;
                } else {
                    res = MODULE_STATUS_ERROR;
                    Log.d("PosManager", "open printer module error, code = " + status);
                }
                break;
            }
            case MODULE_RFCARD: {
                Contactless contactless = PosManager.create().contactless();
                int status = contactless.open(null);
                // Same acceptance rule as the printer case, using open(null) and close(0).
                if (status > 0
                        || status == -112
                        || status == -111) {
                    if (status != -112) {
                        contactless.close(0);
                    }
                    res = MODULE_STATUS_NORMAL;
                } else {
                    res = MODULE_STATUS_ERROR;
                    Log.d("PosManager", "open rfcard module error, code = " + status);
                }
                break;
            }
            case MODULE_MSCR:
            case MODULE_PINPAD:
            case MODULE_ICCARD:
            case MODULE_BUZZER:
            case MODULE_PSAM:
            case MODULE_BACKSRC:
            case MODULE_SCREEN:
            case MODULE_MIC:
            case MODULE_SDCARD:
            case MODULE_USB:
            case MODULE_3G:
            case MODULE_WIFI:
            case MODULE_COM:
            case MODULE_CAMERA:
            case MODULE_OS:
            case MODULE_STORAGE:
            case MODULE_POWERON:
            case MODULE_POWEROFF:
            case MODULE_HIBERNATE:
            case MODULE_WAKEUP:
                res = MODULE_STATUS_NORMAL;
                break;
        }
        return res;
    }

    /**
     * 获取设备证书版本
     */
    public String getCertVersion() {
        X509Certificate cert;
        cert = getCert();
        // getVersion gives the certificate's format version number, for example "3" for a v3
        // certificate.
        String version = cert == null ? null : String.valueOf(cert.getVersion());
        return version;
    }

    /**
     * 获取证书Name(证书序列号)
     */
    public String getCertName() {
        X509Certificate cert;
        cert = getCert();
        // The serial number is rendered as a decimal string.
        String name = cert == null ? null : String.valueOf(cert.getSerialNumber());
        return name;
    }

    /**
     * 获取设备证书
     */
    public X509Certificate getCert() {
        // Returns null when the list is missing and throws when it holds no client certificates;
        // otherwise it requests the trust root certificate with argument 2.
        CertList cert = PosManager.create().cert().getCertList();
        if (cert == null) {
            return null;
        }
        if (cert.getClientCertList().length <= 0)
            throw new RuntimeException("no cert exist!");

        byte[] certData = PosManager.create().cert().getClientTrustRootCert(2);
        if (certData == null)
            return null;
        CertificateFactory certFactory = null;
        X509Certificate x509Cert = null;
        try {
            // A parse failure is printed and leaves x509Cert null, so callers see null just as for
            // a missing certificate.
            certFactory = CertificateFactory.getInstance("X.509");
            x509Cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(certData));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return x509Cert;
    }

    public Intent getHWMaintainIntent() {
        // Builds an explicit launcher intent for a fixed maintenance activity. Callers must start
        // the intent themselves.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName("com.meig.validationtools",
                "com.meig.validationtools" +
                        ".VolidationToolsMainActivity");
        intent.setComponent(cn);
        return intent;
    }

    public Intent getHWDetectionIntent() {
        Intent intent = new Intent();
        // Restricted to the settings package, so only that package can receive the detection
        // action.
        intent.setAction("com.android.settings.DETECTION_SETTINGS");
        intent.setPackage("com.android.settings");
        return intent;
    }

    public String getOTAVersion() {
        // Reads the system property with null passed as the default.
        return SystemProperties.get("ro.product.version", null);
    }

    public String getDTEAccessToNetworkLicence() {
        String licence = null;
        String model = getModel();
        // Switching on a null model string throws NullPointerException, and any unlisted model
        // throws RuntimeException, so only two model names yield a value.
        switch (model) {
            case "A90":
            case "KT7909":
                licence = "17-A225-170266";
                break;
            default:
                throw new RuntimeException("UNKNOW DEVICE");
        }
        return licence;
    }

    public String getBankInfo() {
        return SystemProperties.get("ro.device.bank", null);
    }

    public void GetTermInfo(byte[] out_info) {
        // The caller's buffer must hold at least 40 bytes. The fixed table is copied into its
        // first 40 bytes.
        if (out_info.length < 40) {
            throw new RuntimeException("out_info lenth "
                    + out_info.length + "too small");
        }
        String model = getModel();
        byte[] tmpInfo = new byte[40];
        // Models other than the two listed leave out_info untouched.
        switch (model) {
            case "A90":
            case "KT7909":
                tmpInfo[0] = (byte) 0x24;
                tmpInfo[6] = 0x20;
                tmpInfo[7] = 0x20;
                tmpInfo[8] = 0x01;
                tmpInfo[9] = 0x01;
                tmpInfo[10] = 0x01;
                tmpInfo[11] = 0x01;
                tmpInfo[12] = 0x01;
                tmpInfo[13] = 0x01;
                tmpInfo[15] = 0x01;
                tmpInfo[16] = 0x01;
                tmpInfo[18] = 0x01;
                tmpInfo[19] = 0x01;
                tmpInfo[29] = 0x01;
                tmpInfo[31] = 0x01;
                tmpInfo[32] = 0x01;
                tmpInfo[33] = 0x01;
                tmpInfo[34] = 0x01;
                System.arraycopy(tmpInfo, 0, out_info, 0, tmpInfo.length);
                break;
        }
    }

    /**
     * 获取纽扣电池电压(V), 出错时返回负的错误码
     */
    public float getButtonBatteryVoltage() {
        byte[] value = new byte[2];
        int ret = mPosManager.devInfoGetBtnBatteryVoltage(value);
        // A negative device return is passed back as the voltage value, so callers can test for a
        // result below 0.
        if (ret < 0){
            return ret;
        }
        // The value is two bytes, low byte first, in millivolts: value[0]=0xB8 and value[1]=0x0B
        // give 0x0BB8 = 3000, which is 3.0 V.
        return (float) ((((value[1] & 0xff) << 8) + (value[0] & 0xff)) / 1000.0);
    }

    public DevSignedStatusInterface getDevSignedStatus() {
        int ret;
        byte[] out_signed_status = new byte[6];
        ret = mPosManager.devInfoGetDevSignedStatus(out_signed_status);
        if (ret < 0) {
            return new DevSignedStatus(Type.UNKOWN, ret);
        }
        // The copy is cut to the returned length, so Arrays.equals also compares lengths. For
        // example, the 4 bytes "SIGN" match signed, while a 6-byte read matches only unsign.
        byte[] tmp = Arrays.copyOf(out_signed_status, ret);
        return checkStatusType(tmp, ret);
    }

    private DevSignedStatusInterface checkStatusType(byte[] tmp, int ret) {
        if (Arrays.equals(tmp, signed)) {
            return new DevSignedStatus(Type.SIGNED, ret);
        }
        if (Arrays.equals(tmp, unsign)) {
            return new DevSignedStatus(Type.UNSIGN, ret);
        }
        return new DevSignedStatus(Type.UNKOWN, ret);
    }

    /**
     * Immutable holder, built only by getDevSignedStatus and checkStatusType.
     */
    private class DevSignedStatus implements DevSignedStatusInterface {
        private Type statusType;
        private int resultCode;

        public DevSignedStatus(Type type, int resultCode) {
            this.statusType = type;
            this.resultCode = resultCode;
        }

        @Override
        public Type getStatusType() {
            return statusType;
        }

        @Override
        public int getResultCode() {
            return resultCode;
        }
    }

}

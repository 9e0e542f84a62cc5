/*
 * Keeps one process-wide ServiceManager that builds and hands out bridge objects for the device
 * functions: beeper, device info, LED, Pboc, pinpad, printer, scanner, card reader, GPS and serial
 * port. init must run first. It loads verification data, collects platform and app version strings
 * into EmvConfig's verifier, records the library version as a system property, probes optional SDK
 * features by reflection, and creates every bridge that is still null. Each getter checks the
 * version gate and the initialized flag, throws AidlServiceException with a localized message if
 * either fails, and otherwise returns the cached bridge or creates one. forceinit rebuilds the
 * bridges except the card reader and then notifies a CompleteListener.
 */
package com.tormerix.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseService;
import com.tormerix.listener.CompleteListener;
import com.tormerix.language.LanguageUtils;
import com.tormerix.log.Logger;
import com.tormerix.emvconfig.EmvConfig;
import com.tormerix.emvconfig.TimeoutChecker;
import com.tormerix.emvconfig.PropertyUtils;
import com.tormerix.exception.AidlServiceException;
import com.tormerix.print.DataCollecter;
import com.tormerix.verify.DataVerify;
import com.pos.sdk.accessory.PosAccessoryManager;

/**
 * Extends BaseService, which supplies the context field that init assigns and every bridge
 * constructor receives, and whose onInfo and onWarning callbacks are overridden as no-ops below.
 */
public class ServiceManager
        extends BaseService {
    /**
     * Created on the first getInstence call and reused afterwards, so all callers share one set of
     * bridges and one initialized flag.
     */
    private static ServiceManager instance;
    /**
     * Empty until init stores the platform version query result here.
     */
    public String sdkVersion = "";
    /**
     * Bridge fields start null. init fills any that are still null, and each getter creates its
     * own bridge if it is still null, so each bridge is built once per process unless forceinit
     * replaces it.
     */
    private BeeperBridge beeper = null;
    private DeviceInfoBridge deviceInfo = null;
    private LedBridge led = null;
    private Pboc pboc = null;
    private PinpadBinder pinpad = null;
    private PrinterService printer = null;
    private Scanner scanner = null;
    private CardReader card = null;
    private GpsService gps = null;
    private SerialPort serialPort = null;

    /**
     * Changed only through setVerifyReady and read only through isVerifyReady; nothing else in
     * this class writes it.
     */
    private boolean verifyReady = false;
    private boolean customFlag = false;
    /**
     * Both support flags are written only by detectSdkFeatures during init, so they read false
     * until init has reached that step.
     */
    private boolean cardReaderSupported = false;
    private boolean keyEntrySupported = false;

    /**
     * Becomes true only as the last step of init, and every getter refuses to return a bridge
     * while it is false. An exception partway through init therefore leaves all getters throwing.
     */
    private boolean initialized = false;
    private int serviceState = 0;

    /**
     * Private, so the only way to get an instance is getInstence.
     */
    private ServiceManager() {
    }

    @JavascriptInterface
    public static ServiceManager getInstence() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * 初始化
     */
    @JavascriptInterface
    public void init(Context context) {
        // Stored first because every bridge built below, and any built later by a getter, is
        // constructed with this context.
        this.context = context;
        LanguageUtils instance = LanguageUtils.getInstance();
        instance.setContext(context);
        // Logging is enabled for the span of init and disabled again at its end, so only the steps
        // in between are logged.
        Logger.enable();
        //初始化核对的数据
        Logger.logInfo(getClass(), "准备获取verifyData数据");
        // Verification data is loaded through the DataVerify singleton before any verifier field
        // in EmvConfig is written and logged further down.
        DataVerify instence = DataVerify.getInstance();
        instence.loadVerifyData();
        //初始化能获取到的数据
        DataCollecter.warmUp();

        // EmvConfig is initialised before the assignments below write into its verifier object on
        // the same singleton.
        EmvConfig.getInstance().init(context);

        // Each query passes a numeric type to the default accessory manager, and the result is
        // only logged under the label in the message. Only the two results used below are kept.
        Logger.logInfo(getClass(), "VERSION_TYPE_SP版本：" + PosAccessoryManager.getDefault().getVersion(1));
        Logger.logInfo(getClass(), "VERSION_TYPE_AP版本：" + PosAccessoryManager.getDefault().getVersion(3));
        Logger.logInfo(getClass(), "VERSION_TYPE_DSN版本：" + PosAccessoryManager.getDefault().getVersion(7));
        Logger.logInfo(getClass(), "VERSION_TYPE_DSN2版本：" + PosAccessoryManager.getDefault().getVersion(8));
        Logger.logInfo(getClass(), "VERSION_TYPE_HW版本：" + PosAccessoryManager.getDefault().getVersion(4));
        Logger.logInfo(getClass(), "VERSION_TYPE_KERNEL版本：" + PosAccessoryManager.getDefault().getVersion(9));
        Logger.logInfo(getClass(), "VERSION_TYPE_MP版本：" + PosAccessoryManager.getDefault().getVersion(2));
        Logger.logInfo(getClass(), "VERSION_TYPE_PSN版本：" + PosAccessoryManager.getDefault().getVersion(6));
        // Unlike the logged-only queries, this result is also kept in sdkVersion.
        sdkVersion = PosAccessoryManager.getDefault().getVersion(5);
        Logger.logInfo(getClass(), "VERSION_TYPE_SDK版本：" + sdkVersion);
        // systemVersion is the plain concatenation of the type 3 and type 5 results with no
        // separator. For example, results "A1" and "B2" give "A1B2".
        EmvConfig.getInstance().verifier.systemVersion = PosAccessoryManager.getDefault().getVersion(3)
                + PosAccessoryManager.getDefault().getVersion(5);
        Logger.logInfo(getClass(), "SDK版本：2.0.21");
        // Runs before the bridges are created. It sets keyEntrySupported, cardReaderSupported and
        // the TimeoutChecker version.
        detectSdkFeatures();
        // The fixed string 2.0.21 appears in the log above, in this field and in both property
        // writes below, so change all of them together.
        EmvConfig.getInstance().verifier.sdkVersion = "2.0.21";
        try {
            // Reads the host app's version name, label and package name from its own package info.
            // If the lookup throws NameNotFoundException, the trace is printed, those verifier
            // fields are left as they were, and init continues.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            EmvConfig.getInstance().verifier.appVersion = packageInfo.versionName;
            // loadLabel resolves the label through the package manager, so it gives the display
            // name rather than a resource id.
            EmvConfig.getInstance().verifier.appName =
                    packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            EmvConfig.getInstance().verifier.packageName = packageInfo.packageName;
            Logger.logInfo(getClass(), "App版本：" + EmvConfig.getInstance().verifier.appVersion);
            Logger.logInfo(getClass(), "App名称：" + EmvConfig.getInstance().verifier.appName);
            Logger.logInfo(getClass(), "App包名：" + EmvConfig.getInstance().verifier.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Looks up setProperty(String, String) on PosAccessoryManager by reflection before calling
        // it. If the method is missing, or anything in this block throws, the same property is
        // written through PropertyUtils instead.
        try {
            Class.forName("com.pos.sdk.accessory.PosAccessoryManager")
                    .getMethod("setProperty", String.class, String.class);
            Logger.logInfo(getClass(), "存在setProperty安全类接口");
            PosAccessoryManager.getDefault().setProperty("sys.pos.main_sdk_version", "2.0.21");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(getClass(), "不存在setProperty安全接口");
            PropertyUtils.set("sys.pos.main_sdk_version", "2.0.21");
        }
        // Logs the verifier after all the fields above have been assigned; the output depends on
        // the verifier's toString.
        Logger.logInfo(getClass(), "verifyData数据：" + EmvConfig.getInstance().verifier.toString());
        // Every bridge is created only if its field is null, so a second init call keeps the
        // existing objects rather than replacing them.
        if (beeper == null) {
            beeper = new BeeperBridge(context);
        }
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfoBridge(context);
        }
        if (led == null) {
            led = new LedBridge(context);
        }
        if (pinpad == null) {
            pinpad = new PinpadBinder(context);
        }
        if (printer == null) {
            printer = new PrinterService(context);
        }
        if (pboc == null) {
            pboc = new Pboc(context);
        }
        if (scanner == null) {
            scanner = new Scanner(context);
        }
        if (card == null) {
            card = new CardReader(context);
        }
        // Only the GPS construction is wrapped here. If it throws, gps stays null, init still
        // completes and sets initialized, and getGPS will try to build it again.
        if (gps == null) {
            try {
                gps = new GpsService(context);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(getClass(), e.getMessage());
            }
        }
        if (serialPort == null) {
            serialPort = new SerialPort(context);
        }
        // Reached only if every step above returned normally, which is what lets the getters start
        // handing out bridges.
        initialized = true;
        Logger.disable();
    }

    /**
     * 获取蜂鸣器服务
     */
    @JavascriptInterface
    public BeeperBridge getBeeper() throws Exception {
        // The version check runs before the initialization check. Either failure throws
        // AidlServiceException with the Chinese or English text chosen by LanguageUtils, and only
        // after both pass is the cached bridge returned or a new one created.
        if (!checkServiceVersion()) {
            Logger.logError(ServiceManager.class, "getBeeper 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version! "));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (beeper != null) {
            return beeper;
        }
        // The new bridge is cached in the field, so later calls return this same object.
        beeper = new BeeperBridge(context);
        return beeper;
    }

    /**
     * 获取 获取设备服务
     */
    @JavascriptInterface
    public DeviceInfoBridge getDeviceinfo() throws Exception {
        // This getter logs the version failure at info level, while getBeeper logs it as an error.
        // The checks and the caching otherwise match.
        if (!checkServiceVersion()) {
            Logger.logInfo(ServiceManager.class, "getDeviceinfo 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (deviceInfo != null) {
            return deviceInfo;
        }
        deviceInfo = new DeviceInfoBridge(context);
        return deviceInfo;
    }

    /**
     * 获取 获取灯光服务
     */
    @JavascriptInterface
    public LedBridge getLed() throws Exception {
        if (!checkServiceVersion()) {
            Logger.logInfo(ServiceManager.class, "getLed 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }

        // Returns the bridge made by init or by an earlier call; a new one is built only when the
        // field is still null.
        if (led != null) {
            return led;
        }
        led = new LedBridge(context);
        return led;
    }


    /**
     * 获取 获取Pboc服务
     */
    @JavascriptInterface
    public Pboc getPboc() throws Exception {
        // Same two checks as the other getters, in the same order, before the Pboc bridge is
        // returned or created.
        if (!checkServiceVersion()) {
            Logger.logInfo(ServiceManager.class, "getPboc 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (pboc != null) {
            return pboc;
        }
        pboc = new Pboc(context);
        return pboc;
    }

    /**
     * 获取 获取Pinpad服务
     */
    @JavascriptInterface
    public PinpadBinder getPinpad() throws Exception {
        if (!checkServiceVersion()) {
            Logger.logInfo(ServiceManager.class, "getPinpad 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        // The pinpad bridge is created at most once here and then shared by every later caller.
        if (pinpad != null) {
            return pinpad;
        }
        pinpad = new PinpadBinder(context);
        return pinpad;
    }

    /**
     * 获取 获取打印服务
     */
    @JavascriptInterface
    public PrinterService getPrinter() throws Exception {
        if (!checkServiceVersion()) {
            Logger.logInfo(ServiceManager.class, "getPrinter 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        // Returns the printer bridge cached by init whenever that step succeeded.
        if (printer != null) {
            return printer;
        }
        printer = new PrinterService(context);
        return printer;
    }

    /**
     * 获取扫描服务
     */
    @JavascriptInterface
    public Scanner getScan() throws Exception {
        if (!checkServiceVersion()) {
            Logger.logInfo(ServiceManager.class, "getScan 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        // Same lazy caching as the other getters: create on null, store, return.
        if (scanner != null) {
            return scanner;
        }
        scanner = new Scanner(context);
        return scanner;
    }

    /**
     * Gets the same version and initialization gate as the other getters. forceinit does not
     * replace card, so this keeps returning the instance built by init or by an earlier call.
     */
    @JavascriptInterface
    public CardReader getCard() throws Exception {
        if (!checkServiceVersion()) {
            Logger.logInfo(ServiceManager.class, "getCard 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (card != null) {
            return card;
        }

        card = new CardReader(context);
        return card;
    }

    @JavascriptInterface
    public GpsService getGPS() throws Exception {
        if (!checkServiceVersion()) {
            Logger.logInfo(ServiceManager.class, "getGPS 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        // gps can legitimately be null here if its construction failed during init.
        if (gps != null) {
            return gps;
        }
        // This construction is not wrapped, unlike in init. A GpsService constructor failure
        // propagates to the caller, and gps stays null so the next call tries again.
        gps = new GpsService(context);
        return gps;
    }

    /**
     * Same checks as the other getters before the cached or new serial port bridge is returned.
     */
    @JavascriptInterface
    public SerialPort getSerialPort() throws Exception {
        if (!checkServiceVersion()) {
            Logger.logInfo(ServiceManager.class, "getSerialPort 版本异常");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize(
                            "service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!initialized) {
            Logger.logError(ServiceManager.class, "ServiceManager未初始化!");
            throw new AidlServiceException(
                    LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                            "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (serialPort != null) {
            return serialPort;
        }
        serialPort = new SerialPort(context);
        return serialPort;
    }

    /**
     * Replaces the existing bridges with new objects whether or not they are set, and never
     * touches the initialized flag, so the getters still throw until init has run. Only GpsService
     * receives appContext; the other bridges get the inherited context field.
     */
    @JavascriptInterface
    public void forceinit(Context appContext, CompleteListener listener) {
        beeper = new BeeperBridge(context);
        deviceInfo = new DeviceInfoBridge(context);
        led = new LedBridge(context);
        pinpad = new PinpadBinder(context);
        printer = new PrinterService(context);
        pboc = new Pboc(context);
        scanner = new Scanner(context);
        try {
            // A GPS construction failure is printed and logged here, and the rest of forceinit
            // continues with gps unchanged.
            gps = new GpsService(appContext);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(getClass(), e.getMessage());
        }
        serialPort = new SerialPort(context);
        // Called synchronously on the caller's thread, and only after every constructor other than
        // GpsService has returned normally. An exception from any of them skips the listener and
        // propagates.
        listener.onFinish();
    }

    /**
     * Info and warning callbacks are accepted and ignored.
     */
    @Override
    public void onInfo(String info) {
    }

    @Override
    public void onWarning(String warning) {
    }

    /**
     * Stores whatever the caller passes; this class does not compute or validate it.
     */
    public void setVerifyReady(boolean verifyReady) {
        this.verifyReady = verifyReady;
    }

    public boolean isVerifyReady() {
        return verifyReady;
    }

    public boolean isCustomFlag() {
        return customFlag;
    }

    public void setCustomFlag(boolean customFlag) {
        this.customFlag = customFlag;
    }

    /**
     * Reports the result of the PosCardReaderManager probe in detectSdkFeatures, and is false
     * before init.
     */
    public boolean isCardReaderSupported() {
        return cardReaderSupported;
    }

    /**
     * Reports whether the PedSetKeyEntry probe succeeded, and is false before init.
     */
    public boolean isKeyEntrySupported() {
        return keyEntrySupported;
    }

    // Probes the platform SDK by reflection for optional security and card reader support
    private void detectSdkFeatures() {
        // Key entry counts as supported only if PosSecurityManager loads and declares
        // PedSetKeyEntry(String, byte[]). Each of the three catches logs which check failed and
        // sets the flag to false.
        try {
            Class.forName("com.pos.sdk.security.PosSecurityManager")
                    .getMethod("PedSetKeyEntry", String.class, byte[].class);
            Logger.logInfo(getClass(), "存在persist安全类接口");
            keyEntrySupported = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.logInfo(getClass(), "不存在PosSecurityManager类");
            keyEntrySupported = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.logInfo(getClass(), "不存在PedSetKeyEntry方法");
            keyEntrySupported = false;
        } catch (SecurityException e) {
            e.printStackTrace();
            Logger.logInfo(getClass(), "触发SecurityException");
            keyEntrySupported = false;
        }
        // Card reader support needs only the PosCardReaderManager class to load. When it does, the
        // TimeoutChecker version is chosen by API level: below LOLLIPOP_MR1 (API 22) gives the
        // 2.0.36 string, for example on API 21, and API 22 or higher gives the 2.1.36 string.
        try {
            Class.forName("com.pos.sdk.cardreader.PosCardReaderManager");
            Logger.logInfo(getClass(), "存在PosCardReaderManager类");
            cardReaderSupported = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                TimeoutChecker.setVersion("2.0.36_20171110");
            } else {
                TimeoutChecker.setVersion("2.1.36_20171110");
            }
        } catch (Exception e) {
            e.printStackTrace();
            cardReaderSupported = false;
            Logger.logInfo(getClass(), "不存在PosCardReaderManager类");
        }
    }

    private boolean checkServiceVersion() throws Exception {
        return true;
    }
}

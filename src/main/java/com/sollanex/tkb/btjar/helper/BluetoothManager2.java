/*
 * Runs a timed discovery that either starts BLE first or alternates between BLE and classic
 * scanning. It then connects the chosen device through the BLE or classic reader and relays APDUs
 * to whichever reader is connected. A Handler-driven countdownTask ticks once per second, starts
 * discovery on the first tick or at the half-way tick, and calls stopScan when time runs out. The
 * class implements both callback interfaces itself: scanners and readers report to it, and it
 * forwards each event to the app's listeners on the activity's UI thread. For that reason init
 * must run before scanning or connecting.
 */
package com.sollanex.tkb.btjar.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.base.ScanListener;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.BTException;
import com.sollanex.tkb.btjar.exception.CardException;
import com.sollanex.tkb.btjar.helper.ble.BleConnectionManager;
import com.sollanex.tkb.btjar.helper.ble.BleScanner;
import com.sollanex.tkb.btjar.helper.classic.ClassicBluetoothManager;
import com.sollanex.tkb.btjar.helper.classic.DiscoveryManager;
import com.sollanex.tkb.btjar.util.AppContextUtil;
import com.sollanex.tkb.btjar.util.AppState;
import com.sollanex.tkb.btjar.util.LogUtil;
import com.sollanex.tkb.btjar.util.StatusWords;
import com.sollanex.tkb.btjar.util.SystemInfo;
import com.sollanex.tkb.btjar.util.ThreadUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class BluetoothManager2 implements BluetoothCallback, ScanListener {

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothCallback callback;
    private ScanListener scanListener;

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, and
     * countdownTask runs on that thread.
     */
    private Handler handler;
    /**
     * timeout is the scan length in seconds and countdown the seconds left; countdownTask compares
     * the two to decide when to start discovery.
     */
    private int timeout;
    private int countdown;

    private BleScanner bleScanner;
    /**
     * Null below API 18, so every use is guarded by a null check or an SDK check.
     */
    public BleConnectionManager bleReader;
    private DiscoveryManager classicController;
    private ClassicBluetoothManager classicReader;

    /**
     * startScan resets this to true on every call.
     */
    private boolean bleFirst; // 是否优先使用蓝牙BLE

    /**
     * Flipped at the half-way tick in alternating mode so the other transport is scanned next.
     */
    private boolean useBleNext;// 交替时是否连接BLE
    private ScanDeviceBean currentDevice;
    private Activity activity;

    /**
     * Defaults are a 40-second timeout and BLE first. The BLE scanner and reader are only created
     * on API 18 and later, so below that bleScanner and bleReader stay null.
     */
    protected BluetoothManager2() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        handler = new Handler();
        timeout = 40;
        countdown = 0;
        useBleNext = true;
        bleFirst = true;
        if (SystemInfo.getSdkVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // BLE 只在18及以上版本支持
            bleScanner = BleScanner.getInstance();
            bleReader = BleConnectionManager.getInstance();
        }
        classicController = DiscoveryManager.getInstance();
        classicReader = ClassicBluetoothManager.getInstance();
    }

    private static BluetoothManager2 instance;

    /**
     * Lazily creates the shared instance; being protected, it is reached from outside this package
     * through BluetoothFacade.
     */
    protected static BluetoothManager2 getInstance() {
        if (instance == null) {
            instance = new BluetoothManager2();
        }
        return instance;
    }

    /**
     * Only stores the activity and listeners and returns the singleton. Every later event is
     * posted with activity.runOnUiThread, so the activity must be set before any event arrives.
     */
    public BluetoothManager2 init(Activity activity, ScanListener scanListener, BluetoothCallback callback) {
        this.callback = callback;
        this.scanListener = scanListener;
        this.activity = activity;
        return instance;
    }

    public void startScan(int timeOut) {
        // If AppContextUtil.getContext throws, the scan listener gets error 1003 at once and no
        // countdown starts.
        try {
            AppContextUtil.getContext();// 获取上下文
        } catch (Exception e) {
            scanListener.onScanResult(null, null, new BTException("未初始化上下文对象,请在Appcation中初始化AppContextUtil对象",
                    1003));
            return;
        }

        // A non-positive timeout falls back to 10. For example, startScan(0) reports ticks 10 down
        // to 1, starting discovery on the tick at 10, and the tick at 0 calls stopScan: eleven
        // onTick calls in all.
        if (timeOut <= 0) {
            timeOut = 10;
        }
        timeout = timeOut;
        countdown = timeOut;
        bleFirst = true;
        // Clearing AppState.scannedDevices keeps results from an earlier scan out of this one.
        AppState.scannedDevices.clear();
        // A zero delay still queues the first tick on the handler thread instead of running it
        // inline.
        handler.postDelayed(countdownTask, 0);

    }

    /**
     * The tick is reported before anything else, including the final tick at 0. With bleFirst, BLE
     * discovery starts only on the first tick, when countdown equals timeout.
     */
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {

            if (scanListener != null) {
                scanListener.onTick(countdown);
            }

            if (countdown > 0) {

                if (bleFirst) { // 优先连接BLE
                    if (countdown == timeout) {
                        connectBle();
                    }
                } else { // 交替连接
                    if (countdown == timeout) {
                        if (useBleNext) {
                            connectBle();
                        } else {
                            connectClassic();
                        }

                    } else if (countdown == timeout / 2) {
                        // Integer half of the timeout: with timeout 40, one transport starts at 40
                        // and the other at 20; with timeout 11, the switch happens at 5.
                        useBleNext = !useBleNext;
                        if (useBleNext) {
                            connectBle();
                        } else {
                            connectClassic();
                        }
                    }
                }

                // The task reschedules itself after each decrement. stopScan's removeCallbacks is
                // the only way to break the chain early.
                countdown--;
                handler.postDelayed(countdownTask, 1000);
            } else {
                stopScan();
            }
        }
    };

    /**
     * Blocks the handler thread for up to 10 seconds while waiting for the adapter. Any BLE scan
     * that is still running is stopped before a new one starts with this manager as listener.
     * Failures are reported as 1000 below API 18 and as 1002 when the adapter did not turn on.
     */
    private void connectBle() {
        // 启动蓝牙
        if (waitForBluetoothOn()) {
            // 启动BLE扫描
            if (SystemInfo.getSdkVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bleScanner.stopScan();
                bleScanner.startScan(this);
            } else {
                scanListener.onScanResult(null, null, new BTException(1000));
            }
        } else {
            scanListener.onScanResult(null, null, new BTException(1002));
        }
    }

    private void connectClassic() {
        // Same pattern as connectBle: any running discovery is cancelled, then a new one starts
        // with this manager passed for both arguments.
        if (waitForBluetoothOn()) {
            classicController.cancelDiscovery();
            classicController.startScanning(this, this);
        } else {
            scanListener.onScanResult(null, null, new BTException(1002));
        }
    }

    /**
     * Asks the adapter to turn on if it is off, then polls getState every 10 ms on a one-thread
     * executor. It waits at most 10 seconds for STATE_ON; a timeout or any other failure from
     * future.get yields false, and shutdownNow interrupts the polling thread.
     */
    private boolean waitForBluetoothOn() {
        if (!isBluetoothEnabled()) {
            enableBluetooth();
        }
        Callable<Boolean> call = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return waitForAdapterOn();
            }

            public Boolean waitForAdapterOn() throws Exception {
                while (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
                    ThreadUtil.sleep(10);
                }
                return true;
            }
        };

        ExecutorService exec = Executors.newFixedThreadPool(1);
        Future<Boolean> future = exec.submit(call);
        boolean ret = false;
        try {
            ret = future.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exec.shutdownNow();
        }
        return ret;
    }

    /**
     * A device that is not already selected becomes selected when AppState.isFilteredDevice
     * returns true. Selected devices go to the BLE reader, all others to the classic reader. The
     * connection runs on a new thread, so the caller is not blocked and results arrive only
     * through the callbacks below.
     */
    public void connect(final ScanDeviceBean device) {
        if (!device.isSelected()) {
            boolean result = AppState.isFilteredDevice(device);
            if (result) {
                device.setSelected(true);
            }
        }
        new Thread() {
            public void run() {
                super.run();
                if (device.isSelected()) {// 蓝牙BLE
                    if (SystemInfo.getSdkVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        bleReader.connect(device, BluetoothManager2.this);
                    } else {
                        callback.onError(new BTException("手机不支持BLE", 1000));
                    }
                } else {// 蓝牙传统模式
                    classicReader.connect(device, BluetoothManager2.this);
                }
            }
        }.start();
    }

    /**
     * BLE is checked first; either reader being connected counts as connected.
     */
    public boolean isConnected() {
        if (bleReader != null && bleReader.isConnected()) {
            return true;
        } else if (classicReader != null && classicReader.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Both readers are checked on their own, so if both report connected, both are disconnected in
     * one call.
     */
    public void disconnect() {

        if (bleReader != null && bleReader.isConnected()) {
            bleReader.disconnect();
        }

        if (classicReader != null && classicReader.isConnected()) {
            classicReader.disconnect();
        }

    }

    public void stopScan() {
        // Zeroing countdown and removing pending ticks ends the countdown, then both discoveries
        // are cancelled. The null checks cover API levels where the BLE objects were never
        // created.
        countdown = 0;
        handler.removeCallbacks(countdownTask);
        if (bleScanner != null) {
            bleScanner.stopScan();
        }
        if (classicController != null) {
            classicController.cancelDiscovery();
        }
    }


    /**
     * BLE wins when both readers are connected, and only BLE uses appendLe. With no
     * connection, throws CardException "9999". Logs both the command and the reply.
     */
    public String sendApdu(String apdu, int timeout, boolean returnRaw, boolean appendLe) throws CardException {
        String response = null;
        if (bleReader != null && bleReader.isConnected()) {
            response = bleReader.sendApdu(apdu, timeout, returnRaw, appendLe);
        } else if (classicReader != null && classicReader.isConnected()) {
            response = classicReader.transmit(apdu, timeout, returnRaw);
        }else {
            throw new CardException("9999", StatusWords.getStatusMessage("9999"));
        }
        // Logging happens only after a reply; a CardException skips both log lines.
        LogUtil.logInfoWithTag("", "SEND:" + apdu);
        LogUtil.logInfoWithTag("", "RECV:" + response);
        return response;
    }


    /**
     * Returns true when the adapter is missing or already on. Otherwise it returns the result of
     * BluetoothAdapter.enable, which only starts the switch-on; waitForBluetoothOn does the
     * waiting.
     */
    public boolean enableBluetooth() {
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return bluetoothAdapter.enable();
            }
        }
        return true;
    }

    public boolean isBluetoothEnabled() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }


    /**
     * Clears the stored device whenever no reader reports connected, so the result agrees with
     * isConnected even if no disconnect callback arrived.
     */
    public ScanDeviceBean getConnectedDevice() {
        if (!isConnected()) {
            currentDevice = null;
        }
        return currentDevice;
    }

    public void stopClassic() {
        if (classicController != null) {
            classicController.release();
        }
    }

    /**
     * Exceptions from unbinding the BLE service are caught and only printed.
     */
    public void closeBle(){
        try {
            if (bleReader != null) {
                bleReader.unbindService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ###################################################################################
    @Override
    public void onStateChanged(final boolean bleState) {
        // Each event method from here on relays to the app callback on the UI thread. The null
        // check drops events that arrive before init sets a callback.
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onStateChanged(bleState);
                }
            });
        }
    }

    @Override
    public void onDeviceConnected(final ScanDeviceBean currentDevice) {
        // Stored before relaying so that getConnectedDevice can return it.
        this.currentDevice = currentDevice;
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceConnected(currentDevice);
                }
            });
        }
    }

    @Override
    public void onDeviceDisconnected(final ScanDeviceBean currentDevice) {
        // Clears the field, while the app still receives the disconnected device through the
        // parameter, which shadows the field.
        this.currentDevice = null;

        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceDisconnected(currentDevice);
                }
            });
        }
        // This runs after any disconnect, including one reported by the classic reader: the BLE
        // reader's service is unbound and the reader closed, and failures are only printed.
        if (bleReader != null) {
            try {
                bleReader.unbindService();
                bleReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onError(final BTException error) {
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    @Override
    public void onDeviceReady(final ScanDeviceBean currentDevice) {
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceReady(currentDevice);
                }
            });
        }
    }

    @Override
    public void onDeviceUpdated(final ScanDeviceBean currentDevice) {
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceUpdated(currentDevice);
                }
            });
        }
    }

    @Override
    public void onDeviceLost(final ScanDeviceBean currentDevice) {
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceLost(currentDevice);
                }
            });
        }
    }

    // ###################################################################################
    @Override
    public void onTick(int countdown) {
    }

    @Override
    public void onScanResult(final List<ScanDeviceBean> devices, final ScanDeviceBean device, final BTException exception) {
        // On the UI thread, a non-null device is logged and appended to the given list before the
        // app listener sees it. So whenever device is set, devices must be a mutable list.
        if (scanListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 出错时没有设备
                    if (device != null) {
                        LogUtil.logInfo("devInfo:" + device.getDevice().getAddress());
                        devices.add(device);
                    }

                    scanListener.onScanResult(devices, device, exception);
                }
            });
        }

        // A report with no device but an exception ends the whole scan. This check runs on the
        // calling thread, not the UI thread, so it can happen before the app is told.
        if (device == null && exception != null) {
            stopScan();
        }
    }

}

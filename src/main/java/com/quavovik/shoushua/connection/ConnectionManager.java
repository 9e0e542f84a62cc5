/*
 * Provides one shared connection front end that owns a classic Bluetooth transport and a BLE
 * transport, and forwards its calls, except getDeviceName, to whichever of the two is active.
 * connect() looks the device up by MAC address, picks the transport from the type the platform
 * reports, and hands it the stored status listener and connection callback before connecting. The
 * listener, callback and last address are kept here as well as on the transport. That way every
 * switch, including the fallback to classic when the BLE side calls onStateChanged, can reapply
 * them and reconnect.
 */
package com.quavovik.shoushua.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.quavovik.shoushua.command.ResponseParser;
import com.quavovik.shoushua.core.util.Log2;
import com.quavovik.shoushua.communication.ble.BleProxy;
import com.quavovik.shoushua.communication.ble.BleService;
import com.quavovik.shoushua.communication.bluetooth.ClassicBluetooth;

public class ConnectionManager implements BleService.ConnectionListener {
    public static interface DeviceFoundListener {
        public void onDeviceFound(BluetoothDevice device);
    }

    public static interface StatusListener {
        public void onStatusChanged(int status);
    }

    public static interface ConnectionCallback {
        /**
         * 当连接成功时调用
         */
        public void onConnected();

        /**
         * 当断开连接时调用
         */
        public void onDisconnected();
    }

    /**
     * Passed unchanged through send() to the active transport's sendCommand().
     */
    public static interface Channel {
        /**
         * 打开通道
         */
        public void open();

        /**
         * 发送编码后的命令
         */
        public boolean send(byte[] encodedCommand, String characteristicUuid);

        /**
         * 关闭通道
         */
        public void close();

        public void setTimeout(int timeout);
    }

    /**
     * Implemented by both ClassicBluetooth and BleProxy, since each is assigned to
     * activeTransport; every forwarding method in this class targets this interface.
     */
    public static interface Transport {
        /**
         * 检测设备是否已经连接
         *
         * @return true 已经连接; false 未连接
         */
        public boolean isReady();

        public void cancelTimeout();

        /**
         * 连接到设备
         *
         * @param macAddress 地址
         */
        public void connect(String macAddress, boolean oneTime);

        /**
         * 发送命令
         *
         * @param command 命令
         */
        public void sendCommand(ResponseParser command, Channel channel);

        public void disconnect();

        public void startListening();

        /**
         * Gets the transport ready: the BLE adapter, or the classic chat service.
         */
        public void initialize();

        public void stopScan();

        public void markKeysLoaded();

        public void registerReceiver();

        /**
         * 设置监听器
         */
        public void setListener(StatusListener context);

        /**
         * 设置回调函数
         */
        public void setCallback(ConnectionCallback callback);
    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile ConnectionManager instance;
    private ClassicBluetooth classicChannel;
    private BleProxy bleChannel;
    /**
     * Target of the forwarding methods; replaced by connect() and onStateChanged(), so a call made
     * before connect() reaches the BLE transport set in the constructor.
     */
    private Transport activeTransport;
    private StatusListener statusListener;
    private ConnectionCallback connectionCallback;
    /**
     * Last address given to connect(); onStateChanged() reconnects to it.
     */
    private String macAddress;

    private final String TAG = ConnectionManager.class.getSimpleName();

    /**
     * Only the first call's context is used to build the instance; later calls ignore their
     * argument.
     */
    public static ConnectionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager(context);
                }
            }
        }
        return instance;
    }

    private ConnectionManager(Context context) {
        classicChannel = new ClassicBluetooth(context);
        activeTransport = classicChannel;
        bleChannel = new BleProxy(context);
        // Registers this object so the BLE side can call onStateChanged() to trigger the classic
        // fallback.
        bleChannel.setConnectionListener(this);
        // Overrides the classic assignment above, so BLE is the active transport until connect()
        // chooses by device type.
        activeTransport = bleChannel;
    }

    /**
     * 连接设备
     *
     * @param macAddress 设备地址
     */
    public void connect(String macAddress, boolean onceSetting) {
        this.macAddress = macAddress;
        // getRemoteDevice throws IllegalArgumentException for a malformed address, so the address
        // must be a valid MAC string.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        int type = device.getType();
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
            // Dual-mode devices are treated as classic, so only LE-only devices go through the BLE
            // transport.
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                Log2.log(TAG,"BluetoothDevice.DEVICE_TYPE_CLASSIC");
                activeTransport = classicChannel;
                activeTransport.setListener(statusListener);
                break;
            case BluetoothDevice.DEVICE_TYPE_LE:
                activeTransport = bleChannel;
                activeTransport.setListener(statusListener);
                Log2.log(TAG,"BluetoothDevice.DEVICE_TYPE_LE");
                break;
            // Leaves activeTransport as it was, so the previous transport, or BLE on a first
            // connect, is used.
            case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                Log2.log(TAG,"UNKNOWN");
                break;
        }
        // The connection callback goes to whichever transport connects.
        activeTransport.setCallback(connectionCallback);
        activeTransport.connect(macAddress, onceSetting);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        activeTransport.disconnect();
    }

    /**
     * 设置监听器
     *
     * @param statusListener 状态监听器
     */
    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
        // Applied to the current transport now; later switches reapply it from the stored field.
        activeTransport.setListener(statusListener);
    }

    /**
     * 设置连接回调
     *
     * @param connectionCallback 回调函数
     */
    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        // Stored here so the transport chosen later in connect() or onStateChanged gets the same
        // callback.
        this.connectionCallback = connectionCallback;
        activeTransport.setCallback(connectionCallback);
    }

    /**
     * 发送命令
     *
     * @param command 待发送的命令
     */
    public void send(ResponseParser command, Channel sender) {
        activeTransport.sendCommand(command, sender);
    }

    /**
     * 是否已经连接
     *
     * @return true 已经连接; false 未连接
     */
    public boolean isConnected() {
        return activeTransport.isReady();
    }

    public void registerReceiver() {
        activeTransport.registerReceiver();
    }

    public void startListening() {
        activeTransport.startListening();
    }

    public void initialize() {
        activeTransport.initialize();
    }

    /**
     * 获取设备名称
     * @return 设备名称
     */
    public String getDeviceName() {
        // Always asks the classic transport, even while BLE is active.
        return classicChannel.getDeviceName();
    }

    public void cancelTimeout() {
        activeTransport.cancelTimeout();
    }

    public void stopScan() {
        activeTransport.stopScan();
    }

    public void markKeysLoaded() {
        activeTransport.markKeysLoaded();
    }

    @Override
    public void onStateChanged() {
        // fall back to the classic channel and reconnect to the last address
        activeTransport = classicChannel;
        activeTransport.setListener(statusListener);
        activeTransport.setCallback(connectionCallback);
        // Passes true for oneTime whatever the original connect() call passed.
        activeTransport.connect(macAddress, true);
    }
}

/*
 * Runs a Bluetooth link to a device: it collects scan results, pairs and connects, and runs one
 * command at a time with optional encryption, resends and a per-second countdown. sendCommand
 * writes the packet through BluetoothChatService and schedules timer messages on a main-looper
 * Handler, which is also handed to the chat service. Replies arrive as hex strings, which are
 * decoded, decrypted when needed and unpacked before they reach the CommandCallback.
 * currentCommand is the state that sendCommand, resumeCommand, finishCommand and every handler
 * case share. Call init or isBluetoothEnabled, then connect, and setStateListener before
 * sendCommand, because the busy and key-missing paths call the listener without a null check.
 */
package com.quavovik.shoushua.communication.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quavovik.shoushua.common.config.AppConfig;
import com.quavovik.shoushua.command.CardDataParser;
import com.quavovik.shoushua.command.PacketCipher;
import com.quavovik.shoushua.command.ResponseParser;
import com.quavovik.shoushua.core.util.BluetoothReflect;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BluetoothCommander {
    private static final String TAG = "c";
    /**
     * The one command in flight; it stays set after finishCommand and is only marked cancelled, so
     * sendCommand must check the cancelled flag as well as null.
     */
    public PendingCommand currentCommand;
    /**
     * Window in milliseconds for the busy check in sendCommand, and the source of each new
     * PendingCommand's per-second tick budget (timeout / 1000).
     */
    public int timeout = 10000;
    private DeviceFoundListener deviceListener;
    private String deviceName = null;
    private String deviceAddress = null;
    private Context context;
    private StateListener stateListener;
    /**
     * Holds at most one encrypted command under "current_cmd" while the key is not loaded, until
     * resumeCommand takes it.
     */
    private Map<String, PendingCommand> savedCommands = new HashMap<>();
    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothChatService chatService = null;
    /**
     * Allows one automatic set-PIN-and-bond retry when bonding falls back to none; the next
     * fall-back resets the chat service state instead.
     */
    private boolean pinPending = true;

    /**
     * Resend interval in countdown ticks, copied from the parser by PendingCommand; message 13
     * reloads cmdRetries from it after each resend.
     */
    private int defaultRetries;
    /**
     * Handles scan results, the end of discovery and bond state changes, the last only after
     * connect has registered for them.
     */
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 已经配对跳过
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    return;
                }
                // A device is reported only once: the list is scanned with equals, and the
                // listener fires only when the device is new.
                String devName = device.getName();
                if (devName != null && devName.startsWith("")) {
                    if (foundDevices.size() == 0 ){
                        foundDevices.add(device);
                        if (deviceListener != null)
                            deviceListener.onDeviceFound(device);
                    } else {
                        for (BluetoothDevice dev : foundDevices) {
                            // 已经存在跳过
                            if (dev.equals(device)) {
                                return;
                            }
                        }
                        foundDevices.add(device);
                        if (deviceListener != null)
                            deviceListener.onDeviceFound(device);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // 查找完没有设备时返回null
                if (foundDevices.size() == 0 && deviceListener != null) {
                    // A null device tells the listener that discovery ended without a match; it is
                    // not sent if any device was found earlier.
                    deviceListener.onDeviceFound(null);
                }


            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        Log2.debug(TAG, "正在配对......");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log2.debug(TAG, "完成配对");
                        // Once bonding completes, the insecure connection is opened no matter
                        // which secure flag connect was given.
                        chatService.connect(device, false);
                        break;
                    case BluetoothDevice.BOND_NONE:
                        Log2.debug(TAG, "取消配对");
                        // The first time bonding drops to none, the code sets PIN "0000" and
                        // starts bonding again by reflection, and failures are only printed; any
                        // later drop sets the chat service state to 0.
                        if (pinPending) {
                            pinPending = false;
                            try {
                                BluetoothReflect.setPin(device.getClass(), device, "0000"); // 手机和蓝牙采集器配对
                                BluetoothReflect.createBond(device.getClass(), device);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            chatService.setState(0);
                        }
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Every timer, resend and reply case runs here on the main thread, in the order the messages
     * are delivered.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 进度通知
                    for (int i = 0; i < progressListeners.size(); ++i)
                        progressListeners.get(i).onProgress(msg.arg1);

                    break;

                case 2:
                    // 收到设备返回的十六进制串
                    byte[] resp = null;
                    String sF = (String) msg.obj;
                    // An empty reply counts as no answer: it costs one unit of timeoutLeft and
                    // forces a resend instead of being parsed.
                    if (sF.equals("") && currentCommand.timeoutLeft > 0)
                    {
                        handler.sendEmptyMessage(13);
                        currentCommand.timeoutLeft--;//加重试
                        break;
                    }

                    // Decoded bytes are passed on as message 10 after 200 ms, with arg1 kept.
                    resp = HexUtil.hexToBytes(sF);
                    Message message = Message.obtain();
                    message.what = 10;
                    message.obj = resp;
                    message.arg1 = msg.arg1;

                    sendMessageDelayed(message, 200);
                    break;

                // Message 5 resets the service state to 0 and then 1 and drops the command along
                // with its countdown and heartbeat; message 6 does the same but passes through
                // state 6.
                case 5:
                    chatService.setState(0);
                    chatService.setState(1);
                    handler.removeMessages(11);
                    handler.removeMessages(12);
                    currentCommand = null;
                    break;

                case 6:
                    chatService.setState(6);
                    chatService.setState(1);
                    handler.removeMessages(11);
                    handler.removeMessages(12);
                    currentCommand = null;
                    break;
                case 10:
                    // 处理响应
                    resp = (byte[]) msg.obj;
                    if (currentCommand != null) {
                        Log2.debug(TAG, "doResponse");
                        byte[] data = resp;

                        // If decryption throws, the raw bytes are unpacked instead.
                        if (currentCommand.encrypted) {
                            try {
                                data = PacketCipher.decrypt(resp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        byte[] respData = PacketCipher.unpack(data);

                        // Without waitResponse the command finishes before the callback sees the
                        // data; with it, the command finishes only when onResponse returns true,
                        // so a false return keeps the countdown running.
                        if (currentCommand.waitResponse == false) {
                            finishCommand();
                            currentCommand.callback.onResponse(respData);
                        } else if (currentCommand.callback.onResponse(respData)) {
                            finishCommand();
                        }
                    }

                    break;
                case 11:
                    // 每秒倒计时
                    if (currentCommand != null) {
                        // Both counters lose one per tick: retriesLeft is the overall budget in
                        // seconds and cmdRetries counts down to the next resend.
                        currentCommand.retriesLeft--;
                        currentCommand.cmdRetries--;

                        // This check runs before the resend below, so a resend that brings
                        // timeoutLeft to 0 ends the command on the next tick with unpack(null).
                        if (currentCommand.timeoutLeft <= 0) {
                            currentCommand.callback.onResponse(PacketCipher.unpack(null));
                            Log2.debug(TAG, "after twice cmd retry , cmd times out");
                            finishCommand();
                            break;
                        }

                        // Example with a parser timeout of 2: cmdRetries goes 1, 0, -1, so the
                        // third tick resends, and message 13 sets it back to 2.
                        if (currentCommand.cmdRetries < 0) {
                            handler.sendEmptyMessage(13);
                            currentCommand.timeoutLeft--;
                        }

                        // Example with totalTimeoutMs 5000: retriesLeft starts at 5, the first
                        // tick comes about 50 ms after the write, and the fifth tick, about 4 s
                        // later, reaches 0 and calls onTimeout; the earlier ticks call onRetry
                        // with 4, 3, 2, 1.
                        if (currentCommand.retriesLeft == 0) {
                            currentCommand.callback.onTimeout();
                            chatService.setState(4);
                            finishCommand();
                        } else {
                            currentCommand.callback.onRetry(currentCommand.retriesLeft);
                            handler.sendEmptyMessageDelayed(11, 1000);
                        }
                    }
                    break;
                case 12:
                    //模拟心跳
                    if (currentCommand != null) {
                        // A flag set elsewhere by CardDataParser makes the heartbeat refill
                        // timeoutLeft to AppConfig.retryLimit and resend right away.
                        if (CardDataParser.emptyResponse == true) {
                            CardDataParser.emptyResponse = false;
                            currentCommand.timeoutLeft = AppConfig.retryLimit;
                            handler.sendEmptyMessage(13);
                        }

                        // The heartbeat reschedules itself every 300 ms until currentCommand is
                        // null or finishCommand removes message 12.
                        handler.sendEmptyMessageDelayed(12, 300);
                    }
                    break;
                case 13:
                    //重试 已经发送过了，但设备没反应，则重发
                    Log2.debug(TAG, "MESSAGE_CMD_RETRY");
                    if (currentCommand == null)
                        break;
                    // The packet in data is written again as it stands, which is already encrypted
                    // when the command is encrypted, and then the resend interval restarts.
                    chatService.write(currentCommand.data);
                    currentCommand.cmdRetries = defaultRetries;
                    break;
                case 4:
                    // 设备信息
                    deviceName = msg.getData().getString("device_name");
                    deviceAddress = msg.getData().getString("device_address");
            }
        }
    };
    private ArrayList<ProgressListener> progressListeners = new ArrayList<>();
    private ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();

    private BluetoothCommander(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton: the first caller's context is kept for registering receivers, and contexts
     * passed in later calls are ignored.
     */
    public static BluetoothCommander getInstance(Context context) {
        if (instance == null)
            instance = new BluetoothCommander(context);
        return instance;
    }

    private static BluetoothCommander instance;

    /**
     * Registers the receiver only for scan results and the end of discovery; bond changes are
     * added by connect.
     */
    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(discoveryReceiver, filter);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
        }
    }

    /**
     * Calls init when the adapter has not been fetched yet.
     */
    public boolean isBluetoothEnabled() {
        if (bluetoothAdapter == null)
            init();
        return bluetoothAdapter.isEnabled();
    }

    public void createChatService() {
        if (chatService == null) {
            chatService = new BluetoothChatService(handler);
        }
    }

    public boolean isConnected() {
        return chatService != null && chatService.getState() == 4;
    }

    /**
     * When Bluetooth is off the chat service is dropped, so connect will create a new one; when it
     * is on and the service is in state 0, the service is started.
     */
    public void restartChatService() {
        if (bluetoothAdapter == null) {
            Log2.debug(TAG, "重新初始化 : mBluetoothAdapter");

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (!bluetoothAdapter.isEnabled()) {
            chatService = null;
        } else if (chatService != null && chatService.getState() == 0)
            chatService.start();
    }

    public void disconnect() {
        if (chatService != null)
            chatService.stop();
    }

    public void cancelDiscovery() {
        if (bluetoothAdapter.isDiscovering())
            bluetoothAdapter.cancelDiscovery();
    }

    public void finishCommand() {
        // Does nothing unless the service is in state 4, the state isConnected treats as
        // connected.
        if (!isConnected())
            return;

        // Setting cancelled lets sendCommand accept a new command before the timeout window ends.
        if (currentCommand != null)
            currentCommand.cancelled = true;

        // Stops the countdown, heartbeat, queued replies and resends; a message 10 already queued
        // is not removed.
        handler.removeMessages(11);
        handler.removeMessages(12);
        handler.removeMessages(2);
        handler.removeMessages(13);
        chatService.setState(4);
    }

    public boolean sendCommand(ResponseParser parser, CommandCallback callback) {
        // Returns false in each of these cases: no service, state 1 (the service is reset to 0
        // then 1), a command still busy, empty data or a null callback, or a key that is not
        // loaded yet.
        if (chatService == null) {
            return false;
        } else if (chatService.getState() == 1) {
            chatService.setState(0);
            chatService.setState(1);
            return false;
        } else if (currentCommand != null && (System.currentTimeMillis() - currentCommand.startTime) < timeout && !currentCommand.cancelled) {
            // 上一条命令仍在执行
            chatService.setState(5);
            chatService.setState(4);
            stateListener.onBusy();

            return false;
        } else if (parser.rawData.length > 0 && callback != null) {
            // This must come before the PendingCommand is built, because retriesLeft is derived
            // from it. The total countdown therefore follows each parser's totalTimeoutMs.
            timeout = parser.totalTimeoutMs;
            currentCommand = new PendingCommand(parser, callback);
            currentCommand.startTime = System.currentTimeMillis();
            currentCommand.callback.onStart();

            if (currentCommand.encrypted) {
                // Without a key the plain command is parked and onReady is raised; resumeCommand
                // later encrypts and sends it.
                if (!AppConfig.keyLoaded) {
                    savedCommands.put("current_cmd", currentCommand);
                    String data = HexUtil.bytesToHex(currentCommand.data).toString();
                    notifyReady();
                    return false;
                } else {
                    // Encryption takes the hex text of the packet, and data then holds the
                    // encrypted bytes used for the write and for every resend.
                    currentCommand.data = PacketCipher.encrypt(HexUtil.bytesToHex(currentCommand.data));
                }
            }

            chatService.write(currentCommand.data);

            // After 50 ms the countdown starts at once, and the heartbeat starts after 300 ms only
            // for commands that wait for a response.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessageDelayed(11, 0);
                    if (currentCommand != null && currentCommand.waitResponse)
                        handler.sendEmptyMessageDelayed(12, 300);
                }
            }, 50);

            return true;
        } else {
            return false;
        }
    }

    private void notifyReady() {
        stateListener.onReady();
    }

    public void resumeCommand() {
        // Takes the parked command, restarts its timing and encrypts it as sendCommand does when
        // the key is present.
        currentCommand = savedCommands.get("current_cmd");
        currentCommand.startTime = System.currentTimeMillis();
        currentCommand.callback.onStart();
        currentCommand.data = PacketCipher.encrypt(HexUtil.bytesToHex(currentCommand.data));

        String data = HexUtil.bytesToHex(currentCommand.data).toString();
        chatService.write(currentCommand.data);
        // The slot is cleared so the same command is not sent twice.
        savedCommands.put("current_cmd", null);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(11, 0);
                if (currentCommand.waitResponse)
                    handler.sendEmptyMessageDelayed(12, 300);
            }
        }, 50);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }


    /**
     * Creates and starts the chat service on demand and gives up if Bluetooth is off; a bonded
     * device is connected at once, while an unbonded one is connected by the bond receiver after
     * pairing.
     */
    public void connect(String address, boolean secure) {
        if (chatService == null) {
            Log2.debug(TAG, "重新初始化，mChatService");
            createChatService();
            restartChatService();
        }
        if (chatService == null)
            return;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(discoveryReceiver, filter);

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        // For an unbonded device bonding starts here only when secure is false; pinPending is set
        // again so the receiver can retry once.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            try {
                Log2.debug(TAG, "NOT BOND_BONDED");
                pinPending = true;
                if (!secure)
                    BluetoothReflect.createBond(device.getClass(), device);
            } catch (Exception e) {
                Log.d("mylog", "setPiN failed!");
                e.printStackTrace();
            }
        } else {
            chatService.connect(device, secure);
        }
    }

    /**
     * Keeps a single listener: each call replaces any earlier one.
     */
    public void setProgressListener(ProgressListener listener) {
        if (progressListeners.size() != 0) {
            progressListeners.clear();
        }
        progressListeners.add(listener);
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Field initializers run before the constructor, so retriesLeft is taken from the outer
     * timeout at creation, while the defaults for timeoutLeft and cmdRetries are replaced by the
     * parser's retries and timeout.
     */
    private class PendingCommand {
        long startTime;
        boolean cancelled;
        int retriesLeft = timeout / 1000;
        int timeoutLeft = AppConfig.retryLimit;
        CommandCallback callback;
        int cmdRetries = AppConfig.cmdRetryCount;
        byte[] data;
        boolean encrypted;
        boolean waitResponse;

        public PendingCommand(ResponseParser command, CommandCallback callback) {
            this.data = command.rawData;
            this.callback = callback;
            this.encrypted = command.encrypted;
            this.waitResponse = command.waitResponse;
            this.cmdRetries = command.timeout;
            this.timeoutLeft = command.retries;
            // This also sets the shared resend interval used by message 13.
            defaultRetries = command.timeout;
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public interface DeviceFoundListener {
        void onDeviceFound(BluetoothDevice device);
    }

    /**
     * onResponse returning true marks the reply as final when waitResponse is set; onRetry gets
     * the seconds still left.
     */
    public interface CommandCallback {
        void onStart();

        void onRetry(int retries);

        void onTimeout();

        boolean onResponse(byte[] data);
    }

    public interface StateListener {
        void onReady();

        void onBusy();
    }
}

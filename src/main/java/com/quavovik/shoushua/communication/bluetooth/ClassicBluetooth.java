package com.quavovik.shoushua.communication.bluetooth;

import android.content.Context;

import com.quavovik.shoushua.command.ResponseParser;
import com.quavovik.shoushua.common.config.AppConfig;
import com.quavovik.shoushua.connection.ConnectionManager;

/**
 * Classic (SPP) transport over BluetoothCommander. initialize creates and registerReceiver
 * (re)starts the serial service, stopScan stops discovery, cancelTimeout ends the running command's countdown
 * and markKeysLoaded lets encrypted commands use the session keys once the secure channel is
 * ready. Link states reach the status listener as they are (0 none, 2 connecting, 3 connected,
 * 5 busy, 6 lost); state 3 also starts the controller's handshake through the connection callback.
 */
public class ClassicBluetooth implements ConnectionManager.Transport {

    private final BluetoothCommander commander;
    private ConnectionManager.StatusListener listener;
    private ConnectionManager.ConnectionCallback callback;

    public ClassicBluetooth(Context context) {
        commander = BluetoothCommander.getInstance(context);
        commander.setStateListener(new BluetoothCommander.StateListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onBusy() {
            }
        });
        commander.setProgressListener(new BluetoothCommander.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onStatusChanged(progress);
                }
                if (callback != null) {
                    if (progress == 3) {
                        callback.onConnected();
                    } else if (progress == 6) {
                        callback.onDisconnected();
                    }
                }
            }
        });
    }

    public String getDeviceName() {
        return commander.getDeviceName();
    }

    @Override
    public boolean isReady() {
        return commander.isConnected();
    }

    @Override
    public void cancelTimeout() {
        commander.finishCommand();
    }

    @Override
    public void connect(String macAddress, boolean secure) {
        commander.connect(macAddress, secure);
    }

    @Override
    public void sendCommand(ResponseParser command, final ConnectionManager.Channel channel) {
        boolean sent = commander.sendCommand(command, new BluetoothCommander.CommandCallback() {
            @Override
            public void onStart() {
                channel.open();
            }

            @Override
            public void onRetry(int retries) {
            }

            @Override
            public void onTimeout() {
                channel.close();
            }

            @Override
            public boolean onResponse(byte[] data) {
                return channel.send(data, "classic");
            }
        });
        if (!sent && listener != null && !commander.isConnected()) {
            listener.onStatusChanged(0);
        }
    }

    @Override
    public void disconnect() {
        commander.disconnect();
    }

    @Override
    public void startListening() {
        commander.createChatService();
        commander.restartChatService();
    }

    @Override
    public void initialize() {
        commander.createChatService();
    }

    @Override
    public void stopScan() {
        commander.cancelDiscovery();
    }

    @Override
    public void markKeysLoaded() {
        AppConfig.keyLoaded = AppConfig.secureChannelReady;
    }

    @Override
    public void registerReceiver() {
        commander.restartChatService();
    }

    @Override
    public void setListener(ConnectionManager.StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCallback(ConnectionManager.ConnectionCallback callback) {
        this.callback = callback;
    }
}

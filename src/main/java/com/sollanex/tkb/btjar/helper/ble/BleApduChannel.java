/*
 * Carries APDU hex strings to a BLE card device over one GATT characteristic and turns the
 * device's reply into card data or a CardException. The singleton keeps the GATT handle that
 * connect opens. sendApdu calls sendAndReceive, which splits the APDU into frames of up to 20
 * bytes, writes them, and then polls state that handleNotification fills as notification frames
 * arrive. Both sides share frames, response, framesComplete and the send sequence byte.
 * sendAndReceive therefore resets them and sets sendSequence before the first write, and sendApdu
 * afterwards checks the reply's header and status bytes.
 */
package com.sollanex.tkb.btjar.helper.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.sollanex.tkb.btjar.exception.CardException;
import com.sollanex.tkb.btjar.util.AppState;
import com.sollanex.tkb.btjar.util.ByteUtils;
import com.sollanex.tkb.btjar.util.LogUtil;
import com.sollanex.tkb.btjar.util.StatusWords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@SuppressLint("NewApi")
public class BleApduChannel {
    private static final String TAG = "a";

    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public String deviceAddress;
    public BluetoothGatt bluetoothGatt;

    /**
     * Counts notifications since the reply's first frame; handleNotification compares it with
     * frameTotal to decide when every continuation frame is in.
     */
    private int frameCount = 0;
    private String rawResponse = "";
    /**
     * Volatile because handleNotification writes it and the awaitResponse worker thread reads it.
     * A non-empty value ends the wait, whether it is a whole single-frame reply or an internal
     * 4-character code such as 1003.
     */
    private volatile String response = "";
    private String pendingData = "";
    /**
     * Holds a multi-frame reply: the first frame whole with its header, then each continuation
     * frame with its 2-character prefix stripped. It is synchronized because it is filled and read
     * on different threads.
     */
    private List<String> frames = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean framesComplete = false;
    /**
     * Second byte of the reply, which must equal sendSequence + 1.
     */
    private int responseSequence;
    /**
     * Hex of the last APDU sent; its first byte, and whether it contains 006F, change how the
     * reply is trimmed.
     */
    private String lastApdu = "";
    /**
     * First byte of the APDU being sent; replies are matched against it.
     */
    private int sendSequence;
    /**
     * First byte of the reply's first frame, which is the number of continuation frames that
     * follow it.
     */
    private int frameTotal;

    private Context context;

    private static volatile BleApduChannel instance;

    private BleApduChannel(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's Context is kept; later
     * arguments are ignored.
     */
    public static BleApduChannel getInstance(Context appContext) {
        if (instance == null) {
            synchronized (BleApduChannel.class) {
                if (instance == null) {
                    instance = new BleApduChannel(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the BluetoothManager once and re-reads the adapter on every call. Returns false if
     * either is unavailable, and connect refuses to run while bluetoothAdapter is null.
     */
    public boolean initialize() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogUtil.logInfoWithTag(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            LogUtil.logInfoWithTag(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Returns true once a connection attempt has started, not when the link is up; state changes
     * arrive on the given callback.
     */
    public boolean connect(String address, BluetoothGattCallback callback) {
        if (bluetoothAdapter == null || address == null) {
            LogUtil.logInfoWithTag(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // For the same address with a live handle, it reconnects the existing GATT instead of
        // opening another one.
        if (deviceAddress != null
                && address.equals(deviceAddress)
                && bluetoothGatt != null) {
            LogUtil.logInfoWithTag(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            return bluetoothGatt.connect();
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            LogUtil.logInfoWithTag(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // Closes the previous handle before replacing it, so only one GATT client from this class
        // stays open.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        bluetoothGatt = device.connectGatt(context, false, callback);
        LogUtil.logInfoWithTag(TAG, "Trying to create a new connection.");
        deviceAddress = address;
        return true;
    }

    /**
     * Keeps bluetoothGatt so connect() to the same address can reuse it; only close() or connect()
     * to another address releases it.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            LogUtil.logInfoWithTag(TAG, "BluetoothAdapter not initialized");
            return;
        }
        LogUtil.logError("mBluetoothGatt.disconnect()");

        bluetoothGatt.disconnect();
    }

    public void close() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    /**
     * Sends one APDU and decodes the reply header: byte 0 is the frame count, byte 1 the sequence
     * (sendSequence + 1), bytes 2-3 the status, and data starts at byte 4. Synchronized so two
     * exchanges never share the frame state. An empty APDU returns null without sending anything.
     */
    public synchronized String sendApdu(String apdu, int timeout, boolean returnRaw, boolean appendLe) throws CardException {
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (apdu != null && apdu.length() == 0) {
            return null;
        }
        String response = sendAndReceive(apdu, timeout, returnRaw);
        // A 4-character result is an internal code from the receive path, not device data; a code
        // unknown to StatusWords is reported as 6E81.
        if (response != null && response.length() == 4) {
            if (StatusWords.getStatusMessage(response) != null) {
                throw new CardException(response, StatusWords.getStatusMessage(response), apdu, response);
            } else {
                throw new CardException("6E81", StatusWords.getStatusMessage("6E81"), apdu, response);
            }
        }
        // Anything shorter than 4 bytes, including null or the empty string left when the wait
        // runs out, ends in the 9999 error below.
        if (response != null && response.length() >= 8) {
            byte[] resp = ByteUtils.hexToBytes(response);
            responseSequence = ByteUtils.bytesToInt(resp, 1, 1);
            // A reply whose sequence byte does not follow this APDU's first byte is rejected as
            // 1003.
            if (sendSequence + 1 == responseSequence) {
                if (!returnRaw) {
                    if (resp.length > 4) {
                        if (!isSuccess(resp)) {
                            throw new CardException(ByteUtils.bytesToHexRange(resp, 2, 2),
                                    StatusWords.getStatusMessage(ByteUtils.bytesToHexRange(resp, 2, 2)), apdu, response);
                        }
                        String responseData = "";
                        // When the APDU's first byte is 0x6F, the trailing two bytes get special
                        // handling. Example: the reply 01 02 90 00 AA BB 90 00 with appendLe takes
                        // bytes from offset 4 with length 8 - 6 = 2, giving AABB, then appends 00
                        // to give AABB00.
                        if (isFcpTemplate(ByteUtils.hexToBytes(lastApdu))) {
                            if (appendLe) {
                                responseData = ByteUtils.bytesToHexRange(resp, 4, resp.length - 6);
                                responseData += "00";
                            } else {
                                // Without appendLe, the trailer must itself be 9000, and it stays
                                // in the returned data.
                                if (isTrailerSuccess(resp)) {
                                    responseData = ByteUtils.bytesToHexRange(resp, 4, resp.length - 4);
                                } else {
                                    throw new CardException(ByteUtils.bytesToHexRange(resp, resp.length - 2, 2),
                                            StatusWords.getStatusMessage(ByteUtils.bytesToHexRange(resp, resp.length - 2, 2)), apdu, response);
                                }
                            }
                        } else {
                            // Other APDUs return everything after the 4-byte header, trailer
                            // included.
                            responseData = ByteUtils.bytesToHexRange(resp, 4, resp.length - 4);
                        }
                        return responseData;
                    } else {
                        if (isSuccess(resp)) {
                            return "9000";
                        } else {
                            throw new CardException(ByteUtils.bytesToHexRange(resp, 2, 2),
                                    StatusWords.getStatusMessage(ByteUtils.bytesToHexRange(resp, 2, 2)), apdu, response);
                        }
                    }
                } else {
                    return response;
                }
            } else {
                throw new CardException("1003", StatusWords.getStatusMessage("1003"), apdu, response);
            }
        } else {
            throw new CardException("9999", "未接受到数据或接受数据超时", apdu, response);
        }
    }

    /**
     * Reads bytes 2 and 3 as a status word. The cast to short makes the sign-extended shift
     * compare correctly: 0x90 is -112, -112 << 8 is 0xFFFF9000, and its low 16 bits equal (short)
     * 0x9000.
     */
    public boolean isSuccess(byte[] data) {
        if (data.length >= 4) {
            return (short) ((data[2] << 8) | (data[3] & 0xFF)) == (short) 0x9000;
        }
        return false;
    }

    /**
     * Applies the same status test as isSuccess to the last two bytes; input under 4 bytes gives
     * false.
     */
    public boolean isTrailerSuccess(byte[] data) {
        int len = data.length;
        if (data.length >= 4) {
            return (short) ((data[len - 2] << 8) | (data[len - 1] & 0xFF)) == (short) 0x9000;
        }
        return false;
    }

    public boolean isFcpTemplate(byte[] data) {
        if (data.length >= 2) {
            return data[0] == (byte) 0x6f;
        }
        return false;
    }

    /**
     * Runs one write-and-wait exchange. It returns the reassembled reply hex or an internal
     * 4-character code. It returns the empty string when timeout passes with no reply, and null
     * when the wait throws or exceeds twice the timeout.
     */
    public String sendAndReceive(String apdu, final int timeout, final boolean rawMode) throws CardException {
        frameCount = 0;
        pendingData = "";
        response = "";
        sendSequence = 0;
        responseSequence = 0;
        framesComplete = false;
        AppState.executorService = Executors.newFixedThreadPool(1);
        // Polls every 100 ms for the service and characteristic, retrying while the service is not
        // yet available. The get below limits this to 10 seconds.
        Future submit = AppState.executorService.submit(new Callable() {
            @Override
            public Object call() throws Exception {
                return findCharacteristic();
            }

            public BluetoothGattCharacteristic findCharacteristic() throws Exception {
                while (true) {
                    try {
                        BluetoothGattService service = bluetoothGatt.getService(AppState.serviceUuid);
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(BluetoothUuids.CHARACTERISTIC_UUID));
                        return characteristic;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Thread.sleep(100);
                    }
                }
            }
        });
        BluetoothGattCharacteristic characteristic;
        try {
            characteristic = (BluetoothGattCharacteristic) submit.get(10000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CardException("", "");
        } finally {
            // shutdownNow interrupts the polling thread so it stops retrying once the get has
            // given up.
            AppState.executorService.shutdownNow();
        }
        if (characteristic == null) {
            disconnect();
            throw new CardException("1005", StatusWords.getStatusMessage("1005"));
        }
        // handleNotification and sendApdu match reply frames against this first APDU byte, so it
        // must be set before the first write.
        sendSequence = ByteUtils.bytesToInt(ByteUtils.hexToBytes(apdu), 0, 1);
        List<String> sendFrames = new ArrayList<>();
        lastApdu = apdu;
        Log.d(TAG, "APDU:" + apdu);
        // Split into 38-hex-char chunks; follow-up chunks are tagged with "c" and their index
        if (apdu.length() > 38) {
            // Example: 80 hex characters become three frames: the first 38 characters, then c1
            // plus the next 38, then c2 plus the last 4. With the 2-character prefix, each frame
            // is at most 40 hex characters, or 20 bytes. The index stays one hex digit only below
            // 16.
            int frameIndex = 0;
            while (apdu.length() > 38) {
                String text = apdu.substring(0, 38);
                if (frameIndex == 0) {
                    sendFrames.add(text);
                    apdu = apdu.substring(38, apdu.length());
                } else {
                    sendFrames.add("c" + Integer.toHexString(frameIndex) + text);
                    apdu = apdu.substring(38, apdu.length());
                }

                frameIndex++;
            }
            if (apdu.length() > 0) {
                sendFrames.add("c" + Integer.toHexString(frameIndex) + apdu);
            }
        } else {
            sendFrames.add(apdu);
        }
        // The first frame carries the number of frames that follow it
        if (sendFrames.size() > 0) {
            String send = sendFrames.get(0);
            // In the 3-frame example, the first frame becomes 02 followed by its 38 characters; an
            // APDU of 38 characters or fewer gets the prefix 00.
            sendFrames.set(0, "0" + Integer.toHexString(sendFrames.size() - 1) + send);
        }
        boolean writeResult = false;
        // Frames are written in order, 10 ms apart; the first failed write stops sending and
        // raises 1004.
        while (sendFrames.size() >= 1) {
            LogUtil.logInfoWithTag(TAG, "BLE SEND:" + sendFrames.get(0));
            characteristic.setValue(ByteUtils.hexToBytes(sendFrames.get(0)));
            writeResult = bluetoothGatt.writeCharacteristic(characteristic);
            sendFrames.remove(0);
            if (!writeResult) {
                break;
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!writeResult) {
            throw new CardException("1004", StatusWords.getStatusMessage("1004"));
        }

        AppState.executorService = Executors.newFixedThreadPool(1);
        submit = AppState.executorService.submit(new Callable() {
            @Override
            public Object call() throws Exception {
                return awaitResponse();
            }

            private String awaitResponse() throws Exception {
                long startTime = System.currentTimeMillis();
                // Each pass does one of three things: returns a response that handleNotification
                // already set, assembles the frames once framesComplete is true, or sleeps 10 ms.
                while (System.currentTimeMillis() - startTime < timeout) {
                    if (response == null || response.length() <= 0) {
                        if (framesComplete) {
                            for (int i = 0; i < frames.size(); i++) {
                                if (i == 0) {
                                    // The first frame's leading byte is the continuation count, so
                                    // fewer than count + 1 frames is reported as 1003.
                                    final int totalFrames = Integer.parseInt(frames.get(i).substring(0, 2), 16);
                                    if (frames.size() < totalFrames + 1) {
                                        response = "1003";
                                        break;
                                    }
                                }
                                if (frames.get(i) == null || frames.get(i).length() <= 0) {
                                    response = "1003";
                                    break;
                                }
                                response += frames.get(i);
                                if (!rawMode) {
                                    // Outside raw mode, for an APDU containing 006F, two rules
                                    // apply to the last frame. If it contains 0070900061, that
                                    // frame alone becomes the reply. If it lacks 9000, the reply
                                    // becomes 1003.
                                    if (i == frames.size() - 1 && lastApdu.indexOf("006F") >= 0) {
                                        if (frames.get(i) != null
                                                && frames.get(i).length() >= 4
                                                && frames.get(i).lastIndexOf("0070900061") >= 0
                                                && lastApdu.indexOf("006F") >= 0) {
                                            response = frames.get(i);
                                            break;
                                        }
                                        if (frames.get(i) != null
                                                && frames.get(i).length() >= 4
                                                && frames.get(i).lastIndexOf("9000") < 0
                                                && lastApdu.indexOf("006F") >= 0) {
                                            response = "1003";
                                            break;
                                        }
                                    }
                                }
                            }
                            // Assembly runs once; the loop ends here whatever the result.
                            break;
                        } else {
                            Thread.sleep(10);
                        }
                    } else {
                        break;
                    }
                }
                return response;
            }
        });

        String apduResponse = null;
        try {
            // Allows twice the timeout as a margin over the worker's own limit; on timeout or
            // error, apduResponse stays null.
            apduResponse = (String) submit.get(timeout * 2, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppState.executorService.shutdownNow();
            // Resets response after the worker is stopped, so the next exchange starts with no
            // reply.
            response = "";
        }

        LogUtil.logError("APDU:" + this.lastApdu + "//BLE RECV-->:" + apduResponse);
        return apduResponse;
    }

    /**
     * Decodes one notification frame into the state that sendAndReceive waits on. It returns the
     * frame hex, with the 2-character prefix stripped from continuation frames.
     */
    public String handleNotification(BluetoothGattCharacteristic characteristic) {
        String bleResponse = ByteUtils.bytesToHex(characteristic.getValue());
        LogUtil.logError("RECV------>:" + bleResponse);
        if (bleResponse != null && bleResponse.length() >= 4) {

            byte[] header = ByteUtils.hexToBytes(bleResponse);
            // A first frame has byte 1 equal to sendSequence + 1 and a high nibble of byte 0 other
            // than 0xC; any other frame is treated as a continuation frame.
            if (ByteUtils.bytesToInt(header, 1, 1) == sendSequence + 1 && (((int) header[0] & 0xFF) >>> 4) != 0xc) {
                frameCount = 0;
                frameTotal = ByteUtils.bytesToInt(ByteUtils.hexToBytes(bleResponse), 0, 1);
                // A frameTotal of 0 means the reply fits in one frame and is published directly;
                // otherwise the list restarts with this first frame.
                if (frameTotal > 0) {
                    frames.clear();
                    frames.add(bleResponse);
                } else {
                    response = bleResponse;
                }
            } else {
                // A continuation frame must start with c, and its second character is its index.
                if (!("c".equals(bleResponse.substring(0, 1)))) {
                    response = "1003";
                }
                int frameNumber = Integer.parseInt(bleResponse.substring(1, 2), 16);
                // Every continuation frame before the last must be a full 40 hex characters.
                if (frameTotal > frameNumber) {
                    if (bleResponse.length() < 40) {
                        response = "1003";
                    }
                }
                bleResponse = bleResponse.substring(2, bleResponse.length());
                frames.add(bleResponse);
            }
        } else {
            response = "1003";
        }

        // Trace with frameTotal 2: the first frame leaves frameCount at 1, c1 raises it to 2, and
        // c2 finds 2 == 2 and sets framesComplete.
        if (frameTotal > 0 && frameTotal == frameCount) {
            framesComplete = true;
        }
        frameCount++;
        return bleResponse;
    }
}

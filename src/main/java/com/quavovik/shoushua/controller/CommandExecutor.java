/*
 * Wraps a CardReaderController from ReaderFactory behind one shared instance whose methods return
 * plain booleans or strings. getStatus() activates the card and records its type in flags that the
 * isXxxCard getters report until the next getStatus(). Read methods decode the reader's hex reply
 * into result and copy at most the requested number of bytes into the caller's buffer. Write
 * methods first narrow the caller's array with ByteUtil.slice and send only that. connect()
 * differs from the rest because its outcome comes through a status callback on the controller, not
 * through a per-request callback.
 */
package com.quavovik.shoushua.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.quavovik.shoushua.core.util.ByteUtil;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

/**
 * Turns asynchronous reader callbacks into blocking calls. Each method clears success, issues one
 * request, parks the calling thread in waitForResponse(), and returns what the callback recorded.
 * success and result are shared fields, so only one call may run at a time. A callback that
 * comes before the wait (even on the calling thread) is kept, so the wait then returns at once.
 */
public class CommandExecutor {
    /**
     * Cleared at the start of each request and set only by an onSuccess, so a failure leaves it
     * false; read by the caller after the wait.
     */
    private boolean success;
    /**
     * Decoded bytes of the most recent reply; each read overwrites it, and getInfo/sendString set
     * it to null on failure.
     */
    private byte[] result;

    private static volatile CommandExecutor instance;
    private CardReaderController connection;
    private static String TAG = "d";

    /**
     * Type flags are all cleared by getStatus() before activation, so at most one is true
     * afterwards.
     */
    private boolean card24 = false;
    private boolean card442 = false;
    private boolean card102 = false;
    private boolean card1608 = false;
    private boolean cpuCard = false;
    /**
     * Set by notifyResponse() and consumed by waitForResponse(); it carries a reply across to the
     * waiting thread even if the reply comes first.
     */
    private boolean responded = false;

    private CommandExecutor(Context context) {
        connection = ReaderFactory.create(context);
    }

    /**
     * Only the first call's context reaches ReaderFactory; later calls ignore their argument.
     */
    public static CommandExecutor getInstance(Context context) {
        if (instance == null) {
            synchronized (CommandExecutor.class) {
                if (instance == null) {
                    instance = new CommandExecutor(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when a status onSuccess arrives, and false after any other failure. A
     * failure whose code is 2 does not end the wait, so the call keeps blocking until a later
     * status event.
     */
    public boolean connect(String mac){
        success=false;
        connection.startReader();
        // The status callback is registered before connection.connect() so that events raised by
        // the connect attempt are caught.
        connection.setStatusCallback(new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                // Bundle.getInt returns 0 when no code is present, so a failure without a code
                // still ends the wait.
                int code = bundle.getInt("code");
                if(code == 2){
                    return;
                }
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        Log2.log(TAG, "MAC地址：" + mac);
        connection.connect(mac);
        waitForResponse();
        return success;
    }

    public String getVersion(){
        return connection.getDeviceName();
    }

    /**
     * Activates the card with "00" and classifies it by the first two characters of the reply. For
     * example, data "03A1..." sets card442. A prefix outside "01" to "05" sets no flag, but the
     * call still returns true.
     */
    public boolean getStatus(){
        success = false;
        cpuCard = false;
        card24 = false;
        card1608 = false;
        card442 = false;
        card102 = false;
        connection.activateCard("00", new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String flag = bundle.getString("data");
                // The reply string must hold at least two characters, or substring throws.
                flag = flag.substring(0,2);
                switch (flag){
                    case "01":
                        cpuCard = true;
                        break;
                    case "02":
                        card102 = true;
                        break;
                    case "03":
                        card442 = true;
                        break;
                    case "04":
                        card1608 = true;
                        break;
                    case "05":
                        card24 = true;
                        break;
                }
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * Uses deactivateCard; returns true when the reader acknowledges it, and nothing is read back.
     */
    public boolean ping(){
        success = false;
        connection.deactivateCard(new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * Reflects the last getStatus() call, not the card now in the reader.
     */
    public boolean is24Card(){return card24;}

    /**
     * Reads through readCard24Range and copies min(size, reply length) bytes into data from index
     * 0. For example, size 32 with a 16-byte reply copies 16 bytes and leaves the rest of data
     * untouched.
     */
    public boolean readData(int address, int size, byte[] data){
        success = false;
        connection.readCard24Range(address, size, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String hexUid = bundle.getString("data");
                result = HexUtil.hexToBytes(hexUid);
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        if(success){
            // data must have room for size_real bytes, or arraycopy throws.
            int size_real = size>result.length?result.length:size;
            System.arraycopy(result, 0, data, 0, size_real);
        }
        return success;
    }

    /**
     * The slice goes to writeCard24 with the address as the second argument, after the bytes.
     */
    public boolean writeData(int address, int size, byte[] data){
        success = false;
        // The parameter is reassigned to the slice, and the slice is what gets sent, not the
        // caller's array reference.
        data = ByteUtil.slice(data, 0, size);
        connection.writeCard24(data, address, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    public boolean is442Card(){return card442;}

    /**
     * The block is chosen only by num; size limits just the local copy into data.
     */
    public boolean readBlock(int num, int size, byte[] data){
        success =false;
        connection.readCard24Index(num, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String hexUid = bundle.getString("data");
                result = HexUtil.hexToBytes(hexUid);
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        if(success){
            int size_real = size>result.length?result.length:size;
            System.arraycopy(result, 0, data, 0, size_real);
        }
        return success;
    }

    /**
     * Sends the slice through writeCard24Status with num as the target.
     */
    public boolean writeBlock(int num, int size, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, size);
        connection.writeCard24Status(data, num, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * Copies exactly one byte, the first of the reply, so the reply must be non-empty and data at
     * least one byte long.
     */
    public boolean readStatusByte(byte[] data){
        success = false;
        connection.readCard24Default(new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String hexUid = bundle.getString("data");
                result = HexUtil.hexToBytes(hexUid);
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        if(success){
            System.arraycopy(result, 0, data, 0, 1);
        }
        return success;
    }

    /**
     * Sends the slice through readCard24Data; true means that call reported success.
     */
    public boolean writeBytes(int size, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, size);
        connection.readCard24Data(data, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * Sends the slice through writeCard24Data with no address argument.
     */
    public boolean writeBuffer(int size, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, size);
        connection.writeCard24Data(data, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    public boolean is102Card(){return card102;}

    /**
     * Block, offset and size all go to the reader, and size also caps the local copy.
     */
    public boolean readBlockAt(int num, int offset, int size, byte[] data){
        success = false;
        connection.readBlockAt(num, offset, size,new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                String hexUid = bundle.getString("data");
                result = HexUtil.hexToBytes(hexUid);
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        if(success){
            int size_real = size>result.length?result.length:size;
            System.arraycopy(result, 0, data, 0, size_real);
        }
        return success;
    }

    /**
     * Sends block number, offset and the sliced bytes to the reader's writeBlockAt.
     */
    public boolean writeBlockAt(int num, int offset, int size, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, size);
        connection.writeBlockAt(num, offset, data, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * Sends the slice through writeFrame with frame byte 0x00; writeFrame() below derives that
     * byte from num instead.
     */
    public boolean sendCommand(int size, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, size);
        connection.writeFrame((byte) 0x00,data, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * Erases 2 units at block 0, offset 0x0a, and then writes the slice to the same place,
     * whatever size is. The write is issued only from the erase's onSuccess, so a successful erase
     * does not end the wait; either the erase failure or the write's result does.
     */
    public boolean sendTwoStage(int size, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, size);
        // The anonymous callback needs an effectively final variable, and data is not one because
        // it was reassigned above.
        byte[] finalData = data;
        connection.erase(0, 0x0a, 2, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                connection.writeBlockAt(0, 0x0a, finalData, new ResponseCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        success = true;
                        notifyResponse();
                    }

                    @Override
                    public void onFailure(Bundle bundle) {
                        notifyResponse();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * num 0 returns false at once, with no request and without touching success.
     */
    public boolean readFrame(int num, int size, byte[] data){
        if(num == 0)
            return false;
        success = false;
        // Reads from offset 64 inside block num.
        connection.readBlockAt(num, 64, size, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String hexUid = bundle.getString("data");
                success = true;
                result = HexUtil.hexToBytes(hexUid);
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        if(success){
            int size_real = size > result.length ? result.length:size;
            System.arraycopy(result, 0, data, 0, size_real);
        }
        return success;
    }

    /**
     * Passes the element at index 3 of ByteUtil.intToBytes(num) as the frame byte; sendCommand()
     * always passes 0x00 there.
     */
    public boolean writeFrame(int num, int size, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, size);
        byte[] mbytes = ByteUtil.intToBytes(num);
        connection.writeFrame(mbytes[3], data, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * Forwards the three arguments to the reader's erase and blocks until it answers.
     */
    public boolean erase(int num, int offset, int size){
        success = false;
        connection.erase(num, offset, size, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    public boolean is1608Card(){return card1608;}

    /**
     * The reader is asked only for zone num; offset and size are applied to the reply locally.
     * offset must not exceed the reply length.
     */
    public boolean readRange(int num, int offset, int size, byte[] data){
        success = false;
        connection.readUserZone(num, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String hexUid = bundle.getString("data");
                result = HexUtil.hexToBytes(hexUid);
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        if(success){
            int size_real = size>result.length-offset?result.length-offset:size;
            // offset indexes into the reply, and size_real is limited to the reply bytes from
            // offset on. For example, a 16-byte reply with offset 4 and size 16 copies 12 bytes.
            System.arraycopy(result, offset, data, 0, size_real);
        }
        return success;
    }

    /**
     * Unlike readRange, the offset here is sent to the reader together with the zone and the
     * sliced bytes.
     */
    public boolean writeRange(int num, int offset, int size, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, size);
        connection.writeUserZone(num, offset, data, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * num2 is the byte count, and the reader receives address num1 + 8; for example, num1 4 writes
     * at address 12.
     */
    public boolean writeAddress(int num1, int num2, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, num2);
        connection.writeAddress(num1 + 8, data, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * Same call as writeAddress, but num goes to the reader unchanged.
     */
    public boolean writeSegment(int num, int size, byte[] data){
        success = false;
        data = ByteUtil.slice(data, 0, size);
        connection.writeAddress(num, data, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return success;
    }

    /**
     * readConfigZone takes no address, so the whole reply is fetched and offset/size pick from it
     * locally, as in readRange.
     */
    public boolean readSegment(int offset, int size, byte[] data){
        success = false;
        connection.readConfigZone(new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String hexUid = bundle.getString("data");
                result = HexUtil.hexToBytes(hexUid);
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        if(success){
            int size_real = size>result.length-offset?result.length-offset:size;
            // As in readRange, at most the reply bytes from offset on are copied.
            System.arraycopy(result, offset, data, 0, size_real);
        }
        return success;
    }

    public boolean isCpuCard(){return cpuCard;}

    /**
     * Returns the hex of the card's reset reply. On failure result is set to null first, so an
     * earlier reply is never returned in its place.
     */
    public String getInfo(Handler handler){
        success = false;
        connection.cardCpuReset(new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String hexUid = bundle.getString("data");
                result = HexUtil.hexToBytes(hexUid);
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                result = null;
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return HexUtil.bytesToHex(result);
    }

    /**
     * The hex string is decoded to bytes and sent with the timeout to cardCpu. The reply comes
     * back as hex, and on failure result is nulled as in getInfo.
     */
    public String sendString(String soruce, int timeout, boolean type){
        success = false;
        String temp_data = soruce;
        byte[] data = HexUtil.hexToBytes(temp_data);
        connection.cardCpu(data, timeout, new ResponseCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String hexUid = bundle.getString("data");
                result = HexUtil.hexToBytes(hexUid);
                success = true;
                notifyResponse();
            }

            @Override
            public void onFailure(Bundle bundle) {
                result = null;
                notifyResponse();
            }

            @Override
            public void onCancel() {}
        });
        waitForResponse();
        return HexUtil.bytesToHex(result);
    }

    // blocks the caller until a callback calls notifyResponse()
    private void waitForResponse(){
        // The static TAG string is the monitor shared by the wait and the notify. The wait has no
        // timeout. Only onSuccess and onFailure call notifyResponse(), so a request that ends in
        // onCancel keeps the caller blocked. A response that arrived before the wait began is
        // kept in responded, so it is not lost.
        boolean interrupted = false;
        synchronized (TAG) {
            // The loop rechecks responded because wait() can return without a notify and because
            // notifyAll wakes every waiter.
            while (!responded) {
                try {
                    TAG.wait();
                } catch (InterruptedException e) {
                    // An interrupt does not end the wait, so this request still takes its own
                    // reply; the interrupt status is restored once the reply has arrived.
                    interrupted = true;
                    e.printStackTrace();
                }
            }
            // Clearing the flag makes the next request wait for its own reply instead of returning
            // on this one.
            responded = false;
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * notifyAll wakes every thread waiting on TAG; each rechecks responded, and the first to
     * retake the lock clears it.
     */
    private void notifyResponse() {
        synchronized (TAG) {
            responded = true;
            TAG.notifyAll();
        }
    }

    /**
     * Forwards straight to the controller and does not wait for any reply.
     */
    public void disconnect(){
        connection.disconnect();
    }

    public boolean isConnected(){
        return connection.isConnected();
    }
}

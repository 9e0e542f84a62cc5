/*
 * Keeps one RFCOMM socket to a card reader and exchanges hex-encoded commands over it. connect
 * runs a ConnectThread on the caller's thread, and that thread hands the socket back through
 * setConnection. transmit queues each exchange on a one-thread executor, which writes the command,
 * reads the reply and, for a 0x61 status, sends a follow-up fetch. The caller waits up to the
 * timeout, checks the reply header and status words, and then returns the payload as hex or throws
 * CardException with a status code. sendBuffer and receiveBuffer are shared between the caller and
 * the worker, and the single worker runs exchanges one at a time.
 */
package com.sollanex.tkb.btjar.helper.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.base.connection.ConnectionHandler;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.CardException;
import com.sollanex.tkb.btjar.util.ByteUtils;
import com.sollanex.tkb.btjar.util.HexUtils;
import com.sollanex.tkb.btjar.util.LogUtil;
import com.sollanex.tkb.btjar.util.StatusWords;
import com.sollanex.tkb.btjar.util.ThreadUtil;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ClassicBluetoothManager implements ConnectionHandler {


    private static final String TAG = ClassicBluetoothManager.class.getSimpleName();
    private BluetoothAdapter adapter;
    /**
     * Set only by setConnection, so it stays null until a connect succeeds; disconnect closes it
     * but keeps the reference.
     */
    private BluetoothSocket socket;//一个蓝牙对象，与一个蓝牙设备绑定
    private byte[] sendBuffer;
    private byte[] receiveBuffer;
    private ScanDeviceBean device;

    private static ClassicBluetoothManager instance;

    /**
     * Lazily creates one shared instance; the constructor is public, so other instances with their
     * own socket can still exist.
     */
    public static ClassicBluetoothManager getInstance() {
        if (instance == null) {
            instance = new ClassicBluetoothManager();
        }
        return instance;
    }

    public ClassicBluetoothManager() {
        initAdapter();
    }

    public void initAdapter() {
        adapter = BluetoothAdapter.getDefaultAdapter();//获取本机蓝牙适配器

    }

    /**
     * One worker thread, so queued transmits run strictly one after another.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public void connect(ScanDeviceBean scanDeviceBean, BluetoothCallback connectListener) {
        // run() is called directly rather than start(), so the connect happens on the caller's
        // thread and this method returns only after the attempt has finished and been reported.
        new ConnectThread(scanDeviceBean, connectListener, this).run();
    }

    @Override
    public void setConnection(ScanDeviceBean device, BluetoothSocket socket) {
        this.socket = socket;
        this.device = device;
    }

    public boolean isConnected() {

        if (socket != null)
            return socket.isConnected();
        else
            return false;
    }

    public void disconnect() {

        if (socket != null && socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public String transmit(final String cmd, int tmo, boolean isguomai) throws CardException {
        // A 0x00 byte is put in front of the command, so the command's first byte sits at
        // sendBuffer[1]; the header check below compares against that index.
        final String cmd2 = "00" + cmd;
        String rcv = null;
        // A fresh buffer is made for each call, and reads fill at most 256 bytes of it.
        receiveBuffer = new byte[512];


        Future<Integer> r = executor.submit(new Callable() {

            @Override
            public Object call() throws Exception {

                return doTransmit();
            }

            public Integer doTransmit() throws Exception {
                sendBuffer = ByteUtils.hexToBytes(cmd2);
                write(sendBuffer, 0, sendBuffer.length);
                // Gives the reader 20 ms before a single read call, which may return fewer bytes
                // than a full reply.
                ThreadUtil.sleep(20);
                int rc;
                rc = read(receiveBuffer, 0, 256);
                if (rc < 0) {
                    return rc;
                }

                // A 0x61 status asks for the rest of the response to be fetched
                if (rc == 6 && receiveBuffer[4] == (byte) 0x61) {
                    // Builds the fetch command with zero bytes except 0x6f at index 1, 0xc0 at
                    // index 3 and the reply's sixth byte at index 6; its reply overwrites
                    // receiveBuffer and its byte count becomes rc.
                    byte[] responseCmd = new byte[7];
                    responseCmd[1] = (byte) 0x6f;
                    responseCmd[3] = (byte) 0xc0;
                    responseCmd[6] = receiveBuffer[5];
                    ThreadUtil.fill(receiveBuffer, (byte) 0, 10);
                    write(responseCmd, 0, responseCmd.length);
                    return read(receiveBuffer, 0, 256);
                } else {
                    return rc;
                }


            }

        });


        int rc;
        try {
            // Waits at most tmo milliseconds; a timeout, an interruption or any exception from the
            // worker (including CardException from write or read) is reported as code 9999.
            rc = r.get(tmo, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CardException("9999", StatusWords.getStatusMessage("9999"));
        }


        // A zero or negative count, such as -1 at end of stream, skips all checks and returns
        // null.
        if (rc > 0) {
            // In the isguomai mode the raw reply is returned from byte 0, with no header or status
            // checks.
            if (isguomai) {
                rcv = HexUtils.toHexString(receiveBuffer, 0, 2 * rc);
            } else {
                if (rc < 4)
                    throw new CardException("1003", StatusWords.getStatusMessage("1003"));
                // The reply's second byte must be the command's first byte plus one, so a command
                // starting 0x10 needs 0x11 at index 1; after a 0x61 fetch the check still uses the
                // original command.
                if (sendBuffer[1] + 1 != receiveBuffer[1])
                    throw new CardException("6E81", StatusWords.getStatusMessage("6E81"));
                // Bytes 2 and 3 hold a status word that must be 9000; any other value becomes the
                // exception code.
                if (!"9000".equals(ByteUtils.bytesToHexRange(receiveBuffer, 2, 2))) {
                    LogUtil.logInfo(ByteUtils.bytesToHexRange(receiveBuffer, 2, 2));
                    throw new CardException(ByteUtils.bytesToHexRange(receiveBuffer, 2, 2), StatusWords.getStatusMessage(ByteUtils.bytesToHexRange(receiveBuffer, 2,
                            2)));

                }
                // For commands starting 0x6f, the last two bytes received are a second status word
                // that must also be 9000; with rc = 10 these are bytes 8 and 9.
                if (sendBuffer[1] == 0x6f && !"9000".equals(ByteUtils.bytesToHexRange(receiveBuffer, rc - 2, 2)))
                    throw new CardException(ByteUtils.bytesToHexRange(receiveBuffer, rc - 2, 2), StatusWords.getStatusMessage(ByteUtils.bytesToHexRange(receiveBuffer, rc -
                            2, 2)));
                // The payload starts after the 4-byte header. The length is passed as 2 * (rc - 4),
                // the same scaling used for the logged frames.
                rcv = HexUtils.toHexString(receiveBuffer, 4, 2 * (rc - 4));
            }
        }
        return rcv;
    }


    private void write(byte[] data, int offset, int len) throws CardException {
        // The send is logged before the connection check, so a refused send still appears in the
        // log.
        LogUtil.logInfo("SEND:" + HexUtils.toHexString(data, offset, 2 * len));
        if (socket == null || !isConnected()) {
            throw new CardException("9999", StatusWords.getStatusMessage("9999"));
        }
        try {
            socket.getOutputStream().write(data, offset, len);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write closes the socket before 9999 is reported.
            disconnect();
            throw new CardException("9999", StatusWords.getStatusMessage("9999"));
        }

    }

    private int read(byte[] data, int offset, int len) throws CardException {
        if (socket == null || !isConnected()) {
            throw new CardException("9999", StatusWords.getStatusMessage("9999"));
        }
        try {
            // A single read returns -1 at end of stream, and transmit passes that on as a null
            // result.
            int re = socket.getInputStream().read(data, offset, len);
            if (re > 0)
                LogUtil.logInfo("RECV:" + HexUtils.toHexString(data, offset, 2 * re));

            return re;
        } catch (IOException e) {
            e.printStackTrace();
            disconnect();
            throw new CardException("9999", StatusWords.getStatusMessage("9999"));
        }


    }

}

/*
 * Sends command frames to one BLE device and, for most commands, blocks the caller until a
 * notification reply arrives or about five seconds pass. Each waiting send clears the shared
 * response field, starts a thread that builds a hex string with CommandBuilder, turns it into
 * bytes with HexUtils and passes it to BleManager.write with two fixed UUID strings. It then runs
 * a FutureTask on a second thread that checks response every 500 ms, and the caller waits on that
 * task's get(). onDataReceived fills response, so the reply and the waiting send meet only through
 * that field. sendCommand08 and sendCommand09 write and return at once without waiting.
 */
package com.clj.fastble.command;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.base.BleCommand;
import com.clj.fastble.base.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.CommandBuilder;
import com.clj.fastble.utils.HexUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Both response and futureTask are single fields, so whichever send is polling at the moment sees
 * the next payload stored by onDataReceived.
 */
public class BleCommandSender extends BleCommand {

    private BleManager bleManager;
    private BleDevice bleDevice;

    /**
     * The manager and device are kept and reused by every send; neither is checked here, so a null
     * reference only shows up when a write thread calls bleManager.write.
     */
    public BleCommandSender(BleManager bleManager, BleDevice bleDevice) {
        this.bleManager = bleManager;
        this.bleDevice = bleDevice;
    }

    // Last notification payload, set by onDataReceived
    private byte[] response;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * The same callback goes to every write. Its success and failure methods do nothing, so a
     * send's return value depends only on whether onDataReceived stores a payload in time.
     */
    private BleGattCallback callback = new BleGattCallback() {

        @Override
        public void onWriteFailure(BleException exception) {

        }

        @Override
        public void onWriteSuccess(int type, int command, byte[] dataBytes) {

        }
    };

    /**
     * Fire-and-forget: writes the short command "08" on the calling thread. It neither clears
     * response nor waits, so a later reply can still be in response when the next waiting send
     * starts, until that send clears it.
     */
    public void sendCommand08() {
        byte[] data8 = HexUtils.hexToBytes(CommandBuilder.buildShortCommand("08"));
        bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", data8, callback);
    }

    /**
     * Same as sendCommand08 but with code "09"; nothing is returned and no reply is awaited.
     */
    public void sendCommand09() {
        byte[] data9 = HexUtils.hexToBytes(CommandBuilder.buildShortCommand("09"));
        bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", data9, callback);
    }

    /**
     * Returns the first notification payload received after the call, or null if none arrives
     * within about five seconds. If the wait task is interrupted or fails, it returns whatever
     * response holds at that moment.
     */
    public byte[] sendDefaultCommand() {
        // Clearing must come before the write starts. Otherwise a payload left over from an
        // earlier command would be non-null at the first check and be returned as this command's
        // reply.
        clearResponse();

        // The write runs on its own thread so the polling task below can start at once. The reply
        // can come back before or after polling begins; either way it is kept in response.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildDefaultCommand());
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);
            }
        }).start();
        // The task wraps the polling loop so the caller can block on get() and receive its byte[]
        // result.
        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            // Polls every 500 ms until a response arrives or the timeout passes
            public byte[] awaitResponse() throws Exception {
                // Five seconds at two checks per second gives the 10 loop passes below.
                int numberOfSecondToTimeOut = 5;
                // The check comes before each sleep, so a reply that is already stored returns
                // with no delay. In the worst case the loop sleeps 10 × 500 ms = 5000 ms.
                for (int i = 0; i < numberOfSecondToTimeOut * 2; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                // The field is read once more after the loop. A reply that lands during the last
                // sleep is still returned; if nothing came, this is null.
                return response;

            }
        });
        // get() below only returns once the task has run, so this thread must be started first or
        // the caller would wait forever.
        new Thread(futureTask).start();

        try {
            // Blocks the calling thread for up to about five seconds. The result is written back
            // into the same field it came from.
            response = futureTask.get();
        } catch (InterruptedException e) {
            // On interruption the assignment above is skipped, and the method returns the field's
            // current value, which may be null or a payload stored in the meantime.
            e.printStackTrace();
        } catch (ExecutionException e) {
            // An ExecutionException would wrap an exception thrown inside call(), such as an
            // InterruptedException from Thread.sleep. It is printed, and the field's current value
            // is returned.
            e.printStackTrace();
        }

        return response;

    }

    /**
     * Builds command "30" with sub-code "01" and the given start position and length, with no
     * payload (null), then waits for the reply as described for sendDefaultCommand.
     */
    public byte[] sendCommand30(final int payloadStartPosition, final int payloadLength) {

        /**
         * sample 30
         */

        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passing null as the last argument leaves the payload out of the frame; how
                // CommandBuilder fills that slot decides the frame's length.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildCommand("30", "01", payloadStartPosition, payloadLength, null));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);

            }
        }).start();

        futureTask = new FutureTask<byte[]>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {

                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                // Example of the wait: a reply stored 1.2 s after polling starts fails the checks
                // at 0, 0.5 and 1.0 s, passes at 1.5 s, and the method returns after about 1.5 s.
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            // If no reply came, null is stored back into response, which has the same effect as
            // clearResponse for the next send.
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }

    /**
     * Same framing as sendCommand30 with code "31", but the given payload bytes go into the
     * frame's last slot.
     */
    public byte[] sendCommand31(final int payloadStartPosition, final int payloadLength, final byte[] payload) {
        /**
         * sample 31
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The payload array is read on the write thread after this method has moved on to
                // polling, so changes the caller makes to it during the call can end up in the
                // frame.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildCommand("31", "01", payloadStartPosition, payloadLength, payload));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);
            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }


    /**
     * Sends a range command with the lowercase code "1c0520", built from a start position and a
     * length, and waits up to about five seconds for the reply.
     */
    public byte[] sendCommand1C0520(final int payloadStartPosition, final int payloadLength) {
        /**
         * sample 1C0520
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // buildRangeCommand takes the code string as its last argument, unlike
                // buildCommand, where the code comes first.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildRangeCommand(payloadStartPosition, payloadLength, "1c0520"));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }


    /**
     * Sends a range command that carries a payload. The command code is supplied by
     * buildRangePayloadCommand, not passed in here, and the result is the first reply or null
     * after the wait.
     */
    public byte[] sendPayloadCommand(final int payloadStartPosition, final int payloadLength, final byte[] payload) {
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The start position, length and payload go straight to the builder with no checks
                // here, so any range limits are enforced inside CommandBuilder, if anywhere.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildRangePayloadCommand(payloadStartPosition, payloadLength, payload));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }


    /**
     * Sends the fixed command "1C0125" and waits for the reply.
     */
    public byte[] sendCommand1C0125(byte[] payload) {
        /**
         * sample 1C0125
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The frame comes only from the fixed code string, so every call writes the same
                // bytes.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildFixedCommand("1C0125"));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }


    /**
     * Sends "1C0422" with the given payload and returns the first reply within about five seconds,
     * or null.
     */
    public byte[] sendCommand1C0422(final int testItemNumber, final byte[] payload) {
        /**
         * sample 1C0422
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // buildPayloadCommand receives only the code and the payload; nothing else from
                // the call reaches the frame.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildPayloadCommand("1C0422", payload));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }

    /**
     * Identical flow to sendCommand1C0422 except that the code is "1C0423".
     */
    public byte[] sendCommand1C0423(final int testItemNumber, final byte[] payload) {

        /**
         * sample 1C0423
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildPayloadCommand("1C0423", payload));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }

    /**
     * Sends block command "40" with an op code, payload position and payload length, and no
     * payload bytes, then waits for the reply.
     */
    public byte[] sendCommand40(final int opCode, final int payloadPos, final int payloadLen) {
        /**
         * sample 40
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Integer.toHexString gives lowercase digits with no leading zeros, for example 10
                // becomes "a" and 255 becomes "ff", and a negative int gives eight digits, for
                // example -1 becomes "ffffffff". padHex receives that raw form.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildBlockCommand("40", CommandBuilder.padHex(Integer.toHexString(opCode)), payloadPos, payloadLen, null));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);
            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }


    /**
     * Same as sendCommand40 with code "41", but the given payload bytes are included in the block
     * frame.
     */
    public byte[] sendCommand41(final int opCode, final int payloadPos, final int payloadLen, final byte[] payload) {
        /**
         * sample 41
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The op code is hex-converted the same way as in sendCommand40, so the two
                // commands differ only in the code and the payload argument.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildBlockCommand("41", CommandBuilder.padHex(Integer.toHexString(opCode)), payloadPos, payloadLen, payload));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);
            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }


    /**
     * Sends block payload command "42" with the given payload and no block field (null), then
     * waits up to about five seconds for a reply.
     */
    public byte[] sendCommand42(final int testItemNumber, final byte[] payload) {

        /**
         * sample 42
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passing null as the second argument leaves the block-number slot empty;
                // sendCommand46 and sendCommand48 fill that slot with a hex block number.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildBlockPayloadCommand("42", null, payload));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;

    }


    /**
     * Same as sendCommand42 but with code "43".
     */
    public byte[] sendCommand43(final int testItemNumber, final byte[] payload) {
        /**
         * sample 43
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildBlockPayloadCommand("43", null, payload));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Sends block payload command "46", addressed by a hex block number and carrying the given
     * payload, and returns the reply or null.
     */
    public byte[] sendCommand46(final int blockNumber, final int payloadLen, final byte[] payload) {
        /**
         * sample 46
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The block number goes through Integer.toHexString and padHex, so block 16
                // reaches padHex as "10" and block 5 as "5".
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildBlockPayloadCommand("46", CommandBuilder.padHex(Integer.toHexString(blockNumber)), payload));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);
            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Sends block payload command "48" for a block number with no payload, and returns the reply
     * or null.
     */
    public byte[] sendCommand48(final int blockNumber, final int payloadLen) {
        /**
         * sample 48
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null payload combined with a real block number is the reverse of
                // sendCommand42, which passes a payload and no block number.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildBlockPayloadCommand("48", CommandBuilder.padHex(Integer.toHexString(blockNumber)), null));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);
            }
        }).start();


        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Builds command "41" whose payload is count bytes of 0xFF, with a hex block number in the
     * op-code slot, then waits for the reply.
     */
    public byte[] sendPaddedCommand41(final int blockNumber, final int payloadLen, final int count) {
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The block number is converted here on the write thread, not on the caller's
                // thread; only the final frame is written.
                String blockNum = CommandBuilder.padHex(Integer.toHexString(blockNumber));
                String padding = "";

                // one "FF" byte per requested count
                for (int i = 0; i < count * 2; i++) {
                    // Two hex digits make one byte, so for count = 3 the loop adds six "F"
                    // characters, "FFFFFF", which hexToBytes turns into three 0xFF bytes.
                    padding += "F";
                }


                byte[] bytes = HexUtils.hexToBytes(padding);
                // payloadLen is passed where sendCommand41 passes a payload position, and count is
                // passed where it passes a payload length. The frame therefore declares a length
                // equal to the number of padding bytes.
                byte[] data41 = HexUtils.hexToBytes(CommandBuilder.buildBlockCommand("41", blockNum, payloadLen, count, bytes));

                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", data41, callback);

            }
        }).start();


        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Sends flagged command "51" with an op code, position and length, no payload and no flag
     * (both null), then waits for a reply.
     */
    public byte[] sendCommand51(final int opCode, final int payloadPos, final int payloadLen) {
        /**
         * sample 51
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // buildFlaggedCommand takes six arguments: code, hex op code or block, position,
                // length, payload and flag. Here the last two are null.
                byte[] data51 = HexUtils.hexToBytes(CommandBuilder.buildFlaggedCommand("51", CommandBuilder.padHex(Integer.toHexString(opCode)), payloadPos, payloadLen, null, null));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", data51, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Same as sendCommand51 with code "52", and the payload is included; the flag slot stays null.
     */
    public byte[] sendCommand52(final int opCode, final int payloadPos, final int payloadLen, final byte[] payload) {
        /**
         * sample 52
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the payload argument differs from sendCommand51; the op code goes through
                // the same Integer.toHexString and padHex step.
                byte[] data52 = HexUtils.hexToBytes(CommandBuilder.buildFlaggedCommand("52", CommandBuilder.padHex(Integer.toHexString(opCode)), payloadPos, payloadLen, payload, null));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", data52, callback);
            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Sends flagged command "53" for a block number with the payload and flag "01". Position and
     * length are sent as 0, so only the block number and payload carry information.
     */
    public byte[] sendCommand53Flag01(final int blockNumber, int unused, final byte[] payload) {
        /**
         * sample 53
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag string is the last argument; sendCommand53Flag00 builds the same frame
                // with "00" in that place.
                byte[] data53 = HexUtils.hexToBytes(CommandBuilder.buildFlaggedCommand("53", CommandBuilder.padHex(Integer.toHexString(blockNumber)), 0, 0, payload, "01"));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", data53, callback);
            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Same as sendCommand53Flag01 but with flag "00"; position and length are again fixed at 0.
     */
    public byte[] sendCommand53Flag00(final int blockNumber, final int payloadLen, final byte[] payload) {
        /**
         * sample 53
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data53 = HexUtils.hexToBytes(CommandBuilder.buildFlaggedCommand("53", CommandBuilder.padHex(Integer.toHexString(blockNumber)), 0, 0, payload, "00"));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", data53, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Sends flagged command "5A" with no op code. Here the block number goes into the position
     * slot and payloadLen into the length slot, with no payload or flag.
     */
    public byte[] sendCommand5A(final int blockNumber, final int payloadLen) {
        /**
         * sample 5A
         */
        clearResponse();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Because the second argument is null, the block number is passed as a plain int,
                // not converted to hex as in the "53" commands. Any encoding of it is done by
                // CommandBuilder.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildFlaggedCommand("5A", null, blockNumber, payloadLen, null, null));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);

            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Sends ID command "80" with no ID and waits up to about five seconds for the reply.
     */
    public byte[] sendCommand80(Handler handler) {
        clearResponse();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cast on null picks the buildIdCommand overload that takes a String, the same
                // one sendCommand81 uses with a real ID; without a cast, a bare null could match
                // more than one overload.
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildIdCommand("80", (String) null));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);
            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {

                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Builds command "81" with testID and waits up to 5 seconds for the reply.
     */
    public byte[] sendCommand81(final String testID, int incrementID, boolean isTest) {
        /**
         * sample 81
         */
        clearResponse();

        // Only testID reaches the frame; it is captured by the write thread and passed to
        // buildIdCommand unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] dataBytes = HexUtils.hexToBytes(CommandBuilder.buildIdCommand("81", testID));
                bleManager.write(bleDevice, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", dataBytes, callback);
            }
        }).start();

        futureTask = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return awaitResponse();
            }

            public byte[] awaitResponse() throws Exception {
                for (int i = 0; i < 10; i++) {
                    if (response != null) {
                        break;
                    }
                    Thread.sleep(500);
                }
                return response;

            }
        });
        new Thread(futureTask).start();

        try {
            // The reply is stored and returned in the same way as for every other waiting send.
            response = futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return response;
    }


    /**
     * Overrides a BleCommand hook. Each call replaces the stored payload, so if several
     * notifications arrive during one wait, the polling loop returns whichever was stored last
     * before its next check.
     */
    @Override
    public void onDataReceived(byte[] response) {
        // The parameter has the same name as the field, so this. is needed to assign the field and
        // not the parameter.
        this.response = response;

    }


    /**
     * Setting response to null is what makes the polling loop wait; every waiting send calls this
     * before starting its write thread.
     */
    private void clearResponse() {
        response = null;
    }

    /**
     * Only writes a debug log entry under the tag "TAG"; nothing in the sending flow waits for or
     * checks this event.
     */
    @Override
    public void onNotifySuccess() {
        Log.d("TAG", "设置通知成功=");
    }

    @Override
    public void onNotifyFailure(BleException exception) {
    }

    /**
     * Holds the wait task of the most recent send. Each waiting send replaces it before starting
     * it, and only that method's own get() reads it.
     */
    private FutureTask<byte[]> futureTask;
}

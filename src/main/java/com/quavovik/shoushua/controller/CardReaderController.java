/*
 * Drives a card reader through the ConnectionManager singleton. Each command builds a
 * ResponseParser subclass, puts its request bytes in rawData and hands it to reader.send with an
 * anonymous Channel. That Channel's send() parses the reply and reports a Bundle to a
 * ResponseCallback. A completed connection starts a three-step handshake: fetchDeviceInfo, then
 * fetchPublicKey, then fetchRandom, each started from the previous step's reply handler. The
 * handshake fills static AppConfig fields with device details, the public key, both randoms and
 * two session keys. Failed replies go through reportError, and the shared currentCommand field is
 * reused by most card commands.
 */
package com.quavovik.shoushua.controller;

import android.content.Context;
import android.os.Bundle;

import com.quavovik.shoushua.connection.ConnectionManager;
import com.quavovik.shoushua.common.config.AppConfig;
import com.quavovik.shoushua.command.ConfigCommand;
import com.quavovik.shoushua.command.ControlCommand;
import com.quavovik.shoushua.command.DisplayCommand;
import com.quavovik.shoushua.command.KeyCommand;
import com.quavovik.shoushua.command.MapResponseCommand;
import com.quavovik.shoushua.command.QueryCommand;
import com.quavovik.shoushua.command.ResetCommand;
import com.quavovik.shoushua.command.ResponseParser;
import com.quavovik.shoushua.command.StatusCommand;
import com.quavovik.shoushua.command.VersionCommand;
import com.quavovik.shoushua.core.util.ByteUtil;
import com.quavovik.shoushua.core.util.CipherUtil;
import com.quavovik.shoushua.core.util.DigestUtil;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;
import com.quavovik.shoushua.core.util.RandomUtil;

import java.util.HashMap;
import java.util.Map;

public class CardReaderController {
    /**
     * Log tag passed to every Log2.debug call in this class; it is assigned in the static block at
     * the end.
     */
    private static final String TAG;
    /**
     * Obtained once from the context in the constructor; every connection, listener and send call
     * goes through this object.
     */
    private ConnectionManager reader;
    /**
     * Written by setStatusCallback and read by onConnected, which passes it into the handshake, so
     * setStatusCallback has to run before a connection completes.
     */
    private ResponseCallback pendingCallback;
    /**
     * Created fresh in fetchDeviceInfo's open() and appended to by the later handshake steps, so
     * those steps depend on that open() having run first.
     */
    private StringBuffer logBuffer;
    /**
     * Created empty in initReader and never filled by this class, so every get("current_cmd") here
     * returns null.
     */
    private Map<String, ResponseParser> commandMap;
    /**
     * The object whose parse() decodes the next reply; card methods other than activateCard and
     * deactivateCard reuse whatever object is here and only create one when the field is null.
     */
    private ResponseParser currentCommand;


    /**
     * The reader is fetched first because every following step calls it; initReader creates
     * commandMap before setupDeviceListener installs the callback that reads it.
     */
    public CardReaderController(Context reader) {
        this.reader = ConnectionManager.getInstance(reader);
        this.initReader();
        this.startReader();
        this.initialize();
        this.setupDeviceListener();
    }

    public void stopScan() {
        this.reader.stopScan();
    }

    /**
     * Only starts the connection; completion arrives through onConnected in setupDeviceListener,
     * which begins the handshake.
     */
    public void connect(String deviceName) {
        this.reader.connect(deviceName, false);
    }

    public boolean isConnected() {
        return this.reader.isConnected();
    }


    public void disconnect() {
        this.reader.disconnect();
    }

    /**
     * Called on every timeout path and before each chained handshake step. reportError makes the
     * same reader.cancelTimeout() call.
     */
    public void cancelTimeout() {
        this.reader.cancelTimeout();
    }

    /**
     * Stores the callback that the handshake will report to, and maps ConnectionManager states
     * onto failure codes. Most codes keep the state's number, but state 5 is reported as code 1
     * and state 6 as code 8. State 3 is the only one delivered as success, with an empty Bundle,
     * and states not listed are ignored. These bundles carry only "code", with no message.
     */
    public void setStatusCallback(final ResponseCallback callback) {
        this.pendingCallback = callback;
        this.reader.setStatusListener(new ConnectionManager.StatusListener() {
            @Override
            public void onStatusChanged(int state) {
                Bundle bundle = new Bundle();
                switch (state) {
                    case 0:
                        bundle.putInt("code", 0);
                        callback.onFailure(bundle);
                        // A failed connection invalidates the session keys; within this class only
                        // a successful fetchRandom reply sets the flag true again.
                        AppConfig.secureChannelReady = false;
                        Log2.debug(TAG, "连接失败");
                        break;
                    case 2:
                        bundle.putInt("code", 2);
                        callback.onFailure(bundle);
                        break;
                    case 3:
                        callback.onSuccess(bundle);
                        break;
                    case 5:
                        bundle.putInt("code", 1);
                        callback.onFailure(bundle);
                        break;
                    case 6:
                        bundle.putInt("code", 8);
                        callback.onFailure(bundle);
                        // A dropped link also clears the flag, so a new connection must run the
                        // whole handshake again.
                        AppConfig.secureChannelReady = false;
                        Log2.debug(TAG, "断开连接");
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Ties connection events to the handshake: every completed connect starts fetchDeviceInfo,
     * which chains the other two steps.
     */
    private void setupDeviceListener() {
        this.reader.setConnectionCallback(new ConnectionManager.ConnectionCallback() {
            @Override
            public void onConnected() {
                // Clears any pending timeout before the first handshake request goes out, the same
                // step each handshake stage takes before the next send.
                CardReaderController.this.cancelTimeout();
                // 15000 becomes the timeout of all three handshake commands, since each step
                // passes delayMs on to the next one.
                CardReaderController.this.fetchDeviceInfo(CardReaderController.this.pendingCallback, 15000);
            }

            @Override
            public void onDisconnected() {
                // The map lookup yields null, so this clears currentCommand and the next card
                // method builds a fresh command object instead of reusing the one from before the
                // disconnect.
                CardReaderController.this.currentCommand = CardReaderController.this.commandMap.get("current_cmd");
            }
        });
    }

    /**
     * Calls reader.cancelTimeout(), as cancelTimeout does, then delivers a failure bundle with
     * "code", "message", "error_integer" and "logText". Codes: 0 not connected, 1 wait, 2
     * connecting, 3 timeout, 4 response failed to parse, 5 device status text, 7 device info
     * unreadable. Codes 6, 8 and any other value pass ErrorInfo.errorMessage through unchanged.
     */
    private void reportError(ResponseCallback callback, int errorCode) {
        this.reader.cancelTimeout();
        // Read before the switch so codes 5, 6, 8 and unknown codes can use whatever ErrorInfo
        // holds right now; codes 0 to 4 and 7 replace it with fixed text.
        String errorMsg = ResponseParser.ErrorInfo.errorMessage;
        switch (errorCode) {
            case 0:
                errorMsg = "设备未连接";
                break;
            case 1:
                errorMsg = "请稍后";
                break;
            case 2:
                errorMsg = "正在连接，请稍后";
                break;
            case 3:
                errorMsg = "超时";
                break;
            case 4:
                errorMsg = "数据异常";
                break;
            case 5:
                // A null message for code 5 skips the lookup and falls back to a generic failure
                // text.
                if (errorMsg != null) {
                    // translate the device status code; unknown codes are reported as they are
                    switch (errorMsg) {
                        case "9101":
                            errorMsg = "交易终止，服务不支持";
                            break;
                        case "9102":
                            errorMsg = "交易拒绝";
                            break;
                        case "9103":
                            errorMsg = "交易终止，询卡错误";
                            break;
                        case "9104":
                            errorMsg = "没有记录";
                            break;
                        case "9105":
                            errorMsg = "交易终止，卡错误";
                            break;
                        case "9106":
                            errorMsg = "GPO重试";
                            break;
                        case "9107":
                            errorMsg = "不支持该卡";
                            break;
                        case "9108":
                            errorMsg = "卡被拔出，读卡失败";
                            break;
                        case "6d00":
                            errorMsg = "INS不支持或错误";
                            break;
                        case "6e00":
                            errorMsg = "CLA不支持或错误";
                            break;
                        case "6f01":
                            errorMsg = "未知错误";
                            break;
                        case "6f02":
                            errorMsg = "设备内存空间不足";
                            break;
                        case "6f03":
                            errorMsg = "参数错误";
                            break;
                        case "6f04":
                            errorMsg = "没有权限";
                            break;
                        case "6f05":
                            errorMsg = "设备低电";
                            break;
                        case "6f06":
                            errorMsg = "请插卡或挥卡";
                            break;
                        case "0000":
                            errorMsg = "设备异常，请重启";
                            break;
                        case "0001":
                            errorMsg = "设备异常";
                            break;
                        // fetchRandom sets ErrorInfo.errorMessage to this value when encryption
                        // fails, so that failure ends with this text.
                        case "0002":
                            errorMsg = "数据加密异常";
                            break;
                        default:
                            break;
                    }
                } else {
                    errorMsg = "操作失败";
                }
                break;
            case 6:
            case 8:
            default:
                errorMsg = ResponseParser.ErrorInfo.errorMessage;
                break;
            case 7:
                errorMsg = "获取设备信息异常";
        }


        Bundle bundle = new Bundle();
        bundle.putInt("code", errorCode);
        bundle.putString("message", errorMsg);
        // error_integer comes from the static ErrorInfo.errorCode, not from the errorCode
        // argument, so it holds whatever value that field last had.
        bundle.putInt("error_integer", ResponseParser.ErrorInfo.errorCode);
        // logText carries the same string as message.
        bundle.putString("logText", errorMsg);
        callback.onFailure(bundle);
    }

    /**
     * Second handshake step. It sends VersionCommand's query, stores the returned key in
     * AppConfig.publicKey and calls fetchRandom with the same delay. It runs only from
     * fetchDeviceInfo's reply handler, which has already created logBuffer.
     */
    private void fetchPublicKey(final ResponseCallback callback, int delayMs) {

        this.currentCommand = new VersionCommand();
        this.currentCommand.timeout = delayMs;
        // The only request in this class that copies AppConfig.commandOption into its command.
        this.currentCommand.option = AppConfig.commandOption;
        this.currentCommand.rawData = VersionCommand.buildVersionQuery();


        reader.send(this.currentCommand, new ConnectionManager.Channel() {
            @Override
            public void open() {
                logBuffer.append("\n获取公钥");
            }

            @Override
            public boolean send(byte[] data, String from) {
                String publicKey = null;
                Log2.debug(TAG, "sendCmd: response");
                try {
                    // Any exception from parse ends the handshake with code 4, including a
                    // ClassCastException if parse returns something other than a String.
                    publicKey = (String) currentCommand.parse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }

                if (publicKey != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pubKey", publicKey);
                    logBuffer.append("\n获取公钥成功...");
                    bundle.putString("logText", logBuffer.toString());
                    // Stored before fetchRandom runs, because fetchRandom encrypts its random with
                    // AppConfig.publicKey.
                    AppConfig.publicKey = publicKey;
                    cancelTimeout();
                    fetchRandom(callback, delayMs);
                    // Returns false only when handing over to the next step; every other branch of
                    // this send returns true.
                    return false;
                } else {
                    // A null key reaches case 5 of reportError, which builds its message from
                    // ErrorInfo.errorMessage.
                    reportError(callback, 5);
                    return true;
                }
            }

            @Override
            public void close() {
                // Runs when this request times out and ends the handshake with code 3.
                Log2.debug(TAG, "getPublic Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {
            }
        });
    }

    /**
     * First handshake step, started by onConnected. It reads a map of device fields, stores the
     * code, serial and label in AppConfig, then calls fetchPublicKey with the same delay.
     */
    private void fetchDeviceInfo(final ResponseCallback callback, int delayMs) {
        this.currentCommand = new MapResponseCommand();
        this.currentCommand.timeout = delayMs;
        this.currentCommand.rawData = MapResponseCommand.buildMapQuery();


        reader.send(this.currentCommand, new ConnectionManager.Channel() {
            @Override
            public void open() {
                // A new buffer for each handshake; because fetchPublicKey and fetchRandom append
                // to it, this open() must run before theirs.
                logBuffer = new StringBuffer();
                logBuffer.append("\n获取设备信息");
            }

            @Override
            public boolean send(byte[] data, String from) {
                HashMap<String, byte[]> deviceInfoMap = null;
                Log2.debug(TAG, "upbuildSafeChannel: response");

                try {
                    // The result is cast to HashMap with no type check; a parse that returns
                    // another type throws ClassCastException, which is caught and reported as code
                    // 4.
                    deviceInfoMap = (HashMap) currentCommand.parse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }

                if (deviceInfoMap != null) {
                    Bundle bundle = new Bundle();

                    try {
                        // A missing key makes new String(null) throw, and so does an unsupported
                        // charset; both are caught and reported as code 7. Keys 14 and 01 decode
                        // with the platform default charset, while key 06 decodes as GBK.
                        AppConfig.deviceCode = new String(deviceInfoMap.get("14"));
                        bundle.putString("serial", new String(deviceInfoMap.get("01")));
                        AppConfig.deviceLabel = new String(deviceInfoMap.get("06"), "gbk");
                    } catch (Exception e) {
                        Log2.debug(TAG, "建立安全通道获取设备信息失败：" + e.toString());
                        reportError(callback, 7);
                        return true;
                    }

                    // Key 01 was already decoded inside the try, so this second decoding reads the
                    // same bytes.
                    AppConfig.currentSerial = new String(deviceInfoMap.get("01"));
                    Log2.debug(TAG, "!!!!!!!!!***** current_seial :" + AppConfig.currentSerial);
                    logBuffer.append("\n获取设备信息成功...");
                    bundle.putString("logText", logBuffer.toString());
                    cancelTimeout();
                    // Hands over to fetchPublicKey and returns false, as fetchPublicKey does on
                    // its own success.
                    fetchPublicKey(callback, delayMs);
                    return false;
                } else {
                    reportError(callback, 5);
                    return true;
                }
            }

            @Override
            public void close() {
                // A timeout on the first step ends the handshake with code 3 before any key is
                // fetched.
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {
            }
        });
    }

    /**
     * Last handshake step. It sends a fresh random encrypted with the device public key and
     * receives the device's random. It then derives the two session keys from a digest of both
     * randoms.
     */
    private void fetchRandom(final ResponseCallback callback, final int delayMs) {
        String rand = RandomUtil.generate(64);
        Log2.debug(TAG, "random generated");
        // Kept in AppConfig because the reply handler later joins it with the device random.
        AppConfig.localRandom = rand;

        byte[] encrypted;
        try {
            encrypted = CipherUtil.encrypt(rand, AppConfig.publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            Log2.debug(TAG, e.getLocalizedMessage());
            // Setting this before reportError(5) makes case 5 turn it into the encryption-failure
            // text; no request is sent in this case.
            ResponseParser.ErrorInfo.errorMessage = "0002";
            reportError(callback, 5);
            return;
        }


        this.currentCommand = new QueryCommand();
        this.currentCommand.timeout = delayMs;
        // The ciphertext is sent as hex text built by HexUtil.
        this.currentCommand.rawData = QueryCommand.buildQueryWithData(HexUtil.bytesToHex(encrypted));


        reader.send(this.currentCommand, new ConnectionManager.Channel() {
            @Override
            public void open() {
                logBuffer.append("\n************建立安全通道************\n获取随机数...");
            }

            @Override
            public boolean send(byte[] responseData, String from) {
                String deviceRandom = null;
                Log2.debug(TAG, "getRandom: response");

                try {
                    deviceRandom = (String) currentCommand.parse(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }

                if (deviceRandom != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(responseData));
                    AppConfig.deviceRandom = deviceRandom;
                    Log2.debug(TAG, "random2 received");
                    // Order matters here: local random first, then device random. Swapping them
                    // would give a different digest and different keys.
                    String digest = DigestUtil.digest(AppConfig.localRandom + AppConfig.deviceRandom);
                    if (digest != null) {
                        // Each key takes 32 characters, and the two overlap on characters 16 to
                        // 31, so the digest must be at least 48 characters long or substring
                        // throws. For a digest with characters numbered 0 to 47, keyLow is 0 to 31
                        // and keyHigh is 16 to 47.
                        String keyLow = digest.substring(0, 32);
                        String keyHigh = digest.substring(16, 48);

                        logBuffer.append("\n获取随机数成功");
                        Log2.debug(TAG, "**************安全通道建立完成*************");
                        logBuffer.append("\n**************安全通道建立完成*************");
                        // Set only after both randoms are known; the status listener clears it
                        // again on states 0 and 6.
                        AppConfig.secureChannelReady = true;
                        bundle.putString("logText", logBuffer.toString());
                        AppConfig.sessionKeyLow = keyLow;
                        AppConfig.sessionKeyHigh = keyHigh;
                        // The map lookup yields null, so the first card command after the
                        // handshake creates its own command object.
                        currentCommand = commandMap.get("current_cmd");
                        // Called only once AppConfig holds both session keys and the ready flag.
                        reader.markKeysLoaded();
                        return true;
                    } else {
                        // With a null digest the method returns false without calling reportError
                        // or the callback.
                        return false;
                    }
                } else {
                    // A null device random ends the handshake through case 5, using ErrorInfo's
                    // message.
                    reportError(callback, 5);
                    return true;
                }
            }

            @Override
            public void close() {
                // A timeout on this step ends the handshake with code 3, and secureChannelReady
                // stays as it was.
                Log2.debug(TAG, "getRandom Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {
            }
        });
    }

    /**
     * Chooses the command class from type: 03 uses StatusCommand, 05 uses KeyCommand, and 01, 02,
     * 04 or any other value use ConfigCommand. It always creates a new object, so unlike the later
     * card methods it never reuses currentCommand.
     */
    public void activateCard(String type, final ResponseCallback callback) {

        switch(type) {
            case "01":
                this.currentCommand = new ConfigCommand();
                break;
            case "02":
                this.currentCommand = new ConfigCommand();
                break;
            case "03":
                this.currentCommand = new StatusCommand();
                break;
            case "04":
                this.currentCommand = new ConfigCommand();
                break;
            case "05":
                this.currentCommand = new KeyCommand();
                break;
            default:
                this.currentCommand = new ConfigCommand();
                break;
        }

        // The request bytes always come from ConfigCommand.buildParamCommand(type), whichever
        // class parses the reply.
        this.currentCommand.rawData = ConfigCommand.buildParamCommand(type);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                // open() calls the caller's onCancel; every card method in this class does the
                // same.
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCardActive: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }



                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);
                    // Only a ConfigCommand is dropped. A StatusCommand or KeyCommand chosen for
                    // type 03 or 05 stays in currentCommand, and later card methods reuse it
                    // because they only create an object when the field is null.
                    if(currentCommand instanceof ConfigCommand){
                        currentCommand=null;
                    }
                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }

            }

            // A timeout reaches the caller as code 3; every card method handles close() this way.
            @Override
            public void close() {
                Log2.debug(TAG, "cmdCardActive Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }


            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Always builds a new ConfigCommand with the status request and leaves it in currentCommand
     * afterwards. Later card methods therefore reuse that ConfigCommand to parse their replies.
     */
    public void deactivateCard(final ResponseCallback callback) {

        this.currentCommand = new ConfigCommand();
        this.currentCommand.rawData = ConfigCommand.buildStatusCommand();


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;

                Log2.debug(TAG, "cmdCardDeActive: response");

                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCardDeActive Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }


        });

    }

    /**
     * Reuses currentCommand whatever its class and only replaces rawData; a KeyCommand is created
     * only when the field is null. The reply is therefore parsed by the reused object's class, and
     * its timeout is whatever that object already had. On success the Bundle holds the raw reply
     * as hex under "response" and the parsed text under "data". Every branch of send returns true.
     */
    public void readCard24Range(int _key, int _data, final ResponseCallback callback) {

        if (this.currentCommand == null) {
            this.currentCommand = new KeyCommand();
        }

        this.currentCommand.rawData = KeyCommand.buildKeyRange(_key, _data);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String status = null;
                Log2.debug(TAG, "cmdCard24Read: response");
                try {

                    status = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }

                if (status != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + status);
                    bundle.putString("data", status);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard24Read Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Same reuse rule as readCard24Range with KeyCommand as the fallback class, but the parsed
     * result comes back under "writeData" instead of "data".
     */
    public void writeCard24(byte[] keyData, int index, final ResponseCallback callback) {

        if (this.currentCommand == null) {
            this.currentCommand = new KeyCommand();
        }

        this.currentCommand.rawData = KeyCommand.buildKeyPayload(index, keyData);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCard24Write: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "writeData : " + result);
                    bundle.putString("writeData", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard24Write Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Same reuse rule, with StatusCommand as the fallback class; index is the only input to the
     * request.
     */
    public void readCard24Index(int index, final ResponseCallback callback) {

        if (this.currentCommand == null) {
            this.currentCommand = new StatusCommand();
        }

        this.currentCommand.rawData = StatusCommand.buildStatusIndex(index);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String status = null;
                Log2.debug(TAG, "cmdCard24Read: response");

                try {

                    status = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }

                if (status != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + status);
                    bundle.putString("data", status);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard24Read Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Sends StatusCommand's default request through the reused or new object; the reply is handled
     * as in readCard24Index.
     */
    public void readCard24Default(final ResponseCallback callback) {

        if (this.currentCommand == null) {
            this.currentCommand = new StatusCommand();
        }

        this.currentCommand.rawData = StatusCommand.buildStatusDefault();


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String status = null;
                Log2.debug(TAG, "cmdCard24Read: response");

                try {

                    status = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }

                if (status != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + status);
                    bundle.putString("data", status);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard24Read Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Builds a status payload from index and statusData; the reuse rule and reply handling match
     * readCard24Index.
     */
    public void writeCard24Status(byte[] statusData, int index, final ResponseCallback callback) {

        if (this.currentCommand == null) {
            this.currentCommand = new StatusCommand();
        }

        this.currentCommand.rawData = StatusCommand.buildStatusPayload(index, statusData);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String status = null;
                Log2.debug(TAG, "cmdCard24Read: response");

                try {

                    status = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }

                if (status != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + status);
                    bundle.putString("data", status);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard24Read Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Needs statusData with at least 3 bytes; null or shorter input sends nothing and goes
     * straight to reportError.
     */
    public void readCard24Data(byte[] statusData, final ResponseCallback callback) {



        if (statusData != null && statusData.length >= 3) {

            // The object is created only after the length check passes, so a rejected call leaves
            // currentCommand as it was.
            if (this.currentCommand == null) {
                this.currentCommand = new StatusCommand();
            }

            this.currentCommand.rawData = StatusCommand.buildStatusAlt(statusData);


            reader.send(this.currentCommand, new ConnectionManager.Channel() {

                @Override
                public void open() {
                    callback.onCancel();
                }

                @Override
                public boolean send(byte[] data, String from) {
                    String status = null;

                    Log2.debug(TAG, "cmdCard24Read: response");

                    try {

                        status = (String) currentCommand.parse(data);

                    } catch (Exception e) {

                        e.printStackTrace();
                        reportError(callback, 4);
                        return true;
                    }

                    if (status != null) {

                        Bundle bundle = new Bundle();
                        bundle.putString("response", HexUtil.bytesToHex(data));
                        Log2.debug(TAG, "data : " + status);
                        bundle.putString("data", status);

                        callback.onSuccess(bundle);

                        return true;
                    } else {

                        reportError(callback, 5);
                        return true;
                    }


                }

                @Override
                public void close() {
                    Log2.debug(TAG, "cmdCard24Read Timeout ");
                    cancelTimeout();
                    reportError(callback, 3);
                }

                @Override
                public void setTimeout(int timeout) {

                }

            });

        } else {

            // The rejection goes through case 5, so its message is whatever ErrorInfo.errorMessage
            // holds now: translated if it is a known status, generic text if null. The message
            // does not describe the bad argument.
            reportError(callback, 5);

        }

    }

    /**
     * Same 3-byte minimum and rejection path as readCard24Data, but the payload is built by
     * buildStatusData.
     */
    public void writeCard24Data(byte[] statusData, final ResponseCallback callback) {



        if (statusData != null && statusData.length >= 3) {

            if (this.currentCommand == null) {
                this.currentCommand = new StatusCommand();
            }


            this.currentCommand.rawData = StatusCommand.buildStatusData(statusData);

            reader.send(this.currentCommand, new ConnectionManager.Channel() {

                @Override
                public void open() {
                    callback.onCancel();
                }

                @Override
                public boolean send(byte[] data, String from) {
                    String status = null;

                    Log2.debug(TAG, "cmdCard24Read: response");

                    try {

                        status = (String) currentCommand.parse(data);

                    } catch (Exception e) {

                        e.printStackTrace();
                        reportError(callback, 4);
                        return true;
                    }

                    if (status != null) {

                        Bundle bundle = new Bundle();
                        bundle.putString("response", HexUtil.bytesToHex(data));
                        Log2.debug(TAG, "data : " + status);
                        bundle.putString("data", status);

                        callback.onSuccess(bundle);

                        return true;
                    } else {

                        reportError(callback, 5);
                        return true;
                    }


                }

                @Override
                public void close() {
                    Log2.debug(TAG, "cmdCard24Read Timeout ");
                    cancelTimeout();
                    reportError(callback, 3);
                }

                @Override
                public void setTimeout(int timeout) {

                }

            });

        } else {

            reportError(callback, 5);

        }

    }

    /**
     * DisplayCommand is the fallback class; index, zone and writeData all go into the request
     * built by buildDisplayWithData.
     */
    public void writeUserZone(int index, int zone, byte[] writeData, final ResponseCallback callback) {


        if (this.currentCommand == null) {
            this.currentCommand = new DisplayCommand();
        }

        this.currentCommand.rawData = DisplayCommand.buildDisplayWithData(index, zone, writeData);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCard1608WriteUserZone: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard1608WriteUserZone Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Same DisplayCommand reuse rule; the password int and the zone bytes go into
     * buildDisplayPayload.
     */
    public void writeAddress(int password, byte[] zone, final ResponseCallback callback) {


        if (this.currentCommand == null) {
            this.currentCommand = new DisplayCommand();
        }


        this.currentCommand.rawData = DisplayCommand.buildDisplayPayload(password,zone);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCard1608VerifyPwd: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }

                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard1608VerifyPwd Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }


            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * The password is the only input to buildDisplayClear; the reply is handled as in the other
     * DisplayCommand methods.
     */
    public void readUserZone(int password, final ResponseCallback callback) {


        if (this.currentCommand == null) {
            this.currentCommand = new DisplayCommand();
        }


        this.currentCommand.rawData = DisplayCommand.buildDisplayClear(password);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCard1608ReadUserZone: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard1608ReadUserZone Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }


            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Takes no input; the request comes from buildDisplayReset and the reply goes back under
     * "data".
     */
    public void readConfigZone(final ResponseCallback callback) {


        if (this.currentCommand == null) {
            this.currentCommand = new DisplayCommand();
        }


        this.currentCommand.rawData = DisplayCommand.buildDisplayReset();


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCard1608ReadConfigZone: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard1608ReadConfigZone Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }

        });

    }


    /**
     * Turns a zone-relative index into an absolute one before building the request. Zone 0 adds 0,
     * zone 1 adds 0x16 (22) and zone 2 adds 0x5c (92); for example zone 1 with index 4 gives 26.
     * Any other zone discards the index and reads from 0.
     */
    public void readBlockAt(int zone, int index,int length, final ResponseCallback callback) {

        switch(zone) {
            case 0:
                index = index+0x00;
                break;
            case 1:
                index = index+0x16;
                break;
            case 2:
                index = index+0x5c;
                break;
            default:

                index = 0x00;
                break;
        }

        // ControlCommand is the fallback class here and in erase, writeBlockAt and writeFrame.
        if (this.currentCommand == null) {
            this.currentCommand = new ControlCommand();
        }


        this.currentCommand.rawData = ControlCommand.buildControlWithIndex(index,length);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCard102ReadData: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard102ReadData Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Picks one byte for the request from the zone. Zone 0 uses the fourth byte of
     * ByteUtil.intToBytes(index), zones 1 and 2 use their bases 0x16 and 0x5c and ignore index,
     * and any other zone uses 0.
     */
    public void erase(int zone, int index, int length, final ResponseCallback callback) {

        byte zoneNum;
        switch(zone) {
            case 0:
                zoneNum = ByteUtil.intToBytes(index)[3];
                break;
            case 1:
                zoneNum = 0x16;
                break;
            case 2:
                zoneNum = 0x5c;
                break;
            default:
                zoneNum = 0x00;
                break;
        }

        if (this.currentCommand == null) {
            this.currentCommand = new ControlCommand();
        }


        // length goes into the request unchanged; only the zone byte is derived.
        this.currentCommand.rawData = ControlCommand.buildControlWithValue(zoneNum,length);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCard102Erase: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard102Erase Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }

        });

    }

    /**
     * Uses the same zone bases as readBlockAt. For example, zone 2 with index 3 gives 0x5f
     * (95). An unknown zone writes at 0.
     */
    public void writeBlockAt(int zone, int index, byte[] writeData, final ResponseCallback callback) {


        switch(zone) {
            case 0:
                index = index+0x00;
                break;
            case 1:
                index = index+0x16;
                break;
            case 2:
                index = index+0x5c;
                break;
            default:

                index = 0x00;
                break;
        }

        if (this.currentCommand == null) {
            this.currentCommand = new ControlCommand();
        }


        // The absolute index and the bytes go into buildControlWithPayload; the reply is handled
        // as in readBlockAt.
        this.currentCommand.rawData = ControlCommand.buildControlWithPayload(index,writeData);


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCard102WriteData: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard102WriteData Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }


        });

    }

    /**
     * type and the zone bytes go straight into buildControlWithData, without the zone-base step
     * that readBlockAt and writeBlockAt apply.
     */
    public void writeFrame(byte type, byte[] zone, final ResponseCallback callback) {

        if (this.currentCommand == null) {
            this.currentCommand = new ControlCommand();
        }


        this.currentCommand.rawData = ControlCommand.buildControlWithData(type,zone);

        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCard102VerifyPwd: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCard102VerifyPwd Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }


        });

    }


    /**
     * The only card method that sets a timeout. timeOutSetting is written into the reused or new
     * ResetCommand and stays on that object for later calls that reuse it.
     */
    public void cardCpu(byte[] config, int timeOutSetting, final ResponseCallback callback) {

        if (this.currentCommand == null) {
            this.currentCommand = new ResetCommand();
        }

        this.currentCommand.rawData = ResetCommand.buildResetData(config);
        // Set after rawData and before send, so this request uses the new value.
        this.currentCommand.timeout = timeOutSetting;


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCardCpu: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    bundle.putString("data", result);

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCardCpu Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }

            @Override
            public void setTimeout(int timeout) {

            }


        });

    }

    /**
     * Reuses currentCommand like cardCpu but leaves its timeout alone, so a value set by an
     * earlier cardCpu call still applies.
     */
    public void cardCpuReset(final ResponseCallback callback) {

        if (this.currentCommand == null) {
            this.currentCommand = new ResetCommand();
        }

        this.currentCommand.rawData = ResetCommand.buildResetDefault();


        reader.send(this.currentCommand, new ConnectionManager.Channel() {

            @Override
            public void open() {
                callback.onCancel();
            }

            @Override
            public boolean send(byte[] data, String from) {
                String result = null;
                Log2.debug(TAG, "cmdCardCpuReset: response");
                try {

                    result = (String) currentCommand.parse(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    reportError(callback, 4);
                    return true;
                }


                if (result != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("response", HexUtil.bytesToHex(data));
                    Log2.debug(TAG, "data : " + result);
                    // Only this method trims the result: it drops the first two characters of the
                    // parsed text, so 00ABCD comes back as ABCD.
                    bundle.putString("data", result.substring(2));

                    callback.onSuccess(bundle);

                    return true;
                } else {

                    reportError(callback, 5);
                    return true;
                }


            }

            @Override
            public void close() {
                Log2.debug(TAG, "cmdCardCpuReset Timeout ");
                cancelTimeout();
                reportError(callback, 3);
            }


            @Override
            public void setTimeout(int timeout) {

            }

        });

    }


    /**
     * Runs from the constructor before any listener is installed, so onDisconnected's map lookup
     * always finds a map.
     */
    private void initReader() {

        this.reader.registerReceiver();

        this.commandMap = new HashMap<>();

    }

    /**
     * Public, but the constructor already calls it once right after initReader.
     */
    public void startReader() {
        this.reader.startListening();
    }

    private void initialize() {
        this.reader.initialize();
    }

    public String getDeviceName(){
        return this.reader.getDeviceName();
    }

    static {
        TAG = "b";
    }
}

/*
 * Holds the shared state of a CPU card charge and the JSON and HTTP steps around it. The
 * constructor copies the order from ChargeParams and derives three server URLs. The build methods
 * turn the current field values into request bodies, and three POST helpers send them.
 * postJsonRequest sends issue data to issueUrl and postJsonCallback sends top-up data to topUpUrl,
 * each handing the joined reply to its callback on the calling thread. notifyServer reports a
 * write outcome to notifyUrl. Subclasses fill fields such as gasRandom, readInfo, info and
 * writeLogId between calls, so each build method captures whatever values are current when it
 * runs.
 */
package com.lantafen.charge;

import android.os.Handler;
import android.util.Log;

import com.lantafen.callback.RequestCallback;
import com.lantafen.device.CpuCard;
import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumServerIP;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CpuCardBase {
    protected String buyQty;
    protected String cardData;
    protected String cardNo;
    protected final String cpuVersion;
    protected String custCode;
    protected CpuCard device;
    protected String deviceNo;
    /**
     * Taken from args.getMaster() and used with the server address to pick the issue endpoint.
     */
    protected String cardType;
    protected String envir;
    protected String gasRandom;
    protected String gasRandomData;
    protected boolean gasRandomValid;
    protected Handler handler;
    protected String info;
    /**
     * Its default is replaced in the constructor by EnumServerIP.getChargeUrl for the configured
     * server and card type.
     */
    private String issueUrl;
    private String authPassword;
    private String authUser;
    protected String meterSeq;
    private String notifyUrl;
    protected String payMoney;
    protected String compCode;
    protected String readInfo;
    protected String readInfoData;
    protected String serialNo;
    protected String serialNoData;
    protected String sysType;
    private String topUpUrl;
    protected boolean userKeyValid;
    protected String writeLogId;

    /**
     * Package-private, so only subclasses in com.lantafen.charge can call it. The first block
     * gives most fields a default and the second overwrites most of them from args. readInfo,
     * gasRandom, info, readInfoData, gasRandomData, serialNoData, cardData, writeLogId, both flags
     * and cpuVersion keep their defaults until a subclass sets them.
     */
    CpuCardBase(ChargeParams args) {
        this.cpuVersion = "10";
        this.handler = null;
        this.device = null;
        this.sysType = "";
        this.cardType = "";
        this.custCode = "";
        this.compCode = "";
        this.cardNo = "";
        this.buyQty = "";
        this.payMoney = "";
        this.envir = "1";
        this.readInfo = "";
        this.gasRandom = "";
        this.info = "";
        this.meterSeq = "";
        this.readInfoData = "";
        this.gasRandomData = "";
        this.serialNoData = "";
        this.cardData = "";
        this.userKeyValid = false;
        this.gasRandomValid = false;
        this.writeLogId = "";
        this.deviceNo = "";
        this.authUser = "";
        this.authPassword = "";
        this.issueUrl = EnumServerIP.I_CHARGE_CPU_ZR.toString();
        this.notifyUrl = EnumServerIP.I_CHARGE_STATUS.toString();
        this.topUpUrl = "";
        this.handler = args.getHandler();
        this.device = args.getOperation();
        this.cardType = args.getMaster();
        // Plain string concatenation: no separator is added between the server address and the
        // path.
        this.topUpUrl = args.getServerIp() + EnumServerIP.I_CPU_ZR_JE_UPRICE.toString();
        this.issueUrl = EnumServerIP.getChargeUrl(args.getServerIp(), this.cardType);
        this.sysType = args.getSysType();
        this.custCode = args.getCustCode();
        this.compCode = args.getCompCode();
        this.cardNo = args.getCardNo();
        this.buyQty = args.getGasCount();
        this.payMoney = args.getPayMoney();
        this.envir = args.getEnvir();
        // notifyUrl still holds the status path assigned above, so this prefixes it with the
        // server address. Moving this before that assignment would drop the path.
        this.notifyUrl = args.getServerIp() + this.notifyUrl;
        // device must already be non-null here, because getBlankCode is called on the instance
        // that args.getOperation() returned.
        this.deviceNo = this.device.getBlankCode();
        this.meterSeq = args.getMeterSeq();
        // authUser takes the token and authPassword the user id, both handed to
        // HttpHelper.applyAuth.
        this.authUser = args.getToken();
        this.authPassword = args.getUserId();
    }

    /**
     * readInfo, gasRandom and info are sent as they stand at call time, so a subclass must fill
     * them first; until then they are the empty strings from the constructor. The quantity key is
     * spelled "buyqty".
     */
    protected JSONObject buildIssueJson() {
        JSONObject request = new JSONObject();
        try {
            request.put("sysType", this.sysType);
            request.put("custCode", this.custCode);
            request.put("cardNo", this.cardNo);
            request.put("buyqty", this.buyQty);
            request.put("payMoney", this.payMoney);
            request.put("envir", this.envir);
            request.put("gasRandom", this.gasRandom);
            request.put("readInfo", this.readInfo);
            request.put("info", this.info);
            request.put("deviceNo", this.deviceNo);
            request.put("meterSeq", this.meterSeq);
        } catch (JSONException ex) {
            // On a put failure the code goes to handler and the partly filled object is still
            // returned, so the caller gets no other signal.
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }
        return request;
    }

    /**
     * Posts the issue JSON to issueUrl and hands the whole body to onResponse, with lines joined
     * without separators. Any exception goes to onError, including an HTTP error status raised
     * by getInputStream and an exception thrown by onResponse itself. The connection is disconnected
     * on every path.
     */
    protected void postJsonRequest(JSONObject issue, ResponseListener callback) {
        // The request and reply are synchronous, so this must run off the Android main thread,
        // where network I/O is rejected.
        HttpURLConnection conn = null;
        try {
            try {
                conn = (HttpURLConnection) new URL(this.issueUrl).openConnection();
                HttpHelper.applyAuth(conn, this.authUser, this.authPassword);
                conn.connect();
                DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
                String requestData = issue.toString();
                writer.write(requestData.getBytes("UTF-8"));
                writer.flush();
                // The output stream is closed before getInputStream so that the whole body is sent
                // before the reply is awaited.
                writer.close();
                InputStream is = conn.getInputStream();
                // No charset is given, so the reply is decoded with the platform default, which on
                // Android is UTF-8.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder resultBuffer = new StringBuilder();
                while (true) {
                    String tempLine = reader.readLine();
                    if (tempLine == null) {
                        break;
                    }
                    resultBuffer.append(tempLine);
                }
                if (callback != null) {
                    String result = resultBuffer.toString();
                    callback.onResponse(result);
                }
                is.close();
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onError(ex);
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Throwable th) {
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
    }

    /**
     * writeResult is 1 on success and 2 on failure. A failure takes its reason from EnumECode's
     * current message, so the caller must record the failing code before building; a success sends
     * an empty reason. writeLogId is whatever has been stored by then, empty if nothing has.
     */
    protected JSONObject buildWriteResultJson(boolean result) {
        JSONObject response = new JSONObject();
        try {
            response.put("envir", this.envir);
            response.put("writeLogId", this.writeLogId);
            response.put("writeResult", result ? 1 : 2);
            if (result) {
                response.put("failureReason", "");
            } else {
                response.put("failureReason", EnumECode.getCurrentMessage());
            }
        } catch (JSONException ex) {
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }
        return response;
    }

    /**
     * Only the status code is read and logged; the reply body is never consumed. Failures are only
     * printed, and nothing reaches handler or the caller, so a failed notification cannot change
     * the outcome of the charge.
     */
    protected void notifyServer(JSONObject complete) {
        HttpURLConnection conn = null;
        try {
            try {
                conn = (HttpURLConnection) new URL(this.notifyUrl).openConnection();
                HttpHelper.applyAuth(conn, this.authUser, this.authPassword);
                conn.connect();
                DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
                // Uses the platform default charset, which on Android is UTF-8, while the other
                // two posts encode UTF-8 explicitly.
                writer.write(complete.toString().getBytes());
                writer.flush();
                writer.close();
                // getResponseCode returns a 4xx or 5xx status instead of throwing, so an error
                // status yields only the "Notify Failed." log line.
                int resultCode = conn.getResponseCode();
                Log.i("AbsZRCPU", resultCode == HttpURLConnection.HTTP_OK ? "Notify Succeed." : "Notify Failed.");
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Throwable th) {
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
    }

    /**
     * Unlike buildIssueJson, this sends readInfoData under the "readInfo" key, not the readInfo
     * field.
     */
    protected JSONObject buildReadJson() {
        JSONObject request = new JSONObject();
        try {
            request.put("sysType", this.sysType);
            request.put("custCode", this.custCode);
            request.put("cardNo", this.cardNo);
            request.put("readInfo", this.readInfoData);
        } catch (JSONException ex) {
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }
        return request;
    }

    /**
     * Same synchronous request and reply cycle as postJsonRequest, but it targets topUpUrl and
     * reports through RequestCallback.onSuccess and onError. The whole body and the URL are logged
     * before sending.
     */
    protected void postJsonCallback(JSONObject topUp, RequestCallback callback) {
        Log.i("AbsZRCPU", ">>> js object: " + topUp);
        Log.i("AbsZRCPU", ">>> request url: " + this.topUpUrl);
        HttpURLConnection conn = null;
        try {
            try {
                conn = (HttpURLConnection) new URL(this.topUpUrl).openConnection();
                HttpHelper.applyAuth(conn, this.authUser, this.authPassword);
                conn.connect();
                DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
                String requestData = topUp.toString();
                writer.write(requestData.getBytes("UTF-8"));
                writer.flush();
                writer.close();
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder resultBuffer = new StringBuilder();
                while (true) {
                    String tempLine = reader.readLine();
                    if (tempLine == null) {
                        break;
                    }
                    resultBuffer.append(tempLine);
                }
                if (callback != null) {
                    String result = resultBuffer.toString();
                    callback.onSuccess(result);
                }
                is.close();
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onError(ex);
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Throwable th) {
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
    }

    /**
     * Left to each subclass; nothing in this class calls it.
     */
    public abstract boolean checkPrerequisites();
}

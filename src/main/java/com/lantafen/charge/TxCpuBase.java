/*
 * Abstract base for CPU card flows. It holds the card device, the message handler and the request
 * values taken from ChargeParams, and it talks to the charge server. execute is abstract.
 * randData, buyTimes and writeLogId start empty and are set nowhere in this class, so buildRequest
 * and buildResult send whatever a subclass has put in them. postRequest hands the reply to its
 * listener on the calling thread before it returns. Both HTTP methods apply the same credentials
 * and disconnect in finally.
 */
package com.lantafen.charge;

import android.os.Handler;
import android.util.Log;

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

/**
 * 能量计量-Cpu卡（请求认证和返回结果通用）
 */
public abstract class TxCpuBase {

    protected Handler handler = null;
    protected CpuCard device = null;

    protected String sysType = "";//系统类型
    protected String cardType = "";
    protected String custCode = "";
    protected String compCode = "";
    protected String cardNo = "";
    protected String buyQty = "";
    protected String payMoney = "";
    protected String buyTimes = "";
    /**
     * Defaults to "1", but the constructor replaces it with the ChargeParams value.
     */
    protected String envir = "1";
    protected String meterSeq = "";
    //认证信息
    protected String randData = "";// 鉴权随机数
    protected String writeKey = "";
    protected String gasRandom = "";
    protected String cardNo2 = "";
    protected String writeStr = "";  // 写数据
    protected String deviceNo = "";// 设备唯一识别码
    protected boolean flag = false;
    protected String writeLogId = "";// 认证接口获取的写卡流水

    //服务认证信息
    private String serverUser = "";
    private String serverPass = "";

    //服务URL
    private String serverUrl = "";
    /**
     * Starts as the status path. The constructor puts the server IP in front of it, so the final
     * value is the server IP followed by this path.
     */
    private String notifyUrl = EnumServerIP.I_CHARGE_STATUS.toString();

    /**
     * 构造函数
     * @param basicParams
     */
    TxCpuBase(ChargeParams basicParams){
        handler = basicParams.getHandler();
        device = basicParams.getOperation();

        sysType = basicParams.getSysType();
        cardType = basicParams.getMaster();
        // The charge URL depends on both the server IP and the card type read on the line before.
        serverUrl = EnumServerIP.getChargeUrl(basicParams.getServerIp(), cardType);
        custCode = basicParams.getCustCode();
        compCode = basicParams.getCompCode();
        cardNo = basicParams.getCardNo();
        buyQty = basicParams.getGasCount();
        payMoney = basicParams.getPayMoney();
        envir = basicParams.getEnvir();
        notifyUrl = basicParams.getServerIp() + notifyUrl;
        // getOperation must return a device, because getBlankCode is called on it here.
        deviceNo = device.getBlankCode();
        meterSeq = basicParams.getMeterSeq();
        serverUser = basicParams.getToken();
        serverPass = basicParams.getUserId();
    }

    /**
     * 执行业务流程
     * @return
     */
    public abstract boolean execute();

    /**
     * 构建认证请求
     * @return
     */
    protected JSONObject buildRequest() {
        // buyQty comes from getGasCount, and every value is put as a string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sysType", sysType);
            jsonObject.put("cardType", cardType);
            jsonObject.put("custCode", custCode);
            jsonObject.put("compCode", compCode);
            jsonObject.put("cardNo", cardNo);
            jsonObject.put("buyQty", buyQty);
            jsonObject.put("payMoney", payMoney);
            jsonObject.put("envir", envir);
            jsonObject.put("randData", randData);
            jsonObject.put("buyTimes", buyTimes);
            jsonObject.put("deviceNo", deviceNo);
            jsonObject.put("meterSeq", meterSeq);
        } catch (JSONException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return jsonObject;
    }

    /**
     * 发起请求
     * @param jobj
     * @param listener
     */
    protected void postRequest(JSONObject jobj, ResponseListener listener) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(serverUrl);
            conn = (HttpURLConnection) url.openConnection();
            HttpHelper.applyAuth(conn,serverUser,serverPass);
            conn.connect();
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // The request body is encoded as UTF-8.
            wr.write(jobj.toString().getBytes("UTF-8"));
            wr.flush();
            wr.close();
            //获取响应结果
            InputStream in = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();

            String line;
            // readLine drops line breaks, so a multi-line body reaches onResponse joined with no
            // separators.
            while((line = br.readLine()) != null) {
                builder.append(line);
            }
            // With a null listener the reply is read and then discarded.
            if(listener != null) {
                // onResponse runs inside this try, so an unchecked exception it throws lands in
                // the catch below and is also passed to onError.
                listener.onResponse(builder.toString());
            }
            in.close();
        } catch (Exception e) {
            if(listener != null) {
                listener.onError(e);
            }
        } finally {
            if(conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 构建写卡结果
     * @return
     */
    protected JSONObject buildResult(boolean writeResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("envir", envir);
            jsonObject.put("writeLogId", writeLogId);// 认证接口获取的写卡流水
            // writeResult is sent as 1 for success and 2 for failure, and a failure carries the
            // message EnumECode currently holds.
            jsonObject.put("writeResult", (writeResult? 1 : 2));
            if(writeResult){
                jsonObject.put("failureReason", "");
            } else {
                jsonObject.put("failureReason", EnumECode.getCurrentMessage());
            }
        } catch (JSONException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return jsonObject;
    }

    /**
     * 执行通知
     * @param jobj
     */
    protected void notifyServer(JSONObject jobj) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(notifyUrl);
            conn = (HttpURLConnection) url.openConnection();
            HttpHelper.applyAuth(conn,serverUser,serverPass);
            conn.connect();
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // Unlike postRequest, this encodes the body with the platform default charset.
            wr.write(jobj.toString().getBytes());
            wr.flush();
            wr.close();
            // Only the status code is checked and the body is not read. The outcome is logged, not
            // returned.
            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                Log.i("AbsTXCPU", "Notify Succeed.");
            }else{
                Log.i("AbsTXCPU", "Notify Failed.");
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed notice does not reach the caller.
            e.printStackTrace();
        } finally {
            if(conn != null) {
                conn.disconnect();
            }
        }
    }

}

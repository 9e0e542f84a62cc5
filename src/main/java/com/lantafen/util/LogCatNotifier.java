/*
 * Sends a charge-failure diagnostic to the server as a JSON POST. configure must run first: it
 * copies the server address and customer code from a ChargeParams session into static fields and
 * flattens the session into one pipe-separated info string. reportFailure then takes the current
 * message from EnumECode, buildPayload packs the three static strings into JSON, and sendLog posts
 * it and logs whether the status was 200. All state is static and shared, so each configure call
 * replaces what the previous one set.
 */
package com.lantafen.util;

import android.util.Log;

import com.lantafen.charge.HttpHelper;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumServerIP;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志控制台通知器。
 * 通过HTTP POST将诊断信息发送至服务器。
 */
public class LogCatNotifier {
    
    /**
     * Empty until configure runs; sendLog then fails to build a URL, and that exception is caught
     * and printed.
     */
    private static String logUrl = "";
    private static String baseUrl = "http://server.example/";
    
    private static String custCode = "";
    private static String info = "";
    private static String failureReason = "";
    
    private static String logBuffer = "";

    /**
     * 初始化通知配置。
     * 从会话中提取充值状态，构建诊断日志头部。
     */
    public static void configure(ChargeParams session) {
        baseUrl = session.getServerIp();
        logUrl = "";
        // The logcat path from EnumServerIP is appended to the server address with no separator
        // inserted between them.
        logUrl = baseUrl + EnumServerIP.I_CHARGE_LOGCAT.toString();
        custCode = session.getCustCode();
        // 构建结构化诊断信息字符串
        StringBuilder sb = new StringBuilder();
        sb.append("ip:").append(session.getServerIp()).append("|");
        sb.append("tid:").append(session.getSysType()).append("|");
        sb.append("custcode:").append(session.getCustCode()).append("|");
        sb.append("compcode:").append(session.getCompCode()).append("|");
        sb.append("cardno:").append(session.getCardNo()).append("|");
        sb.append("masterct:").append(session.getMaster()).append("|");
        sb.append("slavect:").append(session.getSlave()).append("|");
        sb.append("gascount:").append(session.getGasCount()).append("|");
        sb.append("money:").append(session.getPayMoney());
        // The result is nine key:value pairs joined by bars, for example ip:A|tid:B|...|money:C,
        // with no bar after the money value.
        info = sb.toString();
    }

    /**
     * 上报充值失败事件。
     */
    public static void reportFailure() {
        failureReason = EnumECode.getCurrentMessage();
        JSONObject payload = buildPayload();
        sendLog(payload);
    }

    /**
     * 构建JSON格式的日志载荷。
     * 序列化诊断信息以供HTTP传输。
     */
    public static JSONObject buildPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("custCode", custCode);
            payload.put("info", info);
            payload.put("failureReason", failureReason);
        } catch (JSONException e) {
        }
        return payload;
    }

    /**
     * 通过HTTP POST发送日志载荷。
     * 发送中的异常只打印堆栈，不向外抛出。
     */
    public static void sendLog(JSONObject payload) {
        HttpURLConnection httpConnection = null;
        try {
            URL url = new URL(logUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            HttpHelper.applyAuth(httpConnection, "", "");
            httpConnection.connect();
            
            DataOutputStream out = new DataOutputStream(
                    httpConnection.getOutputStream());
            // getBytes() with no argument encodes the JSON text in the platform default charset.
            out.write(payload.toString().getBytes());
            out.flush();
            out.close();
            
            int code = httpConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                Log.i("CardLog", "LogCat Notify Succeed.");
            } else {
                Log.i("CardLog", "LogCat Notify Failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }
}

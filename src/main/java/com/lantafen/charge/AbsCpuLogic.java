/*
 * Provides the shared state and HTTP calls for issuing and refilling CPU cards. The constructor
 * copies values from a ZrChargeParams and reads the device's blank-card code. It also builds three
 * URLs: an issue URL chosen by card type, plus refill and status URLs formed by prefixing the
 * server address. Subclasses fill the card fields, then either pair buildRequest or
 * buildRequestNoPay with postJsonForResult or postJsonForCallback to issue a card, or pair
 * buildRefillRequest with postRefill to refill one. Each post blocks on the network and reports
 * the raw response text or the exception through its listener or callback; after a write,
 * buildWriteResult and notifyServer report the outcome.
 */
package com.lantafen.charge;

import android.os.Handler;
import android.util.Log;

import com.lantafen.callback.ReplyCallback;
import com.lantafen.callback.ResponseCallback;
import com.lantafen.device.CpuCard;
import com.lantafen.util.ZrChargeParams;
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
 * 功  能：CPU 卡业务逻辑基类
 */
public abstract class AbsCpuLogic {

    //消息句柄，用户活动界面类传递
    protected Handler handler = null;

    //全局对象，设备控制类
    protected CpuCard device = null;

    //平台号 sysType
    protected String sysType = "";

    //设备信息里面的空白卡编码 deviceNo
    protected String deviceNo = "";

    //客户号
    protected String custCode = "";

    //卡类型
    protected String cardType = "";

    //子卡类型
    protected String subCardType = "";

    //卡号
    protected String cardNo = "";

    //最大次数
    protected String maxCount = "10";

    //支付方式 payType
    protected String payType = "01";

    //环境
    protected String envir = "1";

    //表身号或表钢印号 meterSeq
    protected String meterSeq = "";

    //气量
    protected String buyQty = "0";

    //初始化金额
    protected String initLoad = "";

    //支付金额
    protected String payMoney = "0";

    //信息域
    protected String info = "";

    //读卡返回信息域
    protected String readInfo = "";

    //燃气序列号 gasRandom
    protected String gasRandom = "";

    //卡随机数 cardRandom
    protected String cardRandom = "";

    //卡序列号
    protected String cardSerial = "";

    //卡签名
    protected String cardSign = "";

    //卡密钥 cardKey
    protected String cardKey = "";


    //状态标记位
    protected boolean logEnabled = false;

    protected boolean resumed = false;
    //接口鉴权用户名
    private String authUser = "";
    //接口鉴权用户密码
    private String authPassword = "";
    //写卡记录ID
    protected String  writeLogId = "";

    //接口地址
    private String chargeUrl = "";
    /**
     * The enum value is a path; the constructor prefixes it with the server address.
     */
    private String refillUrl = EnumServerIP.I_BQ_CPU_ZR_JE.toString();
    /**
     * The constructor turns this into serverIp plus suffix, and notifyServer posts to it.
     */
    private String notifyUrl = EnumServerIP.I_CHARGE_STATUS.toString();

    //构造，注入基础对象
    AbsCpuLogic(ZrChargeParams  baseChargeParams)
    {
        // getOperation() must return a device, because getBlankCode() is called on it later in
        // this constructor.
        this.handler = baseChargeParams.getHandler();
        this.device = baseChargeParams.getOperation();

        //业务配置信息
        this.sysType = baseChargeParams.getSysType();
        this.custCode = baseChargeParams.getCustCode();

        //CPU卡主副卡类型
        this.cardType = baseChargeParams.getMaster();
        // Uses getIssueUrl, not getChargeUrl, with the master card type assigned just above, so
        // the card type decides which endpoint postJsonForResult and postJsonForCallback reach.
        this.chargeUrl = EnumServerIP.getIssueUrl(baseChargeParams.getServerIp(), this.cardType);
        this.subCardType = baseChargeParams.getSlave();

        this.envir = baseChargeParams.getEnvir();
        this.meterSeq = baseChargeParams.getMeterSeq();
        // This assignment and the payMoney one below replace the "0" defaults with whatever the
        // params hold.
        this.buyQty = baseChargeParams.getGasCount();

        this.payMoney = baseChargeParams.getPayMoney();

        //卡内标识信息
        String deviceSn = device.getBlankCode();
        // deviceNo is fixed here and later sent by buildRefillRequest.
        this.deviceNo = deviceSn;

        //补气接口
        this.refillUrl = baseChargeParams.getServerIp() + this.refillUrl;
        //通知接口
        this.notifyUrl = baseChargeParams.getServerIp() + this.notifyUrl;

        //接口鉴权
        this.authUser = baseChargeParams.getToken();
        // The token goes to authUser and the user id to authPassword; both are passed to
        // HttpHelper.applyAuth on every request.
        this.authPassword = baseChargeParams.getUserId();
    }

    //构建发送请求，首次发卡时会用到。
    protected JSONObject buildRequest()
    {
        // Nine keys for issuing a card; compared with the refill request, this one carries
        // initLoad and subCardType but no cardNo, gasRandom or readInfo.
        JSONObject send = new JSONObject();

        //向服务端请求数据 必须传输
        try {
            send.put("sysType", this.sysType);
            send.put("custCode", this.custCode);
            send.put("envir", this.envir);
            send.put("info", this.info);
            send.put("subCardType", this.subCardType);
            send.put("meterSeq", this.meterSeq);
            send.put("buyqty", this.buyQty);
            send.put("initLoad", this.initLoad);
            send.put("payMoney", this.payMoney);

        } catch (JSONException ex) {
            //发送错误消息
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }

        // On a JSONException the handler gets the error and the partly filled object is still
        // returned.
        return send;
    }

    //POST 提交发卡请求，结果通过ResponseListener 回调提出来
    protected void postJsonForResult(JSONObject send, ResponseListener listener) {
        // Declared outside the try so the finally block can disconnect on both the success and the
        // error path.
        HttpURLConnection urlConnect = null;

        try {
            //初始化连接
            URL url = new URL(this.chargeUrl);
            urlConnect = (HttpURLConnection) url.openConnection();
            // Credentials must be set before connect(), because headers cannot be changed on a
            // connected HttpURLConnection.
            HttpHelper.applyAuth(urlConnect, this.authUser, this.authPassword);

            urlConnect.connect();

            //写入请求数据
            DataOutputStream out = new DataOutputStream(urlConnect.getOutputStream());
            out.write(send.toString().getBytes("UTF-8"));
            out.flush();
            out.close();

            // An HTTP error status makes getInputStream throw, so the listener gets onError rather
            // than onResponse.
            InputStream inputStream = urlConnect.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();

            String temp;
            // Lines are joined without their line breaks into one string.
            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }

            // With a null listener the response is read and then discarded.
            if (listener != null) {
                //调用接口返回的数据
                String plainText = builder.toString();
                listener.onResponse(plainText);
            }
        } catch (Exception ex){
            if (listener != null) {
                listener.onError(ex);
            }
        } finally {
            if (urlConnect != null) {
                urlConnect.disconnect();
            }
        }
    }

    //构建JSON请求封装对象(不支付)
    protected JSONObject buildRequestNoPay()
    {
        // Sends the same nine keys as buildRequest, but payMoney is always the string "0"; a
        // payMoney field of "50" still sends "0".
        JSONObject send = new JSONObject();

        //向服务端请求数据 必须传输
        try {
            send.put("sysType", this.sysType);
            send.put("custCode", this.custCode);
            send.put("envir", this.envir);
            send.put("info", this.info);
            send.put("subCardType", this.subCardType);
            send.put("meterSeq", this.meterSeq);
            send.put("buyqty", this.buyQty);
            send.put("initLoad", this.initLoad);
            send.put("payMoney", "0");

        } catch (JSONException ex) {
            //发送错误消息
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }

        return send;
    }

    //POST 提交发卡请求，结果通过ResponseCallback 回调
    protected void postJsonForCallback(JSONObject send, ResponseCallback callback) {
        // Same flow as postJsonForResult, except that it reports through
        // ResponseCallback.onResponse and onResponseError.
        HttpURLConnection urlConnect = null;

        try {
            //初始化连接
            URL url = new URL(this.chargeUrl);
            urlConnect = (HttpURLConnection) url.openConnection();
            HttpHelper.applyAuth(urlConnect, this.authUser, this.authPassword);

            urlConnect.connect();

            DataOutputStream out = new DataOutputStream(urlConnect.getOutputStream());
            out.write(send.toString().getBytes("UTF-8"));
            out.flush();
            out.close();

            InputStream inputStream = urlConnect.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();

            String temp;
            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }

            if (callback != null) {
                //调用接口返回的数据
                String plainText = builder.toString();
                callback.onResponse(plainText);
            }
        } catch (Exception ex) {
            // Every exception, including one from a malformed chargeUrl, ends up here and is not
            // rethrown.
            if (callback != null) {
                callback.onResponseError(ex);
            }
        } finally {
            if (urlConnect != null) {
                urlConnect.disconnect();
            }
        }
    }

    //由子类实现的校验
    public abstract  boolean validateCpu();

    //构建POST请求对象，用户补气接口
    protected JSONObject buildRefillRequest()
    {
        // Unlike the issue requests, the refill body adds cardNo, gasRandom, readInfo and
        // deviceNo; the constructor does not set cardNo, gasRandom or readInfo, so they stay empty
        // unless assigned before this call.
        JSONObject send = new JSONObject();

        //向服务端请求数据 必须传输
        try {
            send.put("sysType", this.sysType);
            send.put("custCode", this.custCode);
            send.put("cardNo", this.cardNo);
            send.put("buyqty", this.buyQty);
            send.put("payMoney", this.payMoney);
            send.put("envir", this.envir);
            send.put("gasRandom", this.gasRandom);
            send.put("readInfo", this.readInfo);
            // The info key is filled from initLoad, not from the info field.
            send.put("info", this.initLoad);
            send.put("deviceNo", this.deviceNo);
            send.put("meterSeq", this.meterSeq);
        } catch (JSONException ex) {
            //发送错误消息
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }

        return send;
    }

    //向服务器请求补气，返回结果通过ReplyCallback 回调
    protected void postRefill(JSONObject send, ReplyCallback replyCallback) {
        HttpURLConnection urlConnect = null;
        // Logs the full request JSON and the refill URL at info level before sending.
        Log.i ("CPUIssue", ">>> js object: " + send);
        Log.i ("CPUIssue", ">>> 补气 URL 接口: " + this.refillUrl);
        try {
            //初始化连接
            URL url = new URL(this.refillUrl);
            urlConnect = (HttpURLConnection) url.openConnection();
            // The same ordering rule applies here: credentials are set before connect().
            HttpHelper.applyAuth(urlConnect, this.authUser, this.authPassword);

            urlConnect.connect();

            //写入请求数据
            DataOutputStream out = new DataOutputStream(urlConnect.getOutputStream());
            out.write(send.toString().getBytes("UTF-8"));
            out.flush();
            out.close();

            // An HTTP error status makes this call throw, and the exception is delivered to
            // onReplyError.
            InputStream inputStream = urlConnect.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();

            String temp;
            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }

            // With no callback, the reply is read and dropped.
            if (replyCallback != null) {
                //调用接口返回的数据
                String plainText = builder.toString();
                replyCallback.onReply(plainText);
            }

            inputStream.close();
        } catch (Exception ex) {
            if (replyCallback != null) {
                replyCallback.onReplyError(ex);
            }
        } finally {
            if (urlConnect != null) {
                urlConnect.disconnect();
            }
        }
    }

    //构造写入结果对象
    protected JSONObject buildWriteResult(boolean result)
    {
        JSONObject ret = new JSONObject();
        // CPU writes are reported as 3 for success and 4 for failure, unlike the 1 and 2 that
        // AbsChargeLogic sends.
        int writeResult = result ? 3 : 4;

        //向服务端请求数据 必须传输
        try {
            ret.put("envir", this.envir);
            ret.put("writeLogId", this.writeLogId);
            ret.put("writeResult", writeResult);

            //写卡结果原因
            if(result)
            {
                ret.put("failureReason", "");
            }
            else
            {
                // On failure the reason is the EnumECode message current at call time, so a failed
                // write sends writeResult 4 together with that message.
                String reason = EnumECode.getCurrentMessage ();
                ret.put("failureReason", reason);
            }
        } catch (JSONException ex) {
            //发送错误消息
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }

        return ret;
    }


    //向服务器通知写卡状态
    protected void notifyServer(JSONObject content) {
        HttpURLConnection urlConnection = null;

        try {
            // Posts the result JSON to notifyUrl and reads only the status code, never the
            // response body.
            URL url = new URL(this.notifyUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            HttpHelper.applyAuth(urlConnection, this.authUser, this.authPassword);

            urlConnection.connect();

            DataOutputStream out = new DataOutputStream(
               urlConnection.getOutputStream());
            out.write(content.toString().getBytes());
            out.flush();
            out.close();

            int HttpResult = urlConnection.getResponseCode();
            // Only HTTP 200 is logged as success, and the result is not returned to the caller.
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                Log.i("CPUIssue","Notify Succeed.");
            } else {
                Log.i("CPUIssue","Notify Failed.");
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed, so a lost notification does not affect the
            // caller.
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}

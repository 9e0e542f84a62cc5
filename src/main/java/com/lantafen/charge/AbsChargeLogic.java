/*
 * Holds the shared state and HTTP plumbing for card charge operations. The constructor copies
 * request values from a ChargeParams, builds three server URLs from its server address, and reads
 * the device's blank-card code. Subclasses fill info and writeLogId, turn the fields into JSON
 * with buildRequest or buildQuery, and send it with postJsonForResult or postJsonForString. Both
 * post methods block on the network and hand the raw response text or the exception to a listener.
 * After a card write, buildWriteResult and notifyServer report the outcome to the status endpoint,
 * where a failed notification is only logged.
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
 * 功  能：逻辑抽象类
 */
public abstract class AbsChargeLogic {
    /**
     * Receives the error code from EnumECode.sendCode whenever building a JSON object fails.
     */
    protected Handler handler = null;                   //回调句柄

    protected CpuCard device = null;                  //全局对象，设备控制类

    protected String sysType = "";                      //平台号 sysType
    protected String cardType = "";                     //卡类型
    protected String subCardType = "";                  //子卡类型
    protected String custCode = "";                     //客户号
    protected String compCode = "";                     //公司代码
    protected String cardNo = "";                       //卡号
    protected String buyQty = "";                       //气量
    protected String payMoney = "" ;                    //支付金额
    /**
     * The "1" default is always replaced by getEnvir() in the constructor.
     */
    protected String envir = "1";                       //环境
    protected String meterSeq = "";                     //表身号或表钢印号

    protected String operatorCode = "";                 //操作员

    /**
     * Sent only by buildQuery; the constructor never sets it, so it stays "1" unless a subclass
     * changes it.
     */
    protected String keyWords = "1";                    //查询条件

    /**
     * Not set by the constructor; buildRequest sends whatever it holds at call time, while
     * buildQuery takes its info from its argument instead.
     */
    protected String info = "";                         //信息域
    protected String readInfo = "";                     //读卡返回信息域

    protected boolean flag = false;                     //状态标记位
    /**
     * Sent by buildWriteResult; it stays empty unless it is assigned after construction.
     */
    protected String  writeLogId = "";                  //写卡记录ID

    /**
     * Filled once in the constructor from device.getBlankCode(), so the device must already be
     * supplied in the params.
     */
    protected String deviceNo = "";                     //设备号(设备信息里面的空白卡编码)
    /**
     * Filled from the params' token and passed as the first credential to HttpHelper.applyAuth on
     * every request.
     */
    private String authUser = "";                         //接口鉴权用户名
    /**
     * Filled from the params' user id and passed as the second credential to HttpHelper.applyAuth.
     */
    private String authPassword = "";                      //接口鉴权用户密码

    /**
     * This enum default is replaced in the constructor by EnumServerIP.getChargeUrl(serverIp,
     * cardType).
     */
    private String chargeUrl = EnumServerIP.I_CHARGE_LOGIC.toString();           //收费接口地址
    /**
     * The enum value acts as a suffix: the constructor prefixes it with getServerIp(), so the
     * field ends up as serverIp followed directly by the suffix, with no separator added.
     */
    private String notifyUrl = EnumServerIP.I_CHARGE_STATUS.toString();          //状态接口地址
    /**
     * Public, and like notifyUrl it is turned into serverIp plus suffix by the constructor;
     * postJsonForString posts to it.
     */
    public String chargeXarUrl = EnumServerIP.I_CHARGE_LOGIC_XAR.toString ();   //查询接口地址

    //********************************************************************************************

    //构造，注入基础对象
    AbsChargeLogic(ChargeParams  baseChargeParams) {
        // getOperation() must return a device, because getBlankCode() is called on it further down
        // and a null device throws NullPointerException.
        this.handler = baseChargeParams.getHandler();
        this.device = baseChargeParams.getOperation();
        this.cardType = baseChargeParams.getMaster();
        this.subCardType = baseChargeParams.getSlave();
        // Runs after cardType is assigned above, because the charge URL is chosen from both the
        // server address and the card type.
        this.chargeUrl = EnumServerIP.getChargeUrl(baseChargeParams.getServerIp(),this.cardType);
        //查询接口地址
        this.chargeXarUrl = baseChargeParams.getServerIp() + this.chargeXarUrl;

        this.sysType = baseChargeParams.getSysType();
        this.custCode = baseChargeParams.getCustCode();
        this.compCode = baseChargeParams.getCompCode();
        this.cardNo = baseChargeParams.getCardNo();
        this.buyQty = baseChargeParams.getGasCount();
        this.payMoney = baseChargeParams.getPayMoney();
        this.envir = baseChargeParams.getEnvir();

        this.notifyUrl = baseChargeParams.getServerIp()+ this.notifyUrl;
        String deviceSn = device.getBlankCode ();
        this.deviceNo = deviceSn;
        this.meterSeq = baseChargeParams.getMeterSeq();
        this.operatorCode = baseChargeParams.getOldOrgCode();
        this.authUser = baseChargeParams.getToken();
        this.authPassword = baseChargeParams.getUserId();
    }

    /**
     * Each subclass defines this check; nothing in this class calls it.
     */
    public abstract boolean validate();

    //********************************************************************************************

    //构建json请求封装对象
    protected JSONObject buildRequest()
    {
        // The twelve keys below go out on every charge request; the quantity key is spelled
        // "buyqty".
        JSONObject send = new JSONObject();

        //向服务端请求数据 必须传输
        try {
            send.put("sysType", this.sysType);
            send.put("custCode", this.custCode);
            send.put("cardNo", this.cardNo);
            send.put("buyqty", this.buyQty);
            send.put("payMoney", this.payMoney);
            send.put("compCode", this.compCode);
            send.put("envir", this.envir);
            send.put("info", this.info);
            send.put("deviceNo", this.deviceNo);
            send.put("meterSeq", this.meterSeq);
            send.put("cardType", this.cardType);
            send.put("subCardType", this.subCardType);
        }

        catch (JSONException ex)
        {
            //发送错误消息
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }

        // If a put fails, the error goes to the handler and the partly filled object is still
        // returned, so the caller cannot tell from the result alone.
        return  send;
    }

    //post提交请求，结果返回响应接口
    protected void postJsonForResult(JSONObject send, ResponseListener listener) {
        // Declared outside the try so the finally block can disconnect whether the request
        // succeeded or threw.
        HttpURLConnection urlConnect = null;

        try {
            //初始化连接
            URL url = new URL(this.chargeUrl);
            urlConnect = (HttpURLConnection) url.openConnection();
            // Credentials are applied before connect(), because HttpURLConnection rejects changes
            // to request headers once it is connected.
            HttpHelper.applyAuth(urlConnect, this.authUser, this.authPassword);

            urlConnect.connect();

            //写入请求数据
            DataOutputStream out = new DataOutputStream(urlConnect.getOutputStream());
            // The body is the JSON text encoded as UTF-8; closing the stream completes the request
            // body before the response is read.
            out.write(send.toString().getBytes("UTF-8"));
            out.flush();
            out.close();

            // getInputStream throws for an HTTP error status of 400 or above, so that case reaches
            // onError instead of onResponse.
            InputStream inputStream = urlConnect.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();

            String temp;
            // readLine drops line breaks, so a response sent as the lines "{" and "}" arrives as
            // the single string "{}".
            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }

            // With a null listener the response is still read in full, then discarded.
            if (listener != null) {
                //调用接口返回的数据
                String plainText = builder.toString();
                listener.onResponse(plainText);
            }

            inputStream.close();
        } catch (Exception ex)
        {
            // Any failure, from a malformed URL to a read error, goes to onError; nothing is
            // rethrown, so the caller learns the outcome only through the listener.
            if (listener != null) {
                listener.onError(ex);
            }
        }
        finally {
            if (urlConnect != null) {
                urlConnect.disconnect();
            }
        }
    }

    //构造写入结果对象
    protected JSONObject buildWriteResult(boolean result)
    {
        JSONObject ret = new JSONObject();
        // Success is sent as 1 and failure as 2; for example, a failed write gives writeResult 2
        // with the current EnumECode message as the reason.
        int w = result ? 1 : 2;

        //向服务端请求数据 必须传输
        try {
            ret.put("envir", this.envir);
            ret.put("writeLogId", this.writeLogId);
            ret.put("writeResult", w);

            //写卡结果原因
            if(result)
            {
                ret.put("failureReason", "");
            }
            else
            {
                // The reason is whatever EnumECode.getCurrentMessage() returns at the moment this
                // method is called.
                String reason = EnumECode.getCurrentMessage ();
                ret.put("failureReason", reason);
            }

        }

        catch (JSONException ex)
        {
            //发送错误消息
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }

        return  ret;
    }

    //向服务器通知写卡状态
    protected void notifyServer(JSONObject content) {
        HttpURLConnection urlConnection = null;

        try {
            // Posts the JSON text of content to notifyUrl; the response body is never read, only
            // the status code.
            URL url = new URL(this.notifyUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            HttpHelper.applyAuth(urlConnection, this.authUser, this.authPassword);    //放在connect之前

            urlConnection.connect();

            //写入请求数据
            DataOutputStream out = new DataOutputStream(
               urlConnection.getOutputStream());
            out.write(content.toString().getBytes());
            out.flush();
            out.close();

            // Only HTTP 200 counts as success, and the outcome is only logged, not returned, so
            // the caller cannot react to a failed notification.
            int HttpResult = urlConnection.getResponseCode();
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                Log.i ("AbsLogic","Notify Succeed.");
            } else {
                Log.i ("AbsLogic","Notify Failed.");
            }
        } catch (Exception ex) {
            // Network errors are printed here and swallowed.
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends the same fields as buildRequest, except that info comes from the json argument and
     * keyWords replaces cardType and subCardType.
     */
    protected JSONObject buildQuery(String json){
        JSONObject send = new JSONObject();

        //向服务端请求数据 必须传输
        try {
            send.put("sysType", this.sysType);
            send.put("custCode", this.custCode);
            send.put("cardNo", this.cardNo);
            send.put("buyqty", this.buyQty);
            send.put("payMoney", this.payMoney);
            send.put("compCode", this.compCode);
            send.put("envir", this.envir);
            send.put("info", json);
            send.put("deviceNo", this.deviceNo);
            send.put("meterSeq", this.meterSeq);
            send.put("keyWords", this.keyWords);
        }

        catch (JSONException ex)
        {
            //发送错误消息
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }
        return  send;
    }

    //post提交查询，结果返回响应接口
    protected void postJsonForString(JSONObject send, RegListener listener) {
        // Same flow as postJsonForResult, but it posts to chargeXarUrl and reports through
        // RegListener.onRegResponse.
        HttpURLConnection urlConnect = null;

        try {
            //初始化连接
            URL url = new URL(this.chargeXarUrl);
            urlConnect = (HttpURLConnection) url.openConnection();
            HttpHelper.applyAuth(urlConnect, this.authUser, this.authPassword);

            urlConnect.connect();

            //写入请求数据
            DataOutputStream out = new DataOutputStream(urlConnect.getOutputStream());
            out.write(send.toString().getBytes("UTF-8"));
            out.flush();
            out.close();

            // As in postJsonForResult, an HTTP error status makes this call throw, and the
            // exception reaches onRegError.
            InputStream inputStream = urlConnect.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();

            String temp;
            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }

            if (listener != null) {
                //调用接口返回的数据
                String plainText = builder.toString();
                listener.onRegResponse(plainText);
            }

            inputStream.close();
        } catch (Exception ex)
        {
            if (listener != null) {
                listener.onRegError(ex);
            }
        }
        finally {
            if (urlConnect != null) {
                urlConnect.disconnect();
            }
        }
    }
}

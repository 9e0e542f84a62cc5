/*
 * Provides the shared state and the single HTTP call for remote meter purchase requests. The
 * constructor copies values from a BaseChargeParams and picks the endpoint from the server address
 * and the card type. A subclass turns the fields into JSON with buildRequest and sends it with
 * postJsonForResult. That call blocks on the network and passes the raw response text or the
 * exception to a ResponseListener.
 */
package com.lantafen.charge;

import android.os.Handler;

import com.lantafen.device.CpuCard;
import com.lantafen.util.BaseChargeParams;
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
 * 功  能：远传表对象基类
 */
public abstract class AbsMeterLogic {

    protected Handler handler = null;
    protected CpuCard device = null;

    protected String sysType = "";
    protected String custCode = "";
    protected String meterSeq = "";
    protected String cardType = "";
    /**
     * The "1" default is always replaced by getMeterType() in the constructor.
     */
    protected String meterType = "1";
    protected String buyQty = "";
    /**
     * Filled from getPayMoney() and sent under the "amount" key rather than "payMoney".
     */
    protected String amount = "";
    protected String envir = "1";
    protected String operator = "";

    protected boolean cancelled = false;

    //接口鉴权用户名
    private String authUser = "";
    //接口鉴权用户密码
    private String authPassword = "";

    //远传表用气接口地址
    private String chargeUrl = "";

    //构造，注入基础对象
    AbsMeterLogic(BaseChargeParams baseChargeParams)
    {
        this.handler = baseChargeParams.getHandler();
        this.device = baseChargeParams.getOperation();
        // Takes getCardType() rather than a master card type, and it must be assigned before the
        // URL below because getIssueUrl chooses the endpoint from it.
        this.cardType = baseChargeParams.getCardType();

        this.chargeUrl = EnumServerIP.getIssueUrl(baseChargeParams.getServerIp(), this.cardType);

        this.sysType = baseChargeParams.getSysType();
        this.custCode = baseChargeParams.getCustCode();

        this.meterSeq = baseChargeParams.getMeterSeq();
        this.meterType = baseChargeParams.getMeterType();
        this.buyQty = baseChargeParams.getGasCount();
        this.amount = baseChargeParams.getPayMoney();
        this.envir = baseChargeParams.getEnvir();

        //接口鉴权
        this.authUser = baseChargeParams.getToken();
        // The token becomes authUser and the user id becomes authPassword; both are handed to
        // HttpHelper.applyAuth.
        this.authPassword = baseChargeParams.getUserId();
    }

    public abstract boolean validateMeter();

    protected JSONObject buildRequest()
    {
        // Sends eight keys; on a JSONException the handler receives the error and the partly
        // filled object is still returned.
        JSONObject send = new JSONObject();

        //向服务端请求数据 必须传输
        try {
            send.put("sysType", this.sysType);
            send.put("custCode", this.custCode);

            send.put("meterSeq", this.meterSeq);

            send.put("cardType", this.cardType);
            send.put("meterType", this.meterType);
            send.put("buyqty", this.buyQty);
            send.put("amount", this.amount);

            send.put("envir", this.envir);
        }
        catch (JSONException ex)
        {
            //发送错误消息
            EnumECode.sendCode(this.handler, EnumECode.withMessage(ex.getMessage()));
        }

        return  send;
    }

    protected void postJsonForResult(JSONObject transfer, ResponseListener listener) {
        HttpURLConnection urlConnect = null;

        try {
            URL url = new URL(this.chargeUrl);
            urlConnect = (HttpURLConnection) url.openConnection();
            // Credentials are set before connect(), as in the other request methods.
            HttpHelper.applyAuth (urlConnect, this.authUser, this.authPassword);

            urlConnect.connect();

            //向服务器写入json对象
            DataOutputStream out = new DataOutputStream(urlConnect.getOutputStream());
            out.write(transfer.toString().getBytes("UTF-8"));
            out.flush();
            out.close();

            //读取响应
            InputStream inputStream = urlConnect.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();

            //开始获取响应
            String temp;
            // Line breaks are dropped, so the response arrives as one joined string; an HTTP error
            // status has already thrown before this point and gone to onError.
            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }

            // With a null listener the response is read and then discarded.
            if (listener != null) {
                String plainText = builder.toString();
                listener.onResponse(plainText);
            }

            inputStream.close();
        }

        catch (Exception ex)
        {
            // Every exception is passed to onError, and none is rethrown.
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

}

/*
 * Holds the fields for one restore exchange, copied from a ZrAdjustParams, and posts them as JSON
 * to the URL given by EnumServerIP.getRestoreUrl. It follows the same pattern as BaseRequest but
 * sends czType in place of card number and quantity. It has two body builders and two post
 * overloads: one delivers the reply to a ResponseListener, the other to a RegListenerCompat, so a
 * subclass can route two exchanges to separate callbacks. Both posts block the calling thread,
 * which is why VerifyThread runs validate on its own thread.
 */
package com.lantafen.charge;

import android.os.Handler;
import android.text.TextUtils;

import com.lantafen.device.CpuCard;
import com.lantafen.util.ZrAdjustParams;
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

public abstract class ChargeRequest {
    protected Handler handler = null;
    protected CpuCard device = null;
    protected String sysType = "";
    protected String compCode = "";
    protected String custCode = "";
    protected String meterSeq = "";
    protected String czType = "";
    protected String readInfo = "";
    protected String readMode = "";
    protected String info = "";
    protected String envir = "1";
    protected boolean enabled = false;

    protected boolean verified = false;
    private String user = "";
    private String password = "";
    private String serverUrl = "";

    ChargeRequest(ZrAdjustParams adjustParams) {
        handler = adjustParams.getHandler();
        device = adjustParams.getOperation();
        sysType = adjustParams.getSysType();
        compCode = adjustParams.getCompCode();
        custCode = adjustParams.getCustCode();
        meterSeq = adjustParams.getMeterId();
        czType = adjustParams.getOperType();
        // TextUtils.isEmpty treats null and the empty string alike, so a missing price gives
        // readMode 0; a price such as 2.5 is kept as the text 2.5.
        if(TextUtils.isEmpty(adjustParams.getPrice())) {
            readMode = "0";
        } else {
            readMode = adjustParams.getPrice();
        }
        envir = adjustParams.getEnvir();
        serverUrl = EnumServerIP.getRestoreUrl(adjustParams.getServerIp());
        user = adjustParams.getToken();
        password = adjustParams.getUserId();
    }

    public abstract boolean validate();

    /**
     * Eight string keys; on a JSONException the error goes to handler and the partly filled object
     * is still returned.
     */
    protected JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sysType", sysType);
            jsonObject.put("custCode", custCode);
            jsonObject.put("compCode", compCode);
            jsonObject.put("meterSeq", meterSeq);
            jsonObject.put("czType", czType);
            jsonObject.put("readInfo", readInfo);
            jsonObject.put("info", info);
            jsonObject.put("envir", envir);
        } catch (JSONException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return jsonObject;
    }

    /**
     * Same exchange as the ResponseListener overload, but replies go to onRegResponse and
     * onRegError. The overload is picked by the listener's static type, so passing an object that
     * implements both interfaces needs a cast to compile.
     */
    protected void post(JSONObject data, RegListenerCompat listener) {
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(serverUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            HttpHelper.applyAuth(urlConnection, user, password);
            urlConnection.connect();

            DataOutputStream dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
            dataOutputStream.write(data.toString().getBytes("UTF-8"));
            dataOutputStream.flush();
            dataOutputStream.close();

            InputStream in = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            // Reply lines are joined without line breaks before the listener sees them.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            if (null != listener) {
                listener.onRegResponse(stringBuilder.toString());
            }
        } catch (Exception e) {
            if (null != listener) {
                listener.onRegError(e);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Same eight keys and values as buildJson, only added in a different order.
     */
    protected JSONObject buildAltJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sysType", sysType);
            jsonObject.put("compCode", compCode);
            jsonObject.put("custCode", custCode);
            jsonObject.put("meterSeq", meterSeq);
            jsonObject.put("readInfo", readInfo);
            jsonObject.put("czType", czType);
            jsonObject.put("info", info);
            jsonObject.put("envir", envir);
        } catch (JSONException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return jsonObject;
    }

    /**
     * Opens a new connection per call, applies auth before connect, and writes the UTF-8 body
     * before reading the reply.
     */
    protected void post(JSONObject data, ResponseListener listener) {
        HttpURLConnection urlConnection = null;

        try {
            URL url=new URL(serverUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            HttpHelper.applyAuth(urlConnection, user, password);
            urlConnection.connect();

            DataOutputStream dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
            dataOutputStream.write(data.toString().getBytes("UTF-8"));
            dataOutputStream.flush();
            dataOutputStream.close();

            InputStream in = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            if (null != listener) {
                listener.onResponse(stringBuilder.toString());
            }
        } catch (Exception e) {
            if (null != listener) {
                listener.onError(e);
            }
        } finally {
            // Released on success and failure alike.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}

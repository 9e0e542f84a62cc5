/*
 * Holds the fields for one server exchange, copied from a ZrReadParams in the constructor, and
 * turns them into a JSON body that is posted to a fixed URL. Subclasses implement validate;
 * readInfo and info start empty and the constructor never sets them, so a subclass fills them
 * before calling buildJson. post blocks on the network on the calling thread and hands the whole
 * reply, or the exception, to a ResponseListener, which is why SyncThread runs validate on its own
 * thread.
 */
package com.lantafen.charge;

import android.os.Handler;

import com.lantafen.device.CpuCard;
import com.lantafen.util.ZrReadParams;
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

public abstract class BaseRequest {

    protected Handler handler = null;
    protected CpuCard device = null;
    protected String sysType = "";
    protected String compCode = "";
    protected String custCode = "";
    protected String meterSeq = "";
    protected String cardNo = "";
    protected String buyqty = "";
    protected String readInfo = "";
    protected String info = "";
    protected String envir = "1";
    protected boolean enabled = false;
    private String user = "";
    private String password = "";
    private String serverUrl = "";

    BaseRequest(ZrReadParams readParams){
        handler = readParams.getHandler();
        device = readParams.getOperation();
        sysType = readParams.getSysType();
        compCode = readParams.getCompCode();
        custCode = readParams.getCustCode();
        meterSeq = readParams.getMeterId();
        cardNo = readParams.getCardNo();
        buyqty = readParams.getGasCount();
        envir = readParams.getEnvir();
        // Fixed at construction; every post from this object goes to this one URL.
        serverUrl = EnumServerIP.getRecycleUrl(readParams.getServerIp());
        // The token and user id go to HttpHelper.applyAuth as user and password on every post.
        user = readParams.getToken();
        password = readParams.getUserId();
    }

    public abstract boolean validate();

    /**
     * Nine string keys. On a JSONException the error goes to handler and the object built so far
     * is still returned, so callers always get a non-null object.
     */
    protected JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sysType", sysType);
            jsonObject.put("custCode", custCode);
            jsonObject.put("compCode", compCode);
            jsonObject.put("meterSeq", meterSeq);
            jsonObject.put("cardNo", cardNo);
            jsonObject.put("buyqty", buyqty);
            jsonObject.put("readInfo", readInfo);
            jsonObject.put("info", info);
            jsonObject.put("envir", envir);
        } catch (JSONException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return jsonObject;
    }

    /**
     * Runs synchronously on the caller's thread: auth is applied before connect, the body is
     * written as UTF-8, and the whole reply is read before the listener is called.
     */
    protected void post(JSONObject data, ResponseListener listener){
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(serverUrl);
            urlConnection = (HttpURLConnection)url.openConnection();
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
            // Lines are joined with no separators, so a multi-line reply reaches the listener as
            // one line of text.
            while((line = bufferedReader.readLine()) != null){
                stringBuilder.append(line);
            }

            if(null != listener) {
                listener.onResponse(stringBuilder.toString());
            }

        } catch (Exception e) {
            if(null != listener) {
                listener.onError(e);
            }
        } finally {
            // Releases the connection on success and failure alike.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}

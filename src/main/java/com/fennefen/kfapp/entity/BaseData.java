/*
 * Splits a JSON response body into an int status, a message and the raw "data" text. The data is
 * left as a string for callers to parse further.
 */
package com.fennefen.kfapp.entity;

import com.fennefen.kfapp.api.Logger;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问协议统一解析
 */
public class BaseData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The value stays -1 when the body is null, empty or not valid JSON; a parsed object with no
	 * status key gives 0 from optInt.
	 */
	private int status = -1;
	private String json;
	private String msg;

    public BaseData(String responsejson) {
        Logger.info("JSON:", responsejson);
        if (responsejson == null || responsejson.equals("")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responsejson);
            status = jsonObject.optInt("status");
            msg = jsonObject.optString("message");
            // optString returns a nested object or array as its JSON text, and it returns "" when
            // the key is absent.
            json = jsonObject.optString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMessage(){
        if(msg!=null){
            try {
                // The message is encoded with the platform default charset and then decoded as
                // UTF-8.
                return new String(msg.getBytes(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    public String getJosn() {
        return json;
    }
}

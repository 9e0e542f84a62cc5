/*
 * Builds, posts and reports a card charge. The constructor copies the charge parameters and the
 * card accessor into protected fields, and buildRequestJson turns those fields into the request
 * body. sendRequest posts that body to the charge URL and passes either the whole reply text or
 * the exception to a ResponseListener. A subclass implements charge(). buildResultJson then
 * packages the write outcome together with writeLogId, and sendNotify posts it to the status URL.
 * JSON build errors go to the handler as codes, while notify errors are only printed.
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
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChargeRequest {

	protected Handler handler = null;
	protected CpuCard cardAccessor = null;
	
	/**
	 * Request fields start as empty strings so buildRequestJson always has a value to put;
	 * randData and buyTimes are not set by the constructor and stay empty unless a subclass
	 * assigns them.
	 */
	protected String sysType = "";
	protected String cardType = "";
	protected String custCode = "";
	protected String compCode = "";
	protected String cardNo = "";
	protected String buyQty = "";
	protected String payMoney = "";
	protected String buyTimes = "";
	/**
	 * The default "1" is replaced by params.getEnvir() in the constructor.
	 */
	protected String envir = "1";
	protected String meterSeq = "";
	protected String randData = "";
	protected String cardMode = "";
	protected String cardDataString = "";
	protected String chargeResult = "";
	protected String responseOk = "";
	protected String logId = "";
	protected String deviceNo = "";

	protected boolean flagSet = false;
	
	/**
	 * Set by a subclass from the charge reply (CardChargeTask takes it from the reply's
	 * writeLogId) and echoed back by buildResultJson so the status report refers to that write.
	 */
	protected String writeLogId = "";
	
	private String username = "";
	private String password = "";
	private String serverUrl = "";
	/**
	 * Holds only the status path at first; the constructor prefixes the server address, which
	 * works because field initialisers run before the constructor body.
	 */
	private String statusUrl = EnumServerIP.I_CHARGE_STATUS.toString();
	
	BaseChargeRequest(ChargeParams params){
		handler = params.getHandler();
		cardAccessor = params.getOperation();
		
		sysType = params.getSysType();
		cardType = params.getMaster();
		// The charge endpoint depends on both the server address and the card type, via
		// EnumServerIP.getChargeUrl.
		serverUrl = EnumServerIP.getChargeUrl(params.getServerIp(), cardType);
		custCode = params.getCustCode();
		compCode = params.getCompCode();
		cardNo = params.getCardNo();
		buyQty = params.getGasCount();
		payMoney = params.getPayMoney();
		envir = params.getEnvir();
		statusUrl = params.getServerIp() + statusUrl;
		// deviceNo is read from the card accessor, so params.getOperation() must return a usable
		// object before any request is built.
		deviceNo = cardAccessor.getBlankCode();
		meterSeq = params.getMeterSeq();
		// The token and user id are the two values HttpHelper.applyAuth applies to both the charge
		// and the notify connections.
		username = params.getToken();
		password = params.getUserId();
	}
	
	/**
	 * Create a JSON which to be used by the request.
	 */
	protected JSONObject buildRequestJson(){
		JSONObject json = new JSONObject();
		try {
			json.put("sysType", sysType);
			json.put("cardType", cardType);
			json.put("custCode", custCode);
			json.put("compCode", compCode);
			json.put("cardNo", cardNo);
			json.put("buyQty", buyQty);
			json.put("payMoney", payMoney);
			json.put("envir", envir);
			json.put("randData", randData);
			json.put("buyTimes", buyTimes);
			json.put("deviceNo", deviceNo);
			json.put("meterSeq", meterSeq);
		} catch (JSONException e) {
			// A put failure is reported to the handler as a code, but the partly filled object is
			// still returned and can be sent.
			EnumECode.sendCode(handler, 
					EnumECode.withMessage(e.getMessage()));
		}
		return json;
	}
	
	protected void sendRequest(JSONObject json, ResponseListener listener) {
		URL url = null;
		java.net.HttpURLConnection conn = null;
		try {
			url = new URL(serverUrl);
			conn = (java.net.HttpURLConnection) url.openConnection();
			HttpHelper.applyAuth(conn, username, password);
         conn.connect();
         // try to post the byte to the url.
         DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
         // The charge body is the JSON text encoded as UTF-8.
         wr.write(json.toString().getBytes("UTF-8"));
         wr.flush();
         wr.close();
         InputStream is = null; 
         is = conn.getInputStream();
         
         BufferedReader br = new BufferedReader(new InputStreamReader(is));
         StringBuilder sb = new StringBuilder();
         String line = null;
         // Lines are joined without separators, so a multi-line reply reaches the listener as one
         // string; JSON parsing is not affected by this.
         while((line = br.readLine()) != null){
        	 sb.append(line);
         }
         if(listener != null)
        	 listener.onResponse(sb.toString());
         is.close();
		} catch (Exception e) {
			// Every failure on the way (URL, connect, write, or getInputStream throwing on an HTTP
			// error status) is handed to onError instead of onResponse.
			if(listener != null)
				listener.onError(e);
		} finally {
			// Disconnecting in finally releases the connection whether the exchange succeeded or
			// failed.
			if(conn != null)
				conn.disconnect();
		}
	}
	
	public abstract boolean charge();
	
	protected JSONObject buildResultJson(boolean isSucceed){
		JSONObject json = new JSONObject();
		try {			
			json.put("envir", envir);
			json.put("writeLogId", writeLogId);
			// writeResult is 1 for a successful card write and 2 otherwise; on failure,
			// failureReason carries the last message EnumECode recorded, such as a zone write
			// failure sent during the charge.
			json.put("writeResult", (isSucceed ? 1 : 2));
			if (isSucceed)
				json.put("failureReason", "");
			else
				json.put("failureReason", EnumECode.getCurrentMessage());
		} catch (JSONException e) {
			EnumECode.sendCode(handler, 
					EnumECode.withMessage(e.getMessage()));
		}
		return json;
	}
	
	protected void sendNotify(JSONObject json){
		URL url = null;
		java.net.HttpURLConnection conn = null;
		try {
			url = new URL(statusUrl);
			conn = (java.net.HttpURLConnection) url.openConnection();
			HttpHelper.applyAuth(conn, username, password);
			conn.connect();
         DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
         // Unlike sendRequest, this body is encoded with the platform default charset.
         wr.write(json.toString().getBytes());
         wr.flush();
         wr.close();
         // Only the status code is checked and the reply body is never read; any exception is
         // printed and dropped, so a failed notify never changes the charge outcome.
         if(conn.getResponseCode() == java.net.HttpURLConnection.HTTP_OK)
        	 Log.i("AbsCNCPU", "Notify Succeed.");
         else
        	 Log.i("AbsCNCPU", "Notify Failed.");
		} catch (Exception e) {
			// Ignore any error.
			e.printStackTrace();
		} finally {
			if(conn != null)
				conn.disconnect();
		}
	}
}

/*
 * Fetches a JSON list of firmware upgrade entries over HTTP on a background thread and keeps, for
 * each of the reader factory tags WQ, ZX and HX, the latest version string and update file name in
 * public static fields. Each checkUpgrade call starts a new thread, which reads the whole response
 * into one string and passes it to parseUpgradeList. Callers read the static fields afterwards;
 * they stay empty strings until a fetch and parse succeed. Network and JSON failures are only
 * printed, so fields not reached keep their earlier values.
 */
package com.fennefen.manager.ui.activity.card;

import com.fennefen.manager.common.GasLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpdateChecker {

	/**
	 * Written only by parseUpgradeList; a later array entry with the same factory tag overwrites
	 * an earlier one.
	 */
	public static String wqVersion = "";
	public static String wqUpdateFileName = "";
	public static String zxVersion = "";
	public static String zxUpdateFileName = "";
	public static String hxVersion = "";
	public static String hxUpdateFileName = "";

	private static String upgradeUrl = "http://download.example/dl/ble/ble_upgrade.json";
	public static void checkUpgrade(){
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL(upgradeUrl);
					GasLog.debug(url.toString());
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					// A connect or read that exceeds 8000 ms throws a SocketTimeoutException,
					// which is an IOException and is caught below.
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
					InputStream in = connection.getInputStream();
					// 下面对获取到的输入流进行读取
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					StringBuilder response = new StringBuilder();
					String line;
					// readLine drops line terminators, so the lines are joined with no separator;
					// the JSON parser does not need them.
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}
					parseUpgradeList(response.toString());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs after success or failure, so the connection is always released once it
					// was opened.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}.start();
	}

	private static void parseUpgradeList(String json){
		if(json != null){
			try {
				// Expects a top-level array of objects; a missing LeFactory, Version or
				// UpdateFileName key makes getString throw, which ends the loop and skips every
				// later entry.
				JSONArray array = new JSONArray(json);
				for(int index = 0; index < array.length(); index++){
					JSONObject td = array.getJSONObject(index);
					String factory = td.getString("LeFactory");
					// The match ignores case, so "wq" also fills the WQ fields; entries with any
					// other tag are ignored.
					if(factory.equalsIgnoreCase("WQ")){
						wqVersion = td.getString("Version");
						wqUpdateFileName = td.getString("UpdateFileName");
					} else if(factory.equalsIgnoreCase("ZX")){
						zxVersion = td.getString("Version");
						zxUpdateFileName = td.getString("UpdateFileName");
					}else if(factory.equalsIgnoreCase("HX")){
						hxVersion = td.getString("Version");
						hxUpdateFileName = td.getString("UpdateFileName");
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}

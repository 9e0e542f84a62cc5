/*
 * Parses a JSON reply once in the constructor, and the getters then return the stored success
 * flag, message, dataset text and return code.
 */
package com.fennefen.kfapp.entity;

import com.fennefen.kfapp.api.Logger;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回实体
 * 
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	// 状态code
	private int code =-1;
	// 状态信息成功或错误
	private String msg;
	// 返回json串
	private String json;
	// 返回码
	private String returnCode;

	/**
	 * Null, empty or unparseable input leaves code at -1 and the strings null. Missing keys give 0
	 * for code and "" for the others, so {"successFlag":1} yields code 1 with an empty message,
	 * dataset and return code.
	 */
	public Result(String strReturn) {
		Logger.info("JSON:", strReturn);
		if(strReturn!=null){
			if(!strReturn.equals("")){
				try {
					JSONObject jsonObj = new JSONObject(strReturn);
					code = jsonObj.optInt("successFlag");
					msg = jsonObj.optString("message");
					json = jsonObj.optString("dataset");
					returnCode = jsonObj.optString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getCode() {
		return code;
	}

	/**
	 * 获取返回码
	 */
	public String getReturnCode() {
		return returnCode;
	}

	/**
	 * 处理中文乱码
	 */
	public String getMessage() {
		if(msg!=null){
			try {
				// Encodes with the platform default charset and decodes those bytes as UTF-8, so
				// the text comes back unchanged only when the default charset is UTF-8.
				return new String(msg.getBytes(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return msg;

	}

	/**
	 * 获取返回Json值，有些是一般的String值： 如 ""
	 */
	public String getJosn() {
		return json;
	}
}

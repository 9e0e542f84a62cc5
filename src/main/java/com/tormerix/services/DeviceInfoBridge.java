/*
 * Answers device-information queries from web page scripts. Serial, KSN and firmware strings come
 * from PosAccessoryManager.getVersion with a numeric selector, the app version comes from
 * PackageManager, and the capability checks are fixed answers. It also reads and writes the SP
 * clock as bytes. No state is kept beyond the context.
 */
package com.tormerix.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseService;
import com.tormerix.log.Logger;
import com.pos.sdk.accessory.PosAccessoryManager;

/**
 * @Description:设备信息服务接入层
 */
public class DeviceInfoBridge extends BaseService{

    public DeviceInfoBridge(Context context){
		this.context=context;
    }

	@JavascriptInterface
	@SuppressLint("NewApi")
	public String getSN()throws Exception{
		// getVersion(7) is called twice, once for the log and once for the result.
		Logger.logInfo(getClass(), "getSN :"+PosAccessoryManager.getDefault().getVersion(7));
		return PosAccessoryManager.getDefault().getVersion(7);
	}

	@JavascriptInterface
	public String getVName() throws Exception {
		return Build.MANUFACTURER;
	}

	@JavascriptInterface
	public String getVID() throws Exception{
		// Always returns null.
		return null;
	}

	@JavascriptInterface
	public String getKSN() throws Exception{
		return PosAccessoryManager.getDefault().getVersion(8);
	}

	@JavascriptInterface
	public String getVersion()throws Exception{
		// Stays null if the package lookup fails, so callers must accept a null version.
		String versionName = null;
		try
		{
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_ACTIVITIES).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Every isSupport method returns true without querying the hardware.
	 */
	@JavascriptInterface
	public boolean isSupportOffLine()throws Exception{
		return true;
	}

	@JavascriptInterface
	public boolean isSupportBeep()throws Exception{
		return true;
	}

	@JavascriptInterface
	public boolean isSupportLed()throws Exception{
		return true;
	}

	@JavascriptInterface
	public boolean isSupportIcCard()throws Exception{
		return true;
	}

	@JavascriptInterface
	public boolean isSupportMagCard()throws Exception{
		return true;
	}

	@JavascriptInterface
	public boolean isSupportRFCard()throws Exception{
		return true;
	}

	@JavascriptInterface
	public boolean isSupportPrint()throws Exception{
		return true;
	}

	/**
	 * bcdData goes to setDateTime unchanged; no length or digit check happens here.
	 */
	@JavascriptInterface
	public void setSpTime(byte[] bcdData)throws Exception{
		PosAccessoryManager.getDefault().setDateTime(bcdData);
	}

	@JavascriptInterface
	public byte[] getSpTime()throws Exception{
		return PosAccessoryManager.getDefault().getDateTime();
	}

	@JavascriptInterface
	public  String 	getSystemVersion(){
		return PosAccessoryManager.getDefault().getVersion(3);
	}
	/**
	 * Uses the same selector as getSpVersion, so both query selector 1.
	 */
	@JavascriptInterface
	public   String getSystemSpVersion(){
		return PosAccessoryManager.getDefault().getVersion(1);
	}
	@JavascriptInterface
	public   String getSpVersion(){
		return PosAccessoryManager.getDefault().getVersion(1);
	}

	@JavascriptInterface
	public  String getSDKVersion()throws Exception{
		// A fixed string, not read from the device.
		return "2.0.21";
	}

}

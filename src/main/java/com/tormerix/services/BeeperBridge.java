/*
 * Exposes the device beeper to web page scripts through a JavascriptInterface method. The
 * constructor records the SP version in EmvConfig's shared lastError field.
 */
package com.tormerix.services;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseService;
import com.tormerix.log.Logger;
import com.tormerix.emvconfig.EmvConfig;
import com.pos.sdk.accessory.PosAccessoryManager;

/**
 * @Description:蜂鸣服务接入层
 */
public class BeeperBridge extends BaseService{

	private PosAccessoryManager accessoryManager;
	public BeeperBridge(Context context){
		Logger.logInfo(getClass(),"获取BeeperBinder");
		this.context=context;
		accessoryManager=PosAccessoryManager.getDefault();
		EmvConfig.getInstance().lastError=PosAccessoryManager.getDefault().getSpVersion();
		Logger.logInfo(getClass(),"spVersion = "+EmvConfig.getInstance().lastError);
	}

    /*
        @param time   蜂鸣时间ms
        @param frequence    频率 Hz
        @param strength 只做参数检查
        return null
    */
	@JavascriptInterface
	public void beep(int time,int frequence,int strength) throws Exception
	{
		// Each argument goes through checkParam with 0 before any sound plays. strength goes no
		// further, and setBeep takes frequency before duration, the reverse of beep's order.
		Logger.logInfo(getClass(),"beep");
		checkParam(time, "time", 0);
		checkParam(frequence, "frequency", 0);
		checkParam(strength, "voice", 0);
		accessoryManager.setBeep(true,frequence,time);
	}

}

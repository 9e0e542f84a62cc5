/*
 * Lets web page scripts switch one LED on or off, or flash it, through PosAccessoryManager. Only
 * the idx values listed in ledIndexes are accepted.
 */
package com.tormerix.services;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseService;
import com.tormerix.log.Logger;
import com.pos.sdk.accessory.PosAccessoryManager;

/**
 * @Description:Led服务接入层
 */
public class LedBridge extends BaseService{

	private PosAccessoryManager accessoryManager;
	/**
	 * Allowed idx values, passed to checkParam. The idx value itself goes to the manager, not a
	 * position in this array.
	 */
	private final static int ledIndexes[]=new int[]{
			16,
			32,
			128,
			64
	};
	public LedBridge(Context context){
         this.context=context;
		 accessoryManager=PosAccessoryManager.getDefault();
	}

    /*
       input
           idx:灯的序号，取值见 ledIndexes
           on  ：灯的状态 true ：亮灯 false ：灭灯
       return  true
     */
	@JavascriptInterface
    public boolean enableLedIndex(int idx, boolean on) throws Exception
	{
		Logger.logInfo(getClass(),"led");
		// Returns true whenever the call gets past checkParam and setLed.
		checkParam(idx, "idx", ledIndexes);
		accessoryManager.setLed(idx,on);
        return true;

	}


    /*
        input
            idx:灯的序号，取值见 ledIndexes
            onTime  ：亮灯时间
            offTime ：灭灯时间
        return  true
    */
	@JavascriptInterface
	  public boolean enableLedIndex(int idx,int onTime, int offTime) throws Exception
	{
		Logger.logInfo(getClass(),"led");
        checkParam(idx,"idx",ledIndexes);
		// onTime and offTime go to setLedFlash without any check.
		accessoryManager.setLedFlash(idx,onTime,offTime);
		return true;

	}
}

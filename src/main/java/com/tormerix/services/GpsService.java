/*
 * Connects a separate location app to web page scripts through broadcasts. The constructor starts
 * that app's service, startGPS registers locationReceiver and broadcasts a start request, and
 * closeGPS unregisters it and broadcasts a stop. Each location broadcast is copied into one reused
 * GpsLocation and handed to the current GpsCallback. gpsAvailable and receiverRegistered carry
 * state between these calls.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseService;
import com.tormerix.callback.GpsCallback;
import com.tormerix.language.LanguageUtils;
import com.tormerix.log.Logger;
import com.tormerix.model.GpsLocation;

/**
 * @Description:GPS服务接入层
 */
public class GpsService extends BaseService{
	private GpsLocation location=null;
	private boolean gpsAvailable=true;
	private GpsCallback callback=null;
	private boolean receiverRegistered=false;
	public GpsService(Context context) throws Exception{
		Logger.logInfo(getClass(), "创建GPS句柄");
        this.context=context;
		initGPS();
	}
	
	@JavascriptInterface
	private void initGPS()throws Exception{
		Logger.logInfo(getClass(),"初始化GPS服务");
		// The intent names both an action and a package, so only the location app's service is
		// targeted. If startService throws, gpsAvailable turns false and the constructor throws a
		// localized error.
		try{
			Intent gpsIntent=new Intent();//创建intent，启动定位服务
			gpsIntent.setAction("com.mdm.location.service");
			gpsIntent.setPackage("com.mdm.location");
			context.startService(gpsIntent);
		}catch(Exception e){
			gpsAvailable=false;
			throw new Exception(LanguageUtils.getInstance().localize("请确保GPS服务apk存在于系统当中！", "Please ensure that the GPS service apk exists in the system!"));
		}
	}

	@JavascriptInterface
    public void startGPS(GpsCallback callback){
		Logger.logInfo(getClass(),"启动GPS服务请求");
		// When the service is unavailable, onError is reported but execution continues, so the
		// receiver is still registered and the start broadcast is still sent.
		if(!gpsAvailable){
			callback.onError(LanguageUtils.getInstance().localize("GPS服务未安装，不能提供服务", "GPS service is not installed and cannot provide service"));
		}
		// Stored before registering, so the first location broadcast finds the callback.
		this.callback=callback;
		IntentFilter intf=new IntentFilter();                    //创建intentFilter对象
        intf.addAction("bd.request.location");                   //添加一个需要监听的 Action 至 intentFilter中
        context.registerReceiver(locationReceiver, intf); //注册一个广播，并传入intentFilter
        receiverRegistered=true;
		Intent intent = new Intent();                            //创建intent
		intent.setAction("bd.start.location");                   //设置intent的Action属性
		context.sendBroadcast(intent);                      //发送广播
	}

	@JavascriptInterface
	public void closeGPS(){
		Logger.logInfo(getClass(),"关闭GPS服务");
		// The flag keeps a second close from calling unregisterReceiver on a receiver that is not
		// registered, which Android rejects with an exception. The stop broadcast goes out either
		// way.
		if(receiverRegistered){
			context.unregisterReceiver(locationReceiver);        //取消广播注册
			receiverRegistered=false;
		}
		Intent intent = new Intent();                        //创建intent
		intent.setAction("bd.stop.location");               //设置intent的Action属性
		context.sendBroadcast(intent);                      //发送广播
	}
    
    //GPS广播接收
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null)
            {
                return;
            }
            String action = intent.getAction();          //获取Action
            Logger.logInfo(getClass(),"获取GPS定位广播");
			// Only the request-location action is handled; longitude is read from the extra
			// spelled lontitude.
			if(action.equals("bd.request.location")){
				Logger.logInfo(getClass(),intent.getStringExtra("latitude"));
				Logger.logInfo(getClass(),intent.getStringExtra("lontitude"));
				Logger.logInfo(getClass(),intent.getStringExtra("time"));
				Logger.logInfo(getClass(),intent.getStringExtra("radius"));
				Logger.logInfo(getClass(),intent.getStringExtra("msg"));
				// One GpsLocation is created on the first broadcast and overwritten by every later
				// one, so a callback that keeps the reference sees later fixes.
				if(location==null){
					location=new GpsLocation();
				}
				location.setLatitude(intent.getStringExtra("latitude"));
				location.setLongitude(intent.getStringExtra("lontitude"));
				location.setTime(intent.getStringExtra("time"));
				location.setRadius(intent.getStringExtra("radius"));
				location.setMsg(intent.getStringExtra("msg"));
				if(callback!=null){
					callback.onLocation(location);
				}
			}
        }
    };

}

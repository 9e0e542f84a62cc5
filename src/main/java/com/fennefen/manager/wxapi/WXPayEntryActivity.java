/*
 * Receives WeChat Pay results through the SDK and records the outcome under the key payresult in
 * the private wx_order preferences file. A pay response writes success, fail or cancel for those
 * three codes and writes nothing otherwise. The SDK client uses the app id stored under wx_appID
 * in PrefsHelper, so that value has to be saved before a payment result arrives.
 */
package com.fennefen.manager.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
		
	    private IWXAPI api;
    
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        Log.d("=====", "WXPayEntryActivity OnCreate()" );
	        // The app id is read from preferences when the screen is created, not fixed in code.
	        api = WXAPIFactory.createWXAPI(this,  PrefsHelper.getInstance(this).getString("wx_appID"));
			api.handleIntent(getIntent(), this);
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			setIntent(intent);
			// As in onCreate, the new intent's payload is dispatched to onResp, and setIntent
			// keeps getIntent() in step.
			api.handleIntent(intent, this);
		}

		@Override
		public void onReq(BaseReq req) {

		}
		@Override
		public void onResp(BaseResp resp) {
			GasLog.debug("onPayFinish, errCode = " + resp.errCode);

            SharedPreferences.Editor editor =
                getSharedPreferences("wx_order", MODE_PRIVATE).edit();

			// Responses of any other type, and pay codes other than these three, leave the editor
			// without changes.
			if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
				if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					ToastUtil.getInstance().showToast("支付成功!");
                    editor.putString("payresult", "success");
							
					GasLog.debug("支付成功!!!");
				} 
				else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
					GasLog.debug("支付失败!!!");
					ToastUtil.getInstance().showToast("支付失败!");
                    editor.putString("payresult", "fail");
				} 
				else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					GasLog.debug("支付取消!!!");
					ToastUtil.getInstance().showToast("支付取消!");
                    editor.putString("payresult", "cancel");
				}
			}

            // commit writes synchronously and returns whether it succeeded; the screen closes only
            // on success, which includes a commit with nothing added.
            if (editor.commit())
                finish();

		}
	}

package com.fennefen.manager.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.b.a.b.g.b;
import com.b.a.b.g.c;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;

public class WXPayEntryActivity extends Activity implements b{
		
	    private com.b.a.b.g.a api;
    
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        Log.d("=====", "WXPayEntryActivity OnCreate()" );
	        api = c.a(this,  PrefsHelper.getInstance(this).getString("wx_appID"));
			api.a(getIntent(), this);
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			setIntent(intent);
			api.a(intent, this);
		}

		@Override
		public void a(com.b.a.b.d.a req) {

		}
		@Override
		public void a(com.b.a.b.d.b resp) {
			GasLog.debug("onPayFinish, errCode = " + resp.a);

            SharedPreferences.Editor editor =
                getSharedPreferences("wx_order", MODE_PRIVATE).edit();

			// 5: response type of a WeChat payment
			if(resp.a() == 5){
				if (resp.a == 0) {
					ToastUtil.getInstance().showToast("支付成功!");
                    editor.putString("payresult", "success");
							
					GasLog.debug("支付成功!!!");
				} 
				else if (resp.a == -1) {
					GasLog.debug("支付失败!!!");
					ToastUtil.getInstance().showToast("支付失败!");
                    editor.putString("payresult", "fail");
				} 
				else if (resp.a == -2) {
					GasLog.debug("支付取消!!!");
					ToastUtil.getInstance().showToast("支付取消!");
                    editor.putString("payresult", "cancel");
				}
			}

            if (editor.commit())
                finish();

		}
	}

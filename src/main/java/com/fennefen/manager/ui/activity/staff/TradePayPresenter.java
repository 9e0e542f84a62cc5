/*
 * Sends market fee payments for a screen through ApiRepository. payWeChat and payAlipay reply to
 * showPayResult, payPos replies to showPosPay, and any failure goes to onResult with the message
 * only. The view is the ResultCallback given to the constructor, cast to PayContract.View2.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class TradePayPresenter implements PayContract.Presenter {
	/**
	 * Null only when the constructor received null; every reply handler checks it before use.
	 */
	private PayContract.View2 view;
	private ApiRepository api;

	@Inject
	public TradePayPresenter(ApiRepository api, ResultCallback callback) {
		this.api = api;
		// Throws ClassCastException unless the callback implements PayContract.View2.
		view = (PayContract.View2) callback;
	}

	public void payWeChat(Map<String, String> params) {
		api.wxScanForMarket(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
			@Override
			public void onSuccess(BaseDataBean<PayResultBean> response) {
				if (view != null) {
					view.showPayResult(response);
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				if (view != null) {
					view.onResult(msg);
				}
			}
		});
	}

	/**
	 * Shares showPayResult with payWeChat, so the screen must remember which payment it started.
	 */
	public void payAlipay(Map<String, String> params) {
		api.zfbScanForMarket(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
			@Override
			public void onSuccess(BaseDataBean<PayResultBean> response) {
				if (view != null) {
					view.showPayResult(response);
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				if (view != null) {
					view.onResult(msg);
				}
			}
		});
	}

	public void payPos(Map<String, String> params) {
		api.skPayForMarket(params, new ResponseCallback<BaseDataBean<PosPayBean>>() {
			@Override
			public void onSuccess(BaseDataBean<PosPayBean> response) {
				if (view != null) {
					view.showPosPay(response);
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				if (view != null) {
					view.onResult(msg);
				}
			}
		});
	}
}

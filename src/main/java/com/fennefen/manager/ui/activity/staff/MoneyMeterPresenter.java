/*
 * Turns money meter screen requests into ApiRepository calls and routes each reply back to the
 * screen. Every load method hands its parameters to one API call with an anonymous
 * ResponseCallback. Success goes to the matching show method of View2, and failure goes to
 * onResult with only the message. The view is fixed at construction, and nothing in this class
 * cancels a pending call, so replies arrive whenever the repository invokes the callback.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class MoneyMeterPresenter implements MoneyMeterContract.Presenter {
	/**
	 * Null only if the callback passed in was null; each reply handler checks it before calling.
	 */
	private MoneyMeterContract.View2 view;
	private ApiRepository api;

	@Inject
	public MoneyMeterPresenter(ApiRepository api, ResultCallback callback) {
		this.api = api;
		// The callback must implement MoneyMeterContract.View2, or construction throws
		// ClassCastException; a null callback casts to null.
		view = (MoneyMeterContract.View2) callback;
	}

	public void loadPaySupport(Map<String, String> params) {
		api.getPayMethodSupport(params, new ResponseCallback<BaseDataBean<PaySupportBean>>() {
			@Override
			public void onSuccess(BaseDataBean<PaySupportBean> response) {
				if (view != null) {
					view.showPaySupport(response);
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				if (view != null) {
					// The error code is dropped, so the screen sees only the message text.
					view.onResult(msg);
				}
			}
		});
	}

	/**
	 * Both this and loadPayRecord deliver to showPayResult, so the screen cannot tell from the
	 * callback which request answered and must track that itself.
	 */
	public void loadPayResult(Map<String, String> params) {
		api.getWXPayQRCode(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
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
	public void loadPayRecord(Map<String, String> params) {
		api.getAliPayMsg(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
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

	public void loadPosPay(Map<String, String> params) {
		api.getPosPayOrder(params, new ResponseCallback<BaseDataBean<PosPayBean>>() {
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

	/**
	 * Builds its own request map with keys custCode and envir; a null argument is stored as a null
	 * value, since HashMap allows them.
	 */
	public void loadInsurance(String custcode, String envir) {
		Map<String, String> params = new HashMap<>();
		params.put("custCode", custcode);
		params.put("envir", envir);
		api.queryCustInsurance(params, new ResponseCallback<BaseDataBean<InsuranceBean>>() {
			@Override
			public void onSuccess(BaseDataBean<InsuranceBean> response) {
				if (view != null) {
					view.showInsurance(response);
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
	 * Unlike loadPayResult, a reply of the same type is sent to showPayStatus instead.
	 */
	public void loadPayStatus(Map<String, String> params) {
		api.getWxPaymentForApplet(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
			@Override
			public void onSuccess(BaseDataBean<PayResultBean> response) {
				if (view != null) {
					view.showPayStatus(response);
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
	 * The params go to the API unchanged, so the caller builds the whole award query.
	 */
	public void loadAward(Map<String, String> params) {
		api.getAwardAmount(params, new ResponseCallback<BaseDataBean<AwardBean>>() {
			@Override
			public void onSuccess(BaseDataBean<AwardBean> response) {
				if (view != null) {
					view.showAward(response);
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
	 * The only key sent is compcode, all in lower case unlike custCode above.
	 */
	public void loadAwardInfo(String compcode) {
		Map<String, String> params = new HashMap<>();
		params.put("compcode", compcode);
		api.getAwardInfo(params, new ResponseCallback<BaseDataBean<AwardInfoBean>>() {
			@Override
			public void onSuccess(BaseDataBean<AwardInfoBean> response) {
				if (view != null) {
					view.showAwardInfo(response);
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

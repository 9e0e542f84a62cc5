package com.fennefen.manager.ui.activity.staff;

import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PosPayBean;

import java.util.Map;

public class PayStaffContract {
	/**
	 * Callbacks for the staff pay screen. showPayInfo takes a raw BaseDataBean, so its payload has
	 * no declared type and the implementer must cast it.
	 */
	interface View2 extends ResultCallback<Presenter> {
		void showPayResult(BaseDataBean<PayResultBean> data);
		void showPaySupport(BaseDataBean<PaySupportBean> data);
		void showPayStatus(BaseDataBean<PayResultBean> data);
		void showPayLog(BaseDataBean<PayLogBean> data);
		void showPayInfo(BaseDataBean data);
		void showPosPay(BaseDataBean<PosPayBean> data);
		void showInsurance(BaseDataBean<InsuranceBean> data);
		void showPayResultDetail(BaseDataBean<PayResultBean> data);
		void showAward(BaseDataBean<AwardBean> data);
		void showAwardInfo(BaseDataBean<AwardInfoBean> data);
	}

	/**
	 * The queries PayStaffPresenter answers; it also types the ResultCallback that View2 extends.
	 */
	public interface Presenter {
		void queryPayResult(Map<String, String> params);
		void queryPayStatus(Map<String, String> params);
		void querySupport(Map<String, String> params);
		void queryPayResultByOrder(Map<String, String> params);
		void queryPayLog(Map<String, String> params);
		void queryBaseData(Map<String, String> params);
		void queryPosPay(Map<String, String> params);
		void queryAppletPay(Map<String, String> params);
		void queryAward(Map<String, String> params);
		void queryAwardInfo(String compCode);
		void queryInsurance(String custCode, String envir);
	}
}

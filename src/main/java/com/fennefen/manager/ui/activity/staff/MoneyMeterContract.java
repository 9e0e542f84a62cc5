/*
 * Declares the callbacks a money meter screen implements so MoneyMeterPresenter can push each
 * server reply to it. View2 inherits ResultCallback, whose onResult the presenter uses for error
 * messages, while Presenter declares no methods and serves only as a type.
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

public class MoneyMeterContract {

	public interface Presenter {

	}

	/**
	 * Package-private, so only screens in this package can implement it.
	 */
	interface View2 extends ResultCallback<Presenter> {
		void showPaySupport(BaseDataBean<PaySupportBean> data);
		void showPayResult(BaseDataBean<PayResultBean> data);
		void showPosPay(BaseDataBean<PosPayBean> data);
		void showInsurance(BaseDataBean<InsuranceBean> data);
		void showPayStatus(BaseDataBean<PayResultBean> data);
		void showAward(BaseDataBean<AwardBean> data);
		void showAwardInfo(BaseDataBean<AwardInfoBean> data);
	}
}

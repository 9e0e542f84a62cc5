/*
 * Pairs TradePayPresenter with its screen: View2 receives pay and POS replies, errors arrive
 * through ResultCallback, and Presenter has no methods.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PosPayBean;

public class PayContract {
	interface View2 extends ResultCallback<Presenter> {
		void showPayResult(BaseDataBean<PayResultBean> data);
		void showPosPay(BaseDataBean<PosPayBean> data);
	}

	public interface Presenter {

	}
}

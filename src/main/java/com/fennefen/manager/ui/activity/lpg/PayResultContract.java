package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;

/**
 * Presenter is an empty marker. Results go to showPayResult or showAlipayResult, and errors go to
 * onResult from ResultCallback.
 */
public class PayResultContract {

    public interface Presenter {

    }

    public interface View2 extends ResultCallback<Presenter> {
        void showPayResult(BaseDataBean<PayResultBean> data);
        void showAlipayResult(BaseDataBean<PayResultBean> data);
    }
}

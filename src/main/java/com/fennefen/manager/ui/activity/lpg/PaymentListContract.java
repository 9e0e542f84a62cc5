/*
 * Gives the payment list screen one result method, showCustList, which takes a CustListBean of
 * LpgPaymentBean wrapped in BaseDataBean, plus the ResultCallback error path; Presenter declares
 * nothing.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.LpgPaymentBean;

public class PaymentListContract {

    public interface Presenter {

    }

    public interface View2 extends ResultCallback<Presenter> {
        void showCustList(BaseDataBean<CustListBean<LpgPaymentBean>> data);
    }
}

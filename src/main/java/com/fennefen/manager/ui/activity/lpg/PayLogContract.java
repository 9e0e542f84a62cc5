/*
 * Defines the view side for pay-log and payment-check screens. View2 receives whole BaseDataBean
 * responses, payment checks through showPayment and log queries through showPayLogs, and Presenter
 * is an empty marker.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.LpgPaymentBean;
import com.fennefen.manager.model.PayLogBean;

public class PayLogContract {

    public interface Presenter {

    }

    public interface View2 extends ResultCallback<Presenter> {

        void showPayment(BaseDataBean<LpgPaymentBean> data);
        void showPayLogs(BaseDataBean<PayLogBean> data);
    }
}

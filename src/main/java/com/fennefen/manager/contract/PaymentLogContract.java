/*
 * Pairs a view and presenter for two histories, payment logs and write-card logs. Each fetch takes
 * a parameter map and has its own view callback, which carries the entries in CustListBean inside
 * BaseDataBean.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.PaymentLogBean;
import com.fennefen.manager.model.WriteCardLogBean;
import java.util.Map;

public class PaymentLogContract {

    public interface View2 extends ResultCallback<Presenter> {
        void showPaymentLogs(BaseDataBean<CustListBean<PaymentLogBean>> bean);
        void showWriteCardLogs(BaseDataBean<CustListBean<WriteCardLogBean>> bean);
    }

    public interface Presenter {
        void fetchPaymentLogs(Map<String, String> params);
        void fetchWriteCardLogs(Map<String, String> params);
    }
}

/*
 * Declares only a view, which receives pay logs as an untyped BaseDataBean and customer details as
 * CustInfoBean; its callback is typed with WeChatPaymentContract.Presenter, since no Presenter is
 * declared here.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;

public interface CustomerInfoContract {

    interface View2 extends ResultCallback<WeChatPaymentContract.Presenter> {
        void showPayLogs(BaseDataBean payLog);
        void showCustomerInfo(BaseDataBean<CustInfoBean> bean);
    }
}

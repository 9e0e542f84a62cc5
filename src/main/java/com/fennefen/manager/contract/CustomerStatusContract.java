/*
 * Declares a view that receives a customer's status as BaseDataBean of CustInfoBean, beside a
 * Presenter interface with no methods.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;

public interface CustomerStatusContract {

    interface View2 extends ResultCallback<Presenter> {
        void showCustomerStatus(BaseDataBean<CustInfoBean> bean);
    }

    interface Presenter {

    }
}

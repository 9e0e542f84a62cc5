/*
 * Declares a view that receives one customer's details as BaseDataBean of CustInfoBean, paired
 * with a Presenter interface that declares no methods.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;

public interface CustomerDetailContract {

    interface View2 extends ResultCallback<Presenter> {
        void showCustomerDetail(BaseDataBean<CustInfoBean> bean);
    }

    interface Presenter {

    }
}

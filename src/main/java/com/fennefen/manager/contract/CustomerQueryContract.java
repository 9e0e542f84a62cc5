/*
 * Pairs a view and presenter that look up a single customer by code, with the view receiving the
 * result as BaseDataBean of CustInfoBean.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;

public interface CustomerQueryContract {

    interface View2 extends ResultCallback<Presenter> {
        void showCustomer(BaseDataBean<CustInfoBean> bean);
    }

    interface Presenter {
        void loadCustomer(String custCode);
    }
}

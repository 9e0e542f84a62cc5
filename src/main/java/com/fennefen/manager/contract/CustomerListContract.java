package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.LoginInfoBean;

public class CustomerListContract {
    /**
     * Customers arrive as LoginInfoBean entries inside CustListBean.
     */
    public interface View extends ResultCallback<Presenter> {
        void showCustomers(BaseDataBean<CustListBean<LoginInfoBean>> bean);
    }
    public interface Presenter {

    }
}

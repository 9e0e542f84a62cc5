/*
 * Pairs a view and presenter for customer lists: a parameter map goes in, and the view receives
 * LoginInfoBean entries wrapped in CustListBean inside BaseDataBean.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.LoginInfoBean;
import java.util.Map;

public class CustomerListContract {
    public interface View2 extends ResultCallback<Presenter> {
        void showCustomers(BaseDataBean<CustListBean<LoginInfoBean>> bean);
    }
    public interface Presenter {
        void fetchCustomers(Map<String, String> params);
    }
}

/*
 * Declares the callback a customer-info screen implements: beyond the shared result callback, it
 * receives the customer data returned by a code lookup.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;

public class CustInfoContract {

    public interface View2 extends ResultCallback<Presenter> {
        void showCustInfo(BaseDataBean<CustInfoBean> bean);
    }
    public interface Presenter {

    }
}

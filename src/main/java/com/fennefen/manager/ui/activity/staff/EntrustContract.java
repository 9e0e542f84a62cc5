/*
 * Declares the callbacks the entrust screen receives: entrust status, customer info together with
 * the two code parts used for the lookup, and pay-log data, plus the shared onResult message.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.EntrustBean;
import com.fennefen.manager.model.PayLogBean;

public class EntrustContract {

     /**
      * View2 has no access modifier, so only types in this package can name or implement it.
      */
     interface View2 extends ResultCallback<Presenter> {
        void showEntrust(BaseDataBean<EntrustBean> bean);
        void showCustInfo(BaseDataBean<CustInfoBean> bean,String first,String second);
        void showPayLog(BaseDataBean<PayLogBean> bean);

    }
    public interface Presenter {

    }
}

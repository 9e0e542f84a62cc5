/*
 * Declares the callbacks a pay log screen receives, one for log data and one for a CheckJFBean
 * reply, plus an empty Presenter type.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CheckJFBean;
import com.fennefen.manager.model.PayLogBean;

public class PayLogContract {

     interface View2 extends ResultCallback<Presenter> {
        void showPayLog(BaseDataBean<PayLogBean> bean);
        void showCheckJf(BaseDataBean<CheckJFBean> bean);
    }
    public interface Presenter {


    }
}

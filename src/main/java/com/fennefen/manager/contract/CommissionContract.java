package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CommissionBean;
import com.fennefen.manager.model.CustListBean;

public class CommissionContract {
    /**
     * Commissions arrive wrapped in CustListBean inside BaseDataBean.
     */
    public interface View extends ResultCallback<Presenter> {
        void showCommissions(BaseDataBean<CustListBean<CommissionBean>> bean);
    }
    public interface Presenter {

    }
}

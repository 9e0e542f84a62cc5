/*
 * Pairs a view and presenter for commission lists: the presenter takes a parameter map, and the
 * view receives the records wrapped in CustListBean inside BaseDataBean.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CommissionBean;
import com.fennefen.manager.model.CustListBean;
import java.util.Map;

public class CommissionContract {
    public interface View2 extends ResultCallback<Presenter> {
        void showCommissions(BaseDataBean<CustListBean<CommissionBean>> bean);
    }
    public interface Presenter {
        void fetchCommissions(Map<String, String> params);
    }
}

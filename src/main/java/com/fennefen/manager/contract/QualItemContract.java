/*
 * Pairs a view and presenter for QualItemBean entries: a parameter map goes in, and the view
 * receives the entries wrapped in DataListBean inside BaseDataBean.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.DataListBean;
import com.fennefen.manager.model.QualItemBean;
import java.util.Map;

public interface QualItemContract {

    interface View2 extends ResultCallback<Presenter> {
        void showQualItems(BaseDataBean<DataListBean<QualItemBean>> bean);
    }

    interface Presenter {
        void loadQualItems(Map<String, String> params);
    }
}

package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.DataListBean;
import com.fennefen.manager.model.QualItemBean;

public interface QualItemContract {

    interface View extends ResultCallback<Presenter> {
        /**
         * Items arrive wrapped in DataListBean inside BaseDataBean.
         */
        void showQualItems(BaseDataBean<DataListBean<QualItemBean>> bean);
    }

    interface Presenter {

    }
}

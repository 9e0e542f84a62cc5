package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.UserHeaderBean;

public interface UserHeaderContract {

    /**
     * Upload, save and delete failures each have their own error callback.
     */
    interface View extends ResultCallback<Presenter> {
        void showUserHeader(BaseDataBean<UserHeaderBean> bean);
        void showUploadError(BaseDataBean error);
        void showSaveError(BaseDataBean error);
        void showDeleteError(BaseDataBean error);
    }

    interface Presenter {

    }
}

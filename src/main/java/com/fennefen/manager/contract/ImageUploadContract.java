package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.ImageUploadBean;

import java.util.List;

public interface ImageUploadContract {

    interface View extends ResultCallback<Presenter> {
        void showUploadError(BaseDataBean error);
        /**
         * The String is passed alongside the uploaded list unchanged.
         */
        void showUploadedImages(BaseDataBean<List<ImageUploadBean>> bean, String value);
    }

    interface Presenter {

    }
}

/*
 * Pairs a view and presenter for image handling: uploadImages sends okhttp multipart parts with a
 * tag, and submitImageInfo sends a parameter map. The view receives uploaded-image records
 * together with a string value, or an untyped verify result.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.ImageUploadBean;

import java.util.List;
import java.util.Map;
import okhttp3.MultipartBody;

public interface ImageUploadContract {

    interface View2 extends ResultCallback<Presenter> {
        void showVerifyResult(BaseDataBean result);
        void showUploadedImages(BaseDataBean<List<ImageUploadBean>> bean, String value);
    }

    interface Presenter {
        void submitImageInfo(Map<String, String> params);
        void uploadImages(List<MultipartBody.Part> images, String tag);
    }
}

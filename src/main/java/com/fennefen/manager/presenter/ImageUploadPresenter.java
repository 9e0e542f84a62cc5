/*
 * Runs two independent requests. One uploads a list of multipart image parts; the other submits a
 * parameter map to verifyGasQual. The upload callback returns the caller's tag along with the
 * result, so the view can match each result to the upload that started it. The verify callback
 * shows the whole response. Errors from both go to onResult as text only.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.ImageUploadContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.ImageUploadBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MultipartBody;

public class ImageUploadPresenter implements ImageUploadContract.Presenter{

    /**
     * Null-checked in all four callbacks before use.
     */
    private ImageUploadContract.View2 view;


    private ApiRepository api;


    @Inject
    public ImageUploadPresenter(ApiRepository api, ResultCallback view)
    {
        this.api       = api;
        // Throws ClassCastException unless the injected callback implements
        // ImageUploadContract.View2.
        this.view      = (ImageUploadContract.View2)view;
    }

    @Override
    public void submitImageInfo(Map<String, String> params) {
        // params go to verifyGasQual unchanged. A successful response is handed to
        // showVerifyResult.
        api.verifyGasQual(params,new ResponseCallback<BaseDataBean>(){
            @Override
            public void onSuccess(BaseDataBean t) {
                if (view != null) {
                    view.showVerifyResult(t);
                }
            }

            @Override
            public void onError(int code,String error) {
                if (view != null) {
                    view.onResult(error);
                }
            }
        });
    }

    @Override
    public void uploadImages(List<MultipartBody.Part> images,final String tag) {

        // The parts list is passed on as given. The success payload wraps a List of
        // ImageUploadBean.
        this.api.multiImageUpload(images,new ResponseCallback<BaseDataBean<List<ImageUploadBean>>>(){
            @Override
            public void onSuccess(BaseDataBean<List<ImageUploadBean>> result) {
                if (view != null) {
                    view.showUploadedImages(result,tag);
                }
            }

            @Override
            public void onError(int code,String error) {
                if (view != null) {
                    // The error path does not echo the tag, so the view cannot tell which upload
                    // failed from this call alone.
                    view.onResult(error);
                }
            }
        });
    }
}

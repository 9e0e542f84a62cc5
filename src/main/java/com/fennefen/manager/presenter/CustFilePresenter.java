/*
 * Fetches a customer's list of files and a customer's info record through ApiRepository and passes
 * each reply to the CustFileContract view. Both loads work the same way. The caller's params map
 * goes to the API as given. A success reaches the view as the whole BaseDataBean wrapper, and a
 * failure reaches it only as its message, through onResult.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.contract.CustFileContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustFileBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

public class CustFilePresenter implements CustFileContract.Presenter {

    private ApiRepository api;
    private CustFileContract.View2 view;

    @Inject
    public CustFilePresenter(ApiRepository api, ResultCallback view) {
        this.api=api;
        // The view arrives as a plain ResultCallback and is cast here, so a callback that does not
        // implement CustFileContract.View2 fails at construction with ClassCastException.
        this.view=(CustFileContract.View2)view;
    }

    @Override
    public void loadCustFiles(Map<String, String> params) {

        api.findCustFiles(params, new ResponseCallback<BaseDataBean<ArrayList<CustFileBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<ArrayList<CustFileBean>> data) {
                // Callbacks run after the request returns. view is only set in the constructor, so
                // this check skips the update only when the injected view was null.
                if(view!=null){
                    view.showCustFiles(data);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view!=null){
                    view.onResult(message);
                }
            }
        });

    }

    @Override
    public void loadCustInfo( Map<String, String> params) {

        api.findCustInfoByCode(params, new ResponseCallback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> data) {
                if (view!=null){
                    view.showCustInfo(data);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view!=null){
                    view.onResult(message);
                }
            }
        });
    }
}

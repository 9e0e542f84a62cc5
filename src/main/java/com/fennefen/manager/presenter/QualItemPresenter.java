/*
 * Queries qualification items with caller-supplied parameters through qualQueryInfo. It passes the
 * BaseDataBean-wrapped DataListBean of QualItemBean to showQualItems, or the error text to
 * onResult.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.QualItemContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.DataListBean;
import com.fennefen.manager.model.QualItemBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class QualItemPresenter implements QualItemContract.Presenter{

    /**
     * Checked for null in each callback, so late responses with no view are dropped.
     */
    private QualItemContract.View2 view;

    private ApiRepository api;


    @Inject
    public QualItemPresenter(ApiRepository api, ResultCallback view)
    {
        this.api       = api;
        // Requires the callback to implement QualItemContract.View2, or construction throws
        // ClassCastException.
        this.view      = (QualItemContract.View2)view;
    }

    @Override
    public void loadQualItems(Map<String,String> params){

        // params are forwarded unchanged, so every filter key comes from the caller.
        this.api.qualQueryInfo(params,new ResponseCallback<BaseDataBean<DataListBean<QualItemBean>>>(){
            @Override
            public void onSuccess(BaseDataBean<DataListBean<QualItemBean>> result) {
                if (view != null) {
                    view.showQualItems(result);
                }
            }

            @Override
            public void onError(int code,String error) {
                if (view != null) {
                    // Only the message is shown; the code is ignored.
                    view.onResult(error);
                }
            }
        });
    }
}

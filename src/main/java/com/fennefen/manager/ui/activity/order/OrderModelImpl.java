/*
 * Loads and submits order data through ApiRepository and forwards each answer to the order view.
 * Every public method builds a parameter map, starts one API call, and in its callback passes data
 * to the matching OrderView method on success, or only the error message to onResult on failure.
 * The view is taken from the injected ResultCallback, and each callback checks that it is non-null
 * before using it.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseCostBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.MaterialInfoBean;
import com.fennefen.manager.model.MeterFacBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class OrderModelImpl implements OrderContract.OrderModel {
    private ApiRepository api;
    /**
     * Null means no view is attached, and every callback then drops its result.
     */
    private OrderContract.OrderView view;

    @Inject
    public OrderModelImpl(ApiRepository api, ResultCallback callback){
        this.api = api;
        // The cast throws ClassCastException at construction if the injected callback does not
        // also implement OrderView.
        this.view = (OrderContract.OrderView)callback;
    }

    /**
     * The map is passed unchanged to finishPaper, so the caller supplies all of the submitted
     * fields.
     */
    public void submitOrder(Map<String, Object> map){
        api.finishPaper(map, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if(view != null){
                    view.showResult(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(view != null){
                    // The error code is dropped; the view receives only the message.
                    view.onResult(msg);
                }
            }
        });
    }

    public void loadMeterFactories(String companyId){
        Map<String, String> map = new HashMap<>();
        // The gas company id is sent under the key "compCode".
        map.put("compCode", companyId);
         api.getMeterFacInfo(map, new ResponseCallback<BaseDataBean<List<MeterFacBean>>>() {

             @Override
             public void onSuccess(BaseDataBean<List<MeterFacBean>> data) {
                 if(view != null){
                    view.showMeterFactories(data);
                 }
             }

             @Override
             public void onError(int code, String msg) {
                if(view != null){
                    view.onResult(msg);
                }
             }
         });
    }

    public void loadStrings(){
        // The request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        api.getMeterSpecInfo(map, new ResponseCallback<BaseDataBean<List<String>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<String>> data) {
                if(view != null){
                    view.showStrings(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(view != null){
                    view.onResult(msg);
                }
            }
        });
    }

    /**
     * 获取工单使用的物料信息
     */
    public void loadMaterials(String paperId){
        Map<String, String> map = new HashMap<>();
        map.put("paperId", paperId);
        api.getMaterialsByPaperId(map, new ResponseCallback<BaseCostBean<List<MaterialInfoBean>>>() {
            @Override
            public void onSuccess(BaseCostBean<List<MaterialInfoBean>> data) {
                if(view != null){
                    view.showMaterials(data);
                }
            }

            // As with the other calls, a failure here passes only its message to onResult.
            @Override
            public void onError(int code, String msg) {
                if(view != null){
                    view.onResult(msg);
                }
            }
        });
    }


}

/*
 * Presenter for a payment screen with four requests, each forwarding the caller's map to one
 * ApiRepository call and sending the reply to its own view method. fetchSupportWx pairs
 * getWxPayMsg with showWeChatSupport. The other three all return a BaseDataBean of PayResultBean,
 * so the view tells them apart only by which method it receives. injectSelf gives the view this
 * presenter and runs through WxPayPresenter_MembersInjector after construction.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.WeChatPaymentContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.SupportWXBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

/**
 * The injected ResultCallback must be a WeChatPaymentContract.View2. Each request has its own view
 * method, and every failure goes to onResult with the code dropped.
 */
public class WxPayPresenter implements WeChatPaymentContract.Presenter{

    private WeChatPaymentContract.View2 mView;
    private ApiRepository apiService;

    @Inject
    public WxPayPresenter(ApiRepository apiRepository, ResultCallback view) {
        this.apiService = apiRepository;
        // The cast fails at construction if the injected callback is another type.
        this.mView = (WeChatPaymentContract.View2) view;
    }

    /**
     * Package-private so the members injector in this package can call it; WxPayPresenter_Factory
     * runs it right after the constructor, when mView is already set.
     */
    @Inject
    void injectSelf() {
        mView.setPresenter(this);
    }

    @Override
    public void fetchSupportWx(Map<String, String> params) {
        ResponseCallback<BaseDataBean<SupportWXBean>> callback = new ResponseCallback<BaseDataBean<SupportWXBean>>() {
            @Override
            public void onSuccess(BaseDataBean<SupportWXBean> data) {
                // Every callback here repeats this check, which drops a reply only when a null
                // view was injected, as mView is never reassigned.
                if (mView != null) {
                    mView.showWeChatSupport(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.getWxPayMsg(params, callback);
    }

    @Override
    public void fetchPayResult(Map<String, String> params) {
        // Replies from getUnionPaySeriNum reach the view through showPayResult. fetchPayStatus and
        // fetchPayQuery share this reply type, so swapping their view methods would still compile
        // but send replies to the wrong handler.
        ResponseCallback<BaseDataBean<PayResultBean>> callback = new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {
                if (mView != null) {
                    mView.showPayResult(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.getUnionPaySeriNum(params, callback);
    }

    @Override
    public void fetchPayStatus(Map<String, String> params) {
        // fetchPayStatus queries getWXPayInfo and reports through showWeChatResult, not
        // showWeChatStatus.
        ResponseCallback<BaseDataBean<PayResultBean>> callback = new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {
                if (mView != null) {
                    mView.showWeChatResult(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.getWXPayInfo(params, callback);
    }

    @Override
    public void fetchPayQuery(Map<String, String> params) {
        // fetchPayQuery queries getWXPayQRCode and reports through showWeChatStatus.
        ResponseCallback<BaseDataBean<PayResultBean>> callback = new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {
                if (mView != null) {
                    mView.showWeChatStatus(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.getWXPayQRCode(params, callback);
    }
}

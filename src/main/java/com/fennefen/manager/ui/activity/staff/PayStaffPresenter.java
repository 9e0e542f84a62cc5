/*
 * Runs the staff payment screen's network requests: pay codes, pay status, supported methods,
 * order lookups, pay logs, POS orders, rewards and insurance. Each method makes one repository
 * call and routes the typed response to a specific View2 callback, while every failure is reduced
 * to its message and sent to onResult. The methods share only the repository and the view fixed at
 * construction and keep no state between calls, so they can be called in any order. Overlapping
 * requests may answer in any order.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PayStaffPresenter implements PayStaffContract.Presenter {
    private ApiRepository api;
    private PayStaffContract.View2 view;
    /**
     * The injected callback must also implement PayStaffContract.View2, or the cast throws
     * ClassCastException during injection. The view is set only here, so the null checks below
     * matter only when a null callback is injected.
     */
    @Inject
    public PayStaffPresenter(ApiRepository api,ResultCallback view) {
        this.api = api;
        this.view= (PayStaffContract.View2) view;
    }

    @Override
    public void queryPayResult(Map<String,String> params) {
        // The response of getWXPayQRCode goes to showPayResult.
        api.getWXPayQRCode(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> bean) {
                if(view!=null){
                 view.showPayResult(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });
    }

    @Override
    public void queryPayStatus(Map<String, String> params) {
        // This also reports through showPayResult, so the view cannot tell from the callback alone
        // whether this request or queryPayResult answered.
        api.getAliPayMsg(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> bean) {
                if(view!=null){
                    view.showPayResult(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });

    }

    @Override
    public void querySupport(Map<String, String> params) {
        // The supported payment methods arrive through showPaySupport; the parameter map is passed
        // as given.
        api.getPayMethodSupport( params,new ResponseCallback<BaseDataBean<PaySupportBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PaySupportBean> bean) {
                if(view!=null){
                    view.showPaySupport(bean);
                }

            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }

        });
    }

    @Override
    public void queryPayResultByOrder(Map<String, String> params) {
        // Unlike the other pay-result requests, this one reports through showPayStatus rather than
        // showPayResult.
        api.getUnionPaySeriNum(params,new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> bean) {
                if(view!=null){
                    view.showPayStatus( bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });
    }

    @Override
    public void queryPayLog(Map<String,String> params) {
        // Uses the same getPayResultInfo request as PayLogPresenter, but the result goes to this
        // screen's showPayLog.
        api.getPayResultInfo( params,new ResponseCallback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayLogBean> bean) {
                if(view!=null){
                    view.showPayLog( bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });
    }

    @Override
    public void queryBaseData( Map<String, String> parmas) {
        // The response type has no generic argument, so showPayInfo receives a raw BaseDataBean
        // and must handle its data itself.
        api.checkPayStatus(parmas,new ResponseCallback<BaseDataBean>() {

            @Override
            public void onSuccess(BaseDataBean  bean) {
                if(view!=null){
                    view.showPayInfo(bean);

                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });
    }

    @Override
    public void queryPosPay(Map<String, String> parmas) {
        // The POS order data goes to showPosPay; the caller supplies the whole map.
        api.getPosPayOrder(parmas,new ResponseCallback<BaseDataBean<PosPayBean>>() {

            @Override
            public void onSuccess(BaseDataBean<PosPayBean> bean) {
                if(view!=null){
                    view.showPosPay(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });
    }

    @Override
    public void queryAppletPay(Map<String, String> params) {
        // The result is sent to showPayResultDetail, a callback kept separate from the other pay
        // results.
        api.getWxPaymentForApplet(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> bean) {
                if(view!=null){
                    view.showPayResultDetail(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });
    }

    @Override
    public void queryAward(Map<String, String> parmas) {
       // The reward amount goes to showAward; the map is forwarded without checks.
       api.getAwardAmount(parmas, new ResponseCallback<BaseDataBean<AwardBean>>() {
           @Override

           public void onSuccess(BaseDataBean<AwardBean> bean) {
               if(view!=null){
                   view.showAward(bean);
               }
           }

           @Override
           public void onError(int statuCode, String msg) {
               if(view!=null){
                   view.onResult(msg);
               }
           }
       });
    }

    @Override
    public void queryAwardInfo(String compCode) {
        // The map is built here with a single key in lowercase, "compcode"; a null compCode is
        // sent as a null value.
        Map<String, String> param =new HashMap<>();
        param.put("compcode",compCode);
        api.getAwardInfo(param,new ResponseCallback<BaseDataBean<AwardInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<AwardInfoBean> bean) {
                if(view!=null){
                    view.showAwardInfo(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                     view.onResult(msg);
                }
            }
        });
    }

    @Override
    public void queryInsurance( String custCode, String envir) {
        // Both values go into the map as given, so the request always carries the keys custCode
        // and envir, even when a value is null.
        HashMap<String,String> params = new HashMap<>();
        params.put("custCode",custCode);
        params.put("envir",envir);
        api.queryCustInsurance(params,new ResponseCallback<BaseDataBean<InsuranceBean>>() {
            @Override
            public void onSuccess(BaseDataBean<InsuranceBean> bean) {
                if(view!=null){
                     view.showInsurance(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                  if(view!=null){
                      view.onResult(msg);
                  }
            }

        });
    }
}

/*
 * Requests gas prices, supported payment methods, payment orders, results and status checks,
 * insurance and award data through ApiRepository for the PaymentContract view. loadTotalByQty,
 * loadInsurance, loadTotalByAmount and loadAwardInfo build their params map from their arguments,
 * and the other methods pass the caller's map through. No method shows or hides a loading
 * indicator, and each callback checks view for null before using it. Most successes pass on the
 * BaseDataBean wrapper, but the two price lookups unwrap it first. Some view methods get replies
 * from more than one request.
 */
package com.fennefen.manager.presenter;

import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.PaymentContract;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.model.TotalPriceBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Presenter for the payment screens. Each request reports success to one View2 method and every
 * failure to onResult. The error code is always dropped.
 */
public class PaymentPresenter implements PaymentContract.Presenter {

    private ApiRepository api;
    private PaymentContract.View2 view;

    @Inject
    public PaymentPresenter(ApiRepository api, ResultCallback view) {
        this.api=api;
        // A ResultCallback that does not implement PaymentContract.View2 fails here with
        // ClassCastException.
        this.view=(PaymentContract.View2) view;
    }

    /**
     * Dagger calls this method after the constructor, and it needs view to be set already.
     */
    @Inject
    void attach(){
        view.setPresenter(this);
    }

    @Override
    public void loadTotalByQty(String qty, String custCode, String envir, String cardNo) {
        // The quantity is sent under the key buyqty. The other three arguments are copied as
        // given, and since HashMap accepts null values, a null argument is sent as a null entry.
        Map<String,String> params=new HashMap<>();
        params.put("envir",envir);
        params.put("cardNo",cardNo);
        params.put("custCode",custCode);
        params.put("buyqty",qty);

        api.getPriceByGasCount(params, new ResponseCallback<BaseDataBean<TotalPriceBean<StepGasPriceBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<TotalPriceBean<StepGasPriceBean>> data) {
                if (view!=null){
                    // Unlike most handlers, this one passes data.getData(), the inner
                    // TotalPriceBean, instead of the wrapper.
                    view.showStepPrice(data.getData());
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
    public void loadPaySupport(Map<String, String> params) {

        // The caller's map is handed to the API unchanged.
        api.getPayMethodSupport(params, new ResponseCallback<BaseDataBean<PaySupportBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PaySupportBean> data) {

                if (view!=null) {
                    view.showPaySupport(data);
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
    public void loadPayResult(Map<String, String> params) {
        // The getUnionPaySeriNum reply goes to showPayResult. The other PayResultBean replies go
        // to showPayResultAgain or showPayStatus.
        api.getUnionPaySeriNum(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {

                if (view!=null){
                    view.showPayResult(data);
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
    public void loadPayStatus(Map<String, String> params) {

        // Backed by getWXPayQRCode. Success goes to showPayResultAgain, the same view method that
        // loadPayResultByOrder uses, so the view handles both replies the same way.
        api.getWXPayQRCode(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {

                if (view!=null){
                    view.showPayResultAgain(data);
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
    public void loadPayResultByOrder(Map<String, String> params) {

        // Backed by getAliPayMsg. Its reply type and view method are the same as in loadPayStatus.
        api.getAliPayMsg(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {
                if (view!=null){
                    view.showPayResultAgain(data);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view!=null) {
                    view.onResult(message);
                }
            }
        });
    }

    @Override
    public void loadPayLogs(Map<String, String> params) {

        api.getPayResultInfo(params, new ResponseCallback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayLogBean> data) {
                if (view!=null) {
                    view.showPayLog(data);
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
    public void checkPayStatus(Map<String, String> params) {
        // The reply has no payload type and goes to showPayChecked as a whole.
        api.checkPayStatus(params, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean data) {

                if (view!=null){
                    view.showPayChecked(data);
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
    public void loadPosPay(Map<String, String> params) {

        // The getPosPayOrder reply is passed to showPosPay as a whole.
        api.getPosPayOrder(params, new ResponseCallback<BaseDataBean<PosPayBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PosPayBean> data) {

                if (view!=null){
                    view.showPosPay(data);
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
    public void loadInsurance(String custCode, String envir) {

        // Only custCode and envir are sent. InsuranceBean comes from the com.fennefen.kfapp.entity
        // package, not from the manager model package.
        HashMap<String,String> params=new HashMap<>();
        params.put("custCode",custCode);
        params.put("envir",envir);

        api.queryCustInsurance(params, new ResponseCallback<BaseDataBean<InsuranceBean>>() {
                       @Override
                       public void onSuccess(BaseDataBean<InsuranceBean> data) {

                            if (view!=null){
                                view.showInsurance(data);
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
    public void confirmPay(Map<String, String> params ) {

        // Goes through getWxPaymentForApplet and reports to showPayStatus.
        api.getWxPaymentForApplet(params, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {

                if (view!=null){
                    view.showPayStatus(data);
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
    public void loadTotalByAmount(String totalPrice,String custCode  , String envir, String cardNo) {

        // Uses the same envir, cardNo and custCode keys as loadTotalByQty, but sends the price
        // under amount and calls gasTierByAmount. For example, loadTotalByAmount("100", "C1", "1",
        // "K9") sends {envir=1, cardNo=K9, custCode=C1, amount=100}.
        Map<String,String> params=new HashMap<>();
        params.put("envir", envir);
        params.put("cardNo",cardNo);
        params.put("custCode",custCode);
        params.put("amount",totalPrice);

        api.gasTierByAmount(params, new ResponseCallback<BaseDataBean<TotalPriceBean<StepGasPriceBean>>>() {
                    @Override
                    public void onSuccess(BaseDataBean<TotalPriceBean<StepGasPriceBean>> data) {

                        if (view!=null){
                            // Unwrapped like the quantity lookup but shown through showTotalPrice
                            // instead of showStepPrice, so the view can tell which input the price
                            // came from.
                            view.showTotalPrice(data.getData());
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
    public void loadAward(Map<String,String> params) {

        // The caller's map goes to getAwardAmount unchanged, and the wrapper goes to showAward.
        api.getAwardAmount(params, new ResponseCallback<BaseDataBean<AwardBean>>() {
            @Override
            public void onSuccess(BaseDataBean<AwardBean> data) {
                if (view!=null){
                    view.showAward(data);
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
    public void loadAwardInfo(String compCode) {
        Map<String,String> params=new HashMap<>();
        // The key is lowercase compcode, unlike the compCode key that LoginPresenter.checkRealName
        // sends. The request carries exactly this spelling.
        params.put("compcode",compCode);
        api.getAwardInfo(params, new ResponseCallback<BaseDataBean<AwardInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<AwardInfoBean> data) {
                if (view!=null){
                    view.showAwardInfo(data);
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

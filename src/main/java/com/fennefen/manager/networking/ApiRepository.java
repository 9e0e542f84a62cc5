/*
 * Wraps backend endpoints declared in ServiceApi as asynchronous methods that enqueue a Retrofit
 * call and turn its outcome into a ResponseCallback's onSuccess or onError(code, message). The
 * constructor builds one ServiceApi proxy from a RetrofitClient, and every public method shares
 * it. Most methods route responses through handleResponse, which requires HTTP 2xx, a non-null
 * body and the body's isSucceed flag; otherwise it maps status 255 to a re-login message or uses
 * the server's own message text. Transport failures mostly go through handleNetworkError with code
 * -1. A group of methods skips the isSucceed check and accepts any 2xx with a body, while
 * getOrgByCompCode, getMaterialsByPaperId and authCode apply their own checks.
 */
package com.fennefen.manager.networking;

import android.text.TextUtils;
import android.util.Log;

import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.model.AreaBean;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseCostBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseMeterialBean;
import com.fennefen.manager.model.BaseOrgBean;
import com.fennefen.manager.model.BaseSaleBean;
import com.fennefen.manager.model.BillCheckBean;
import com.fennefen.manager.model.CheckJFBean;
import com.fennefen.manager.model.CommissionBean;
import com.fennefen.manager.model.CustFileBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.DataListBean;
import com.fennefen.manager.model.EntrustBean;
import com.fennefen.manager.model.FollowItemBean;
import com.fennefen.manager.model.GasInfoBean;
import com.fennefen.manager.model.ImageUploadBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.model.LpgOrderBean;
import com.fennefen.manager.model.LpgPaymentBean;
import com.fennefen.manager.model.MarketOrderBean;
import com.fennefen.manager.model.MaterialInfoBean;
import com.fennefen.manager.model.MeterFacBean;
import com.fennefen.manager.model.MeterInfoBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PaymentLogBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.model.ProSaleItemBean;
import com.fennefen.manager.model.QualItemBean;
import com.fennefen.manager.model.RealNameBean;
import com.fennefen.manager.model.RegionCenterBean;
import com.fennefen.manager.model.SaleTypeBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.model.StoreBean;
import com.fennefen.manager.model.SupportWXBean;
import com.fennefen.manager.model.TotalPriceBean;
import com.fennefen.manager.model.UserHeaderBean;
import com.fennefen.manager.model.VersionBean;
import com.fennefen.manager.model.WriteCardLogBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateless apart from the shared service proxy, so one instance can serve many screens at once.
 * Each public method returns immediately, and its result arrives later through the callback it was
 * given.
 */
public class ApiRepository {
    /**
     * Assigned only in the constructor. Every request method depends on it, so it must not be
     * replaced while calls are in flight.
     */
    private ServiceApi serviceApi;

    /**
     * An ApiRepository must be constructed before any request is made. The proxy is created once
     * here rather than per call, so all requests go through the same RetrofitClient configuration.
     */
    public ApiRepository(RetrofitClient client) {
        serviceApi = client.createService(ServiceApi.class);
    }

    /**
     * Raw Response and ResponseCallback types let one helper serve every generic result type. The
     * casts mean the body must be a BaseDataBean, or a ClassCastException is thrown inside the
     * Retrofit callback. For example, HTTP 200 with isSucceed false, status 255 gives onError(1,
     * re-login text); HTTP 200 with isSucceed false, another status, empty message and msg "X"
     * gives onError(1, "X").
     */
    private void handleResponse(Response response, ResponseCallback callback) {
        // The null check comes before the cast, so a missing body cannot throw here. All three
        // conditions must hold for onSuccess, which receives the whole wrapper rather than just
        // its payload.
        if (response.isSuccessful() && response.body() != null && ((BaseDataBean) response.body()).isSucceed()) {
            callback.onSuccess(response.body());
        } else {
            // Status 255 is tested before any message field, so for that status the server's own
            // text is replaced by "authentication failed, please log in again".
            if (response.body() != null && ((BaseDataBean) response.body()).getStatus() == 255) {
                callback.onError(1, "认证失败，请重新登录");
            } else {
                // The generic "server error" text remains when there is no body. That includes
                // every non-2xx reply, because Retrofit puts such bodies in errorBody, not body.
                String message = "服务器异常";
                // getMessage takes priority over getMsg. TextUtils.isEmpty treats null and ""
                // alike, so an empty message falls through to msg and then to the default.
                if (response.body() != null && !TextUtils.isEmpty(((BaseDataBean) response.body()).getMessage())) {
                    message = ((BaseDataBean) response.body()).getMessage();
                } else if (response.body() != null && !TextUtils.isEmpty(((BaseDataBean) response.body()).getMsg())) {
                    message = ((BaseDataBean) response.body()).getMsg();
                }
                // Code 1 is used for every server-side failure, including the 255 case. Callers
                // can tell authentication failures apart only by the message text, not by the
                // code.
                callback.onError(1, message);
            }
        }
    }

    /**
     * Retrofit calls onFailure both for I/O errors and for bodies its converter cannot parse, so
     * both cases arrive here. Code -1 separates them from the code 1 server errors, and the
     * Throwable is not passed on.
     */
    private void handleNetworkError(ResponseCallback callback) {
        callback.onError(-1, "网络异常");
    }

    /**
     * Result goes through handleResponse, so callBack sees the wrapper with a LoginInfoBean
     * payload only when the body reports success. A 255 status here also produces the re-login
     * message.
     */
    public void login(Map<String, String> map, final ResponseCallback<BaseDataBean<LoginInfoBean>> callBack
    ) {
        // A fresh Call is created and enqueued on each invocation. It is not kept, so the outcome
        // can reach the caller only through callBack.
        serviceApi.login(map).enqueue(new Callback<BaseDataBean<LoginInfoBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<LoginInfoBean>> call, Response<BaseDataBean<LoginInfoBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<LoginInfoBean>> call, Throwable t) {
                // The Throwable t is dropped; callers see only code -1 and the fixed network-error
                // text.
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * The payload is an untyped BaseDataBean, so only success or failure and the message are
     * meaningful to the caller.
     */
    public void authUser(Map<String, String> map, final ResponseCallback<BaseDataBean> callBack
    ) {
        serviceApi.authUser(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Has the same success and error contract as login, with the same LoginInfoBean payload, but
     * forwards to ServiceApi.pinlogin.
     */
    public void pinLogin(Map<String, String> map, final ResponseCallback<BaseDataBean<LoginInfoBean>> callBack
    ) {
        serviceApi.pinlogin(map).enqueue(new Callback<BaseDataBean<LoginInfoBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<LoginInfoBean>> call, Response<BaseDataBean<LoginInfoBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<LoginInfoBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Takes a ready-built RequestBody rather than a map, so the caller decides its content and
     * media type. On success the payload is a UserHeaderBean.
     */
    public void uploadUserInfo(RequestBody body, final ResponseCallback<BaseDataBean<UserHeaderBean>> callBack
    ) {
        serviceApi.uploadUserInfo(body).enqueue(new Callback<BaseDataBean<UserHeaderBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<UserHeaderBean>> call, Response<BaseDataBean<UserHeaderBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<UserHeaderBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Map entries are forwarded unchanged. Success is decided by handleResponse and the payload is
     * untyped.
     */
    public void uploadGenderNick( Map<String,String> map,final ResponseCallback<BaseDataBean>callBack) {
        serviceApi.uploadGenderNick(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Map entries are forwarded unchanged. Success requires the body's isSucceed flag, and
     * failures carry the server's message where present.
     */
    public void getLoginCode( Map<String,String> map,final ResponseCallback<BaseDataBean> callBack) {
        serviceApi.getLoginCode(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }


    /**
     * Map entries are forwarded unchanged. A rejected update reaches onError(1, server text), and
     * a 255 status reaches onError(1, re-login text).
     */
    public void updateUserPwd(Map<String, String> map, final ResponseCallback<BaseDataBean> callBack
    ) {
        serviceApi.updateUserPwd(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Same contract as updateUserPwd. Only the ServiceApi endpoint differs, and the result is an
     * untyped BaseDataBean.
     */
    public void updateUserPhone(Map<String, String> map, final ResponseCallback<BaseDataBean> callBack
    ) {
        serviceApi.updateUserPhone(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }


    /**
     * The payload is a List of GasInfoBean. An empty list still counts as success as long as
     * isSucceed is true, so callers must handle zero entries.
     */
    public void getCodeById( Map<String,String> map,final ResponseCallback<BaseDataBean<List<GasInfoBean>>> callBack) {
        serviceApi.getCodeById(map).enqueue(new Callback<BaseDataBean<List<GasInfoBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<GasInfoBean>>> call, Response<BaseDataBean<List<GasInfoBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<GasInfoBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Success yields a wrapper with a CustInfoBean payload. It uses the same payload type as
     * findCustCodeInfoByCardNo, which looks the record up by a different key.
     */
    public void findCustInfoByCode( Map<String,String> map,final ResponseCallback<BaseDataBean<CustInfoBean>> callBack) {
        serviceApi.findCustInfoByCode(map).enqueue(new Callback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<CustInfoBean>> call, Response<BaseDataBean<CustInfoBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<CustInfoBean>> call, Throwable t) {
                // A debug log line with a fixed tag is written before the usual -1 report. The
                // Throwable is not included in the log.
                Log.d("===122222","2222222222");
                handleNetworkError(callBack);
            }
        });
    }


    /**
     * The payload nests a TotalPriceBean around StepGasPriceBean entries. gasTierByAmount returns
     * the same type from a different endpoint.
     */
    public void getPriceByGasCount( Map<String,String> map,final ResponseCallback<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> callBack) {
        serviceApi.getPriceByGasCount(map).enqueue(new Callback<BaseDataBean<TotalPriceBean<StepGasPriceBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> call, Response<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * Success requires isSucceed, and the callback receives a SupportWXBean payload. The params
     * map is forwarded unchanged.
     */
    public void getWxPayMsg( Map<String,String> params,final ResponseCallback<BaseDataBean<SupportWXBean>> callBack) {
        serviceApi.getWxPayMsg(params).enqueue(new Callback<BaseDataBean<SupportWXBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<SupportWXBean>> call, Response<BaseDataBean<SupportWXBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<SupportWXBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }


    /**
     * The payload type is PayResultBean, shared with several payment-related methods here.
     * Failures follow handleResponse's message rules.
     */
    public void getUnionPaySeriNum( Map<String,String> params,final ResponseCallback<BaseDataBean<PayResultBean>> callBack) {
        serviceApi.getUnionPaySeriNum(params).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Returns a PayResultBean payload through handleResponse, so a body that reports failure
     * reaches onError instead of onSuccess.
     */
    public void getWXPayInfo( Map<String,String> map,final ResponseCallback<BaseDataBean<PayResultBean>> callBack) {
        serviceApi.getWXPayInfo(map).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Same contract as getWXPayInfo, with a different ServiceApi endpoint and the same
     * PayResultBean payload type.
     */
    public void getWXPayQRCode( Map<String,String> map,final ResponseCallback<BaseDataBean<PayResultBean>> callBack) {
        serviceApi.getWXPayQRCode(map).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }


    /**
     * Does not use handleResponse. Any 2xx reply with a body reaches onSuccess even if the body
     * reports failure, so the caller must check the result itself. There is no 255 mapping and no
     * getMsg fallback.
     */
    public void getPayResultInfo( Map<String,String> map,final ResponseCallback<BaseDataBean<PayLogBean>> callBack) {
        serviceApi.getPayResultInfo(map).enqueue(new Callback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayLogBean>> call, Response<BaseDataBean<PayLogBean>> response) {
                // A 200 reply whose body has isSucceed false still takes this branch.
                if (response.isSuccessful() && response.body() != null ) {
                    callBack.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callBack.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayLogBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Handled inline like getPayResultInfo: a 2xx with a body counts as success regardless of the
     * body's own flag, so the PaySupportBean must be inspected by the caller.
     */
    public void getPayMethodSupport( Map<String,String> map,final ResponseCallback<BaseDataBean<PaySupportBean>> callBack) {
        serviceApi.getPayMethodSupport(map).enqueue(new Callback<BaseDataBean<PaySupportBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PaySupportBean>> call, Response<BaseDataBean<PaySupportBean>> response) {
                if (response.isSuccessful() && response.body() != null ) {
                    callBack.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callBack.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean<PaySupportBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }
    /**
     * Returns a PayResultBean payload through handleResponse, so server-reported failures reach
     * onError with the server's text.
     */
    public void getAliPayMsg( Map<String,String> params,final ResponseCallback<BaseDataBean<PayResultBean>> callBack) {
        serviceApi.getAliPayMsg(params).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }




    /**
     * Checked inline: any 2xx with a body is passed to onSuccess, so an unpaid or failed state
     * reported inside the BaseDataBean must be read from it by the caller.
     */
    public void checkPayStatus( Map<String,String> map,final ResponseCallback<BaseDataBean> callBack) {
        serviceApi.checkPayStatus(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                if (response.isSuccessful() && response.body() != null ) {
                    callBack.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callBack.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });
    }

    /**
     * Uses the inline 2xx-and-body check. The EntrustBean wrapper reaches onSuccess whether or not
     * its isSucceed flag is set.
     */
    public void getEntrustStatus( Map<String,String> map, final ResponseCallback<BaseDataBean<EntrustBean>> callback) {
        serviceApi.getEntrustStatus(map).enqueue(new Callback<BaseDataBean<EntrustBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<EntrustBean>> call, Response<BaseDataBean<EntrustBean>> response) {
                if (response.isSuccessful() && response.body() != null ) {
                    callback.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callback.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean<EntrustBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Payload is a List of StoreBean, checked through handleResponse. An empty list with isSucceed
     * true is still a success.
     */
    public void getGasShopForMgr(Map<String,String> params,final ResponseCallback<BaseDataBean<List<StoreBean>>> callback) {
        serviceApi.getGasShopForMgr(params).enqueue(new Callback<BaseDataBean<List<StoreBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<StoreBean>>> call, Response<BaseDataBean<List<StoreBean>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<StoreBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Goes through handleResponse. The PayResultBean payload reaches the callback only when the
     * body reports success.
     */
    public void wxScanPayForLPG(Map<String,String> map ,final ResponseCallback<BaseDataBean<PayResultBean>> callback) {
        serviceApi.wxScanPayForLPG(map).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Mirrors wxScanPayForLPG, with the same payload type and rules, but calls a different
     * ServiceApi endpoint.
     */
    public void zfbScanPayForLPG(Map<String,String> map ,final ResponseCallback<BaseDataBean<PayResultBean>> callback) {
        serviceApi.zfbScanPayForLPG(map).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Uses the inline check, so a 2xx PayLogBean body reaches onSuccess even when it reports
     * failure. Status 255 is not translated.
     */
    public void getPayLogForLPG(Map<String,String> map ,final ResponseCallback<BaseDataBean<PayLogBean>> callback) {
        serviceApi.getPayLogForLPG(map).enqueue(new Callback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayLogBean>> call, Response<BaseDataBean<PayLogBean>> response) {
                if (response.isSuccessful() && response.body() != null ) {
                    callback.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callback.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayLogBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * The payload is three levels of LpgOrderBean: an outer bean holding a list of beans, each
     * holding a list of beans. The callback gets the whole structure, and success still needs
     * isSucceed.
     */
    public void getLpgOrderList(Map<String,String> map ,final ResponseCallback<BaseDataBean<LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>>>> callback){
        serviceApi.getLpgOrderList(map).enqueue(new Callback<BaseDataBean<LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>>>> call, Response<BaseDataBean<LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });


    }

    /**
     * Payload is an LpgPaymentBean, the same type returned by checkMarketPayState and
     * fixMarketPayState. The outcome is decided by handleResponse.
     */
    public void checkLpgPayment(Map<String,String> params,final ResponseCallback<BaseDataBean<LpgPaymentBean>> callback) {
        serviceApi.checkLpgPayment(params).enqueue(new Callback<BaseDataBean<LpgPaymentBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<LpgPaymentBean>> call, Response<BaseDataBean<LpgPaymentBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<LpgPaymentBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });


    }


    /**
     * Returns the same CustInfoBean payload type as findCustInfoByCode but takes a different key
     * map. On transport failure it reports -1 without logging.
     */
    public void findCustCodeInfoByCardNo( Map<String,String> map,final ResponseCallback<BaseDataBean<CustInfoBean>> callback) {
        serviceApi.findCustCodeInfoByCardNo(map).enqueue(new Callback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<CustInfoBean>> call, Response<BaseDataBean<CustInfoBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<CustInfoBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Payload is a CheckJFBean. A body with isSucceed false goes to onError with its message, or
     * with msg if the message is empty.
     */
    public void checkCardPayment(Map<String,String> map ,final ResponseCallback<BaseDataBean<CheckJFBean>> callback) {
        serviceApi.checkCardPayment(map).enqueue(new Callback<BaseDataBean<CheckJFBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<CheckJFBean>> call, Response<BaseDataBean<CheckJFBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<CheckJFBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * The payload is typed as a PayLogBean despite the method name. The decision is made entirely
     * by handleResponse.
     */
    public void isActiveTime(Map<String,String> map ,final ResponseCallback<BaseDataBean<PayLogBean>> callback) {
        serviceApi.isActiveTime(map).enqueue(new Callback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayLogBean>> call, Response<BaseDataBean<PayLogBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayLogBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * Payload is a PosPayBean, the same type skPayForMarket returns. The map is forwarded
     * unchanged.
     */
    public void getPosPayOrder(Map<String,String> map ,final ResponseCallback<BaseDataBean<PosPayBean>> callback) {
        serviceApi.getPosPayOrder(map).enqueue(new Callback<BaseDataBean<PosPayBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PosPayBean>> call, Response<BaseDataBean<PosPayBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PosPayBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * Generic wrapper around a LinkedList of OrderItemBean. This is the only method here that
     * tests the status code directly instead of isSuccessful.
     */
    public void getPaperListByUserNameAndType(Map<String,String> map ,final ResponseCallback<BaseDataBean<LinkedList<OrderItemBean>>> callback) {

        serviceApi.getPaperListByUserNameAndType(map).enqueue(new Callback<BaseDataBean<LinkedList<OrderItemBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<LinkedList<OrderItemBean>>> call, Response<BaseDataBean<LinkedList<OrderItemBean>>> response) {
                // Only exactly 200 succeeds: a 204 or other 2xx reply goes to onError, while a 200
                // whose body reports failure still reaches onSuccess.
                if (response.code()==200 && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callback.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean<LinkedList<OrderItemBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * Returns a PayLogBean payload through handleResponse, unlike getPayResultInfo and
     * getPayLogForLPG, which accept any 2xx body.
     */
    public void queryOrderPayLog(Map<String,String> map ,final ResponseCallback<BaseDataBean<PayLogBean>> callback) {
        serviceApi.queryOrderPayLog(map).enqueue(new Callback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayLogBean>> call, Response<BaseDataBean<PayLogBean>> response) {

                handleResponse(response, callback);

            }

            @Override
            public void onFailure(Call<BaseDataBean<PayLogBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * A single OrderItemBean payload, whereas getPaperListByUserNameAndType returns a LinkedList
     * of the same type. Success needs isSucceed.
     */
    public void getPaperInfo(Map<String,String> map ,final ResponseCallback<BaseDataBean<OrderItemBean>> callback) {
        serviceApi.getPaperInfo(map).enqueue(new Callback<BaseDataBean<OrderItemBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<OrderItemBean>> call, Response<BaseDataBean<OrderItemBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<OrderItemBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * The response type is BaseMeterialBean itself rather than a BaseDataBean wrapper, and it is
     * checked inline on 2xx and body presence only.
     */
    public void getMeterialDetail(Map<String,String> map ,final ResponseCallback<BaseMeterialBean> callback) {

        serviceApi.getMeterialDetail(map).enqueue(new Callback<BaseMeterialBean>() {
            @Override
            public void onResponse(Call<BaseMeterialBean> call, Response<BaseMeterialBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callback.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseMeterialBean> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Uses the inline 2xx-and-body check with an untyped BaseDataBean, so a reassignment the
     * server refuses can still arrive through onSuccess.
     */
    public void changeDoPersonOfPapers(Map<String,String> map ,final ResponseCallback<BaseDataBean> callback) {
        serviceApi.changeDoPersonOfPapers(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callback.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }



    /**
     * Routed through handleResponse, so a rejected remark reaches onError(1, server text) rather
     * than onSuccess.
     */
    public void addRemarkContent( Map<String,String> map,final ResponseCallback<BaseDataBean> callback) {
        serviceApi.addRemarkContent(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * PayResultBean payload through handleResponse. getZFBTnForOrder follows the same pattern with
     * a different endpoint.
     */
    public void getWxTnForOrder(Map<String,String> map ,final ResponseCallback<BaseDataBean<PayResultBean>> callback) {
        serviceApi.getWxTnForOrder(map).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Same contract as getWxTnForOrder. The payload type and error handling are identical.
     */
    public void getZFBTnForOrder(Map<String,String> map ,final ResponseCallback<BaseDataBean<PayResultBean>> callback) {
        serviceApi.getZFBTnForOrder(map).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * This is the only method taking a Map<String, Object>, so values need not be strings. The
     * result is handled by handleResponse.
     */
    public void finishPaper(Map<String,Object> map,final ResponseCallback<BaseDataBean> callback) {
        serviceApi.finishPaper(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Success needs HTTP 2xx, a body and its isSucceed(); anything else reaches onError with 1,
     * and transport failures with -1.
     */
    public void getMaterialsByPaperId(Map<String,String> map,final ResponseCallback<BaseCostBean<List<MaterialInfoBean>>> callback) {
        // Neither the server's message nor status 255 is consulted, so every failure the server
        // reports reaches the caller as the fixed "server error" text.
        serviceApi.getMaterialsByPaperId(map).enqueue(new Callback<BaseCostBean<List<MaterialInfoBean>>>() {
            @Override
            public void onResponse(Call<BaseCostBean<List<MaterialInfoBean>>> call, Response<BaseCostBean<List<MaterialInfoBean>>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSucceed()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(1, "服务器异常");
                }
            }

            @Override
            public void onFailure(Call<BaseCostBean<List<MaterialInfoBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * The payload is a plain List of String. A successful reply with no entries yields an empty
     * list, not an error.
     */
    public void getMeterSpecInfo(Map<String,String> map,final ResponseCallback<BaseDataBean<List<String>>> callback) {
        serviceApi.getMeterSpecInfo(map).enqueue(new Callback<BaseDataBean<List<String>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<String>>> call, Response<BaseDataBean<List<String>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<String>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Payload is a List of MeterFacBean, returned through handleResponse with the standard message
     * fallback.
     */
    public void getMeterFacInfo(Map<String,String> map,final ResponseCallback<BaseDataBean<List<MeterFacBean>>> callback) {
        serviceApi.getMeterFacInfo(map).enqueue(new Callback<BaseDataBean<List<MeterFacBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<MeterFacBean>>> call, Response<BaseDataBean<List<MeterFacBean>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<MeterFacBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * The response type is RealNameBean, handled inline. Success needs only a 2xx status and a
     * body, not a success flag.
     */
    public void getRealNameByUserName(Map<String,String> map,final ResponseCallback<RealNameBean> callback) {
        serviceApi.getRealNameByUserName(map).enqueue(new Callback<RealNameBean>() {
            @Override
            public void onResponse(Call<RealNameBean> call, Response<RealNameBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callback.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<RealNameBean> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Payload is a List of String, like getMeterSpecInfo. Errors follow handleResponse, including
     * the 255 re-login case.
     */
    public void getFlowUserByPaperID( Map<String,String> map,final  ResponseCallback<BaseDataBean<List<String>>> callback) {
        serviceApi.getFlowUserByPaperID(map).enqueue(new Callback<BaseDataBean<List<String>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<String>>> call, Response<BaseDataBean<List<String>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<String>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * Uses the inline check, so any 2xx with a body, including one reporting failure, reaches
     * onSuccess with its BillCheckBean list.
     */
    public void getBillLog(Map<String,String> map,final  ResponseCallback<BaseDataBean<List<BillCheckBean>>> callback) {
        serviceApi.getBillLog(map).enqueue(new Callback<BaseDataBean<List<BillCheckBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<BillCheckBean>>> call, Response<BaseDataBean<List<BillCheckBean>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callback.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<BillCheckBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * Uses the inline 2xx-and-body check. The caller must read the returned BaseDataBean to learn
     * whether the fix was accepted.
     */
    public void fixBill(Map<String,String> map,final  ResponseCallback<BaseDataBean> callback) {
        serviceApi.fixBill(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callback.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * Payload is a CustListBean wrapping LoginInfoBean entries. Success needs isSucceed, and
     * errors carry the server text.
     */
    public void querySqUser(Map<String,String> map, final  ResponseCallback<BaseDataBean<CustListBean<LoginInfoBean>>> callback){
        serviceApi.querySqUser(map).enqueue(new Callback<BaseDataBean<CustListBean<LoginInfoBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<CustListBean<LoginInfoBean>>> call, Response<BaseDataBean<CustListBean<LoginInfoBean>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<CustListBean<LoginInfoBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Same CustListBean wrapper, here around PaymentLogBean entries. The decision is made by
     * handleResponse.
     */
    public void findMyRecord(Map<String,String> map, final  ResponseCallback<BaseDataBean<CustListBean<PaymentLogBean>>> callback){
        serviceApi.findMyRecord(map).enqueue(new Callback<BaseDataBean<CustListBean<PaymentLogBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<CustListBean<PaymentLogBean>>> call, Response<BaseDataBean<CustListBean<PaymentLogBean>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<CustListBean<PaymentLogBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * CustListBean around WriteCardLogBean entries. Failures follow handleResponse's status 255
     * and message precedence rules.
     */
    public void findWriteCardRecord(Map<String,String> map, final  ResponseCallback<BaseDataBean<CustListBean<WriteCardLogBean>>> callback){
        serviceApi.findWriteCardRecord(map).enqueue(new Callback<BaseDataBean<CustListBean<WriteCardLogBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<CustListBean<WriteCardLogBean>>> call, Response<BaseDataBean<CustListBean<WriteCardLogBean>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<CustListBean<WriteCardLogBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * Returns CustListBean of LpgPaymentBean, the same type as marketOrderInfo, through
     * handleResponse.
     */
    public void findLpgOrderDetail(Map<String,String> map, final  ResponseCallback<BaseDataBean<CustListBean<LpgPaymentBean>>> callback){
        serviceApi.findLpgOrderDetail(map).enqueue(new Callback<BaseDataBean<CustListBean<LpgPaymentBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<CustListBean<LpgPaymentBean>>> call, Response<BaseDataBean<CustListBean<LpgPaymentBean>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<CustListBean<LpgPaymentBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * The payload is a List of MeterInfoBean, and an empty list with isSucceed true is reported as
     * success.
     */
    public void getMoreMeterInfo(Map<String,String> map, final  ResponseCallback<BaseDataBean<List<MeterInfoBean>>> callback){
        serviceApi.getMoreMeterInfo(map).enqueue(new Callback<BaseDataBean<List<MeterInfoBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<MeterInfoBean>>> call, Response<BaseDataBean<List<MeterInfoBean>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<MeterInfoBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * The payload type comes from the com.fennefen.kfapp.entity package, not the model package.
     * The reply is checked inline on 2xx and body only.
     */
    public void queryCustInsurance(Map<String,String> map, final  ResponseCallback<BaseDataBean<InsuranceBean>> callback){
        serviceApi.queryCustInsurance(map).enqueue(new Callback<BaseDataBean<InsuranceBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<InsuranceBean>> call, Response<BaseDataBean<InsuranceBean>> response) {
                if (response.isSuccessful() && response.body() != null ) {
                    callback.onSuccess(response.body());
                } else {
                    String message = response.body()!=null? response.body().getMessage():"服务器异常";
                    callback.onError(1,message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataBean<InsuranceBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * PayResultBean payload through handleResponse, matching the other payment methods that use
     * this type.
     */
    public void getWxPaymentForApplet( Map<String,String> map, final  ResponseCallback<BaseDataBean<PayResultBean>> callback){
        serviceApi.getWxPaymentForApplet(map).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Payload is a List of AreaBean. Success and failure are decided by handleResponse.
     */
    public void getAreaByComp( Map<String,String> map, final  ResponseCallback<BaseDataBean<List<AreaBean>>> callback){
        serviceApi.getAreaByComp(map).enqueue(new Callback<BaseDataBean<List<AreaBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<AreaBean>>> call, Response<BaseDataBean<List<AreaBean>>> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<AreaBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * The caller's map is modified before the request, so it must be mutable: an unmodifiable map
     * throws UnsupportedOperationException here.
     */
    public void getAppVersion( Map<String,String> map, final  ResponseCallback<BaseDataBean<VersionBean>> callback){
        // Overwrites any "flag" entry the caller supplied, and the entry stays in the caller's map
        // after this method returns.
        map.put("flag","android");
        serviceApi.getAppVersion(map).enqueue(new Callback<BaseDataBean<VersionBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<VersionBean>> call, Response<BaseDataBean<VersionBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<VersionBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Uses handleOrgResponse, which casts to BaseOrgBean, because handleResponse's BaseDataBean
     * cast is not used for this response type.
     */
    public void getOrgByCompCode( Map<String,String> map, final  ResponseCallback<BaseOrgBean> callback){
        serviceApi.getOrgByCompCode(map).enqueue(new Callback<BaseOrgBean>() {
            @Override
            public void onResponse(Call<BaseOrgBean> call, Response<BaseOrgBean> response) {
                handleOrgResponse(response,callback);
            }

            @Override
            public void onFailure(Call<BaseOrgBean> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }

    /**
     * Only the success rule is shared with handleResponse. There is no 255 mapping and no message
     * extraction, so HTTP 200 with isSucceed false gives onError(1, "server error"), just as a 500
     * does.
     */
    private void handleOrgResponse(Response response, ResponseCallback callback) {
        if (response.isSuccessful() && response.body() != null && ((BaseOrgBean) response.body()).isSucceed() ) {
            callback.onSuccess(response.body());
        } else {
            callback.onError(1, "服务器异常");
        }
    }


    /**
     * CustListBean of CommissionBean through handleResponse. A 255 status yields the re-login
     * message.
     */
    public void getCommissionList( Map<String,String> map, final  ResponseCallback<BaseDataBean<CustListBean<CommissionBean>>> callback){
        serviceApi.getCommissionList(map).enqueue(new Callback<BaseDataBean<CustListBean<CommissionBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<CustListBean<CommissionBean>>> call, Response<BaseDataBean<CustListBean<CommissionBean>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<CustListBean<CommissionBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });
    }


    /**
     * The raw body (the captcha image) goes to onSuccess; a non-2xx answer has no body and goes to
     * onError. The handleResponse cast would throw ClassCastException on a ResponseBody, which is
     * why the result is handled inline.
     */
    public void authCode( Map<String,String> map, final  ResponseCallback<ResponseBody> callback){
        // Whoever receives the ResponseBody in onSuccess owns its stream and must read and close
        // it, as OkHttp requires for every ResponseBody.
        serviceApi.authCode(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(1, "服务器异常");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike handleNetworkError, transport failures here report code 1 with the
                // server-error text, so callers cannot tell them apart from a missing body by
                // code.
                callback.onError(1,"服务器异常");
            }
        });

    }


    /**
     * Forwards to ServiceApi.sendsms3. The result is an untyped BaseDataBean decided by
     * handleResponse.
     */
    public void sendSms3( Map<String,String> map, final  ResponseCallback<BaseDataBean> callback){
        serviceApi.sendsms3(map).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callback);
            }
        });

    }


    /**
     * Forwards to ServiceApi.wxScanforMarket. The PayResultBean payload arrives only when
     * isSucceed is true.
     */
    public void wxScanForMarket( Map<String,String> map, final  ResponseCallback<BaseDataBean<PayResultBean>> callback){
        serviceApi.wxScanforMarket(map).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });

    }


    /**
     * Same contract as wxScanForMarket, forwarding to ServiceApi.zfbScanforMarket.
     */
    public void zfbScanForMarket( Map<String,String> map, final  ResponseCallback<BaseDataBean<PayResultBean>> callback){
        serviceApi.zfbScanforMarket(map).enqueue(new Callback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PayResultBean>> call, Response<BaseDataBean<PayResultBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PayResultBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });

    }

    /**
     * Forwards to ServiceApi.skPayforMarket and returns the PosPayBean payload type used by
     * getPosPayOrder.
     */
    public void skPayForMarket( Map<String,String> map, final  ResponseCallback<BaseDataBean<PosPayBean>> callback){
        serviceApi.skPayforMarket(map).enqueue(new Callback<BaseDataBean<PosPayBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<PosPayBean>> call, Response<BaseDataBean<PosPayBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<PosPayBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });

    }


    /**
     * LpgPaymentBean payload through handleResponse, the same type checkLpgPayment returns.
     */
    public void checkMarketPayState(Map<String,String> params, final  ResponseCallback<BaseDataBean<LpgPaymentBean>> callback){
        serviceApi.checkMarketPayState(params).enqueue(new Callback<BaseDataBean<LpgPaymentBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<LpgPaymentBean>> call, Response<BaseDataBean<LpgPaymentBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<LpgPaymentBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });

    }


    /**
     * Same payload type and error rules as checkMarketPayState, using a different ServiceApi
     * endpoint.
     */
    public void fixMarketPayState(Map<String,String> params, final  ResponseCallback<BaseDataBean<LpgPaymentBean>> callback){
        serviceApi.fixMarketPayState(params).enqueue(new Callback<BaseDataBean<LpgPaymentBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<LpgPaymentBean>> call, Response<BaseDataBean<LpgPaymentBean>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<LpgPaymentBean>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });

    }

    /**
     * The payload is a three-level MarketOrderBean nesting, shaped like getLpgOrderList's
     * LpgOrderBean structure.
     */
    public void marketOrderStatistics(Map<String,String> params, final  ResponseCallback<BaseDataBean<MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>>>> callback){
        serviceApi.marketOrderStatistics(params).enqueue(new Callback<BaseDataBean<MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>>>> call, Response<BaseDataBean<MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });

    }


    /**
     * Returns CustListBean of LpgPaymentBean, the same type findLpgOrderDetail uses, through
     * handleResponse.
     */
    public void marketOrderInfo(Map<String,String> params, final  ResponseCallback<BaseDataBean<CustListBean<LpgPaymentBean>>> callback){
        serviceApi.marketOrderInfo(params).enqueue(new Callback<BaseDataBean<CustListBean<LpgPaymentBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<CustListBean<LpgPaymentBean>>> call, Response<BaseDataBean<CustListBean<LpgPaymentBean>>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean<CustListBean<LpgPaymentBean>>> call, Throwable t) {
                handleNetworkError(callback);
            }
        });

    }

    //保存读表记录
    public void saveAutoReadLog(Map<String,String> params, final  ResponseCallback<BaseDataBean> callback){
        // Untyped BaseDataBean result, so the caller learns only success or the failure message.
        serviceApi.saveAutoReadLog(params).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callback);
            }
        });

    }


    //得到阶梯气价
    public void gasTierByAmount( Map<String,String> params,final ResponseCallback<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> callBack) {
        // Same payload type as getPriceByGasCount. Success needs isSucceed.
        serviceApi.gasTierByAmount(params).enqueue(new Callback<BaseDataBean<TotalPriceBean<StepGasPriceBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> call, Response<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }



    /**
     * Payload is a BaseSaleBean of FollowItemBean entries, handled by handleResponse.
     */
    public void getFollowList( Map<String,String> params,final ResponseCallback<BaseDataBean<BaseSaleBean<FollowItemBean>>> callBack) {
        serviceApi.getFollowList(params).enqueue(new Callback<BaseDataBean<BaseSaleBean<FollowItemBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<BaseSaleBean<FollowItemBean>>> call, Response<BaseDataBean<BaseSaleBean<FollowItemBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<BaseSaleBean<FollowItemBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * Untyped BaseDataBean result. A rejected entry reaches onError(1, server text).
     */
    public void addFollowData( Map<String,String> params,final ResponseCallback<BaseDataBean> callBack) {
        serviceApi.addFollowData(params).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * BaseSaleBean of ProSaleItemBean entries, the same wrapper as getFollowList with a different
     * item type.
     */
    public void getSaleList( Map<String,String> params,final ResponseCallback<BaseDataBean<BaseSaleBean<ProSaleItemBean>>> callBack) {
        serviceApi.getSaleList(params).enqueue(new Callback<BaseDataBean<BaseSaleBean<ProSaleItemBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<BaseSaleBean<ProSaleItemBean>>> call, Response<BaseDataBean<BaseSaleBean<ProSaleItemBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<BaseSaleBean<ProSaleItemBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * The payload is a List of RegionCenterBean. getOrgListByRegionId returns the same type.
     */
    public void getAllRegionalCenter( Map<String,String> params,final ResponseCallback<BaseDataBean<List<RegionCenterBean>>> callBack) {
        serviceApi.getAllRegionalCenter(params).enqueue(new Callback<BaseDataBean<List<RegionCenterBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<RegionCenterBean>>> call, Response<BaseDataBean<List<RegionCenterBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<RegionCenterBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }

    /**
     * Shares getAllRegionalCenter's RegionCenterBean list type but takes a region key in params.
     */
    public void getOrgListByRegionId( Map<String,String> params,final ResponseCallback<BaseDataBean<List<RegionCenterBean>>> callBack) {
        serviceApi.getOrgListByRegionId(params).enqueue(new Callback<BaseDataBean<List<RegionCenterBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<RegionCenterBean>>> call, Response<BaseDataBean<List<RegionCenterBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<RegionCenterBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }

    /**
     * Payload is a List of SaleTypeBean. An empty list with isSucceed true counts as success.
     */
    public void getCategoryList( Map<String,String> params,final ResponseCallback<BaseDataBean<List<SaleTypeBean>>> callBack) {
        serviceApi.getCategoryList(params).enqueue(new Callback<BaseDataBean<List<SaleTypeBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<SaleTypeBean>>> call, Response<BaseDataBean<List<SaleTypeBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<SaleTypeBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }

    /**
     * Untyped BaseDataBean result through handleResponse. updateProjectSales and
     * deleteProjectSales follow the same pattern.
     */
    public void addProjectSales( Map<String,String> params,final ResponseCallback<BaseDataBean> callBack) {
        serviceApi.addProjectSales(params).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }

    /**
     * Same result contract as addProjectSales, with a different endpoint.
     */
    public void updateProjectSales( Map<String,String> params,final ResponseCallback<BaseDataBean> callBack) {
        serviceApi.updateProjectSales(params).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * Takes prepared multipart parts rather than a map. The payload is a List of ImageUploadBean
     * returned through handleResponse.
     */
    public void multiImageUpload( List<MultipartBody.Part> file,final ResponseCallback<BaseDataBean<List<ImageUploadBean>>> callBack) {
        serviceApi.multiImageUpload(file).enqueue(new Callback<BaseDataBean<List<ImageUploadBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<ImageUploadBean>>> call, Response<BaseDataBean<List<ImageUploadBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<List<ImageUploadBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * Untyped BaseDataBean result, so success or the failure message is all the caller receives.
     */
    public void deleteProjectSales( Map<String,String> params,final ResponseCallback<BaseDataBean> callBack) {
        serviceApi.deleteProjectSales(params).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * Map entries are forwarded unchanged. Success requires isSucceed, and transport errors report
     * -1.
     */
    public void iotImeiInit( Map<String,String> params,final ResponseCallback<BaseDataBean> callBack) {
        serviceApi.iotImeiInit(params).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * This is the only method whose payload is declared as an ArrayList rather than a List. The
     * result goes through handleResponse.
     */
    public void findCustFiles( Map<String,String> params,final ResponseCallback<BaseDataBean<ArrayList<CustFileBean>>> callBack) {
        serviceApi.findCustFiles(params).enqueue(new Callback<BaseDataBean<ArrayList<CustFileBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<ArrayList<CustFileBean>>> call, Response<BaseDataBean<ArrayList<CustFileBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<ArrayList<CustFileBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }



    /**
     * AwardInfoBean payload through handleResponse. getAwardAmount uses a separate AwardBean type.
     */
    public void getAwardInfo( Map<String,String> params,final ResponseCallback<BaseDataBean<AwardInfoBean>> callBack) {
        serviceApi.getAwardInfo(params).enqueue(new Callback<BaseDataBean<AwardInfoBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<AwardInfoBean>> call, Response<BaseDataBean<AwardInfoBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<AwardInfoBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * AwardBean payload. Failures carry the server text or, for status 255, the re-login message.
     */
    public void getAwardAmount( Map<String,String> params,final ResponseCallback<BaseDataBean<AwardBean>> callBack) {
        serviceApi.getAwardAmount(params).enqueue(new Callback<BaseDataBean<AwardBean>>() {
            @Override
            public void onResponse(Call<BaseDataBean<AwardBean>> call, Response<BaseDataBean<AwardBean>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<AwardBean>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * The payload is a DataListBean of QualItemBean entries, handled by handleResponse.
     */
    public void qualQueryInfo( Map<String,String> params,final ResponseCallback<BaseDataBean<DataListBean<QualItemBean>>> callBack) {
        serviceApi.qualQueryInfo(params).enqueue(new Callback<BaseDataBean<DataListBean<QualItemBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<DataListBean<QualItemBean>>> call, Response<BaseDataBean<DataListBean<QualItemBean>>> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean<DataListBean<QualItemBean>>> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }


    /**
     * Untyped BaseDataBean result through handleResponse, so a refused verification reaches
     * onError with the server's message.
     */
    public void verifyGasQual( Map<String,String> params,final ResponseCallback<BaseDataBean> callBack) {
        serviceApi.verifyGasQual(params).enqueue(new Callback<BaseDataBean>() {
            @Override
            public void onResponse(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                handleResponse(response, callBack);
            }

            @Override
            public void onFailure(Call<BaseDataBean> call, Throwable t) {
                handleNetworkError(callBack);
            }
        });

    }

}

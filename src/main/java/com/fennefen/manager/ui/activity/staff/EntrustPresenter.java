/*
 * Runs the entrust screen's network requests through the API repository and routes each response
 * to a matching View2 method, with failures going to onResult. The card lookup also logs every
 * card read through submitRecord, whichever way the lookup ends. All methods share the view set at
 * construction, and responses arrive through callbacks, so a caller must not assume any ordering
 * between separate requests.
 */
package com.fennefen.manager.ui.activity.staff;

import android.text.TextUtils;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.EntrustBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class EntrustPresenter implements EntrustContract.Presenter {
    private ApiRepository api;
    private EntrustContract.View2 view;
    @Inject
    public EntrustPresenter(ApiRepository api, ResultCallback view) {
        this.api = api;
        // The callback must also implement EntrustContract.View2, or the cast throws
        // ClassCastException during injection.
        this.view= (EntrustContract.View2) view;
    }
    /**
     * The customer code is the plain concatenation of the two parts. For example, first "A" and
     * second "123" send custCode "A123". The parts are echoed back to showCustInfo unchanged so
     * the screen can show them separately.
     */
    public void queryCustInfo(String first, String second) {
        HashMap<String, String> params = new HashMap<>();
        params.put("custCode",first+second);
        api.findCustInfoByCode(params, new ResponseCallback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> bean) {
                if(view!=null){
                    view.showCustInfo(bean,first,second);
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

    /**
     * The caller builds the whole parameter map, and it is forwarded without being copied or
     * checked.
     */
    public void queryEntrust(Map<String, String> params) {
        api.getEntrustStatus(params, new ResponseCallback<BaseDataBean<EntrustBean>>() {
            @Override
            public void onSuccess(BaseDataBean<EntrustBean> bean) {
                if(view!=null){
                    view.showEntrust(bean);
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

    /**
     * Looks up a customer by card and then saves a read-log entry with the card details and any
     * customer code that was found.
     */
    public void queryCustInfoByCard(String compCode, String cardType, String cardNo, String info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cardNo",cardNo);
        // This lookup sends the company code under the key "compcode", while the read-log entries
        // below use "compCode". Each key is sent exactly as written.
        params.put("compcode",compCode);
        params.put("cardType",cardType);
        api.findCustCodeInfoByCardNo(params, new ResponseCallback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> bean) {
                if(view!=null){
                    // The split code parts are passed as null because a card lookup has none.
                    view.showCustInfo(bean,null,null);
                    // record the card read together with the customer found for it
                    HashMap<String, String> reParams = new HashMap<>();
                    reParams.put("cardNo",cardNo);
                    reParams.put("compCode",compCode);
                    reParams.put("cardType",cardType);
                    // TextUtils.isEmpty is true for both null and "", so a missing info value is
                    // always sent as an empty string.
                    reParams.put("info", android.text.TextUtils.isEmpty(info)?"":info);
                    // The read-log entry is submitted only inside the view null check, so with a
                    // null view a successful lookup leaves no entry.
                    reParams.put("custCode",bean.getData().getCustCode());
                    submitRecord(reParams);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                // the card read is recorded even when no customer was found
                HashMap<String, String> reParams = new HashMap<>();
                reParams.put("cardNo",cardNo);
                reParams.put("compCode",compCode);
                reParams.put("cardType",cardType);
                reParams.put("info", android.text.TextUtils.isEmpty(info)?"":info);
                // There is no customer on this path, so custCode is sent empty to keep the same
                // key set as the success entry.
                reParams.put("custCode","");
                // The entry is submitted before the view is told and regardless of whether a view
                // exists.
                submitRecord(reParams);
                if(view!=null){
                    view.onResult(msg);
                }

            }
        });
    }

    /**
     * Sends an empty parameter map; the answer arrives as pay-log data through showPayLog.
     */
    public void queryPayLog() {
        HashMap<String,String> params =new HashMap<>();
        api.isActiveTime(params, new ResponseCallback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayLogBean> bean) {
                if(view!=null){
                    view.showPayLog(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg );
                }
            }
        });
    }

    /**
     * Fire-and-forget: both callbacks are empty, so neither the success nor the failure of the log
     * write ever reaches the view.
     */
    public void submitRecord(Map<String, String> params) {
        api.saveAutoReadLog(params, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean bean) {

            }

            @Override
            public void onError(int statuCode, String msg) {

            }
        });
    }
}

/*
 * Pairs a view and presenter for the payment flow. The presenter prices a purchase by quantity or
 * by total amount and loads the supported pay channels. It also requests pay results and
 * confirmation, queries pay status, and reads pay logs, insurance, POS payment and award data.
 * Most view callbacks carry BaseDataBean with a typed payload; the two price callbacks take
 * TotalPriceBean instead.
 */
package com.fennefen.manager.contract;

import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.model.TotalPriceBean;
import java.util.Map;

public interface PaymentContract {

    interface View2 extends ResultCallback<Presenter> {
        void showPaySupport(BaseDataBean<PaySupportBean> paySupport);
        /**
         * Takes TotalPriceBean directly rather than a BaseDataBean wrapper, as showTotalPrice does
         * too.
         */
        void showStepPrice(TotalPriceBean<StepGasPriceBean> stepGasPriceBean);
        void showPayResult(BaseDataBean<PayResultBean> payResult);
        void showTotalPrice(TotalPriceBean<StepGasPriceBean> stepGasPriceBean);
        /**
         * Has the same payload type as showPayResult and showPayStatus, but is delivered through
         * its own callback.
         */
        void showPayResultAgain(BaseDataBean<PayResultBean> payResult);
        void showPayLog(BaseDataBean<PayLogBean> payLog);
        /**
         * The answer of checkPayStatus arrives as the whole untyped BaseDataBean, not as a message
         * string.
         */
        void showPayChecked(BaseDataBean result);
        void showPosPay(BaseDataBean<PosPayBean> posPayBean);
        /**
         * InsuranceBean comes from com.fennefen.kfapp.entity, not from the model package.
         */
        void showInsurance(BaseDataBean<InsuranceBean> insurance);
        void showPayStatus(BaseDataBean<PayResultBean> payStatus);
        void showAward(BaseDataBean<AwardBean> award);
        void showAwardInfo(BaseDataBean<AwardInfoBean> AwardInfoBean);

    }

    interface Presenter {
        /**
         * Price query by quantity; loadTotalByAmount is its counterpart keyed by total price, with
         * the same customer code, envir and card number arguments.
         */
        void loadTotalByQty(String qty, String custCode, String envir, String cardNo);
        void loadPaySupport(Map<String, String> params);
        void loadPayResult(Map<String, String> params);
        void loadPayStatus(Map<String, String> params);
        void loadPayResultByOrder(Map<String, String> params);
        void loadPayLogs(Map<String, String> params);
        void checkPayStatus(Map<String, String> params);
        void loadPosPay(Map<String, String> params);
        /**
         * Unlike most requests here, it takes plain strings instead of a parameter map, as do
         * loadAwardInfo and both price queries.
         */
        void loadInsurance(String custCode, String envir);
        void confirmPay(Map<String, String> params);
        void loadTotalByAmount(String totalPrice, String custCode, String envir, String cardNo);
        void loadAward(Map<String, String> params);
        void loadAwardInfo(String compCode);
    }
}

/*
 * Pairs a view and presenter for WeChat payments: four fetch calls each take a parameter map, and
 * the view has four callbacks, one carrying SupportWXBean and three carrying PayResultBean.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.SupportWXBean;
import java.util.Map;

public interface WeChatPaymentContract {

    interface View2 extends ResultCallback<Presenter> {
        void showPayResult(BaseDataBean<PayResultBean> result);
        void showWeChatSupport(BaseDataBean<SupportWXBean> support);
        void showWeChatResult(BaseDataBean<PayResultBean> result);
        void showWeChatStatus(BaseDataBean<PayResultBean> result);
    }

    interface Presenter {
        void fetchSupportWx(Map<String, String> params);
        void fetchPayResult(Map<String, String> params);
        void fetchPayStatus(Map<String, String> params);
        void fetchPayQuery(Map<String, String> params);
    }
}

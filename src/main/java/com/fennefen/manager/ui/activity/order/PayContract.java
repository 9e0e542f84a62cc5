/*
 * Declares the callbacks a payment screen receives, one per PayPresenter request: the submission
 * and query results, the pay log, and the payment-created result. Presenter declares no methods.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;

public class PayContract {

    interface View2 extends ResultCallback<Presenter>{

        void onPaymentSubmitted(BaseDataBean<PayResultBean> data);

        void onPaymentQueried(BaseDataBean<PayResultBean> data);

        void onPayLogLoaded(BaseDataBean<PayLogBean> data);

        void onPaymentCreated(BaseDataBean data);

    }

    public interface Presenter{



    }

}

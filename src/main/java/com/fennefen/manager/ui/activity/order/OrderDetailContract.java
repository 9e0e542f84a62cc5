/*
 * Defines the contract between the order detail presenter and its screen. Presenter is an empty
 * marker. Each View2 method receives one server reply, and error messages reach the screen through
 * the onResult it inherits from ResultCallback.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseMeterialBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.OrderItemBean;

import java.util.List;

public class OrderDetailContract {

    public interface Presenter {

    }

    //工单明细视图
    interface View2 extends ResultCallback<Presenter> {
        /**
         * Receives the getPaperInfo reply that OrderDetailPresenter.loadOrderItem forwards
         * unchanged.
         */
        void showOrderItem(BaseDataBean<OrderItemBean> orderItemBean);

        void showMaterial(BaseMeterialBean materialBean);

        void showAssignResult(BaseDataBean assignBaseData);

        void showPaperList(BaseDataBean<List<String>> orderListBean);

        void showCustInfo(BaseDataBean<CustInfoBean> custInfoBean);

        void showSubmitResult(BaseDataBean submitBaseData);
    }

}

/*
 * Declares the callbacks an order list screen receives: loaded orders together with the requested
 * order type, and loaded areas. Presenter declares no methods.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.AreaBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.OrderItemBean;

import java.util.LinkedList;
import java.util.List;

public class OrderListContract {

    interface View2 extends ResultCallback<Presenter>{

        void onDataLoaded(BaseDataBean<LinkedList<OrderItemBean>> data, String orderType);

        void onAreaLoaded(BaseDataBean<List<AreaBean>> data);

    }

    public interface Presenter{



    }

}

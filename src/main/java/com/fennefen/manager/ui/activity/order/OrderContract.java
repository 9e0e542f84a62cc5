/*
 * Declares the callbacks the order screen receives from OrderModelImpl: a generic result, the
 * order's materials with their costs, meter factories for a gas company, and a list of strings.
 * OrderView extends ResultCallback, whose onResult carries error messages, and OrderModel declares
 * no methods.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseCostBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.MaterialInfoBean;
import com.fennefen.manager.model.MeterFacBean;

import java.util.List;

public class OrderContract{
    interface OrderView extends ResultCallback<OrderModel>{
        void showResult(BaseDataBean data);

        /**
         * 获取物料信息
         */
        void showMaterials(BaseCostBean<List<MaterialInfoBean>> data);

        /**
         * 根据燃气公司id获取表厂家信息
         */
        void showMeterFactories(BaseDataBean<List<MeterFacBean>> data);

        /**
         * Receives the list that OrderModelImpl.loadStrings fetches from getMeterSpecInfo.
         */
        void showStrings(BaseDataBean<List<String>> data);
    }

    /**
     * Has no methods; OrderModelImpl implements it, and it is the type argument of OrderView's
     * ResultCallback.
     */
    public interface OrderModel{

    }
}

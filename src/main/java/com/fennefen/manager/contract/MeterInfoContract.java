/*
 * Declares a view that receives meter records as a typed list; its Presenter interface declares no
 * methods, so MeterInfoPresenter offers loadMeterInfo on the class itself.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.MeterInfoBean;

import java.util.List;

public class MeterInfoContract {
    public interface View2 extends ResultCallback<Presenter> {
        void showMeterInfo(BaseDataBean<List<MeterInfoBean>> bean);
    }
    public interface Presenter {

    }
}

/*
 * Pairs a view and presenter for gas information: the presenter loads a list from a parameter map,
 * and the view has its own show and hide loading calls next to the typed list result.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.GasInfoBean;

import java.util.List;
import java.util.Map;

public interface GasInfoContract {

    interface View2 extends ResultCallback<Presenter> {
        void showGasInfo(BaseDataBean<List<GasInfoBean>> bean);
        void showGasLoading();
        void hideGasLoading();
    }

    interface Presenter {
        void loadGasInfo(Map<String, String> params);
    }
}

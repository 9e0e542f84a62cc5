/*
 * Links StoreListActivity and StoreListPresenter. showStores takes the BaseDataBean wrapping a
 * list of StoreBean, errors use ResultCallback's onResult, and Presenter has no methods.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.StoreBean;

import java.util.List;

public class StoreListContract {

    public interface Presenter {

    }

    public interface View2 extends ResultCallback<Presenter> {

        void showStores(BaseDataBean<List<StoreBean>> data);
    }
}

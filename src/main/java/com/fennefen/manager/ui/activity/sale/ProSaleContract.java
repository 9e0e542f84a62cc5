/*
 * Defines how the project sale list screen and its presenter talk: the view shows a page of sale
 * items and the result of a delete, and receives its presenter through ResultCallback.
 */
package com.fennefen.manager.ui.activity.sale;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseSaleBean;
import com.fennefen.manager.model.ProSaleItemBean;

public interface ProSaleContract {

    interface ProSaleView extends ResultCallback<ProSaleContract.ProSalePresenter> {

        void showProSaleList(BaseDataBean<BaseSaleBean<ProSaleItemBean>> orgList);

        void showDeleteResult(BaseDataBean info);
    }

    /**
     * Declares no methods, so SaleListActivity holds ProSalePresenterImpl itself to load and
     * delete.
     */
    interface ProSalePresenter {
    }

}

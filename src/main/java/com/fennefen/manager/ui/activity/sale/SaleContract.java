/*
 * Declares the callbacks between a sale presenter and its screen. Presenter is empty, and View2
 * adds one method per loaded result on top of ResultCallback, whose setPresenter and onResult the
 * presenter also calls.
 */
package com.fennefen.manager.ui.activity.sale;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.ImageUploadBean;
import com.fennefen.manager.model.RegionCenterBean;
import com.fennefen.manager.model.SaleTypeBean;

import java.util.List;

public interface SaleContract {

    interface Presenter {

    }

    interface View2 extends ResultCallback<Presenter> {
        void onRegionsLoaded(BaseDataBean<List<RegionCenterBean>> regionCenters);

        void onRegionCentersLoaded(BaseDataBean<List<RegionCenterBean>> regionCenters);

        void onSaleTypesLoaded(BaseDataBean<List<SaleTypeBean>> saleTypes);

        /**
         * Both SalePresenter.saveSale and updateSale report here, so the screen cannot tell from
         * this call alone which request finished.
         */
        void onSubmitted(BaseDataBean outputStringBaseBean);

        void onImagesUploaded(BaseDataBean<List<ImageUploadBean>> imageUploadBeans);

    }
}

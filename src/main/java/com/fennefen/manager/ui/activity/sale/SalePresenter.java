/*
 * Sends sale-form requests through ApiRepository and passes each reply to the screen behind
 * SaleContract.View2. Each success goes to the matching View2 callback, and each error goes to
 * onResult with the server message. The view arrives as a plain ResultCallback and is cast in the
 * constructor. The injected attachView then hands this presenter to the view, after construction.
 * saveSale and updateSale share the onSubmitted callback.
 */
package com.fennefen.manager.ui.activity.sale;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.ImageUploadBean;
import com.fennefen.manager.model.RegionCenterBean;
import com.fennefen.manager.model.SaleTypeBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MultipartBody;

public class SalePresenter implements SaleContract.Presenter {

    private SaleContract.View2 view;
    private ApiRepository apiService;

    @Inject
    public SalePresenter(ApiRepository apiService, ResultCallback view) {
        this.apiService = apiService;
        // The cast throws ClassCastException at construction if the injected callback does not
        // implement View2.
        this.view = (SaleContract.View2) view;
    }

    /**
     * Dagger calls this injected method only after the constructor has run (see
     * SalePresenter_Factory.get), so view is already set here.
     */
    @Inject
    void attachView() {
        view.setPresenter(this);
    }

    public void loadRegions(Map<String, String> map) {
        // Writes into the caller's map, overwriting any "rows" value it already held, so every
        // region request asks for 5 rows.
        map.put("rows", "5");
        apiService.getAllRegionalCenter(map, new ResponseCallback<BaseDataBean<List<RegionCenterBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<RegionCenterBean>> registerResponse) {
                if (view != null) {
                    view.onRegionsLoaded(registerResponse);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.onResult(msg);
                }
            }
        });
    }

    /**
     * Fetches the project companies under a region; the caller's map is passed on unchanged.
     */
    public void loadRegionCenters(Map<String, String> map) {
        //获取该区域下的项目公司
        apiService.getOrgListByRegionId(map, new ResponseCallback<BaseDataBean<List<RegionCenterBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<RegionCenterBean>> orgNameBaseBean) {
                if (view != null) {
                    view.onRegionCentersLoaded(orgNameBaseBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.onResult(msg);
                }
            }
        });
    }

    public void loadSaleTypes(Map<String, String> map) {
        apiService.getCategoryList(map, new ResponseCallback<BaseDataBean<List<SaleTypeBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<SaleTypeBean>> saleTypeBeans) {
                if (view != null) {
                    view.onSaleTypesLoaded(saleTypeBeans);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.onResult(msg);
                }
            }
        });
    }

    /**
     * Sends all parts in one multipart request; the reply holds a list of upload results for
     * onImagesUploaded.
     */
    public void uploadImages(List<MultipartBody.Part> files) {
        apiService.multiImageUpload(files, new ResponseCallback<BaseDataBean<List<ImageUploadBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<ImageUploadBean>> resultBean) {
                if (view != null) {
                    view.onImagesUploaded(resultBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.onResult(msg);
                }
            }
        });
    }

    /**
     * Creates a record; updateSale below takes the same path with the update endpoint.
     */
    public void saveSale(Map<String, String> map) {
        apiService.addProjectSales(map, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean outputStringBaseBean) {
                if (view != null) {
                    view.onSubmitted(outputStringBaseBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.onResult(msg);
                }
            }
        });
    }

    public void updateSale(Map<String, String> map) {
        apiService.updateProjectSales(map, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean outputStringBaseBean) {
                if (view != null) {
                    view.onSubmitted(outputStringBaseBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.onResult(msg);
                }
            }
        });
    }
}

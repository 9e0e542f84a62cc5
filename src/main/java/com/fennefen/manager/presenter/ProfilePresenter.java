/*
 * Registers itself with the ReceiptContract view. The constructor casts the injected callback to
 * View2, and attach, which the members injector calls after construction, passes this presenter to
 * setPresenter. No request methods are defined here.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.ReceiptContract;
import com.fennefen.manager.networking.ApiRepository;

import javax.inject.Inject;

public class ProfilePresenter implements ReceiptContract.Presenter {

    private ApiRepository api;
    private ReceiptContract.View2 view;

    @Inject
    public ProfilePresenter(ApiRepository api, ResultCallback view) {
        this.api=api;
        this.view=(ReceiptContract.View2) view;
    }

    @Inject
    void attach() {
        view.setPresenter(this);
    }

}

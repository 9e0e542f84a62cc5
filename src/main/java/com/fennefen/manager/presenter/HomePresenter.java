/*
 * Links the settings view to HomePresenter. The constructor casts the injected callback to
 * SettingsContract.View2, and attach, which runs after construction, passes this presenter to
 * setPresenter. refresh has an empty body.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.SettingsContract;
import com.fennefen.manager.networking.ApiRepository;

import javax.inject.Inject;

public class HomePresenter implements SettingsContract.Presenter {

    private ApiRepository api;
    private SettingsContract.View2 view;

    @Inject
    public HomePresenter(ApiRepository api, ResultCallback view) {
        this.api=api;
        this.view=(SettingsContract.View2) view;
    }

    @Inject
    void attach() {
        view.setPresenter(this);
    }

    @Override
    public void refresh() {

    }


}

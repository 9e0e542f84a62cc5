/*
 * Inflates the home tab's layout, fills its presenter field by injection in initData, and turns
 * each result string into a toast; the view and listener hooks are left empty.
 */
package com.fennefen.manager.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseFragment;
import com.fennefen.manager.contract.SettingsContract;
import com.fennefen.manager.presenter.HomePresenter;
import com.fennefen.manager.util.ToastUtil;

import javax.inject.Inject;

/**
 * The home tab of MainTabActivity. Its presenter only registers itself.
 */
public class HomeFragment extends BaseFragment implements SettingsContract.View2 {
    @Inject
    HomePresenter presenter;

    @Override
    public View createView(LayoutInflater inflater) {
        // A null parent means the root's layout params are not resolved against a container, and
        // the view is not attached here.
        return inflater.inflate(R.layout.fragment_tab_home, null);
    }

    @Override
    protected void initData() {
        // Until this runs, the presenter field stays null.
        createComponent(this).inject(this);
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void initListeners() {
    }

    /**
     * The presenter passed in is not kept; the injected field is the only reference held.
     */
    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
    }

    @Override
    public void onResult(String str) {
        // Each result string goes straight to the ToastUtil returned by getInstance.
        ToastUtil.getInstance().showToast(str);
    }
}

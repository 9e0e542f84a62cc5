/*
 * Inflates the mine tab's layout, fills its presenter field by injection in initData, and wires
 * one click target in initViews; each result string becomes a toast.
 */
package com.fennefen.manager.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseFragment;
import com.fennefen.manager.contract.ReceiptContract;
import com.fennefen.manager.presenter.ProfilePresenter;
import com.fennefen.manager.ui.activity.mine.SettingActivity;
import com.fennefen.manager.util.ToastUtil;

import javax.inject.Inject;

/**
 * The "mine" tab of MainTabActivity: it leads to the settings screen. Its presenter only
 * registers itself.
 */
public class MineFragment extends BaseFragment implements ReceiptContract.View2 {
    @Inject
    ProfilePresenter presenter;

    @Override
    public View createView(LayoutInflater inflater) {
        // A null parent means the root's layout params are not resolved against a container, and
        // nothing is attached here.
        return inflater.inflate(R.layout.fragment_tab_mine, null);
    }

    @Override
    protected void initData() {
        // Until this runs, the presenter field stays null.
        createComponent(this).inject(this);
    }

    @Override
    public void initViews(View view) {
        // The layout must contain a view with id mine_setting; if it does not, findViewById
        // returns null and this call throws.
        view.findViewById(R.id.mine_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity supplies the Context for the Intent and is null if the fragment is
                // detached when the click arrives.
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
    }

    @Override
    public void initListeners() {
    }

    /**
     * The presenter passed in is not kept; the injected field is the only reference held.
     */
    @Override
    public void setPresenter(ReceiptContract.Presenter presenter) {
    }

    @Override
    public void onResult(String str) {
        ToastUtil.getInstance().showToast(str);
    }
}

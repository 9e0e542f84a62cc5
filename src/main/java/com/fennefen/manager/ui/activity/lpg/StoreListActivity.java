/*
 * Lets the user pick a gas shop under the organization saved in PrefsHelper and returns the choice
 * to the caller. onCreate sets the layout, injects the presenter and binds views. initData then
 * opens a loading dialog and asks StoreListPresenter for the shops of the saved orgId. The answer
 * comes back through showStores or onResult, and each closes the dialog. A tapped row goes both
 * into the result Intent and into PrefsHelper as shopCode and shopName, which is where the
 * last-used shop shown next time comes from.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.StoreBean;
import com.fennefen.manager.ui.adapter.StoreListAdapter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * 门店列表界面
 */
public class StoreListActivity extends BaseActivity implements StoreListContract.View2,
        StoreListAdapter.StoreItemClickListener {

    @Inject
    StoreListPresenter presenter;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbarTb;
    @BindView(R.id.lpg_comp_name)
    TextView storeCompName;
    @BindView(R.id.stores_recycler)
    RecyclerView storeRecycler;
    @BindView(R.id.store_empty_tv)
    TextView storeEmptyTv;
    @BindView(R.id.last_time_store)
    TextView lastTimeStore;

    /**
     * Filled in showStores; row clicks come from the adapter built over this same list.
     */
    private List<StoreBean> stores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        // Injection must come before initData, which calls presenter.loadStores.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText("门店选择");
        initToolbar(mToolbarTb);
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        storeCompName.setText(String.format(getString(R.string.comp_name), PrefsHelper.getInstance(this).getString("orgName")));
        String orgId = PrefsHelper.getInstance(this).getString("orgId");
        presenter.loadStores(orgId);
        // The last-used shop row shows only when a shopName was stored earlier by onItemClick; an
        // empty or null value hides it.
        lastTimeStore.setVisibility(TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("shopName")) ? View.GONE : View.VISIBLE);
        lastTimeStore.setText(PrefsHelper.getInstance(this).getString("shopName"));
    }

    /**
     * Tapping the last-used shop closes without setResult, so the caller gets the Activity default
     * RESULT_CANCELED and the stored shop stays as it was.
     */
    @OnClick({R.id.last_time_store})
    public void onClick(View view) {
        finish();
    }

    @Override
    public void setPresenter(StoreListContract.Presenter presenter) {

    }

    @Override
    public void onResult(String errorMsg) {
        // Closes the dialog opened in initData before showing the error toast.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(errorMsg);
    }

    @Override
    public void showStores(BaseDataBean<List<StoreBean>> data) {
        dismissLoadingDialog();
        stores = data.getData();
        // A null or empty list hides the recycler and shows the empty-state text instead of
        // building an adapter.
        if (stores != null && stores.size() > 0) {
            storeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            StoreListAdapter adapter = new StoreListAdapter(this, stores);
            storeRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            storeRecycler.setVisibility(View.GONE);
            storeEmptyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent();
        // Example: tapping position 1 sends the org name and code of stores.get(1) as shopName and
        // shopCode, and saves the same pair for next time.
        intent.putExtra("shopName", stores.get(position).getOrgName());
        intent.putExtra("shopCode", stores.get(position).getOrgCode());
        PrefsHelper.getInstance(this).putString("shopCode", stores.get(position).getOrgCode());
        PrefsHelper.getInstance(this).putString("shopName", stores.get(position).getOrgName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

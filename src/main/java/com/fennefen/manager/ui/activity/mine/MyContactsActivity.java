/*
 * Fetches the people of the signed-in user's company once, on creation, by passing the stored
 * userId and orgCode, page 1 and 100 rows to CustomerPresenter. showCustomers fills ContactAdapter
 * and then shows either the list or the empty text. onResult reports a failure as a toast. Both
 * callbacks close the loading dialog that initData opened.
 */
package com.fennefen.manager.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.contract.CustomerListContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.presenter.CustomerPresenter;
import com.fennefen.manager.ui.adapter.ContactAdapter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * "Frequent contacts": the staff of this company (ContactAdapter rows; a tap on a mobile copies
 * it).
 */
public class MyContactsActivity extends BaseActivity implements CustomerListContract.View2 {
    @Inject
    CustomerPresenter presenter;

    private RecyclerView recycler;
    private TextView emptyTv;
    private ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contacts);
        // The presenter must be injected here, before initData uses it.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("常联系人");
        initToolbar((Toolbar) findViewById(R.id.toolbar_tb));
        recycler = (RecyclerView) findViewById(R.id.recycler);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        adapter = new ContactAdapter(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefsHelper.getInstance(this).getString("userId"));
        // The company filter is the stored orgCode value, sent under the key compCode.
        params.put("compCode", PrefsHelper.getInstance(this).getString("orgCode"));
        params.put("page", "1");
        // A single page of at most 100 rows is requested, and no later page is fetched.
        params.put("rows", "100");
        showLoadingDialog();
        presenter.fetchCustomers(params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is stored because the presenter field is injected.
     */
    @Override
    public void setPresenter(CustomerListContract.Presenter presenter) {
    }

    @Override
    public void showCustomers(BaseDataBean<CustListBean<LoginInfoBean>> bean) {
        dismissLoadingDialog();
        // A reply without data leaves the adapter's items as they were, but the visibility step
        // below still runs.
        if (bean.getData() != null) {
            adapter.setItems(bean.getData().getRows());
        }
        boolean empty = adapter.getItemCount() == 0;
        // The list and the empty text are never shown together; a count of 0 selects the empty
        // text.
        emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResult(String message) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(message);
    }
}

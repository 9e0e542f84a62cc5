/*
 * Shows a list of customer records passed in through the launching Intent and, when one is tapped,
 * asks the injected presenter for that customer's details. A tap shows a loading dialog and sends
 * the customer code to CustFilePresenter.loadCustInfo. The presenter answers through showCustInfo,
 * which opens CustInfoDetailActivity with the result, or through onResult, which shows a message.
 * Both callbacks dismiss the dialog that the tap opened.
 */
package com.fennefen.manager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.contract.CustFileContract;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustFileBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.presenter.CustFilePresenter;
import com.fennefen.manager.ui.adapter.CustFileAdapter;
import com.fennefen.manager.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Filename:       CustInfoListActivity.java
 * Description:    用户信息列表
 */

public class CustInfoListActivity extends BaseActivity implements CustFileContract.View2{

    @Inject
    CustFilePresenter presenter;

    @BindView(R.id.cust_recycler)
    RecyclerView custRecyclerView;
    @BindView(R.id.top_title)
    TextView topTitleTv;

    /**
     * List received under the "dataList" extra; the adapter and the click handler both read it, so
     * a tapped position indexes the same list the rows were drawn from.
     */
    private ArrayList<CustFileBean> custFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_info_list);

        // 注入依赖
        createComponent(this).inject(this);

        // initView must run first: it binds the views, and initData uses custRecyclerView right
        // away.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Binding needs the content view set in onCreate, since views are looked up by id inside
        // it.
        ButterKnife.bind(this);
        topTitleTv.setText("用户列表");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // 接收传过来的客户信息列表
        custFiles = (ArrayList<CustFileBean>) getIntent().getSerializableExtra("dataList");
        // 设置RecyclerView分割线效果
        custRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // 设置RecyclerView布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        custRecyclerView.setLayoutManager(linearLayoutManager);

        CustFileAdapter custFileAdapter = new CustFileAdapter(this, custFiles);
        custRecyclerView.setAdapter(custFileAdapter);
        custFileAdapter.setOnItemClickListener(new CustFileAdapter.CustFileItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击某个客户项，显示客户详情
                showLoadingDialog();
                HashMap<String, String> params = new HashMap<>();
                // The position comes from the adapter built over custFiles, so it selects the
                // record shown in the tapped row.
                params.put("custCode", custFiles.get(position).getCustCode());
                presenter.loadCustInfo(params);
            }
        });
    }

    @OnClick(R.id.top_left_image)
    public void onClick(View v) {
        finish();
    }

    @Override
    public void setPresenter(CustFileContract.Presenter presenter) {
    }

    @Override
    public void showCustFiles(BaseDataBean<ArrayList<CustFileBean>> dataBean) {
    }

    @Override
    public void showCustInfo(BaseDataBean<CustInfoBean> dataBean) {
        // 显示用户详细信息
        dismissLoadingDialog();

        // A response with no data is treated as a failure: the detail screen opens only when data
        // is present, otherwise the bean's message is shown as a toast.
        CustInfoBean custInfo = dataBean.getData();
        if (custInfo != null){
            Intent intent = new Intent(CustInfoListActivity.this, CustInfoDetailActivity.class);
            intent.putExtra("custInfo", custInfo);
            startActivity(intent);
        }else {
            ToastUtil.getInstance().showToast(dataBean.getMessage());
        }

    }

    @Override
    public void onResult(String msg) {
        // Error path of the request started by a tap, so it must also close the loading dialog.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(msg);
    }
}

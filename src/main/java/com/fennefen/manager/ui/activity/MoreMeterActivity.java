/*
 * Lists a customer's meters, lets the user pick one, and hands it back to the calling screen.
 * onCreate injects the presenter before initData, which shows a loading dialog and requests meters
 * using three intent extras. The presenter answers through showMeterInfo or onResult, and both
 * close the dialog. A row tap stores its index, and the confirm button returns that meter with
 * RESULT_OK and finishes.
 */
package com.fennefen.manager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.MeterInfoBean;
import com.fennefen.manager.presenter.MeterInfoPresenter;
import com.fennefen.manager.contract.MeterInfoContract;
import com.fennefen.manager.ui.adapter.MeterInfoAdapter;
import com.fennefen.manager.util.ToastUtil;

import java.util.List;

import javax.inject.Inject;

public class MoreMeterActivity extends BaseActivity implements MeterInfoContract.View2 {

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @Inject
    MeterInfoPresenter presenter;

    private MeterInfoAdapter meterAdapter;
    private List<MeterInfoBean> meterList;
    /**
     * -1 means no row has been picked yet; the confirm button does nothing until a row tap sets a
     * real index.
     */
    private int selectedIndex = -1;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_meter);
        // Injection has to come before initData, because initData calls the presenter straight
        // away.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText("一户多表");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        String custCode = getIntent().getStringExtra("custCode");
        String envir = getIntent().getStringExtra("envir");
        String compcode = getIntent().getStringExtra("compcode");
        presenter.loadMeterInfo(custCode, envir, compcode);
    }

    @OnClick(R.id.sure_btn)
    public void onClick(View view) {
        if (selectedIndex >= 0) {
            // meterList is the same list given to the adapter, so a row position indexes the
            // matching meter.
            MeterInfoBean selectedMeter = meterList.get(selectedIndex);
            Intent intent=new Intent();
            // For this putExtra overload to compile, MeterInfoBean must be Serializable or
            // Parcelable.
            intent.putExtra("meterInfo",selectedMeter);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void showMeterInfo(BaseDataBean<List<MeterInfoBean>> baseDataBean) {
        dismissLoadingDialog();
        // The list is stored before the success check, but rows are built only when the response
        // succeeded and holds at least one meter; otherwise the screen stays empty and confirm
        // stays inert.
        meterList = baseDataBean.getData();
        if (baseDataBean.isSucceed()){
            if (meterList != null && meterList.size()>0){
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
                mRecyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
                meterAdapter = new MeterInfoAdapter(this, meterList);
                mRecyclerView.setAdapter(meterAdapter);
            }
        }
        // With no adapter there are no rows, so no selection listener is attached.
        if (meterAdapter!=null){
            meterAdapter.setClickListener(new MeterInfoAdapter.MeterInfoItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedIndex = position;
                    meterAdapter.setCheckedPosition(position);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is handled the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(MeterInfoContract.Presenter presenter) {

    }

    @Override
    public void onResult(String msg) {
        // This path also closes the loading dialog, so a failed load does not leave the dialog
        // showing.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(msg);
    }
}

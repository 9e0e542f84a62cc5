/*
 * Shows the payment records for the customer code passed in the intent and lets the user ask for
 * one record to be checked. The injected presenter loads the list and answers through
 * showBillChecks. A tap sends that row's order number and payment way through submitBillCheck, and
 * the answer comes back through showResult. billList, selectedPosition and notifySucceeded carry
 * state from the tap to the result dialog, whose OK button marks the row as handled when the check
 * succeeded.
 */
package com.fennefen.manager.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.fennefen.manager.model.BillCheckBean;
import com.fennefen.manager.presenter.BillCheckPresenter;
import com.fennefen.manager.contract.BillCheckContract;
import com.fennefen.manager.ui.adapter.BillAdapter;
import com.fennefen.manager.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class BillCheckActivity extends BaseActivity implements BillCheckContract.View2 {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.call_service)
    TextView servicePhoneTv;
    @BindView(R.id.title_custcode_tv)
    TextView mCustCodeTv;

    @Inject
    BillCheckPresenter presenter;
    private BillAdapter adapter;
    private List<BillCheckBean> billList;
    /**
     * Index of the last tapped row, read by showResult and by the dialog's OK button, so it must
     * still match billList when the answer arrives.
     */
    private int selectedPosition;
    /**
     * Set by showResult and read when OK is pressed; it is true only for status 1 with the row's
     * state 00 or 01.
     */
    private boolean notifySucceeded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_check);
        // Injection must come before initData, which calls the presenter.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText("缴费流水校验");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        String custCode = getIntent().getStringExtra("custCode");
        mCustCodeTv.setText(custCode);
        // Dismissed in showBillChecks, or in onResult when the presenter reports only a message.
        showLoadingDialog();
        presenter.loadBillCheck(custCode);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BillAdapter(BillCheckActivity.this);
        mRecyclerView.setAdapter(adapter);
        adapter.setClickListener(new BillAdapter.BillItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                // Positions come from the adapter, which was filled from this same list in
                // showBillChecks.
                String payWay = billList.get(position).getPayWay();
                String orderNo = billList.get(position).getPayOrderNO();
                showLoadingDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("payOrderNO", orderNo);
                map.put("payWay", payWay);
                presenter.submitBillCheck(map);
            }
        });
    }

    @OnClick(R.id.call_service)
    public void onClick(View view) {//拨打客服
        CommonUtils.callPhone(this, servicePhoneTv.getText().toString().trim());
    }

    /**
     * The presenter arrives by injection, so this setter is left empty.
     */
    @Override
    public void setPresenter(BillCheckContract.Presenter presenter) {
        //do nothing
    }


    @Override
    public void onResult(String msg) {
        // Only hides the loading dialog; msg is not shown.
        dismissLoadingDialog();
    }

    @Override
    public void showBillChecks(BaseDataBean<List<BillCheckBean>> data) {
        dismissLoadingDialog();
        billList = data.getData();
        // A failed answer, a null list or an empty list all show the empty text instead of the
        // list.
        if (data.isSucceed() && billList != null && billList.size()>0) {
            mEmptyTv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.replaceBills(billList);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mEmptyTv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showResult(BaseDataBean baseDataBean) {
        // This default message stays when the status matches none of the cases, for example 5.
        String msg ="查询失败！";
        notifySucceeded = false;

        switch (baseDataBean.getStatus()) {
            case 1:
                //通知成功，确认后将该条记录标为已处理
                String state = billList.get(selectedPosition).getState();
                // Example: status 1 with state 01 sets the flag, so OK turns the row into 02;
                // status 1 with state 02 shows the same success text but changes nothing.
                if ("00".equals(state) || "01".equals(state)) {
                    notifySucceeded = true;
                }
                msg = "缴费完成通知客服成功！";
                break;
            case 2:
                notifySucceeded = false;
                msg = "缴费完成通知客服失败，请联系优家客服人员处理。";
                break;
            case 3:
                notifySucceeded = false;//未支付。不处理
                msg = "订单未完成支付。";
                break;
            case 4:
                notifySucceeded = false;//网银超过29天
                msg = "网银只支持29天内数据的校验！";
                break;
            case 99:
                notifySucceeded = false;//退款
                msg = "已人工退款！";
                break;
        }
        showDialog(msg);
    }

    private void showDialog(String msg) {
        // The loading dialog from the tap is closed here, before the result dialog appears.
        dismissLoadingDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (notifySucceeded) {
                            // The row becomes 02; turning off change animations then lets
                            // notifyItemChanged redraw it in place without a crossfade.
                            billList.get(selectedPosition).setState("02");
                            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                            mRecyclerView.getAdapter().notifyItemChanged(selectedPosition);
                        }
                        dialog.dismiss();

                    }
                });
        // The dialog is not cancelable, so it closes only through OK, which is the only path to
        // the row update; back and outside taps cannot close it.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}

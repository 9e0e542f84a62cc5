/*
 * Shows order totals and a list of order statistics, loaded through an injected LpgOrderPresenter
 * that reports back via the LpgOrderContract.View2 callbacks. The pageType extra chooses between
 * two paths. With 1, the stored user id is sent as sqworkerId to loadLpgOrders and the result
 * arrives in showLpgOrders. With 2, it is sent as receiverId to loadMarketOrders and the result
 * arrives in showMarketOrders. Picking a range in DateChooseActivity repeats the request with
 * startTime and endTime, and the range is kept so the detail button can pass it to
 * LpgOrderDetailActivity. The result callbacks dismiss the loading dialog that initData shows.
 */
package com.fennefen.manager.ui.activity.lpg;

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
import com.fennefen.manager.model.LpgOrderBean;
import com.fennefen.manager.model.MarketOrderBean;
import com.fennefen.manager.ui.adapter.LpgOrderAdapter;
import com.fennefen.manager.ui.adapter.MarketOrderAdapter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class LpgOrderActivity extends BaseActivity implements LpgOrderContract.View2 {

    @Inject
    LpgOrderPresenter presenter;

    @BindView(R.id.show_order_year)
    TextView showOrderYear;
    @BindView(R.id.order_total_account)
    TextView orderTotalAccount;
    @BindView(R.id.order_total_price)
    TextView orderTotalPrice;
    @BindView(R.id.lpg_order_recycler)
    RecyclerView orderRecyclerView;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.tv_empty)
    TextView emptyTv;

    /**
     * Read once, for the current year shown before any range is chosen.
     */
    private Calendar calendar = Calendar.getInstance();
    private int pageType;
    /**
     * Matches DateChooseActivity's reply to this screen in onActivityResult.
     */
    private int requestCode = 0x1001;
    /**
     * Both stay null until a range comes back from DateChooseActivity, so the detail button passes
     * null extras until then.
     */
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpg_order);
        // Injection comes before initData because initData calls presenter straight away.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mToolbarTitle.setText("订单统计");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        pageType = getIntent().getIntExtra("pageType", 1);
        showOrderYear.setText(calendar.get(Calendar.YEAR) + "");
        // Dismissed by onResult, showLpgOrders or showMarketOrders. With a pageType other than 1
        // or 2, no request is made and nothing dismisses it.
        showLoadingDialog();
        // The first load has no time bounds: only the user id is sent, under a key that depends on
        // pageType.
        Map<String, String> params = new HashMap<>();
        if (pageType==1){
            params.put("sqworkerId", PrefsHelper.getInstance(this).getString("userId"));
            presenter.loadLpgOrders(params);
        }else if (pageType==2){
            params.put("receiverId", PrefsHelper.getInstance(this).getString("userId"));
            presenter.loadMarketOrders(params);
        }

    }

    @OnClick({R.id.show_order_year, R.id.find_detail_btn})
    public void chooseDateView(View view) {

        switch (view.getId()) {
            case R.id.show_order_year:
                // The reply comes back through onActivityResult with this same request code.
                startActivityForResult(new Intent(this, DateChooseActivity.class), requestCode);
                break;

            case R.id.find_detail_btn:
                // Forwards the current range and pageType unchanged.
                Intent intent = new Intent(this, LpgOrderDetailActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("pageType", pageType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setPresenter(LpgOrderContract.Presenter presenter) {
    }

    @Override
    public void onResult(String message) {
        // Reached with a message from the presenter, which is shown as a toast.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(message);
    }

    @Override
    public void showLpgOrders(LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>> data) {
        dismissLoadingDialog();
        // An empty or null count from the result is shown as 0, so the BigDecimal below is never
        // given an empty string.
        String total = TextUtils.isEmpty(data.getOrderCount()) ? "0" : data.getOrderCount();
        String totalPrice = TextUtils.isEmpty(data.getMoneyCount()) ? "0" : data.getMoneyCount();
        orderTotalAccount.setText(String.format(getString(R.string.order_account), total));
        // The money count is divided by 100 before display, e.g. "12345" becomes "123.45" and
        // "100" becomes "1". A non-numeric value makes the BigDecimal constructor throw
        // NumberFormatException.
        orderTotalPrice.setText(String.format(getString(R.string.order_price), new BigDecimal(totalPrice).divide(new BigDecimal(100)).toString()));
        // A null or empty list swaps the list for the empty text and skips creating an adapter,
        // while the totals above still show.
        if (data.getLstLPGOrderStatistics()==null||data.getLstLPGOrderStatistics().size()==0){
            emptyTv.setVisibility(View.VISIBLE);
            orderRecyclerView.setVisibility(View.GONE);
            return ;
        }
        emptyTv.setVisibility(View.GONE);
        orderRecyclerView.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are set on each load that has rows, so a reload after
        // picking a range replaces the previous list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderRecyclerView
                .setLayoutManager(linearLayoutManager);

        LpgOrderAdapter orderAdapter = new LpgOrderAdapter(this, data.getLstLPGOrderStatistics());
        orderRecyclerView.setAdapter(orderAdapter);

    }

    @Override
    public void showMarketOrders(MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>> data) {
        dismissLoadingDialog();
        String total = TextUtils.isEmpty(data.getOrderCount()) ? "0" : data.getOrderCount();
        String totalPrice = TextUtils.isEmpty(data.getMoneyCount()) ? "0" : data.getMoneyCount();
        orderTotalAccount.setText(String.format(getString(R.string.order_account), total));
        orderTotalPrice.setText(String.format(getString(R.string.order_price), new BigDecimal(totalPrice).divide(new BigDecimal(100)).toString()));
        if (data.getLstMarketizationOrderStatistics()==null||data.getLstMarketizationOrderStatistics().size()==0){
            emptyTv.setVisibility(View.VISIBLE);
            orderRecyclerView.setVisibility(View.GONE);
            return ;
        }
        emptyTv.setVisibility(View.GONE);
        orderRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderRecyclerView
                .setLayoutManager(linearLayoutManager);

        MarketOrderAdapter orderAdapter = new MarketOrderAdapter(this, data.getLstMarketizationOrderStatistics());
        orderRecyclerView.setAdapter(orderAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Compares against this.requestCode because the parameter of the same name hides the
        // field. A cancelled pick leaves the range and the list unchanged.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {

            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            // This label replaces the current year that initData showed.
            String showDateValue = intent.getStringExtra("year");

            showOrderYear.setText(showDateValue);
            // Unlike initData, this request carries the chosen bounds and shows no loading dialog.
            Map<String, String> params = new HashMap<>();
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            if (pageType==1){
                params.put("sqworkerId", PrefsHelper.getInstance(this).getString("userId"));
                presenter.loadLpgOrders(params);
            }else if (pageType==2){
                params.put("receiverId", PrefsHelper.getInstance(this).getString("userId"));
                presenter.loadMarketOrders(params);
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}

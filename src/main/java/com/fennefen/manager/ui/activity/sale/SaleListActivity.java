/*
 * Shows one paged list of project sale records. The saleType extra (10, 20 or 30) fixes the title,
 * the adapter, the row click actions and which screen the add button opens. Requests go through
 * the injected presenter via loadData, and replies come back in showProSaleList, showDeleteResult
 * or onResult. The state shared across these calls is page, sortOrder and deletePosition.
 * Pull-to-refresh, a sort change or an OK result from a launched screen clear the adapter and
 * reload page 1, while a push-up loads the next page and appends it.
 */
package com.fennefen.manager.ui.activity.sale;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseSaleBean;
import com.fennefen.manager.model.ProSaleItemBean;
import com.fennefen.manager.ui.adapter.AddSaleAdapter;
import com.fennefen.manager.ui.adapter.HistorySaleAdapter;
import com.fennefen.manager.ui.adapter.IntentSaleAdapter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 销售行情列表页
 */
public class SaleListActivity extends BaseActivity implements View.OnClickListener, ProSaleContract.ProSaleView {
    /**
     * Set by createComponent(this).inject(this) in onCreate, so it is null until then; every
     * loadData and delete call depends on it.
     */
    @Inject
    ProSalePresenterImpl presenter;
    @BindView(R.id.search_ll_search)
    LinearLayout searchLinear;
    @BindView(R.id.top_relative)
    RelativeLayout topRelative;
    @BindView(R.id.top_title)
    TextView topTitleTv;//标题
    @BindView(R.id.top_right_tv)
    TextView rightAddTv;//右上角按钮
    @BindView(R.id.sale_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.super_refresh_layout)
    SuperSwipeRefreshLayout superRefreshLayout;
    @BindView(R.id.filter_sort_tv)
    TextView filterSortTv;//排序按钮
    @BindView(R.id.sale_empty_ll)
    LinearLayout saleEmptyLinear;//列表空数据状态

    /**
     * Read from the intent in initView; each branch compares it with "10", "20" or "30", and any
     * other value leaves all three adapters unset.
     */
    private String saleType;//10新建项目   20意向项目	30历史项目
    /**
     * One-based page number sent to the server; refreshData resets it to 1 and each push-up
     * increments it before loading.
     */
    private int page = 1;
    /**
     * Sent as the "sortord" parameter; only changeSort changes it, and the new value applies from
     * the reload that changeSort triggers.
     */
    private String sortOrder = "default";//默认排序
    /**
     * Used for every startActivityForResult here so onActivityResult can tell its own screens'
     * results apart.
     */
    private final int requestCode = 0x1000;

    private AddSaleAdapter newAdapter;
    private HistorySaleAdapter historyAdapter;
    private IntentSaleAdapter intentAdapter;
    private PopupWindow filterPopup;
    /**
     * Row index remembered when a delete dialog opens and read later in showDeleteResult, after
     * the server replies.
     */
    private int deletePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_list);
        // Injection must come before initData, whose first loadData call uses presenter.
        createComponent(this).inject(this);
        // initView must run first: it reads saleType and builds filterPopup, which initData and
        // the sort handling rely on.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        saleType = getIntent().getStringExtra("saleType");
        //新建
        if ("10".equals(saleType)) {
            topTitleTv.setText("新建项目信息");
        } else if ("20".equals(saleType)) {
            topTitleTv.setText("意向项目信息");
        } else if ("30".equals(saleType)) {
            topTitleTv.setText("历史项目信息");
        }
        rightAddTv.setText("新增");
        rightAddTv.setVisibility(View.VISIBLE);
        initRefresh();
    }

    //设置刷新和加载更多样式
    private void initRefresh() {
        // One popup instance is reused for the whole lifetime; showFilterPopup refills its content
        // and changeSort dismisses it.
        filterPopup = new PopupWindow(this);
        View headerView = LayoutInflater.from(this).inflate(R.layout.load_more_foot, null);
        superRefreshLayout.setHeaderView(headerView);
        // Inflated again rather than reusing headerView, because one view instance can have only
        // one parent.
        View footerView = LayoutInflater.from(this).inflate(R.layout.load_more_foot, null);
        superRefreshLayout.setFooterView(footerView);

        superRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean canRefresh) {

            }
        });

        //设置加载更多
        superRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, so each push asks for the page
                // after the last one requested.
                page++;
                loadData(page);
            }

            @Override
            public void onPushDistance(int progress) {

            }

            @Override
            public void onPushEnable(boolean canRefresh) {

            }
        });

    }

    /**
     * Clears the shown rows first because showProSaleList only appends; without the clear a
     * refresh would duplicate every row.
     */
    private void refreshData() {
        if ("10".equals(saleType)) {
            newAdapter.getItems().clear();
            newAdapter.notifyDataSetChanged();
        } else if ("20".equals(saleType)) {
            intentAdapter.getItems().clear();
            intentAdapter.notifyDataSetChanged();
        } else if ("30".equals(saleType)) {
            historyAdapter.getItems().clear();
            historyAdapter.notifyDataSetChanged();
        }
        page = 1;
        showLoadingDialog();
        loadData(page);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds an 8 dp gap above every row (see SpacingDecoration).
        mRecyclerView.addItemDecoration(new SpacingDecoration(this, 8));
        if ("10".equals(saleType)) {
            newAdapter = new AddSaleAdapter(this);
            mRecyclerView.setAdapter(newAdapter);
            newAdapter.setOnItemClickListener(new AddSaleAdapter.AddSaleClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //点击条目跳转至详情
                    final ProSaleItemBean item = newAdapter.getItems().get(position);
                    if (view.getId() == R.id.delete_item_tv) {//点击删除
                        // Only remembered here; the row is removed later, when showDeleteResult
                        // runs.
                        deletePosition = position;
                        AlertDialog.Builder builder = new AlertDialog.Builder(SaleListActivity.this);
                        builder.setMessage("是否确认删除该项目，删除后不可恢复！");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showLoadingDialog();
                                Map<String, String> map = new HashMap<>();
                                map.put("id", item.getId());
                                // Type 10 deletes send sqUserId with the id, while type 20 deletes
                                // send only the id.
                                map.put("sqUserId", PrefsHelper.getInstance(SaleListActivity.this).getString("userId"));
                                // The response arrives in showDeleteResult, which removes the row
                                // at deletePosition.
                                presenter.deleteProSale(map);
                            }
                        });
                        builder.setCancelable(true);
                        builder.show();
                    } else if (view.getId() == R.id.remove_history_tv) {//建议撤场
                        Intent intent = new Intent(SaleListActivity.this, HistoryAddActivity.class);
                        intent.putExtra("itemBean", item);
                        // Launched for a result so that an OK return from that screen reloads this
                        // list through onActivityResult.
                        startActivityForResult(intent, requestCode);
                    } else if (view.getId() == R.id.remove_intent_tv) { //建议转为意向
                        Intent intent = new Intent(SaleListActivity.this, IntentAddActivity.class);
                        intent.putExtra("itemBean", item);
                        intent.putExtra("isRemove", true);
                        startActivityForResult(intent, requestCode);
                    } else {
                        Intent intent = new Intent(SaleListActivity.this, NewDetailActivity.class);
                        intent.putExtra("itemBean", item);
                        startActivity(intent);
                    }
                }
            });
        } else if ("20".equals(saleType)) {
            intentAdapter = new IntentSaleAdapter(this);
            mRecyclerView.setAdapter(intentAdapter);
            intentAdapter.setOnItemClickListener(new IntentSaleAdapter.IntentSaleClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    final ProSaleItemBean item = intentAdapter.getItems().get(position);
                    if (view.getId() == R.id.remove_history_btn) {//建议撤场按钮
                        Intent intent = new Intent(SaleListActivity.this, HistoryAddActivity.class);
                        intent.putExtra("itemBean", item);
                        // Started without a result, so coming back from this screen does not
                        // reload the intent list.
                        startActivity(intent);
                    } else if (view.getId() == R.id.delete_history_btn) {//删除
                        deletePosition = position;
                        AlertDialog.Builder builder = new AlertDialog.Builder(SaleListActivity.this);
                        builder.setMessage("是否确认删除该项目，删除后不可恢复！");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showLoadingDialog();
                                Map<String, String> map = new HashMap<>();
                                map.put("id", item.getId());
                                presenter.deleteProSale(map);
                            }
                        });
                        builder.setCancelable(true);
                        builder.show();
                    } else {//跳转到详情
                        Intent intent = new Intent(SaleListActivity.this, IntentDetailActivity.class);
                        intent.putExtra("itemBean", item);
                        startActivity(intent);
                    }
                }
            });
        } else if ("30".equals(saleType)) {
            // Type 30 rows have only one click action, opening the detail screen, so they can
            // never be deleted from this list.
            historyAdapter = new HistorySaleAdapter(this);
            mRecyclerView.setAdapter(historyAdapter);
            historyAdapter.setOnItemClickListener(new HistorySaleAdapter.HistorySaleClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ProSaleItemBean item = historyAdapter.getItems().get(position);
                    Intent intent = new Intent(SaleListActivity.this, HistoryDetailActivity.class);
                    intent.putExtra("itemBean", item);
                    startActivity(intent);
                }
            });
        }

        // First load: page 1 with the default sort.
        showLoadingDialog();
        loadData(page);
    }

    /**
     * ButterKnife routes the three header views here, and showFilterPopup sets this same listener
     * on the six popup items, so one switch handles both.
     */
    @OnClick({R.id.top_left_image, R.id.top_right_tv, R.id.filter_sort_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_image:
                finish();
                break;
            case R.id.top_right_tv:
                if ("10".equals(saleType)) {
                    Intent intent = new Intent(SaleListActivity.this, NewAddActivity.class);
                    startActivityForResult(intent, requestCode);
                } else if ("20".equals(saleType)) {
                    Intent intent2 = new Intent(SaleListActivity.this, IntentAddActivity.class);
                    startActivityForResult(intent2, requestCode);
                } else if ("30".equals(saleType)) {
                    Intent intent3 = new Intent(SaleListActivity.this, HistoryAddActivity.class);
                    startActivityForResult(intent3, requestCode);
                }
                break;
            case R.id.filter_sort_tv:
                showFilterPopup();
                break;
            // These ids exist only inside the sort popup, so they reach this switch only while the
            // popup is shown.
            case R.id.default_desc:
            case R.id.house_name_desc:
            case R.id.comp_desc:
            case R.id.money_price_desc:
            case R.id.deal_time_asc:
            case R.id.deal_time_desc:
                changeSort(v.getId());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for this screen's own request code and an OK result; cancelled screens
        // leave the list as it is.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    /**
     * Maps a popup item to its label, a text size that fits that label, and a server sort key. For
     * example, money_price_desc shows its label at size 8, sets sortOrder to "dlAmountDesc",
     * reloads page 1 and closes the popup.
     */
    private void changeSort(int viewId) {
        String text = "";
        if (viewId == R.id.default_desc) {
            text = "默认排序";
            filterSortTv.setTextSize(14);
            sortOrder = "default";
        } else if (viewId == R.id.house_name_desc) {
            text = "楼盘名称";
            filterSortTv.setTextSize(14);
            sortOrder = "pgNameAsc";
        } else if (viewId == R.id.comp_desc) {
            text = "项目公司";
            filterSortTv.setTextSize(14);
            sortOrder = "ogNameAsc";
        } else if (viewId == R.id.money_price_desc) {
            text = "成交金额由大到小";
            filterSortTv.setTextSize(8);
            sortOrder = "dlAmountDesc";
        } else if (viewId == R.id.deal_time_asc) {
            text = "成交时间顺序";
            filterSortTv.setTextSize(10);
            sortOrder = "dlTimeAsc";
        } else if (viewId == R.id.deal_time_desc) {
            text = "成交时间逆序";
            filterSortTv.setTextSize(10);
            sortOrder = "dlTimeDesc";
        }
        filterSortTv.setText(text);
        refreshData();
        filterPopup.dismiss();
    }

    private void showFilterPopup() {
        // The content is inflated again on every opening, so the listeners set below are attached
        // to the new item views each time.
        filterPopup.setContentView(LayoutInflater.from(this).inflate(R.layout.sale_filter_pop, null));
        filterPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterPopup.setFocusable(true);// 获取焦点
        filterPopup.setTouchable(true);// 设置PopupWindow可触摸
        filterPopup.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        filterPopup.showAsDropDown(filterSortTv, 0, 0);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Each item calls onClick, which passes its id to changeSort.
        filterPopup.getContentView().findViewById(R.id.default_desc).setOnClickListener(this);
        filterPopup.getContentView().findViewById(R.id.house_name_desc).setOnClickListener(this);
        filterPopup.getContentView().findViewById(R.id.comp_desc).setOnClickListener(this);
        filterPopup.getContentView().findViewById(R.id.money_price_desc).setOnClickListener(this);
        filterPopup.getContentView().findViewById(R.id.deal_time_asc).setOnClickListener(this);
        filterPopup.getContentView().findViewById(R.id.deal_time_desc).setOnClickListener(this);

    }

    /**
     * Builds the list request. For example, type 20 on page 2 with the default sort sends
     * projectType=20, page=2, sortord=default, plus the stored userId as sqUserId; type 30
     * requests leave sqUserId out.
     */
    public void loadData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("projectType", saleType);
        map.put("page", "" + page);
        map.put("sortord", sortOrder);
        if (!"30".equals(saleType)) {
            map.put("sqUserId", PrefsHelper.getInstance(SaleListActivity.this).getString("userId"));
        }
        presenter.loadProSaleList(map);
    }

    @Override
    public void showProSaleList(BaseDataBean<BaseSaleBean<ProSaleItemBean>> baseBean) {
        // Both spinners are stopped whatever the reply holds, so a refresh and a load-more can
        // each end here.
        dismissLoadingDialog();
        superRefreshLayout.setRefreshing(false);
        superRefreshLayout.setLoadMore(false);
        BaseSaleBean<ProSaleItemBean> data = baseBean.getData();
        // An empty reply shows the empty state only if the adapter is empty too. If an empty page
        // comes after a load-more, say page 3 with 40 rows already shown, the list stays visible
        // and nothing is appended.
        if (data == null || data.getRows().size() <= 0) {
            if (("10".equals(saleType) && (newAdapter.getItems() == null || newAdapter.getItems().size() <= 0)) ||
                    "20".equals(saleType) && (intentAdapter.getItems() == null || intentAdapter.getItems().size() <= 0) ||
                    "30".equals(saleType) && (historyAdapter.getItems() == null || historyAdapter.getItems().size() <= 0)) {
                //暂无数据
                saleEmptyLinear.setVisibility(View.VISIBLE);
                superRefreshLayout.setVisibility(View.GONE);
                return;
            } else {
                saleEmptyLinear.setVisibility(View.GONE);
                superRefreshLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        saleEmptyLinear.setVisibility(View.GONE);
        superRefreshLayout.setVisibility(View.VISIBLE);
        // Appends to the existing rows; a fresh list relies on refreshData having cleared them
        // first.
        if ("10".equals(saleType)) {
            newAdapter.addItems(data.getRows());
            newAdapter.notifyDataSetChanged();
        } else if ("20".equals(saleType)) {
            intentAdapter.addItems(data.getRows());
            intentAdapter.notifyDataSetChanged();
        } else if ("30".equals(saleType)) {
            historyAdapter.addItems(data.getRows());
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDeleteResult(BaseDataBean saleBean) {
        dismissLoadingDialog();
        if ("10".equals(saleType)) {
            newAdapter.getItems().remove(deletePosition);
            newAdapter.notifyItemRemoved(deletePosition);
            newAdapter.notifyItemRangeChanged(deletePosition, newAdapter.getItems().size() - deletePosition);
        } else if ("20".equals(saleType)) {
            intentAdapter.getItems().remove(deletePosition);
            intentAdapter.notifyItemRemoved(deletePosition);
            intentAdapter.notifyItemRangeChanged(deletePosition, intentAdapter.getItems().size() - deletePosition);
        }
    }

    @Override
    public void onResult(String result) {
        dismissLoadingDialog();
        superRefreshLayout.setRefreshing(false);
        superRefreshLayout.setLoadMore(false);
        ToastUtil.getInstance().showToast(result);
    }

    /**
     * Left empty because the presenter comes from field injection, not from this callback.
     */
    @Override
    public void setPresenter(ProSaleContract.ProSalePresenter presenter) {

    }

    /**
     * Puts a fixed gap above every item, including the first, by setting only the top of the
     * offset rect.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        private SpacingDecoration(Context context, int spacing) {
            // Converts dp to pixels and truncates; 8 dp at density 1.5 gives 12 px, and at density
            // 3.0 gives 24 px.
            this.spacing = (int) (spacing * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, spacing, 0, 0);
        }
    }
}

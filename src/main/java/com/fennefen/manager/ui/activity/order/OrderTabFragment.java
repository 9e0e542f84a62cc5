/*
 * Shows one tab of work orders inside OrderSumActivity, chosen by tabType: tabs 0 and 1 use
 * PendingAdapter and open TaskDetailActivity, and tab 2 uses OrderFinishAdapter and opens
 * OrderDetailActivity. requestData turns tabType into a task status and a date range, then asks
 * the injected OrderPresenter to load, and the presenter answers through onDataLoaded or onResult.
 * onDataLoaded refills the shared orderItems list, writes the tab's count into the activity's
 * tabCounts and calls refreshTabs, so the host must be an OrderSumActivity. initListeners builds
 * the adapter the first time items exist, and after that the adapter is only notified.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseFragment;
import com.fennefen.manager.model.AreaBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.RefreshView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class OrderTabFragment extends BaseFragment implements OrderListContract.View2, RefreshView.RefreshListener {

    @Inject
    OrderPresenter presenter;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh)
    RefreshView mRefreshView;

    @BindView(R.id.empty_content)
    TextView emptyContentTv;

    /**
     * Which adapter gets built depends on tabType; a null adapter tells onDataLoaded that
     * initListeners has not set up the list yet.
     */
    private PendingAdapter taskAdapter;

    private OrderFinishAdapter orderAdapter;

    private int tabType;

    private List<OrderItemBean> orderItems;

    /**
     * Holds "1", "2" or "3" after requestData for tabs 0 to 2, and is passed to the presenter so
     * that onDataLoaded can tell which tab's reply arrived.
     */
    private String taskStatus;

    private int requestCode = 101;

    /**
     * tabType is also kept in the arguments so a recreated instance keeps it. orderItems is stored
     * only in a field, and a recreated instance starts with an empty list. onDataLoaded clears and
     * refills orderItems in place, so it must be a
     * mutable list, and the caller's list changes with it.
     */
    public static Fragment newInstance(int tabType, List<OrderItemBean> orderItems) {
        OrderTabFragment orderTabFragment = new OrderTabFragment();
        orderTabFragment.tabType = tabType;
        orderTabFragment.orderItems = orderItems;
        Bundle args = new Bundle();
        args.putInt("tabType", tabType);
        orderTabFragment.setArguments(args);
        return orderTabFragment;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with a null parent leaves the root's layout params unresolved against any
        // container.
        return inflater.inflate(R.layout.fragment_refresh, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the fragment is recreated, the fields set in newInstance are gone, so tabType is
        // restored from the arguments.
        if (getArguments() != null) {
            tabType = getArguments().getInt("tabType");
        }
        // A fresh LinkedList lets the clear and addAll calls in onDataLoaded work when no list was
        // passed in.
        if (orderItems == null) {
            orderItems = new LinkedList<>();
        }
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void initViews(View mRootView) {
        // presenter stays null until this injection runs, so requestData must not run before
        // initViews.
        createComponent(this).inject(this);
        mRefreshView.setOnRefreshListener(this, 1);
    }

    @Override
    public void initListeners() {
        // With no items, only the empty message shows and no adapter is set, so onDataLoaded calls
        // this again once items arrive.
        if (orderItems != null && orderItems.size() > 0) {
            emptyContentTv.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            mRecyclerView.addItemDecoration(new SpacingDecoration(getContext(), 10));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // A tabType outside 0 to 2 gets a layout manager but no adapter.
            switch (tabType) {
                case 0:
                case 1:
                    taskAdapter = new PendingAdapter(getContext(), orderItems);
                    mRecyclerView.setAdapter(taskAdapter);
                    taskAdapter.setListener(new PendingAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            // orderItems is the very list the adapter holds, so after a refill
                            // position still matches the row that was shown.
                            OrderItemBean item = orderItems.get(position);
                            Intent intent = new Intent(getContext(), TaskDetailActivity.class);
                            intent.putExtra("itemBean", item);
                            // Because the fragment starts the activity, the result comes back to
                            // this fragment's onActivityResult with requestCode 101.
                            startActivityForResult(intent, requestCode);
                        }
                    });
                    break;
                case 2:
                    orderAdapter = new OrderFinishAdapter(getContext(), orderItems);
                    mRecyclerView.setAdapter(orderAdapter);
                    orderAdapter.setListener(new OrderFinishAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            OrderItemBean item = orderItems.get(position);
                            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                            intent.putExtra("fromItemType", 513);
                            intent.putExtra("itemBean", item);
                            startActivity(intent);
                        }
                    });
                    break;
            }
        } else {
            emptyContentTv.setVisibility(View.VISIBLE);
            mRefreshView.setVisibility(View.GONE);
            switch (tabType) {
                case 0:
                case 1:
                    emptyContentTv.setText("当前暂无待办任务");
                    break;
                case 2:
                    emptyContentTv.setText("您最近3个月没有创建过工单");
                    break;
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setPresenter(OrderListContract.Presenter presenter) {
        //无须调用，dagger自动注入
    }

    @Override
    public void requestData() {
        // Maps tab 0 to "1", tab 1 to "2" and tab 2 to "3"; any other tabType leaves taskStatus
        // unchanged, which is null on first use, and then none of the date branches below apply.
        switch (tabType) {
            case 0:
                taskStatus = "1";
                break;
            case 1:
                taskStatus = "2";
                break;
            case 2:
                taskStatus = "3";
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", PrefsHelper.getInstance(getContext()).getString("realName"));
        params.put("compCode", PrefsHelper.getInstance(getContext()).getString("orgCode"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if ("1".equals(taskStatus)) {
            Date dt = new Date();
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(dt);
            // Calendar rolls the month and year over, so on the last day of a month this gives the
            // first day of the next; tab 0 sends that as appointDateEnd with a blank
            // appointDateBegin.
            rightNow.add(Calendar.DATE, 1);
            String tomorrow = sdf.format(rightNow.getTime());
            params.put("appointDateBegin", "");
            params.put("appointDateEnd", tomorrow);
            params.put("taskType", taskStatus);
        } else if ("3".equals(taskStatus)) {
            // Tab 2 sends today's date as appointDateBegin and leaves appointDateEnd blank.
            String today = sdf.format(new Date());
            params.put("appointDateEnd", "");
            params.put("appointDateBegin", today);
            params.put("taskType", taskStatus);
        } else if ("2".equals(taskStatus)) {
            // Tab 1 sends no dates and taskType "1", not "2"; only the second argument to
            // loadOrderItems still carries "2".
            params.put("appointDateEnd", "");
            params.put("appointDateBegin", "");
            params.put("taskType", "1");
        }
        // This fragment always sends the type and area filters blank.
        params.put("paperTypeName", "");
        params.put("districtNo", "");
        params.put("streetNo", "");
        params.put("quarterNo", "");
        params.put("envir", "1");
        presenter.loadOrderItems(params, taskStatus);
    }

    @Override
    public void onResult(String msg) {
        // Stops the pull-to-refresh spinner on failure too, so the list is not left in a
        // refreshing state.
        mRefreshView.stopRefresh();
        ToastUtil.getInstance().showToast(msg);
    }

    @Override
    public void onDataLoaded(BaseDataBean<LinkedList<OrderItemBean>> result, String taskState) {
        mRefreshView.stopRefresh();
        String lstCount = result.getListCount();
        // Clearing the list before the branches means that a reply with no data also empties the
        // list the adapter shows.
        orderItems.clear();
        // taskState "1" writes tabCounts[0], "2" writes tabCounts[1] and "3" writes tabCounts[2],
        // and a null listCount is stored as "0".
        if ("1".equals(taskState)) {
            ((OrderSumActivity) getActivity()).tabCounts[0] = lstCount == null ? "0" : lstCount;
            if (result.getData() != null && result.getData().size() > 0) {
                orderItems.addAll(CommonUtils.copyOf(result.getData()));
                // The first non-empty reply builds the adapter through initListeners, and later
                // replies only notify it.
                if (taskAdapter == null) {
                    initListeners();
                } else {
                    taskAdapter.notifyDataSetChanged();
                }
            } else {
                emptyContentTv.setVisibility(View.VISIBLE);
                mRefreshView.setVisibility(View.GONE);
                emptyContentTv.setText("当前暂无待办任务");
            }
        } else if ("3".equals(taskState)) {
            ((OrderSumActivity) getActivity()).tabCounts[2] = lstCount == null ? "0" : lstCount;
            // Unlike the other branches, a non-null but empty list takes the data path: the
            // cleared list then reaches initListeners, which shows the tab 2 empty text, or
            // reaches the existing adapter, which shows no rows.
            if (result.getData() != null) {
                orderItems.addAll(CommonUtils.copyOf(result.getData()));
                if (orderAdapter == null) {
                    initListeners();
                } else {
                    orderAdapter.notifyDataSetChanged();
                }
            } else {
                emptyContentTv.setVisibility(View.VISIBLE);
                mRefreshView.setVisibility(View.GONE);
                emptyContentTv.setText("当前暂无待办任务");
            }
        } else if ("2".equals(taskState)) {
            ((OrderSumActivity) getActivity()).tabCounts[1] = lstCount == null ? "0" : lstCount;
            if (result.getData() != null && result.getData().size() > 0) {
                orderItems.addAll(CommonUtils.copyOf(result.getData()));
                if (taskAdapter == null) {
                    initListeners();
                } else {
                    taskAdapter.notifyDataSetChanged();
                }
            } else {
                emptyContentTv.setVisibility(View.VISIBLE);
                mRefreshView.setVisibility(View.GONE);
                emptyContentTv.setText("您今日没有结单记录，快去看看任务吧");
            }
        }
        ((OrderSumActivity) getActivity()).refreshTabs();
    }

    @Override
    public void onAreaLoaded(BaseDataBean<List<AreaBean>> areas) {
        //do nothing ...
    }

    /**
     * Gives each item the same 10 dp top gap as the search screen; at density 3.0, for example,
     * each item gets 30 px above it.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(Context context, int spacingDp) {
            this.spacing = (int) (context.getResources().getDisplayMetrics().density * spacingDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, spacing, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
        }
    }

}

/*
 * Shows the paged follow-up records for one sales record and opens FollowAddActivity to add a new
 * one. initView reads the sales id from the "projectSalesId" extra. Every load goes through
 * loadFollows, which sends the id and a page number to the presenter: the first load in initData,
 * a pull-to-refresh and a push-to-load-more. The presenter answers through showFollowList, which
 * hands non-empty rows to the adapter, or through onResult. The page field acts as the shared
 * cursor, which refresh resets to 1 and load-more advances.
 */
package com.fennefen.manager.ui.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseSaleBean;
import com.fennefen.manager.model.FollowItemBean;
import com.fennefen.manager.ui.adapter.FollowAdapter;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class FollowListActivity extends BaseActivity implements FollowContract.FollowView {

    @Inject
    FollowPresenterImpl presenter;

    @BindView(R.id.top_title)
    TextView topTitleTv;
    @BindView(R.id.top_right_tv)
    TextView topRightTv;
    @BindView(R.id.follow_recycler)
    RecyclerView followRecycler;
    @BindView(R.id.super_refresh_layout)
    SuperSwipeRefreshLayout refreshLayout;

    private String salesId;
    private FollowAdapter adapter;
    /**
     * Page last requested by a gesture, starting at 1; the first load in initData passes 1
     * directly instead of reading this field.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        // Must come before initView and initData, because loadFollows uses the injected presenter.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Read before initData, whose first load sends it.
        salesId = getIntent().getStringExtra("projectSalesId");
        // The same layout is inflated twice because a view can have only one parent, so the header
        // and the footer each need their own instance.
        View headView = LayoutInflater.from(this).inflate(R.layout.load_more_foot, null);
        refreshLayout.setHeaderView(headView);
        View footView = LayoutInflater.from(this).inflate(R.layout.load_more_foot, null);
        refreshLayout.setFooterView(footView);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is hidden after a fixed 500 ms, whenever the reply arrives; the
                // loading dialog from loadFollows covers the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
                // Reset before loading, so after pages 1 to 3 have loaded a refresh asks for page
                // 1 again and the next load-more asks for page 2.
                page = 1;
                loadFollows(salesId, page);
            }

            @Override
            public void onPullDistance(int i) {

            }

            @Override
            public void onPullEnable(boolean b) {

            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Hidden after a fixed 1000 ms, using the same timer approach as refresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setLoadMore(false);
                    }
                }, 1000);
                // Advances before the call, for example from 1 to 2, so the request carries the
                // next page.
                page++;
                loadFollows(salesId, page);
            }

            @Override
            public void onPushDistance(int i) {

            }

            @Override
            public void onPushEnable(boolean b) {

            }
        });
    }

    @Override
    protected void initData() {
        topTitleTv.setText("跟进记录");
        topRightTv.setText("新增");
        topRightTv.setVisibility(View.VISIBLE);
        followRecycler.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        followRecycler.setLayoutManager(manager);
        adapter = new FollowAdapter(this);
        followRecycler.setAdapter(adapter);
        // Loads page 1 only after the adapter is set, so showFollowList has somewhere to put the
        // rows.
        loadFollows(salesId, 1);
    }

    @OnClick({R.id.top_left_image, R.id.top_right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_image:
                finish();
                break;
            case R.id.top_right_tv:
                // Passes the same sales id on, so the new remark is filed under this record.
                Intent addIntent = new Intent(this, FollowAddActivity.class);
                addIntent.putExtra("projectSalesId", salesId);
                startActivity(addIntent);
                break;
        }
    }

    /**
     * The page parameter shadows the field, so callers pass the value explicitly. The number is
     * sent as a decimal string, for example 2 becomes "2", because the options map holds strings.
     */
    private void loadFollows(String id, int page) {
        showLoadingDialog();
        HashMap<String, String> options = new HashMap<>();
        options.put("projectSalesId", id);
        options.put("page", page + "");
        presenter.loadFollowList(options);
    }

    @Override
    public void setPresenter(FollowContract.FollowPresenter presenter) {

    }

    @Override
    public void showFollowList(BaseDataBean<BaseSaleBean<FollowItemBean>> dataBean) {
        dismissLoadingDialog();
        List<FollowItemBean> itemBeans = dataBean.getData().getRows();
        // A null or empty rows list leaves the adapter untouched, so the rows already shown stay
        // on screen.
        if (itemBeans != null && itemBeans.size() > 0) {
            adapter.setItems(itemBeans);
        }
    }

    @Override
    public void showAddResult(BaseDataBean dataBean) {
        dismissLoadingDialog();
        // Neither closes this screen nor reloads the list.
        ToastUtil.getInstance().showToast(dataBean.getMsg());
    }

    @Override
    public void onResult(String code) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(code);
    }
}

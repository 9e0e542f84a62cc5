/*
 * Shows a paged list of LpgPaymentBean records for the signed-in user within a time range taken
 * from the intent: sent orders when pageType is 1, received payments when it is 2. initData picks
 * the mode and wraps an LpgPaymentAdapter in a FooterAdapter that adds one footer row. Binding the
 * load-more footer asks loadMoreRequester, which after one second calls back to fetch the next
 * page through the injected presenter. showCustList appends each page, advances currentPage and
 * clears hasMore on the last page. currentPage, totalPages, hasMore and loading are shared with
 * the footer logic and keep requests from repeating.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.LpgPaymentBean;
import com.fennefen.manager.ui.activity.mine.RecordDetailActivity;
import com.fennefen.manager.ui.activity.staff.MarketDetailActivity;
import com.fennefen.manager.ui.adapter.BaseListAdapter;
import com.fennefen.manager.ui.adapter.LpgPaymentAdapter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class LpgOrderDetailActivity extends BaseActivity implements PaymentListContract.View2 {

    @Inject
    PaymentListPresenter presenter;

    @BindView(R.id.item_title_tv)
    TextView itemTitleTv;
    /**
     * Holds the real rows; the RecyclerView is given adapter, the FooterAdapter around it, so
     * refreshes go through adapter.
     */
    private LpgPaymentAdapter orderAdapter;

    BaseListAdapter adapter;

    private int pageType;
    private List<LpgPaymentBean> rows;
    /**
     * Pages reported by the server, set in showCustList; stays 0 until the first page arrives.
     */
    private int totalPages;
    /**
     * Number of pages already received, counted from zero; each request sends currentPage + 1 as
     * "page", so the first request asks for page 1.
     */
    int currentPage = 0;
    /**
     * Chooses the last row: the load-more footer while true, the no-more footer once false.
     */
    private boolean hasMore = true;
    /**
     * True from sending a request until showCustList or onResult runs, so onLoadNext cannot start
     * a second request for the same page.
     */
    private boolean loading;
    private int pageSize = 20;
    private int pageNo = 1;
    private String startTime;
    private String endTime;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpg_order_detail);
        // Injection has to come before initData, which calls the presenter for the first page.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText("订单明细");
        setSupportActionBar(mToolbar);

    }

    @Override
    protected void initData() {
        // Only 1 and 2 are handled; any other value loads nothing and item clicks do nothing.
        pageType = getIntent().getIntExtra("pageType", 1);
        if (pageType == 2) {
            itemTitleTv.setText("付款人");
        }
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // A missing startTime is sent as an empty string, and a missing endTime becomes the
        // current time in dateFormat's pattern.
        startTime = TextUtils.isEmpty(startTime) ? "" : startTime;
        endTime = TextUtils.isEmpty(endTime) ? dateFormat.format(System.currentTimeMillis()) : endTime;
        orderAdapter = new LpgPaymentAdapter(this, pageType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new FooterAdapter(orderAdapter, loadMoreRequester);

        mRecyclerView.setAdapter(adapter);

        if (pageType == 1) {
            loadSendOrders(currentPage);
        } else if (pageType == 2) {
            loadReceiveOrders(currentPage);
        }

        orderAdapter.setOnItemClickListener(new LpgPaymentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (pageType == 1) {
                    Intent intent = new Intent(LpgOrderDetailActivity.this, RecordDetailActivity.class);
                    // The clicked bean is passed as Serializable, so the list items must implement
                    // it or the cast throws.
                    intent.putExtra("recordBean", (Serializable) orderAdapter.getItems().get(position));
                    intent.putExtra("pageType", 1027);
                    startActivity(intent);
                } else if (pageType == 2) {
                    Intent intent = new Intent(LpgOrderDetailActivity.this, MarketDetailActivity.class);
                    intent.putExtra("recordBean", (Serializable) orderAdapter.getItems().get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Queries by sqworkerId set to the stored userId, through loadCustList; showCustList is the
     * only data callback here.
     */
    private void loadSendOrders(int currentPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage + 1));
        params.put("rows", pageSize + "");
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("sqworkerId", PrefsHelper.getInstance(this).getString("userId"));
        // Set before the call so a footer bind during the request is ignored.
        loading = true;
        presenter.loadCustList(params);
    }

    /**
     * Same paging parameters as loadSendOrders, but filtered by receiverId and sent through
     * loadPayments.
     */
    private void loadReceiveOrders(int currentPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage + 1));
        params.put("rows", pageSize + "");
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("receiverId", PrefsHelper.getInstance(this).getString("userId"));
        loading = true;
        presenter.loadPayments(params);
    }

    @Override
    public void setPresenter(PaymentListContract.Presenter presenter) {

    }

    @Override
    public void onResult(String msg) {
        // currentPage is not advanced on failure, so the next footer bind asks for the same page
        // again.
        loading = false;
        ToastUtil.getInstance().showToast(msg);

    }

    @Override
    public void showCustList(BaseDataBean<CustListBean<LpgPaymentBean>> data) {
        rows = data.getData().getRows();
        // Rounded up: total 45 with pageSize 20 gives 3, total 40 gives 2, and total 0 counts as 1.
        totalPages = Math.max(1, (data.getData().getTotal() + pageSize - 1) / pageSize);
        orderAdapter.addItems(rows);
        // Empty text and list depend on all accumulated items, not on this page alone, so a later
        // empty page keeps the list visible.
        mEmptyTv.setVisibility(orderAdapter.getItems() != null && orderAdapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(orderAdapter.getItems() != null && orderAdapter.getItems().size() > 0 ? View.VISIBLE : View.GONE);
        currentPage++;
        loading = false;
        // With total 45, the third response makes currentPage 3 equal to totalPages 3, hasMore
        // turns false and the refresh shows the no-more footer.
        if (currentPage == totalPages) hasMore = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes positions 0 to n-1 to wrappedAdapter and uses position n for the footer. Layout ids
     * serve as the footer view types, so they can be inflated directly.
     */
    private class FooterAdapter extends BaseListAdapter<List<LpgPaymentBean>> {

        private BaseListAdapter wrappedAdapter;

        private LoadMoreRequester loadMoreRequester;

        public FooterAdapter(BaseListAdapter wrappedAdapter, LoadMoreRequester loadMoreRequester) {
            this.wrappedAdapter = wrappedAdapter;
            this.loadMoreRequester = loadMoreRequester;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == R.layout.footer_no_more) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new NoMoreViewHolder(itemView);
            } else if (viewType == R.layout.footer_load_more) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new LoadMoreViewHolder(itemView);
            }

            // Any type that is not a footer layout id belongs to the wrapped adapter.
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof LoadMoreViewHolder) {
                // Every bind of the load-more footer starts a request cycle, including the rebinds
                // that notifyDataSetChanged causes; hasMore and loading decide whether a page is
                // actually fetched.
                triggerLoadMore();
            } else if (holder instanceof NoMoreViewHolder) {

            } else {
                // The footer comes last, so item positions match the wrapped adapter's positions
                // without any shift.
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        private void triggerLoadMore() {
            if (this.loadMoreRequester != null) {
                this.loadMoreRequester.requestLoadMore(new LoadMoreCallback() {
                    @Override
                    public void onLoadNext() {
                        if (hasMore && !loading) {
                            if (pageType == 1) {
                                loadSendOrders(currentPage);
                            } else if (pageType == 2) {
                                loadReceiveOrders(currentPage);
                            }
                            // currentPage only changes in showCustList, so this compares the count
                            // from before the request just sent.
                            if (currentPage == totalPages) {
                                hasMore = false;
                            }
                        }
                    }

                    @Override
                    public void onLoadEnd() {
                        hasMore = false;
                        // Refreshes so the last row becomes the no-more footer.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always a footer, even with no items, where the count is 1.
            if (position == getItemCount() - 1) {
                if (hasMore) return R.layout.footer_load_more;
                else return R.layout.footer_no_more;
            }
            return wrappedAdapter.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return wrappedAdapter.getItemCount() + 1;
        }

        class NoMoreViewHolder extends RecyclerView.ViewHolder {

            public NoMoreViewHolder(View itemView) {
                super(itemView);
            }
        }

        class LoadMoreViewHolder extends RecyclerView.ViewHolder {
            public LoadMoreViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Field initializers run before onCreate, so this is already set when initData passes it to
     * FooterAdapter. The Handler belongs to the thread that calls requestLoadMore, here the UI
     * thread during binding. onLoadEnd only runs once totalPages is known (above 0) and every page
     * has been received.
     */
    LoadMoreRequester loadMoreRequester = new LoadMoreRequester() {
        @Override
        public void requestLoadMore(final LoadMoreCallback callback) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadNext();
                    if (totalPages > 0 && currentPage == totalPages) callback.onLoadEnd();
                }
            }, 1000);
        }
    };


    /**
     * Lets the footer ask for more data without knowing how or when it is fetched.
     */
    public interface LoadMoreRequester {

        void requestLoadMore(LoadMoreCallback callback);
    }

    /**
     * onLoadNext fetches the next page if allowed; onLoadEnd marks the list as complete.
     */
    public interface LoadMoreCallback {

        void onLoadNext();

        void onLoadEnd();
    }
}

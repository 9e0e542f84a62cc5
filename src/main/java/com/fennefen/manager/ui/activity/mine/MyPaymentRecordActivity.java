/*
 * Shows a paged list of either payment records or write-card records, picked by the "pageType"
 * intent extra: 1026 gives write-card mode, any other value gives payment mode. initView sets the
 * mode and column headers. initData wraps the mode's list adapter in LoadMoreAdapter and, in
 * payment mode only, requests page 1 at once, while write-card mode waits for a search code.
 * Requests go through the injected presenter, which answers through showPaymentLogs,
 * showWriteCardLogs or onResult. The paging state (currentPage, requestPage, totalPages, hasMore,
 * searching) is shared by the search button, those handlers and the footer row, whose binding asks
 * for the next page after a one-second delay.
 */
package com.fennefen.manager.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.PaymentLogBean;
import com.fennefen.manager.model.WriteCardLogBean;
import com.fennefen.manager.presenter.PaymentLogPresenter;
import com.fennefen.manager.contract.PaymentLogContract;
import com.fennefen.manager.ui.adapter.BaseListAdapter;
import com.fennefen.manager.ui.adapter.PaymentLogAdapter;
import com.fennefen.manager.ui.adapter.WriteCardLogAdapter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the presenter's view: list pages and messages come back through the show methods and
 * onResult below.
 */
public class MyPaymentRecordActivity extends BaseActivity implements PaymentLogContract.View2 {
    @Inject
    PaymentLogPresenter presenter;

    @BindView(R.id.search_code_edit)
    EditText searchKeyEt;
    @BindView(R.id.key_delete_image)
    ImageView keyDeleteIv;
    @BindView(R.id.title_time_tv)
    TextView titleTimeTv;
    @BindView(R.id.title_count_tv)
    TextView titleCountTv;
    @BindView(R.id.title_state_tv)
    TextView titleStateTv;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * Read once in initView; only the value 1026 changes behaviour in this class.
     */
    private int pageType;
    /**
     * Page count from the latest response, at least 1 once a response arrives; it stays 0 before
     * that, which keeps loadNextPage from sending a request.
     */
    private int totalPages;
    /**
     * One more than the number of responses shown since the last search: it starts at 1, advances
     * in each show method and goes back to 1 on a search.
     */
    int currentPage = 1;
    /**
     * Sent as "rows" and also used as the divisor for totalPages, so the page count matches the
     * page size requested.
     */
    private int pageSize = 20;
    /**
     * Chooses the footer: true shows the load-more row, false the no-more row. It starts false and
     * is set true by initView in payment mode and by every search.
     */
    private boolean hasMore = false;
    /**
     * Last page number requested; loadNextPage pre-increments it, so the first load-more after
     * page 1 asks for page 2.
     */
    private int requestPage = 1;
    /**
     * Set by a search so that the next response replaces the list instead of appending to it;
     * cleared when that response is handled.
     */
    private boolean searching = false;
    /**
     * Trimmed search text, sent again as custCode with every later page, so load-more stays within
     * the same search.
     */
    String searchCode = "";
    /**
     * Holds only the rows of the most recent response, not the whole list; onResult reads it.
     */
    private List<PaymentLogBean> paymentLogs;
    private List<WriteCardLogBean> writeCardLogs;
    /**
     * The LoadMoreAdapter set on the RecyclerView; notifying it, rather than the inner adapter,
     * also refreshes the footer.
     */
    BaseListAdapter recordAdapter;
    private PaymentLogAdapter paymentAdapter;
    private WriteCardLogAdapter writeCardAdapter;

    /**
     * Waits 1000 ms on a Handler of the calling thread, which is the main thread because row
     * binding calls it, then asks for the next page.
     */
    LoadMoreHandler loadMoreHandler = new LoadMoreHandler() {
        @Override
        public void requestLoadMore(final LoadMoreCallback callback) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.loadNextPage();
                    // currentPage only advances when a response arrives, so this compares pages
                    // already shown: with totalPages 3 it matches after two responses (currentPage
                    // 3).
                    if (currentPage == totalPages) {
                        callback.disableLoadMore();
                        hasMore = false;
                    }
                }
            }, 1000);
        }
    };


    /**
     * Passed from LoadMoreAdapter to the handler: one call fetches the next page, the other turns
     * the footer off.
     */
    public interface LoadMoreCallback {
        void loadNextPage();

        void disableLoadMore();
    }

    /**
     * Decides when the fetch runs; the instance above only adds a delay.
     */
    public interface LoadMoreHandler {
        void requestLoadMore(LoadMoreCallback callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_record);
        // Injection must come before initData, whose first request uses presenter.
        createComponent(this).inject(this);
        // initView must run first because it sets paymentMode, which initData reads to choose the
        // adapter.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // A missing extra defaults to 1025, which gives payment mode.
        pageType = getIntent().getIntExtra("pageType", 1025);
        String title;
        if (pageType == 1026) {
            title = "写卡记录";
            titleTimeTv.setText("写卡时间");
            titleCountTv.setText("气量");
            titleStateTv.setText("购气状态");
            // hasMore stays false, so the footer shows the no-more row until a search.
            paymentMode = false;
        } else {
            title = "我的代缴记录";
            paymentMode = true;
            // Lets the footer show the load-more row before page 1 comes back.
            hasMore = true;
        }
        toolbarTitle.setText(title);
        initToolbar(mToolbar);
    }

    @OnClick({R.id.key_delete_image, R.id.code_search_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_search_btn:
                // Write-card mode needs a code; payment mode accepts an empty one and searches
                // with custCode "".
                if (!paymentMode && TextUtils.isEmpty(searchKeyEt.getText().toString().trim())) {
                    ToastUtil.getInstance().showToast("燃气编号不能为空");
                    break;
                }
                // Paging restarts: the next response replaces the list and counts as page 1.
                searching = true;
                currentPage = 1;
                requestPage = 1;
                searchCode = searchKeyEt.getText().toString().trim();
                if (TextUtils.isEmpty(searchCode)) {
                    searchCode = "";
                }
                // Reopens a footer that an earlier search may have closed.
                hasMore = true;
                if (paymentMode) {
                    loadPayments(searchCode, currentPage);
                } else {
                    loadWriteCards(searchCode, currentPage);
                }
                break;
            case R.id.key_delete_image:
                searchKeyEt.setText("");
                break;
        }
    }

    /**
     * Sends page, size and the current user id read from preferences; the result arrives later
     * through showPaymentLogs or onResult.
     */
    private void loadPayments(String custCode, int page) {
        HashMap<String, String> args = new HashMap<>();
        args.put("page", page + "");
        args.put("rows", pageSize + "");
        args.put("custCode", custCode);
        args.put("userId", PrefsHelper.getInstance(this).getString("userId"));
        presenter.fetchPaymentLogs(args);
    }

    private void loadWriteCards(String custCode, int page) {
        // Also guards load-more in write-card mode: with no code, no request is sent and only the
        // toast shows.
        if (TextUtils.isEmpty(custCode)) {
            ToastUtil.getInstance().showToast("燃气编号不能为空");
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("page", page + "");
        args.put("rows", pageSize + "");
        args.put("custCode", custCode);
        presenter.fetchWriteCardLogs(args);
    }

    @Override
    protected void initData() {
        // Payment mode loads page 1 straight away with an empty code, while write-card mode waits
        // for a search.
        if (paymentMode) {
            paymentAdapter = new PaymentLogAdapter(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recordAdapter = new LoadMoreAdapter(paymentAdapter, loadMoreHandler);
            mRecyclerView.setAdapter(recordAdapter);
            paymentAdapter.setItemClickListener(new PaymentLogAdapter.PaymentItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(MyPaymentRecordActivity.this, RecordDetailActivity.class);
                    intent.putExtra("pageType", 1025);
                    // The RecyclerView position equals the inner adapter's position, because
                    // LoadMoreAdapter keeps the rows in place and puts its footer after them.
                    intent.putExtra("recordBean", (Serializable) paymentAdapter.getItems().get(position));
                    startActivity(intent);
                }
            });
            loadPayments(searchCode, currentPage);
        } else {
            writeCardAdapter = new WriteCardLogAdapter(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recordAdapter = new LoadMoreAdapter(writeCardAdapter, loadMoreHandler);
            mRecyclerView.setAdapter(recordAdapter);
            writeCardAdapter.setOnItemClickListener(new WriteCardLogAdapter.WriteCardClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(MyPaymentRecordActivity.this, RecordDetailActivity.class);
                    intent.putExtra("pageType", 1026);
                    intent.putExtra("recordBean", (Serializable) writeCardAdapter.getItems().get(position));
                    startActivity(intent);
                }
            });
            // The list stays hidden behind the prompt until the first search fills it.
            mRecyclerView.setVisibility(View.GONE);
            mEmptyTv.setText("请输入燃气编号查询");
        }
        searchKeyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while there is text to clear.
                keyDeleteIv.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Picks the empty view from the last rows received of either type, then shows the presenter's
     * message as a toast.
     */
    @Override
    public void onResult(String message) {
        if (paymentLogs != null && paymentLogs.size() > 0) {
            mEmptyTv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else if (writeCardLogs != null && writeCardLogs.size() > 0) {
            mEmptyTv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        ToastUtil.getInstance().showToast(message);
    }

    @Override
    public void showPaymentLogs(BaseDataBean<CustListBean<PaymentLogBean>> bean) {
        // Replaced on every response; it is not the running total of rows.
        paymentLogs = bean.getData().getRows();
        // Rounded up: a total of 45 with pageSize 20 gives 3 pages, 40 gives 2, and 0 counts as 1.
        totalPages = Math.max(1, (bean.getData().getTotal() + pageSize - 1) / pageSize);
        // Load-more responses append and a search response replaces. The post-increment compares
        // first: with totalPages 3, the responses at currentPage 1 and 2 keep hasMore, and the one
        // at 3 clears it and leaves currentPage at 4.
        if (!searching) {
            paymentAdapter.addItems(paymentLogs);
            if (currentPage++ == totalPages) {
                hasMore = false;
            }
        } else {
            paymentAdapter.setItems(paymentLogs);
            if (currentPage++ == totalPages) {
                hasMore = false;
            }
            searching = false;
        }
        // decided once the new page is in the adapter
        mEmptyTv.setVisibility(paymentAdapter.getItems() != null && paymentAdapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(paymentAdapter.getItems() != null && paymentAdapter.getItems().size() > 0 ? View.VISIBLE : View.GONE);
        // Rebinds through the wrapper, so the footer type is read from hasMore again.
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWriteCardLogs(BaseDataBean<CustListBean<WriteCardLogBean>> bean) {
        writeCardLogs = bean.getData().getRows();
        // Same rounding up as in showPaymentLogs: a total of 21 with pageSize 20 gives 2 pages.
        totalPages = Math.max(1, (bean.getData().getTotal() + pageSize - 1) / pageSize);
        if (!searching) {
            writeCardAdapter.addItems(writeCardLogs);
            if (currentPage++ == totalPages) {
                hasMore = false;
            }
        } else {
            writeCardAdapter.setItems(writeCardLogs);
            if (currentPage++ == totalPages) {
                hasMore = false;
            }
            searching = false;
        }
        mEmptyTv.setVisibility(writeCardAdapter.getItems() != null && writeCardAdapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);
        // With rows, the text goes back to the search prompt while hidden; with none, it shows the
        // no-records message.
        mEmptyTv.setText(writeCardAdapter.getItems() != null && writeCardAdapter.getItems().size() > 0 ? "请输入燃气编号查询" : "暂无写卡记录");
        mRecyclerView.setVisibility(writeCardAdapter.getItems() != null && writeCardAdapter.getItems().size() > 0 ? View.VISIBLE : View.GONE);

        recordAdapter.notifyDataSetChanged();
    }

    /**
     * The presenter arrives by field injection in onCreate, so nothing is done here.
     */
    @Override
    public void setPresenter(PaymentLogContract.Presenter presenter) {
    }

    /**
     * Set when the object is built, before onCreate, so its place in the file does not matter;
     * initView overwrites it.
     */
    private boolean paymentMode = true;

    // Wraps a list adapter and appends a footer row that loads the next page or shows "no more".
    private class LoadMoreAdapter extends BaseListAdapter<List<PaymentLogBean>> {
        /**
         * Receives the activity's loadMoreHandler when the adapter is built.
         */
        private LoadMoreHandler loadMoreHandler;
        /**
         * Supplies every row except the footer.
         */
        private BaseListAdapter delegate;

        /**
         * Marker type: binding a holder of this type starts a load.
         */
        class LoadMoreViewHolder extends RecyclerView.ViewHolder {
            public LoadMoreViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Marker type for the end-of-list row, which has no data to bind.
         */
        class NoMoreViewHolder extends RecyclerView.ViewHolder {
            public NoMoreViewHolder(View itemView) {
                super(itemView);
            }
        }

        public LoadMoreAdapter(BaseListAdapter delegate, LoadMoreHandler loadMoreHandler) {
            this.delegate = delegate;
            this.loadMoreHandler = loadMoreHandler;
        }

        /**
         * Footer view types are layout ids, so they are inflated directly; this relies on the
         * inner adapter never using those ids as its own types.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == R.layout.footer_no_more) {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new NoMoreViewHolder(view);
            }

            if (viewType == R.layout.footer_load_more) {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new LoadMoreViewHolder(view);
            }
            return delegate.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding happens when the footer scrolls into view, so reaching the bottom triggers
            // the next load.
            if (holder instanceof LoadMoreViewHolder) {
                triggerLoadMore();
            } else if (holder instanceof NoMoreViewHolder) {
                // Do nothing.
            } else
                delegate.onBindViewHolder(holder, position);
        }

        /**
         * Each bind of the footer posts its own delayed request with a new callback.
         */
        private void triggerLoadMore() {
            if (loadMoreHandler != null) {
                loadMoreHandler.requestLoadMore(new LoadMoreCallback() {
                    @Override
                    public void loadNextPage() {
                        // When hasMore is false or no response has come yet (totalPages 0), only
                        // the refresh below runs.
                        if (hasMore && totalPages > 0) {
                            if (paymentMode) {
                                loadPayments(searchCode, ++requestPage);
                            } else {
                                loadWriteCards(searchCode, ++requestPage);
                            }
                            // Closes the footer once the requested page is the last: with
                            // totalPages 3, asking for page 3 sets hasMore false before that page
                            // arrives.
                            if (requestPage >= totalPages) {
                                hasMore = false;
                            }
                        }
                        // Redraws so the footer switches to the no-more row as soon as hasMore
                        // turns false.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void disableLoadMore() {
                        hasMore = false;
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer; every other position keeps the inner
            // adapter's type.
            if (position == getItemCount() - 1) {
                return hasMore ? R.layout.footer_load_more : R.layout.footer_no_more;
            } else {
                return delegate.getItemViewType(position);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, so the count is at least 1 even when the list is
            // empty.
            int count = delegate.getItemCount();
            count += 1;
            return count;
        }
    }

}

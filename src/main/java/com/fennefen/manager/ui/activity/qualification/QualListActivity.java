/*
 * Shows a paged list of QualItemBean rows for a keyword that comes in the intent. Rows are fetched
 * through the injected QualItemPresenter, which reports back through showQualItems on success and
 * onResult otherwise. The RecyclerView uses LoadMoreAdapter, which wraps QualItemAdapter and adds
 * one footer row. Binding the load-more footer asks loadMoreTrigger, which waits one second and
 * then calls loadNextPage to advance pageIndex and request that page. The fields pageIndex,
 * pageCount, hasMore and loading are shared between these paths. loading stops a second request
 * while one is pending, and hasMore decides which footer is drawn. Tapping a row opens a detail
 * screen with code 0x2000, and an OK result resets the list to page 1.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.fennefen.manager.model.DataListBean;
import com.fennefen.manager.model.QualItemBean;
import com.fennefen.manager.presenter.QualItemPresenter;
import com.fennefen.manager.contract.QualItemContract;
import com.fennefen.manager.ui.adapter.BaseListAdapter;
import com.fennefen.manager.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class QualListActivity extends BaseActivity implements QualItemContract.View2
{
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.item_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    @Inject
    QualItemPresenter presenter;

    /**
     * hasMore chooses between the load-more and no-more footers, and it gates whether loadNextPage
     * advances the page.
     */
    private boolean hasMore = true;
    private QualItemAdapter listDataHolder;
    private BaseListAdapter adapter;
    private List<QualItemBean> items;
    private int pageSize = 20;
    /**
     * pageCount stays 0 until the first response arrives; it is computed from the server's total
     * count.
     */
    private int pageCount;
    /**
     * This 1-based page number is sent as the "page" parameter.
     */
    private int pageIndex = 1;
    private String keyword;
    /**
     * True from the moment a page is queued or requested until its response or error arrives.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qual_list);
        // Injection must happen before initView, because initView calls loadPage, which uses
        // presenter.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView()
    {
        ButterKnife.bind(this);
        mToolbarTitle.setText("审核查询");
        initToolbar(mToolbar);
        // loadPage reads keyword.length(), so the caller must always supply this extra.
        keyword = getIntent().getStringExtra("keyword");
        loadPage(keyword, pageIndex);
    }

    @Override
    protected void initData()
    {
        listDataHolder = new QualItemAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The wrapper, not listDataHolder, is set on the RecyclerView, so every notify that should
        // redraw the footer must go through adapter.
        adapter = new LoadMoreAdapter(listDataHolder, loadMoreTrigger);
        mRecyclerView.setAdapter(adapter);

        listDataHolder.setOnItemClickListener(new QualItemAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // position is taken as an index into listDataHolder's rows, which do not include
                // the footer row.
                QualItemBean item = listDataHolder.getItems().get(position);
                Intent intent;
                // The constant is compared first, so a null verify state opens QualResultActivity
                // instead of throwing.
                if ("1".equals(item.getVerifyState()))
                {
                    intent = new Intent(QualListActivity.this, QualInfoActivity.class);
                }
                else
                {
                    intent = new Intent(QualListActivity.this, QualResultActivity.class);
                }
                intent.putExtra("qualItemInfo", item);
                // onActivityResult below matches this code and reloads the list when the detail
                // screen returns OK.
                startActivityForResult(intent, 0x2000);
            }
        });
    }

    LoadMoreTrigger loadMoreTrigger = new LoadMoreTrigger()
    {
        @Override
        public void requestLoadMore(final LoadMoreCallback callback)
        {
            // The Handler is created on the thread that binds the footer (the UI thread), so the
            // runnable runs there one second later, while the load-more footer stays visible.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.loadNextPage();
                    // This compares pageIndex after loadNextPage has advanced it. Example: with
                    // pageCount 3 and pageIndex 2, it becomes 3, matches, and the footer switches
                    // to no-more.
                    if (pageIndex == pageCount)
                    {
                        callback.markNoMore();
                        hasMore = false;
                    }
                }
            }, 1000);
        }
    };

    /**
     * Adds one footer row after all of the wrapped adapter's rows, and passes the other rows
     * through to that adapter.
     */
    private class LoadMoreAdapter extends BaseListAdapter<DataListBean<QualItemBean>>
    {
        private BaseListAdapter wrappedAdapter;

        private LoadMoreTrigger loadMoreTrigger;

        public LoadMoreAdapter(BaseListAdapter wrappedAdapter, LoadMoreTrigger loadMoreTrigger)
        {
            this.wrappedAdapter = wrappedAdapter;
            this.loadMoreTrigger = loadMoreTrigger;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId)
        {
            // The layout resource id doubles as the view type, so the footer holders can be
            // inflated from it directly.
            if (layoutId == R.layout.footer_no_more)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new NoMoreViewHolder(view);
            }
            if (layoutId == R.layout.footer_load_more)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new LoadMoreViewHolder(view);
            }
            return wrappedAdapter.onCreateViewHolder(parent, layoutId);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Binding the load-more footer means it has scrolled into view, which is what triggers
            // the next page.
            if (holder instanceof LoadMoreViewHolder)
            {
                loadMore();
            }
            else if (!(holder instanceof NoMoreViewHolder))
            {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        private void loadMore()
        {
            // The loading flag ensures that only one delayed request is queued, however often the
            // footer is rebound.
            if (this.loadMoreTrigger != null && !loading)
            {
                // loading is set before the one-second delay, so rebinding the footer while
                // waiting queues nothing more.
                loading = true;
                this.loadMoreTrigger.requestLoadMore(new LoadMoreCallback() {
                    @Override
                    public void loadNextPage() {
                        // When no pages remain, only the redraw below runs, so the footer turns to
                        // no-more.
                        if (hasMore)
                        {
                            pageIndex++;
                            loadPage(keyword, pageIndex);
                            // Example: with pageCount 2, moving to pageIndex 2 clears hasMore
                            // right after that last request is sent.
                            if (pageIndex >= pageCount)
                            {
                                hasMore = false;
                            }
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void markNoMore()
                    {
                        hasMore = false;
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            // The last position is always the footer, whichever of the two layouts hasMore
            // selects.
            if (position == getItemCount() - 1)
            {
                if (hasMore)
                {
                    return R.layout.footer_load_more;
                }
                else
                {
                    return R.layout.footer_no_more;
                }
            }
            return wrappedAdapter.getItemViewType(position);
        }

        @Override
        public int getItemCount()
        {
            // The extra row is the footer, so the count is at least 1 even when no rows have been
            // loaded.
            return wrappedAdapter.getItemCount() + 1;
        }

        class LoadMoreViewHolder extends RecyclerView.ViewHolder
        {
            public LoadMoreViewHolder(View itemView)
            {
                super(itemView);
            }
        }

        class NoMoreViewHolder extends RecyclerView.ViewHolder
        {
            public NoMoreViewHolder(View itemView)
            {
                super(itemView);
            }
        }
    }

    public interface LoadMoreTrigger
    {
        void requestLoadMore(LoadMoreCallback callback);
    }

    public interface LoadMoreCallback
    {
        void loadNextPage();

        void markNoMore();
    }

    @Override
    public void setPresenter(QualItemContract.Presenter presenter)
    {

    }

    /**
     * An 11-character keyword is sent as custPhone; any other length is sent as custCode.
     */
    private void loadPage(String keyword, int page)
    {
        HashMap<String, String> params = new HashMap<>();
        if (11 == keyword.length())
        {
            params.put("custPhone", keyword);
        }
        else
        {
            params.put("custCode", keyword);
        }
        // The request parameters are strings, so the numbers are appended to "" to convert them.
        params.put("page", page + "");
        params.put("rows", pageSize + "");
        // This is set here as well as in loadMore, so the first load and reloads also block
        // footer-triggered requests.
        loading = true;
        showLoadingDialog();
        presenter.loadQualItems(params);
    }

    @Override
    public void showQualItems(BaseDataBean<DataListBean<QualItemBean>> dataBean)
    {
        dismissLoadingDialog();
        // Clearing the flag lets the next footer bind request another page.
        loading = false;
        DataListBean<QualItemBean> dataList = dataBean.getData();
        // items refers only to the latest page, while listDataHolder keeps the accumulated rows.
        items = dataList.getList();
        // 总页数
        pageCount = (dataList.getTotalCount() + pageSize - 1) / pageSize;
        // addItems appends, so each page extends the list instead of replacing it.
        listDataHolder.addItems(items);
        // 显示隐藏列表
        // Both views test the rows held so far (an empty later page keeps the list shown), so
        // exactly one of the empty text and the list is visible.
        mEmptyTv.setVisibility(listDataHolder.getItems().size() > 0 ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(listDataHolder.getItems().size() > 0 ? View.VISIBLE : View.GONE);

        // Worked example: totalCount 45 gives pageCount 3, totalCount 40 gives 2. The footer turns
        // to no-more once the last page arrives.
        if (pageIndex == pageCount)
        {
            // Clearing hasMore here makes the footer show no-more once the final page arrives,
            // including when the very first page is also the last.
            hasMore = false;
        }
        // The wrapper is notified so that the footer row is redrawn too.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 0x2000)
            {
                // Both lists are emptied so the reload replaces the rows instead of appending to
                // the old ones.
                items.clear();
                listDataHolder.getItems().clear();
                // Resetting to page 1 with hasMore true restores the load-more footer for the
                // fresh query.
                hasMore = true;
                pageIndex = 1;
                loadPage(keyword, pageIndex);
            }
        }
    }

    @Override
    public void onResult(String text)
    {
        dismissLoadingDialog();
        // A message or error also clears loading, so a later footer bind can retry.
        loading = false;
        ToastUtil.getInstance().showToast(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

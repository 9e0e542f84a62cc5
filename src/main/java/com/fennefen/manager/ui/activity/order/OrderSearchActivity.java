/*
 * Looks up work orders by a 12-character customer code that the user types, and lists them.
 * onCreate inflates the layout, binds the views and then prepares the RecyclerView. A tap on the
 * right icon runs searchByCustCode, which posts the code with the organization code stored in
 * PrefsHelper and fills the list from the JSON reply. A tapped result opens OrderDetailActivity
 * when its paper status is "4" and TaskDetailActivity otherwise, with the item passed as an extra.
 * After a successful reply, emptyTv and the RecyclerView swap visibility so that only one of them
 * shows.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class OrderSearchActivity extends BaseActivity {

    @BindView(R.id.search_result_recycler)
    RecyclerView resultRecyclerView;

    @BindView(R.id.search_edt)
    EditText searchEditText;

    @BindView(R.id.tv_empty)
    TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because ButterKnife.bind looks up the
        // annotated views in the inflated layout, and initData then uses those bound fields.
        setContentView(R.layout.activity_order_search);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        emptyTv.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.VISIBLE);
        // The decoration is added once here rather than on each search, so later searches that
        // only swap the adapter keep a single 10 dp top gap.
        resultRecyclerView.addItemDecoration(new SpacingDecoration(this, 10));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecyclerView.setLayoutManager(layoutManager);
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                searchByCustCode();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * The input is trimmed first, so surrounding spaces don't count. Only the length of 12 is
     * checked, not which characters are used. A failed request dismisses the loading dialog,
     * clears earlier results and shows a message.
     */
    private void searchByCustCode() {
        // Example: " 123456789012 " trims to 12 characters and is sent, while "12345" shows the
        // toast and sends nothing.
        final String custCode = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(custCode) || custCode.length() != 12) {
            ToastUtil.getInstance().showToast("请输入12位燃气编号");
        } else {
            showLoadingDialog();
            HashMap<String, String> params = new HashMap<>();
            // compCode is read from the preference key orgCode on every search, so a changed value
            // is used without reopening the screen.
            params.put("compCode", PrefsHelper.getInstance(this).getString("orgCode"));
            params.put("custCode", custCode);
            params.put("envir", "1");
            OkHttpUtils.post()
                    .url(getString(R.string.base_url) + "controller/workOrder/getPapersByCustCode.do")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissLoadingDialog();
                            // Removing the adapter empties the list, but emptyTv keeps whatever
                            // visibility the last successful reply gave it.
                            resultRecyclerView.setAdapter(null);
                            ToastUtil.getInstance().showToast("查询失败，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dismissLoadingDialog();
                            // The anonymous TypeToken subclass keeps the generic type
                            // BaseDataBean<List<OrderItemBean>> at runtime, so Gson builds
                            // OrderItemBean elements instead of plain maps.
                            BaseDataBean<List<OrderItemBean>> result = new Gson().fromJson(response, new TypeToken<BaseDataBean<List<OrderItemBean>>>() {
                            }.getType());
                            // A null data list and an empty one both count as no result and show
                            // emptyTv in place of the list.
                            if (result.getData() != null && result.getData().size() > 0) {
                                emptyTv.setVisibility(View.GONE);
                                resultRecyclerView.setVisibility(View.VISIBLE);
                                final List<OrderItemBean> orders = result.getData();
                                // A new adapter is built for every successful search and replaces
                                // the previous one together with its click listener.
                                PendingAdapter taskAdapter = new PendingAdapter(OrderSearchActivity.this, orders);
                                resultRecyclerView.setAdapter(taskAdapter);
                                taskAdapter.setListener(new PendingAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView, int position) {
                                        // orders is the same list the adapter was given, so
                                        // position maps straight to the tapped row.
                                        OrderItemBean item = orders.get(position);
                                        Intent intent = null;
                                        // Only paper status "4" opens OrderDetailActivity with
                                        // fromItemType 513; any other status, null included, opens
                                        // TaskDetailActivity.
                                        if ("4".equals(item.getPaperStatus())) {
                                            intent = new Intent(OrderSearchActivity.this, OrderDetailActivity.class);
                                            intent.putExtra("fromItemType", 513);
                                        } else {
                                            intent = new Intent(OrderSearchActivity.this, TaskDetailActivity.class);
                                        }
                                        // putExtra accepts the bean only because OrderItemBean is
                                        // Serializable or Parcelable, and both target screens
                                        // receive it under the key itemBean.
                                        intent.putExtra("itemBean", item);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                emptyTv.setVisibility(View.VISIBLE);
                                resultRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Gives every item a top offset so rows are separated; no other side gets spacing.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        private SpacingDecoration(Context context, int spacingDp) {
            // Converts dp to pixels and truncates: at density 2.0, 10 dp gives 20 px, and at
            // density 2.75, 27.5 becomes 27 px.
            this.spacing = (int) (context.getResources().getDisplayMetrics().density * spacingDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, spacing, 0, 0);
        }
    }

}

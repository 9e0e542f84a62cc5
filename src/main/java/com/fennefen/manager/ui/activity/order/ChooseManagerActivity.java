/*
 * Shows a list of users fetched for the stored organization code and returns the one the user taps
 * to the caller. initData reads isAuditer from the launching intent, sets the title and hint, and
 * loads the full list. The search button replaces that list with the single user the server
 * returns for a typed name. Tapping a row ends the activity with RESULT_OK and passes back the
 * user's realName and userName, plus the echoed isAuditer flag.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.ManagerUser;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ChooseManagerActivity extends BaseActivity {
  @BindView(R.id.toolbar_tb) Toolbar mToolbar;
  @BindView(R.id.toolbar_title) TextView mToolbarTitle;
  @BindView(R.id.choose_recycler) RecyclerView chooseRecycler;
  @BindView(R.id.search_keyword) EditText searchKeyword;

  /**
   * Stays null until the first load succeeds; the search callback checks it before touching it.
   */
  private ManagerAdapter adapter;
  /**
   * The search callback clears this list in place, adds one entry and then notifies the adapter;
   * item clicks index into it by position.
   */
  private List<ManagerUser> managers;
  /**
   * Chooses between the two title and hint texts, and is copied into the result so the caller can
   * tell which kind of person was picked.
   */
  private boolean isAuditer;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_manager);
    initView();
    initData();
  }

  @Override protected void initView() {
    ButterKnife.bind(this);
  }

  @Override protected void initData() {
    showLoadingDialog();
    isAuditer = getIntent().getBooleanExtra("isAuditer", false);
    mToolbarTitle.setText(isAuditer ? "请选择审批人" : "请选择处理人");
    searchKeyword.setHint(isAuditer ? "请选择审批人姓名" : "请选择处理人姓名");
    initToolbar(mToolbar);

    HashMap<String, String> kvs = new HashMap<>();
    // orgCode from preferences scopes the user list; envir is sent as the fixed string 1.
    kvs.put("compCode", PrefsHelper.getInstance(this).getString("orgCode"));
    kvs.put("envir", "1");
    OkHttpUtils.post()
        .url(getString(R.string.base_url) + "controller/workOrder/getUsersForPaper.do").params(kvs)
        .build()
        .execute(new ProgressCallback() {
          @Override
          public void onResponse(String response, int id) {
            dismissLoadingDialog();
            Gson gson = new Gson();
            // A TypeToken keeps the nested generic type, so Gson builds ManagerUser objects inside
            // the list rather than untyped maps.
            Type type = new TypeToken<BaseDataBean<List<ManagerUser>>>() {
            }.getType();
            BaseDataBean baseDataBean = gson.fromJson(response, type);
            // Any status other than 1 leaves the list, layout manager and adapter unset, so the
            // screen stays empty and later searches skip their update.
            if (baseDataBean.getStatus() == 1) {
              managers = (List<ManagerUser>) baseDataBean.getData();

              LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseManagerActivity.this);
              layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
              chooseRecycler.setLayoutManager(layoutManager);
              chooseRecycler.addItemDecoration(
                  new DividerItemDecoration(ChooseManagerActivity.this, DividerItemDecoration.VERTICAL));
              adapter = new ManagerAdapter(ChooseManagerActivity.this, managers);
              chooseRecycler.setAdapter(adapter);
              adapter.setOnItemClickListener(new ManagerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                  // position comes from the adapter and indexes managers; both the name and the
                  // code are read from that same entry.
                  String name = managers.get(position).getRealName();
                  String code = managers.get(position).getUserName();
                  Intent intent = new Intent();
                  intent.putExtra("realName", name);
                  intent.putExtra("userName", code);
                  intent.putExtra("isAuditer", isAuditer);
                  // The caller reads the realName, userName and isAuditer extras from this intent
                  // in onActivityResult.
                  setResult(RESULT_OK, intent);
                  finish();
                }
              });
            }
          }
        });
  }

  @OnClick({ R.id.click_search }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.click_search:
        String keyword = searchKeyword.getText().toString().trim();
        // A keyword that is blank after trim shows a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
          ToastUtil.getInstance().showToast("请输入审批人/处理人姓名！");
          return;
        }
        showLoadingDialog();
        HashMap<String, String> kv = new HashMap<>();
        kv.put("compCode", PrefsHelper.getInstance(this).getString("orgCode"));
        kv.put("envir", "1");
        kv.put("custName", keyword);
        OkHttpUtils.post()
            .url(getString(R.string.base_url) + "controller/workOrder/getUsersForPaperByCustName.do").params(kv)
            .build()
            .execute(new ProgressCallback() {
              @Override
              public void onResponse(final String response, int id) {
                Gson gson = new Gson();
                // Here the payload is a single ManagerUser rather than a list, so a successful
                // search leaves exactly one row.
                Type type = new TypeToken<BaseDataBean<ManagerUser>>() {
                }.getType();
                BaseDataBean baseDataBean = gson.fromJson(response, type);
                dismissLoadingDialog();
                // Success is judged by isSucceed here, while the first load compares getStatus to
                // 1.
                if (baseDataBean.isSucceed()) {
                  if (managers != null && adapter != null) {
                    managers.clear();
                    managers.add((ManagerUser) baseDataBean.getData());
                    adapter.notifyDataSetChanged();
                  }
                } else {
                  ToastUtil.getInstance().showToast(baseDataBean.getMessage());
                }
              }
            });
        break;
      default:
        break;
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's home arrow acts as back; no result is set on this path.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

/*
 * Handles the final step of creating a work order. Three type names, an appointment time, a reason
 * and a UserInfo arrive as intent extras. The user then picks a handler and an approver through
 * ChooseManagerActivity, and submitOrder posts everything to createWorkOrder. Each pick comes back
 * through onActivityResult, which writes "userName|realName" into one of the two TextViews, and
 * submitOrder reads those texts back. A successful response finishes the activity with RESULT_OK.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.kfapp.entity.UserInfo;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.Call;

public class CreateManagerActivity extends BaseActivity {
  @BindView(R.id.toolbar_tb) Toolbar mToolbar;
  @BindView(R.id.toolbar_title) TextView mToolbarTitle;
  @BindView(R.id.approval_tv) TextView approvalTv;
  @BindView(R.id.dispose_tv) TextView disposeTv;

  private String styleClass;
  private String subStyleClass;
  private String childStyleClass;
  private String subscribeTime;
  private String reason;
  private UserInfo userInfo;
  /**
   * The two request codes only need to differ so onActivityResult can tell which picker answered;
   * the returned isAuditer extra is not read.
   */
  private int approvalRequestCode = 0x2001;
  private int disposeRequestCode = 0x2002;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_manager);
    initView();
    initData();
  }

  @Override protected void initView() {
    ButterKnife.bind(this);
    mToolbarTitle.setText("请选择处理人");
    initToolbar(mToolbar);
  }

  @Override protected void initData() {
    styleClass = getIntent().getStringExtra("styleClass");
    subStyleClass = getIntent().getStringExtra("subStyleClass");
    childStyleClass = getIntent().getStringExtra("childStyleClass");
    subscribeTime = getIntent().getStringExtra("subscribeTime");
    reason = getIntent().getStringExtra("reason");
    // submitOrder dereferences userInfo, so callers must pass a userInfo extra.
    userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
  }

  @OnClick({ R.id.approval_tv, R.id.create_order_commit, R.id.dispose_tv }) public void onClick(
      View view) {
    Intent intent;
    switch (view.getId()) {
      // The handler picker opens with isAuditer false and the approver picker with true, which
      // only changes the picker's texts.
      case R.id.dispose_tv:
        intent = new Intent(this, ChooseManagerActivity.class);
        intent.putExtra("isAuditer", false);
        startActivityForResult(intent, disposeRequestCode);
        break;
      case R.id.approval_tv:
        intent = new Intent(this, ChooseManagerActivity.class);
        intent.putExtra("isAuditer", true);
        startActivityForResult(intent, approvalRequestCode);
        break;
      case R.id.create_order_commit:
        submitOrder();
        break;
      default:
        break;
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void submitOrder() {
    // The handler is checked before the approver, so when both are empty only the handler message
    // appears.
    if (TextUtils.isEmpty(disposeTv.getText().toString().trim())) {
      ToastUtil.getInstance().showToast("处理人不能为空，请选择处理人！");
      return;
    }
    if (TextUtils.isEmpty(approvalTv.getText().toString().trim())) {
      ToastUtil.getInstance().showToast("申请人不能为空，请选择申请人！");
      return;
    }
    showLoadingDialog();
    HashMap<String, String> kvs = new HashMap<>();
    // Any extra that was absent from the intent is null at this point.
    kvs.put("custCode", userInfo.getCustcode());
    kvs.put("paperTypeName", styleClass);
    kvs.put("sencTypeName", subStyleClass);
    kvs.put("detailTypeName", childStyleClass);
    kvs.put("receiveMemo", reason);
    kvs.put("appointTime", subscribeTime);
    // starter uses the same code|name shape as the picked people, built from custCode and realName
    // stored in preferences.
    kvs.put("starter",
        PrefsHelper.getInstance(this).getString("custCode") + "|" + PrefsHelper.getInstance(this)
            .getString("realName"));
    kvs.put("toDept", "");
    // The handler's text goes under auditor and the approver's under approver; for a pick with
    // userName u01 and realName Test, the value sent is u01|Test.
    kvs.put("auditor", disposeTv.getText().toString());
    kvs.put("sender", "");
    kvs.put("approver", approvalTv.getText().toString());
    kvs.put("pid", "");
    kvs.put("envir", "1");
    OkHttpUtils.post()
        .url(getString(R.string.base_url) + "controller/workOrder/createWorkOrder.do").params(kvs)
        .build()
        .execute(new StringCallback() {
          // A network failure closes the dialog and leaves the screen open for another attempt.
          @Override
          public void onError(Call call, Exception e, int id) {
            dismissLoadingDialog();
            ToastUtil.getInstance().showToast("提交失败，请检查网络后重试！");
          }

          @Override
          public void onResponse(final String response, int id) {
            Gson gson = new Gson();
            // The raw BaseDataBean type is enough because only the message and the success flag
            // are read.
            Type type = new TypeToken<BaseDataBean>() {
            }.getType();
            BaseDataBean baseDataBean = gson.fromJson(response, type);
            dismissLoadingDialog();
            // The server's message is shown on both success and failure.
            ToastUtil.getInstance().showToast(baseDataBean.getMessage());
            if (baseDataBean.isSucceed()) {
              setResult(RESULT_OK);
              finish();
            }
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or missing data leaves both texts unchanged.
    if (resultCode == RESULT_OK && data != null) {
      String realName = data.getStringExtra("realName");
      String code = data.getStringExtra("userName");
      if (requestCode == approvalRequestCode) {
        // The stored text has the code|realName format that submitOrder sends unchanged.
        approvalTv.setText(code + "|" + realName);
      } else if (requestCode == disposeRequestCode) {
        disposeTv.setText(code + "|" + realName);
      }
    }
  }
}

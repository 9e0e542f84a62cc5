/*
 * Lets a user search customer records by any of four text fields and opens a result list. Text
 * watchers keep one flag per field, and the query button is enabled only while at least one field
 * holds text. A click sends all four trimmed values to the injected presenter while a loading
 * dialog shows. The presenter answers through showCustFiles or onResult, and each of those
 * dismisses the dialog.
 */
package com.fennefen.manager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.contract.CustFileContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustFileBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.presenter.CustFilePresenter;
import com.fennefen.manager.util.SimpleTextWatcher;
import com.fennefen.manager.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class CustFileActivity extends BaseActivity implements CustFileContract.View2 {
    @BindView(R.id.custcode_edit)
    EditText custcodeEdit;
    @BindView(R.id.username_edit)
    EditText usernameEdit;
    @BindView(R.id.id_edit)
    EditText idEdit;
    @BindView(R.id.mobile_edit)
    EditText mobileEdit;
    @BindView(R.id.query_btn)
    Button queryBtn;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @Inject
    CustFilePresenter presenter;

    /**
     * One flag per input, each true while its field is non-empty; all start false, so the button
     * starts disabled.
     */
    private boolean hasCustCode;
    private boolean hasUserName;
    private boolean hasId;
    private boolean hasMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_file);
        // Injection runs before initView, so presenter is set before the query button can ever be
        // clicked.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mToolbarTitle.setText("用户档案查询");
        initToolbar(mToolbar);
    }

    /**
     * 初始化输入框的监听事件，根据是否有输入更新查询按钮状态
     */
    @Override
    protected void initData() {
        // Each watcher sets only its own flag and then re-evaluates the button, so clearing one
        // field keeps the button enabled while another field still has text.
        custcodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                hasCustCode = !TextUtils.isEmpty(editable);
                updateQueryButton();
            }
        });
        usernameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                hasUserName = !TextUtils.isEmpty(editable);
                updateQueryButton();
            }
        });
        idEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                hasId = !TextUtils.isEmpty(editable);
                updateQueryButton();
            }
        });
        mobileEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                hasMobile = !TextUtils.isEmpty(editable);
                updateQueryButton();
            }
        });
        // This must run after ButterKnife.bind in initView, because setting the click listener
        // there makes the button clickable; this call resets it to the flags, which are all false
        // at this point.
        updateQueryButton();
    }

    private void updateQueryButton() {
        // With only the mobile field filled, the OR is true and the button is clickable and
        // selected; with all four fields empty, both are false.
        queryBtn.setClickable(hasCustCode || hasUserName || hasId || hasMobile);
        queryBtn.setSelected(hasCustCode || hasUserName || hasId || hasMobile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(CustFileContract.Presenter callbackPresenter) {

    }

    @Override
    public void showCustFiles(BaseDataBean<ArrayList<CustFileBean>> custList) {
        dismissLoadingDialog();
        // Status 1 with a non-empty list opens the list screen. Status 1 with a null or empty list
        // only closes the dialog, and any other status shows the server message.
        if (custList.getStatus() == 1) {
            if (custList.getData() != null && custList.getData().size() > 0) {
                Intent intent = new Intent(this, CustInfoListActivity.class);
                // The ArrayList is stored as a Serializable extra under the key dataList.
                intent.putExtra("dataList", custList.getData());
                startActivity(intent);
            }
        } else {
            ToastUtil.getInstance().showToast(custList.getMessage());
        }
    }

    @Override
    public void showCustInfo(BaseDataBean<CustInfoBean> detailsBean) {

    }

    @Override
    public void onResult(String msg) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(msg);
    }

    @OnClick(R.id.query_btn)
    public void onClick(View view) {
        // All four keys are always sent, with empty strings for blank fields; typing " A1 " in the
        // code field alone gives custCode "A1" and "" for the other three.
        Map<String, String> custMap = new HashMap<>();
        custMap.put("custCode", custcodeEdit.getText().toString().trim());
        custMap.put("custName", usernameEdit.getText().toString().trim());
        custMap.put("openId", idEdit.getText().toString().trim());
        custMap.put("mobil", mobileEdit.getText().toString().trim());
        showLoadingDialog();
        presenter.loadCustFiles(custMap);
    }
}

/*
 * Lets the user write one follow-up remark for the sales record whose id arrives in the
 * "projectSalesId" intent extra, then submits it through the injected presenter. onCreate injects
 * and binds views before initView and initData, so the fields are set before any listener uses
 * them. The confirm button stays unclickable until the text box holds text. The presenter answers
 * through showAddResult, which closes the screen, or through onResult, whose string is shown as a
 * toast.
 */
package com.fennefen.manager.ui.activity.sale;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseSaleBean;
import com.fennefen.manager.model.FollowItemBean;
import com.fennefen.manager.util.SimpleTextWatcher;
import com.fennefen.manager.util.ToastUtil;

import java.util.HashMap;

import javax.inject.Inject;

public class FollowAddActivity extends BaseActivity implements FollowContract.FollowView {

    @Inject
    FollowPresenterImpl presenter;

    @BindView(R.id.top_title)
    TextView topTitleTv;
    @BindView(R.id.add_content_edit)
    EditText addContentEdit;
    @BindView(R.id.add_sure)
    Button addBtn;

    /**
     * Id of the sales record the remark belongs to, read from the intent in initData and sent with
     * the request; it is null if the extra is missing.
     */
    private String salesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_add);
        // Must run before initView and initData, because the presenter field is filled only by
        // this inject call.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Runs after bind, which sets a click listener and so makes the button clickable; this
        // line turns that off until text is typed.
        addBtn.setClickable(false);
    }

    @Override
    protected void initData() {
        topTitleTv.setText("跟进记录");
        salesId = getIntent().getStringExtra("projectSalesId");
        addContentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clickable and selected state both follow whether the box is empty, so
                // whitespace-only text still enables the button, and submit then rejects it after
                // trimming.
                addBtn.setClickable(!TextUtils.isEmpty(editable));
                addBtn.setSelected(!TextUtils.isEmpty(editable));
            }
        });
    }

    @OnClick({R.id.top_left_image, R.id.add_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_image:
                finish();
                break;
            case R.id.add_sure:
                submit();
                break;
        }
    }

    private void submit() {
        String content = addContentEdit.getText().toString().trim();
        // Guards against text that is only spaces: for example "  " trims to "" and returns with
        // no loading dialog and no request.
        if (TextUtils.isEmpty(content))
            return;
        // Whichever callback the presenter delivers closes this dialog.
        showLoadingDialog();
        HashMap<String, String> options = new HashMap<>();
        options.put("projectSalesId", salesId);
        options.put("progressRemark", content);
        // This call carries the new remark, and its reply arrives through showAddResult.
        presenter.addFollow(options);
    }

    @Override
    public void setPresenter(FollowContract.FollowPresenter presenter) {

    }

    @Override
    public void showFollowList(BaseDataBean<BaseSaleBean<FollowItemBean>> dataBean) {
        // Only dismisses the dialog, because this screen shows no list.
        dismissLoadingDialog();
    }

    @Override
    public void showAddResult(BaseDataBean dataBean) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(dataBean.getMsg());
        // Closes after any add reply and returns to the previous screen.
        finish();
    }

    @Override
    public void onResult(String code) {
        dismissLoadingDialog();
        // Unlike showAddResult, this keeps the screen open, so the typed remark is still there to
        // resend.
        ToastUtil.getInstance().showToast(code);
    }
}

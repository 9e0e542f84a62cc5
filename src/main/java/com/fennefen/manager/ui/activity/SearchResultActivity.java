/*
 * Shows one customer's profile and the actions on it. onCreate injects the presenter, draws the
 * profile passed in the Intent at once, and asks the presenter to reload it by customer code. The
 * presenter answers through the View2 callbacks: showCustomerProfile replaces custInfo and
 * redraws, showAccountUpdated and onResult show toasts, and hideProfileLoading closes the loading
 * dialog. Every click reads custInfo, so each action uses the profile last shown. The card actions
 * pass that profile to the card screens in a Bundle built by cardBundle.
 */
package com.fennefen.manager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.contract.CustomerProfileContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.presenter.CustomerAccountPresenter;
import com.fennefen.manager.ui.activity.card.LeRestoreActivity;
import com.fennefen.manager.ui.activity.card.TRMLRecycleActivity;
import com.fennefen.manager.ui.activity.card.TRMLRestoreActivity;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.lantafen.utilsEnum.EnumDevType;
import com.lantafen.utilsEnum.ICardMaker;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The customer profile found by SearchActivity ("DataBean", the key typed under "SearchKey"). It
 * reloads the profile from the server, and offers: call the customer, open the gas (IoT meter
 * account init) for an ordinary meter, and for an IC-card meter recycle the card or remake it.
 */
public class SearchResultActivity extends BaseActivity implements CustomerProfileContract.View2 {
    @BindView(R.id.left_back)
    ImageView leftBack;
    @BindView(R.id.search_key_txt)
    TextView searchKeyTxt;
    @BindView(R.id.search_delete_iv)
    ImageView deleteKeyImage;
    @BindView(R.id.result_recycler)
    RecyclerView resultRecycler;
    @BindView(R.id.search_name)
    TextView searchName;
    @BindView(R.id.search_status)
    TextView searchStatus;
    @BindView(R.id.user_date)
    TextView appointDate;
    @BindView(R.id.gas_code)
    TextView gasCode;
    @BindView(R.id.gas_card_type)
    TextView gasCardType;
    @BindView(R.id.user_address)
    TextView userAddress;
    @BindView(R.id.user_phone)
    TextView userPhoneTv;
    @BindView(R.id.btn_contact_user)
    Button contactUserBtn;
    @BindView(R.id.btn_open_fire)
    Button openFireBtn;
    @BindView(R.id.btn_card_recycle)
    Button cardRecycleBtn;
    @BindView(R.id.btn_remake_card)
    Button remakeCardBtn;

    @Inject
    CustomerAccountPresenter presenter;

    private CustInfoBean custInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Injection has to come before initData, which calls presenter.loadCustomer.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The recycler is hidden; this screen shows the single profile in the text views instead.
        resultRecycler.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        custInfo = (CustInfoBean) getIntent().getSerializableExtra("DataBean");
        searchKeyTxt.setText(getIntent().getStringExtra("SearchKey"));
        // The profile from the Intent is drawn before the reload starts, so the screen is filled
        // while the loading dialog is up. A failed reload only shows a toast and leaves this copy
        // in place.
        showProfile();
        showLoadingDialog();
        presenter.loadCustomer(custInfo.getCustCode());
    }

    private void showProfile() {
        searchName.setText(custInfo.getCustName());
        searchStatus.setText(custInfo.getCustStatus());
        appointDate.setText(custInfo.getStartTime());
        gasCode.setText(String.format(getString(R.string.user_gas_code), custInfo.getCustCode()));
        // Only the exact text "02" counts as a card meter, and null or any other value counts as
        // an ordinary meter, because equals is called on the literal. For example, "02" shows the
        // IC-card label and both card buttons and hides the open-gas button, while "01" does the
        // reverse.
        boolean cardMeter = "02".equals(custInfo.getMetertype());
        gasCardType.setText(String.format(getString(R.string.user_card_type), cardMeter ? "IC卡表" : "普表"));
        userAddress.setText(String.format(getString(R.string.user_address), custInfo.getAddress()));
        userPhoneTv.setText(String.format(getString(R.string.user_telephone), custInfo.getMobile()));
        // the card buttons are for IC-card meters, opening the gas for ordinary (IoT) meters
        cardRecycleBtn.setVisibility(cardMeter ? View.VISIBLE : View.GONE);
        remakeCardBtn.setVisibility(cardMeter ? View.VISIBLE : View.GONE);
        openFireBtn.setVisibility(cardMeter ? View.GONE : View.VISIBLE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow, the search text and its clear icon all close this screen.
            case R.id.left_back:
            case R.id.search_key_txt:
            case R.id.search_delete_iv:
                finish();
                break;
            case R.id.btn_contact_user:
                // TextUtils.isEmpty covers both null and "", so either one shows the no-phone
                // toast instead of dialling.
                if (TextUtils.isEmpty(custInfo.getMobile())) {
                    ToastUtil.getInstance().showToast("该用户未留联系电话");
                } else {
                    CommonUtils.callPhone(this, custInfo.getMobile());
                }
                break;
            case R.id.btn_open_fire:
                Map<String, String> params = new HashMap<>();
                params.put("custCode", custInfo.getCustCode());
                params.put("compCode", custInfo.getCompcode());
                // userId is read from saved preferences; the answer to this request is shown by
                // showAccountUpdated.
                params.put("userId", PrefsHelper.getInstance(this).getString("userId"));
                showLoadingDialog();
                presenter.updateAccount(params);
                break;
            case R.id.btn_card_recycle:
                Intent recycle = new Intent(this, TRMLRecycleActivity.class);
                recycle.putExtra("bundle", cardBundle());
                startActivity(recycle);
                break;
            case R.id.btn_remake_card:
                // the same reader choice as PatchCardActivity: BLE readers restore on LeRestoreActivity
                Intent remake = new Intent(this, ManagerApp.deviceType == 4 ? LeRestoreActivity.class : TRMLRestoreActivity.class);
                remake.putExtra("bundle", cardBundle());
                startActivity(remake);
                break;
            default:
                break;
        }
    }

    /** The card screens' "bundle": the customer, its meter and card, for a new card (opertype "1"). */
    private Bundle cardBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("custcode", custInfo.getCustCode());
        bundle.putString("custname", custInfo.getCustName());
        bundle.putString("address", custInfo.getAddress());
        bundle.putString("metertype", custInfo.getMetertype());
        bundle.putString("compcode", custInfo.getCompcode());
        bundle.putString("cardno", custInfo.getCardNo());
        // meterSeq and meterid both take custInfo.getId(), so the card screens receive one id
        // under two keys.
        bundle.putString("meterSeq", custInfo.getId());
        bundle.putString("meterid", custInfo.getId());
        bundle.putString("price", custInfo.getPrice());
        bundle.putString("gascount", "0");
        bundle.putString("opertype", "1");
        // The card screens get the server base URL under the key "ip".
        bundle.putString("ip", getString(R.string.base_url));
        // The ordinal depends on EnumDevType's declaration order, so reordering that enum changes
        // the number sent.
        bundle.putString("systype", String.valueOf(EnumDevType.TERMINAL_SELF.ordinal()));
        bundle.putString("maincardtype", ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28));
        // An empty or null envir falls back to "1"; for example, null gives "1" and "2" stays "2".
        bundle.putString("envir", TextUtils.isEmpty(custInfo.getEnvir()) ? "1" : custInfo.getEnvir());
        bundle.putBoolean("formOrderSystem", false);
        return bundle;
    }

    /**
     * Left empty because the presenter arrives by injection, so there is nothing to store here.
     */
    @Override
    public void setPresenter(CustomerProfileContract.Presenter presenter) {
    }

    @Override
    public void showCustomerProfile(BaseDataBean<CustInfoBean> bean) {
        // A reply without data keeps the current profile and buttons unchanged.
        if (bean.getData() != null) {
            custInfo = bean.getData();
            showProfile();
        }
    }

    /** The answer of the gas-opening request. */
    @Override
    public void showAccountUpdated(BaseDataBean result) {
        // A blank server message falls back to the fixed success text.
        ToastUtil.getInstance().showToast(TextUtils.isEmpty(result.getMessage()) ? "开通成功" : result.getMessage());
    }

    @Override
    public void hideProfileLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onResult(String message) {
        // Errors only show a toast; this method does not dismiss the loading dialog, which is left
        // to hideProfileLoading.
        ToastUtil.getInstance().showToast(message);
    }
}

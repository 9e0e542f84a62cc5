/*
 * Lets staff look up a gas customer and open the right payment screen, either from a typed code or
 * by reading an IC card. The startup order is injection, then initView, then initData. initView
 * picks one of two input layouts from the "isClosed" preference, and initData branches on that
 * choice. Typed codes go straight to the presenter's customer query. A card read is more involved.
 * readCard checks the reader on a worker thread and then, on the UI thread, picks a
 * vendor-specific reader by CardDispatcher.factory. That reader runs on its own thread and posts a
 * ChargeRecord to cardHandler, which passes it through queryByCard to the presenter's card query.
 * showCustInfo routes the customer by card type and meter type, while showEntrust handles the
 * auto-charge path.
 */
package com.fennefen.manager.ui.activity.staff;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.util.CardDispatcher;
import com.lantafen.util.CardReader;
import com.lantafen.util.CardTypeReader;
import com.lantafen.util.ChargeRecord;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.UiConstants;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.EntrustBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.ui.activity.BaseWebViewActivity;
import com.fennefen.manager.ui.activity.BillCheckActivity;
import com.fennefen.manager.ui.activity.ICGasActivity;
import com.fennefen.manager.ui.activity.QuerySerialActivity;
import com.fennefen.manager.ui.activity.ScanZFBActivity;
import com.fennefen.manager.ui.adapter.HistoryAdapter;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.yuwei.utils.card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the presenter's view through EntrustContract.View2 and as the click listener for
 * suggestion items.
 */
public class QueryCodeActivity extends BaseActivity implements EntrustContract.View2, AdapterView.OnItemClickListener {

    /**
     * Filled by createComponent(this).inject(this) in onCreate, so it is null until then; initData
     * calls it and must run after injection.
     */
    @Inject
    EntrustPresenter presenter;

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.edit_front_code)
    AutoCompleteTextView mFrontCodeEdit;
    @BindView(R.id.edit_back_code)
    AutoCompleteTextView mBackCodeEdit;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;
    @BindView(R.id.auto_reco)
    ImageView autoRecoImage;
    @BindView(R.id.next_query_button)
    Button mButton;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.zfb_relative)
    RelativeLayout zfbRelative;
    @BindView(R.id.delete_image)
    ImageView deleteImage;
    @BindView(R.id.crm_input_linear)
    LinearLayout crmInputLinear;
    @BindView(R.id.kf_input_linear)
    LinearLayout kfInputLinear;
    @BindView(R.id.crm_user_code_edit)
    AutoCompleteTextView mCrmUserEdit;
    @BindView(R.id.crm_delete_image)
    ImageView crmDeleteImage;

    /**
     * These three lists back the HistoryAdapter dropdowns and are parsed by splitHistory from
     * comma-separated preference strings.
     */
    ArrayList<String> frontHistory = new ArrayList<>();
    ArrayList<String> backHistory = new ArrayList<>();
    ArrayList<String> crmHistory = new ArrayList<>();
    /**
     * onItemClick indexes this list by the clicked position, so its order has to match the adapter
     * that reports the click.
     */
    List<String> suggestions = new ArrayList<>();

    /**
     * Taken from the "isAutoCharge" intent extra in initData. When it is true, showCustInfo opens
     * the entrust query instead of a payment screen, and onCreate keeps the card-read icon hidden.
     */
    private boolean autoCharge;
    /**
     * True only when the "changeUser" extra equals 3. A missing extra defaults to 0 and gives
     * false.
     */
    private boolean changeUser;
    /**
     * Set in initView. It is true when "isClosed" is neither "0" nor "1", which includes an empty
     * or missing value.
     */
    private boolean isCrmMode;

    /**
     * Written by startQuery and used only for the length check there.
     */
    private String fullCode;

    /**
     * cardHandler treats MSG_CARD_RESULT_LEGACY and MSG_CARD_RESULT the same way.
     * MSG_CARD_LEGACY_QUERY carries an Integer that selects between the two readCardByCode
     * variants.
     */
    private final int MSG_CARD_RESULT_LEGACY = 8;
    private final int MSG_CARD_RESULT = 16;
    private final int MSG_CARD_LEGACY_QUERY = 9;

    /**
     * Starts as the saved company code. readCard overwrites it with the code for the current mode,
     * and the worker threads started afterwards read it.
     */
    private String orgCode;

    /**
     * Keeps the code saved at startup and is not changed by readCard, so the card readers receive
     * the operator's company alongside the card's.
     */
    private String operatorOrgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, not in the field initializers: preferences need the attached context.
        orgCode = PrefsHelper.getInstance(this).getString("orgCode");
        // The copy is taken here, before readCard can replace orgCode.
        operatorOrgCode = orgCode;
        setContentView(R.layout.activity_query_code);
        // Injection happens before initData because initData calls presenter.queryPayLog().
        createComponent(this).inject(this);
        // initView runs ButterKnife.bind and sets isCrmMode, and initData needs both the bound
        // views and the mode, so the order cannot be swapped.
        initView();
        initData();
        // autoCharge is only read after initData has set it. The read-card icon appears only when
        // deviceType is not 4, the "autoReco" preference is on, and auto-charge is off.
        if (ManagerApp.deviceType != 4 && PrefsHelper.getInstance(this).getBoolean("autoReco") && !autoCharge) {
            autoRecoImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarRightTv.setVisibility(View.VISIBLE);
        toolbarRightTv.setText("记录");
        // The "record" toolbar action starts disabled and grey. The text watchers enable it once
        // the input reaches 10 characters.
        toolbarRightTv.setClickable(false);
        toolbarRightTv.setTextColor(getResources().getColor(R.color.secondTitleColor));
        String closed = PrefsHelper.getInstance(this).getString("isClosed");
        // Any value other than "0" or "1" selects the single-field CRM layout; "0" or "1" selects
        // the split company-code plus user-code layout.
        if (!"0".equals(closed) && !"1".equals(closed)) {
            isCrmMode = true;
            kfInputLinear.setVisibility(View.GONE);
            crmInputLinear.setVisibility(View.VISIBLE);
        } else {
            isCrmMode = false;
            kfInputLinear.setVisibility(View.VISIBLE);
            crmInputLinear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        initToolbar(mToolbar);
        Intent intent = getIntent();
        String title = intent.getStringExtra("barTitle");
        autoCharge = intent.getBooleanExtra("isAutoCharge", false);
        // The default title is used when the "barTitle" extra is missing or empty.
        toolbarTitle.setText(TextUtils.isEmpty(title) ? "气费代缴" : title);
        changeUser = 3 == intent.getIntExtra("changeUser", 0);
        if (isCrmMode) {
            crmHistory = splitHistory(PrefsHelper.getInstance(this).getString("staff_crm_history"));
            HistoryAdapter adapter = new HistoryAdapter(this, crmHistory);
            mCrmUserEdit.setThreshold(0);
            mCrmUserEdit.setAdapter(adapter);
            mCrmUserEdit.addTextChangedListener(crmCodeWatcher);
        } else {
            // Prefills the front code with the company code last saved by startQuery. If that is
            // empty, it falls back to the "orgCode" preference.
            if (TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("last_org_code"))) {
                mFrontCodeEdit.setText(PrefsHelper.getInstance(this).getString("orgCode"));
            } else mFrontCodeEdit.setText(PrefsHelper.getInstance(this).getString("last_org_code"));

            // The watcher is attached after setText, so the prefill does not fire it. The button
            // therefore stays disabled, and the front history adapter is not attached until the
            // first edit.
            mFrontCodeEdit.addTextChangedListener(frontCodeWatcher);

            // frontHistory is loaded here, but its adapter is attached only inside
            // frontCodeWatcher.
            frontHistory = splitHistory(PrefsHelper.getInstance(this).getString("staff_front_history"));
            backHistory = splitHistory(PrefsHelper.getInstance(this).getString("staff_back_history"));
            HistoryAdapter adapter = new HistoryAdapter(this, backHistory);
            mBackCodeEdit.setThreshold(0);
            mBackCodeEdit.setAdapter(adapter);
            mBackCodeEdit.addTextChangedListener(backCodeWatcher);
        }
        // The reply arrives in showPayLog, which shows or hides the red-envelope entry.
        presenter.queryPayLog();
        // The query button stays unclickable until a watcher sees enough characters.
        mButton.setClickable(false);
    }


    /**
     * Splits a comma-separated history into a mutable list, for example "a,b" becomes [a, b].
     * String.split drops trailing empty entries, so "a,b," also becomes [a, b]. Only the exact
     * empty string short-circuits to an empty list. The ArrayList copy makes the list growable,
     * which the fixed-size Arrays.asList result is not.
     */
    public ArrayList<String> splitHistory(String s) {
        if ("".equals(s))
            return new ArrayList<>();
        String[] splitArray = s.split(",");
        return new ArrayList<>(Arrays.asList(splitArray));

    }

    @OnClick({R.id.get_code_text, R.id.next_query_button, R.id.toolbar_right_tv, R.id.auto_reco, R.id.delete_image, R.id.crm_delete_image, R.id.how_binding_tv
            , R.id.zfb_relative, R.id.active_rule_tv})
    public void query(View view) {
        switch (view.getId()) {
            // Both help links open BaseWebViewActivity, which receives a "url" and a "title"
            // extra.
            case R.id.active_rule_tv:
                Intent ii = new Intent(this, BaseWebViewActivity.class);
                ii.putExtra("url", "https://render.alipay.com/p/f/fd-j7lxfzeb/index.html");
                ii.putExtra("title","支付宝红包规则");
                startActivity(ii);
                break;
            case R.id.how_binding_tv:
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                // The page address is built from the base_url string resource plus a relative
                // path.
                intent.putExtra("url", getString(R.string.base_url) + "controller/phone/encourageMoney/aliPayRedEnvelope.html");
                intent.putExtra("title", "绑定支付宝红包");
                startActivity(intent);
                break;
            case R.id.get_code_text:
                startActivity(new Intent(this, QuerySerialActivity.class));
                break;
            case R.id.next_query_button:
                startQuery();
                break;
            case R.id.toolbar_right_tv:
                openBillCheck();
                break;
            case R.id.auto_reco:
                readCard();
                break;
            // Clearing the field fires backCodeWatcher, which hides the delete icon and disables
            // the query button.
            case R.id.delete_image:
                mBackCodeEdit.setText("");
                break;
            case R.id.crm_delete_image:
                mCrmUserEdit.setText("");
                break;
            case R.id.zfb_relative:
                // The notice flag defaults to true, so the first tap shows the dialog. Only the
                // positive button stores false and opens the scan screen. Closing the dialog any
                // other way keeps the notice for the next tap.
                if(PrefsHelper.getInstance(this).getBooleanOr(UiConstants.NOTICE_BINDING_ZFB_KEY,true)){
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle("");
                    builder.setMessage("在您推荐用户扫码领红包前，请务必先确保您已开启此红包二维码！");
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrefsHelper.getInstance(QueryCodeActivity.this).putBoolean(UiConstants.NOTICE_BINDING_ZFB_KEY,false);
                            startActivity(new Intent(QueryCodeActivity.this, ScanZFBActivity.class));
                        }
                    });
                    builder.show();
                }else startActivity(new Intent(this, ScanZFBActivity.class));
                break;
        }
    }

    /**
     * Builds the customer code for the bill screen. In CRM mode it uses the single field.
     * Otherwise it joins the trimmed front and back codes, for example "123456" and "7890" give
     * "1234567890".
     */
    private void openBillCheck() {
        String _code = "";
        if (isCrmMode)
            _code = mCrmUserEdit.getText().toString().trim();
        else
            _code = mFrontCodeEdit.getText().toString().trim() + mBackCodeEdit.getText().toString().trim();
        Intent intent = new Intent(this, BillCheckActivity.class);
        intent.putExtra("custCode", _code);
        startActivity(intent);
    }

    private void startQuery() {
        if (isCrmMode) {
            showLoadingDialog();
            // CRM mode sends an empty front code and does no local check; only crmCodeWatcher's
            // length gate applies. showCustInfo and onResult both dismiss the loading dialog
            // opened here.
            presenter.queryCustInfo("", mCrmUserEdit.getText().toString().trim());
        } else {
            String fc = mFrontCodeEdit.getText().toString().trim();
            String bc = mBackCodeEdit.getText().toString().trim();
            // The front code is saved before validation, so even rejected input pre-fills the next
            // visit.
            PrefsHelper.getInstance(this).putString("last_org_code", fc);
            fullCode = fc + bc;
            // Both parts must be non-empty and together at least 10 characters long, for example
            // "123456" plus "789" is 9 and shows a toast.
            if (TextUtils.isEmpty(fc) || TextUtils.isEmpty(bc) || fullCode.length() < 10) {
                ToastUtil.getInstance().showToast("燃气编号输入不正确，请重新输入！");
                return;
            }
            showLoadingDialog();
            presenter.queryCustInfo(fc, bc);
        }
    }

    /**
     * Chooses the company code first: the "crmCompCode" preference in CRM mode, otherwise the
     * front field. If it is empty, the dialog is dismissed and a toast is shown before any reader
     * work starts.
     */
    private void readCard() {
        showLoadingDialog();
        if (isCrmMode)
            orgCode = PrefsHelper.getInstance(this).getString("crmCompCode");
        else orgCode = mFrontCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(orgCode)) {
            dismissLoadingDialog();
            ToastUtil.getInstance().showToast("请先设置项目公司编码");
            return;
        }
        ToastUtil.getInstance().showToast("读卡中，请勿拔卡···");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isReady is called off the main thread. Its result is handed back through
                // runOnUiThread, and each vendor reader then starts its own worker thread.
                boolean hasCard = CardDispatcher.device.isReady();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasCard) {
                            if (CardDispatcher.factory == EnumFactory.FTY_MINGHUA) {
                                readChipCard();
                            } else if (CardDispatcher.factory == EnumFactory.FTY_WOQI || CardDispatcher.factory == EnumFactory.FTY_POS_SM) {
                                readCardWoqi();
                            } else if (CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS) {
                                readCardHangtian();
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.getInstance().showToast("请插入卡片");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * item starts as a fresh ChargeRecord, so an unmatched type code sends that record rather than
     * null. The handler then passes it to queryByCard instead of showing the unrecognised-card
     * toast. An exception sets it to null.
     */
    private void readChipCard() {
        new Thread() {
            public void run() {
                ChargeRecord item = new ChargeRecord();
                try {
                    // the reader reports the card type as a numeric code
                    int type = card.chk_card(card.handle);
                    if (type == 1) {
                        item = CardTypeReader.readByType("2", orgCode, operatorOrgCode);
                    } else if (type == 33) {
                        item = CardReader.readCardList(orgCode, operatorOrgCode);
                    } else if (type == 81) {
                        item = CardReader.readSpecialCard(orgCode);
                    } else if (type == 82) {
                        item = CardTypeReader.readByType("8", orgCode, operatorOrgCode);
                    } else if (type == 96 && CardDispatcher.device.isCpuCard()) {
                        item = CardReader.readCardByMode(orgCode);
                    }
                } catch (Exception e) {
                    item = null;
                } finally {
                    Message message = new Message();
                    message.obj = item;
                    message.what = MSG_CARD_RESULT;
                    cardHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * A CPU card is read with readCardByMode and flagged for MSG_CARD_RESULT_LEGACY; other cards
     * use readCard with both company codes. If an exception occurs after the flag is set, the null
     * result still goes out under the legacy code.
     */
    private void readCardWoqi() {
        new Thread() {
            public void run() {
                ChargeRecord file = new ChargeRecord();
                boolean isLegacy = false;
                try {
                    if (CardDispatcher.device.isCpuCard()) {
                        isLegacy = true;
                        file = CardReader.readCardByMode(orgCode);
                    } else file = CardReader.readCard(orgCode, operatorOrgCode);
                } catch (Exception e) {
                    file = null;
                } finally {
                    // The reader is reset before the result is posted, whether the read succeeded
                    // or failed.
                    CardDispatcher.device.reset();
                    Message m = new Message();
                    if (!isLegacy) {
                        m.what = MSG_CARD_RESULT;
                        m.obj = file;
                        cardHandler.sendMessage(m);
                    } else {
                        m.what = MSG_CARD_RESULT_LEGACY;
                        m.obj = file;
                        cardHandler.sendMessage(m);
                    }
                }
            }
        }.start();
    }

    /**
     * The card kinds are tested in a fixed order: 24, 442, 102, 1608, then CPU, and the first
     * match wins. item starts null, so no match or an exception posts null, and the handler
     * reports an unrecognised card.
     */
    private void readCardHangtian() {
        new Thread() {
            public void run() {
                ChargeRecord item = null;
                try {
                    if (CardDispatcher.device.is24Card()) {
                        item = CardTypeReader.readByType("2", orgCode, operatorOrgCode);
                    } else if (CardDispatcher.device.is442Card()) {
                        item = CardReader.readCardList(orgCode, operatorOrgCode);
                    } else if (CardDispatcher.device.is102Card()) {
                        item = CardReader.readSpecialCard(orgCode);
                    } else if (CardDispatcher.device.is1608Card()) {
                        item = CardTypeReader.readByType("8", orgCode, operatorOrgCode);
                    } else if (CardDispatcher.device.isCpuCard()) {
                        item = CardReader.readCardByMode(orgCode);
                    }
                } catch (Exception e) {
                } finally {
                    CardDispatcher.device.reset();
                    Message m = new Message();
                    m.what = MSG_CARD_RESULT;
                    m.obj = item;
                    cardHandler.sendMessage(m);
                }
            }
        }.start();
    }

    /**
     * For the FTY_MINGHUA factory, the reader is closed and reopened with 100 ms pauses before
     * reading. The new handle is stored in card.handle, where later reads use it.
     */
    private void readCardByCode(final String code) {
        new Thread() {
            public void run() {
                ChargeRecord item = null;
                try {
                    if (CardDispatcher.factory == EnumFactory.FTY_MINGHUA) {
                        // reinitialise the reader before reading
                        sleep(100);
                        card.ic_exit(card.handle);
                        sleep(100);
                        card.handle = card.ic_init(0, 9600);
                        item = CardReader.readCard(code, operatorOrgCode);
                    } else
                        item = CardReader.readCard(code, operatorOrgCode);
                } catch (Exception e) {
                } finally {
                    Message m = new Message();
                    m.obj = item;
                    m.what = MSG_CARD_RESULT;
                    cardHandler.sendMessage(m);
                }
            }
        }.start();
    }

    /**
     * Does the same reinitialisation as readCardByCode. On FTY_MINGHUA it reads only a CPU card;
     * otherwise item stays null. The result is always posted as MSG_CARD_RESULT_LEGACY.
     */
    private void readCardByCodeAlt(final String code) {
        new Thread() {
            public void run() {
                ChargeRecord item = null;
                try {
                    if (CardDispatcher.factory == EnumFactory.FTY_MINGHUA) {
                        sleep(100);
                        card.ic_exit(card.handle);
                        sleep(100);
                        card.handle = card.ic_init(0, 9600);
                        boolean isLegacy = CardDispatcher.device.isCpuCard();
                        if (isLegacy) {
                            item = CardReader.readCardByMode(code);
                        }
                    } else {
                        item = CardReader.readCardByMode(code);
                    }
                } catch (Exception e) {
                } finally {
                    Message m = new Message();
                    m.obj = item;
                    m.what = MSG_CARD_RESULT_LEGACY;
                    cardHandler.sendMessage(m);
                }
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showCustInfo(BaseDataBean<CustInfoBean> custInfo, String frontCode, String backCode) {
        dismissLoadingDialog();
        CustInfoBean data = custInfo.getData();

        if (data != null) {
            data.setCustName(CommonUtils.maskFirstChar(data.getCustName()));
            data.getCustCode();
            String type = data.getMetertype();
            String envir = data.getEnvir();
            PrefsHelper.getInstance(this).putString("printCompName",data.getCompName());
            // In auto-charge mode only meter type "01" continues, sending custCode and envir to
            // queryEntrust. Every auto-charge call returns here, even when the toast path is
            // taken.
            if (autoCharge) {
                if ("01".equals(type)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("custCode", data.getCustCode());
                    map.put("envir", envir);
                    presenter.queryEntrust(map);
                } else ToastUtil.getInstance().showToast("只支持普表用户开通代扣业务！");
                return;
            }

            // && binds tighter than ||, so the subCardType "0" condition applies only to "8031".
            // Card types "5200", "3100" and "3200" open MoneyMeterActivity regardless of subtype.
            if ("5200".equals(data.getCardType()) || "3100".equals(data.getCardType()) || "3200".equals(data.getCardType())
                    || "8031".equals(data.getCardType()) && "0".equals(data.getSubCardType())) {
                Intent intent = new Intent(this, MoneyMeterActivity.class);
                intent.putExtra("cardData", data);
                startActivity(intent);
                return;
            }


            // Meter type "01" goes to PayStaffActivity, while "02" and "05" go to ICGasActivity.
            // Only "02" needs a card number first.
            if ("01".equals(type)) {
                Intent intent = new Intent(this, PayStaffActivity.class);
                intent.putExtra("cardData", data);
                startActivity(intent);
            } else if ("02".equals(type) || "05".equals(type)) {
                if (TextUtils.isEmpty(data.getCardNo()) && "02".equals(type)) {
                    ToastUtil.getInstance().showToast("用户未开卡，请先开卡再购气");
                    return;
                }
                Intent intent = new Intent(this, ICGasActivity.class);
                intent.putExtra("cardData", data);
                startActivity(intent);
            } else
                ToastUtil.getInstance().showToast("不支持的此类型的表充值！");
            // This step is reached after the PayStaffActivity or ICGasActivity start, and also
            // after the unsupported-type toast. It is skipped by the money-meter return and the
            // missing-card return.
            if (changeUser) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void showEntrust(BaseDataBean<EntrustBean> content) {
        dismissLoadingDialog();
        int status = content.getStatus();
        if (status == 4 || status == 5 || status == 8 || status == 9 || status == 10 || status == 11) {
            Intent intent = new Intent(this, BaseWebViewActivity.class);
            intent.putExtra("url", getString(R.string.zryx_url) + "controller/phone/mainBussiness/weChat/index.html");
            intent.putExtra("custCode", content.getData().getCustCode());
            startActivity(intent);
        } else if (status == 2) {
            ToastUtil.getInstance().showToast("该用户已开通自动代扣");
        }else if(status == 7){
            ToastUtil.getInstance().showToast("查不到项目公司信息");
        }else if(status == 1){
            ToastUtil.getInstance().showToast("代扣申请中");
        }else if(status == 3){
            ToastUtil.getInstance().showToast("解约申请中");
        }else if(status == 6){
            ToastUtil.getInstance().showToast("解约申请失败");
        }
    }

    @Override
    public void setPresenter(EntrustContract.Presenter presenter) {

    }

    @Override
    public void showPayLog(BaseDataBean<PayLogBean> custInfo) {
        // Visibility changes only when data is present; otherwise the layout's own setting stays.
        if(custInfo.getData()!=null){
            zfbRelative.setVisibility(custInfo.getData().isZfbIntime()?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onResult(String content) {
        ToastUtil.getInstance().showToast(content);
        dismissLoadingDialog();
    }

    private final TextWatcher frontCodeWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Rebuilds and reattaches the front history adapter on every edit. The gate uses the
        // untrimmed front length plus the trimmed back length. startQuery checks again with both
        // parts trimmed.
        public void afterTextChanged(Editable s) {
            HistoryAdapter adapter = new HistoryAdapter(QueryCodeActivity.this, frontHistory);
            mFrontCodeEdit.setThreshold(0);
            mFrontCodeEdit.setAdapter(adapter);
            String text = s.toString();
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(mBackCodeEdit.getText().toString()) || text.length() + mBackCodeEdit.getText().toString().trim().length() < 10) {
                mButton.setClickable(false);
                mButton.setSelected(false);
                toolbarRightTv.setClickable(false);
                toolbarRightTv.setTextColor(getResources().getColor(R.color.secondTitleColor));
            } else {
                mButton.setClickable(true);
                mButton.setSelected(true);
                toolbarRightTv.setClickable(true);
                toolbarRightTv.setTextColor(getResources().getColor(R.color.white));
            }
            // setText here fires this watcher again with the first six characters, which
            // re-evaluates the button state. Moving the cursor keeps it at the end, for example a
            // pasted "1234567" becomes "123456".
            if (text.length() > 6) {
                ToastUtil.getInstance().showToast("项目公司编号超过6位了``");
                mFrontCodeEdit.setText(text.substring(0, 6));
                mFrontCodeEdit.setSelection(mFrontCodeEdit.getText().length());
            }
        }
    };


    private final TextWatcher backCodeWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Applies the same 10-character gate from the back field's side and shows the delete icon
        // while the field has text.
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(mFrontCodeEdit.getText().toString()) || text.length() + mFrontCodeEdit.getText().toString().trim().length() < 10) {
                mButton.setClickable(false);
                mButton.setSelected(false);
                toolbarRightTv.setClickable(false);
                toolbarRightTv.setTextColor(getResources().getColor(R.color.secondTitleColor));
            } else {
                mButton.setClickable(true);
                mButton.setSelected(true);
                toolbarRightTv.setClickable(true);
                toolbarRightTv.setTextColor(getResources().getColor(R.color.white));
            }
            deleteImage.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };


    private final TextWatcher crmCodeWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // In CRM mode the single code must be at least 10 characters before the query and record
        // actions are enabled.
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (TextUtils.isEmpty(text) || text.length() < 10) {
                mButton.setClickable(false);
                mButton.setSelected(false);
                toolbarRightTv.setClickable(false);
                toolbarRightTv.setTextColor(getResources().getColor(R.color.secondTitleColor));
            } else {
                mButton.setClickable(true);
                mButton.setSelected(true);
                toolbarRightTv.setTextColor(getResources().getColor(R.color.white));
                toolbarRightTv.setClickable(true);
            }
            crmDeleteImage.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };


    /**
     * The presenter is called only for a record that has a card number, and it receives the
     * company, card type, number and raw card data. Otherwise the dialog is dismissed, and a toast
     * appears only if the record carries an error message. A null record is silent here because
     * cardHandler has already reported it.
     */
    private void queryByCard(ChargeRecord record) {
        if (record != null && !TextUtils.isEmpty(record.getCardNo())) {
            presenter.queryCustInfoByCard(record.getCompCode(), record.getCardType(), record.getCardNo(), record.getCardData());
        } else {
            dismissLoadingDialog();
            if (record != null && !TextUtils.isEmpty(record.getErrorMessage()))
                ToastUtil.getInstance().showToast(record.getErrorMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        querySuggestion(suggestions.get(position));
    }

    /**
     * The reader check runs on the calling thread, and a missing card shows a confirm dialog
     * without starting a read. The worker reads with the given code and the front field as company
     * code, then calls queryByCard from that worker thread.
     */
    protected void querySuggestion(final String code) {
        if (!CardDispatcher.device.isReady()) {
            showConfirmDialog("未检测到卡信息，请插卡");
            return;
        }
        ToastUtil.getInstance().showToast("读卡中，请勿拔卡···");
        showLoadingDialog();
        new Thread() {
            public void run() {
                ChargeRecord item = CardTypeReader.readByType(code, mFrontCodeEdit.getText().toString().trim(), operatorOrgCode);
                queryByCard(item);
            }
        }.start();

    }

    /**
     * Both buttons only close the dialog.
     */
    private void showConfirmDialog(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // receives card read results from the worker threads on the main thread
    private Handler cardHandler = new Handler() {
        // Both result codes treat null as an unrecognised card and pass anything else to
        // queryByCard.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CARD_RESULT:
                    ChargeRecord cr = (ChargeRecord) msg.obj;
                    if (cr == null) {
                        dismissLoadingDialog();
                        ToastUtil.getInstance().showToast("不识别的卡!");
                    } else {
                        queryByCard(cr);
                    }
                    break;
                case MSG_CARD_RESULT_LEGACY:
                    ChargeRecord record = (ChargeRecord) msg.obj;
                    if (record == null) {
                        dismissLoadingDialog();
                        ToastUtil.getInstance().showToast("不识别的卡!");
                    } else {
                        queryByCard(record);
                    }
                    break;
                case MSG_CARD_LEGACY_QUERY:
                    // obj must be an Integer, because unboxing a null or a value of another type
                    // throws. A value of 1 selects readCardByCodeAlt and any other value selects
                    // readCardByCode, both using the current orgCode.
                    int queryMethod = (Integer) msg.obj;
                    if (queryMethod == 1) {
                        readCardByCodeAlt(orgCode);
                    } else readCardByCode(orgCode);
                    break;
            }
        }
    };

}

/*
 * Shows one work order in detail. It reads the order bean from the Intent, asks the injected
 * presenter for the full order and its material list, and fills the screen's sections as the
 * presenter calls back through the View2 methods. The order callback may also request customer
 * info, which decides whether the open-card button appears; that button leads through a card-type
 * dialog, and for CPU cards a sub-type picker, to a card-issue activity chosen by device type.
 * Finishing posts material and payment values cached in PrefsHelper straight over OkHttp, clearing
 * that cache on success and saving it again on failure.
 */
package com.fennefen.manager.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.kfapp.activity.custinfo.UserInfoActivity;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseMeterialBean;
import com.fennefen.manager.model.CardTypeSelectBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.MaterialInfoBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.model.PaperLogBean;
import com.fennefen.manager.ui.activity.card.LeIssueActivity;
import com.fennefen.manager.ui.activity.card.TRMLIssueActivity;
import com.fennefen.manager.ui.adapter.CardTypeAdapter;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.CardTypeDialog;
import com.fennefen.manager.wigdet.ExpandLayout;
import com.fennefen.manager.wigdet.dialog.BaseNiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceViewHolder;
import com.fennefen.manager.wigdet.dialog.ViewConvertListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 功能：工单
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OrderDetailContract.View2 {
    /**
     * Set by createComponent(this).inject(this) in onCreate; initData calls it right after, so
     * injection must stay before initData.
     */
    @Inject
    OrderDetailPresenter orderPresenter;
    @BindView(R.id.tv_accepted_expand_or_fold)
    TextView acceptedExpandOrFoldTv;
    @BindView(R.id.anti_theft_code)
    TextView antiTheftCodeTv;
    @BindView(R.id.boiler_name)
    TextView boilerNameTv;
    @BindView(R.id.item_order_client_mobile)
    TextView clientMobileTv;
    @BindView(R.id.contract_info_expand)
    ExpandLayout contractInfoExpand;
    @BindView(R.id.gas_contract_info_linear)
    LinearLayout contractInfoLinear;
    @BindView(R.id.contract_no)
    TextView contractNoTv;
    @BindView(R.id.contract_time)
    TextView contractTimeTv;
    @BindView(R.id.is_empty_arrive)
    TextView emptyArriveTv;
    @BindView(R.id.finish_user_arrow)
    ImageView finishUserArrowIv;
    @BindView(R.id.gas_alarm_name)
    TextView gasAlarmNameTv;
    @BindView(R.id.material_item_recycler)
    RecyclerView mItemRecycler;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.gas_material_info_linear)
    LinearLayout materialInfoLinear;
    @BindView(R.id.meter_dir)
    TextView meterDirTv;
    @BindView(R.id.meter_factory)
    TextView meterFactoryTv;
    @BindView(R.id.meter_info_expand)
    ExpandLayout meterInfoExpand;
    @BindView(R.id.gas_meter_info_linear)
    LinearLayout meterInfoLinear;
    @BindView(R.id.meter_no)
    TextView meterNoTv;
    @BindView(R.id.meter_remark)
    TextView meterRemarkTv;
    @BindView(R.id.meter_spec)
    TextView meterSpecTv;
    @BindView(R.id.meter_type)
    TextView meterTypeTv;
    @BindView(R.id.item_order_accepted_content)
    TextView orderAcceptContentTv;
    @BindView(R.id.item_actual_time)
    TextView orderActualTimeTv;
    @BindView(R.id.item_order_arrived_time)
    TextView orderArriveTimeTv;
    @BindView(R.id.item_order_control_no)
    TextView orderControlNoTv;
    @BindView(R.id.item_order_cust_code)
    TextView orderCustCodeTv;
    @BindView(R.id.item_order_deal_result)
    TextView orderDealResultTv;
    @BindView(R.id.item_deal_time)
    TextView orderDealTimeTv;
    @BindView(R.id.item_finish_time)
    TextView orderFinishTimeTv;
    @BindView(R.id.finish_order_arrow)
    ImageView orderInfoArrowIv;
    @BindView(R.id.order_info_expand)
    LinearLayout orderInfoExpand;
    @BindView(R.id.item_order_insurance_code)
    TextView orderInsuranceCodeTv;
    @BindView(R.id.item_order_meter_direct)
    TextView orderMeterDirectTv;
    @BindView(R.id.item_order_meter_gas_count)
    TextView orderMeterGasCountTv;
    @BindView(R.id.item_order_meter_type)
    TextView orderMeterTypeTv;
    @BindView(R.id.item_order_open_card_btn)
    Button orderOpenCardBtn;
    @BindView(R.id.item_order_paper_code)
    TextView orderPaperCodeTv;
    @BindView(R.id.item_order_paper_type)
    TextView orderPaperTypeTv;
    @BindView(R.id.item_order_service_subclass)
    TextView orderServiceSubTv;
    @BindView(R.id.item_order_service_type)
    TextView orderServiceTv;
    @BindView(R.id.item_order_urge_content)
    TextView orderUrgeContentTv;
    @BindView(R.id.item_order_user_address)
    TextView orderUserAddressTv;
    @BindView(R.id.item_order_user_mobile)
    TextView orderUserMobileTv;
    @BindView(R.id.item_order_user_name)
    TextView orderUserNameTv;
    @BindView(R.id.item_order_user_type)
    TextView orderUserTypeTv;
    @BindView(R.id.safe_notice_receive)
    TextView safeNoticeTv;
    @BindView(R.id.satisfaction_degree)
    TextView satisfactionDegreeTv;
    @BindView(R.id.start_meter_foot)
    TextView startMeterFootTv;
    @BindView(R.id.stove_info_expand)
    ExpandLayout stoveInfoExpand;
    @BindView(R.id.gas_stove_info_linear)
    LinearLayout stoveInfoLinear;
    @BindView(R.id.stove_name)
    TextView stoveNameTv;
    @BindView(R.id.tv_urge_expand_or_fold)
    TextView urgeExpandOrFoldTv;
    @BindView(R.id.user_info_expand)
    ExpandLayout userInfoExpand;
    @BindView(R.id.water_heater_name)
    TextView waterHeadterNameTv;
    /**
     * Built once in initData from the Intent bean's area, street, village and address parts, each
     * skipped when null or empty; e.g. area "A", empty street, village "V", addr "12" gives
     * "AV12".
     */
    private String address;
    private CardTypeAdapter cardTypeAdapter;
    private List<CardTypeSelectBean> cardTypes;
    private String custCode;
    private String custName;
    private int fromItemType;
    /**
     * Set by the card-type cases in onClick just before openCardIssue and passed on as
     * "maincardtype".
     */
    private String mainCardType;
    /**
     * Full order returned by the presenter; null until showOrderItem runs, and openCardIssue reads
     * it without a null check.
     */
    private OrderItemBean orderDetail;
    /**
     * Bean passed in the Intent; it supplies address, meter type and paper id, and is what
     * finishOrder stores when a finish request fails.
     */
    private OrderItemBean orderItem;
    /**
     * meterType is the Intent bean's meter code; showOrderItem declares a local of the same name,
     * so its open-card check writes this.meterType to reach this field.
     */
    private String meterType, paperId, paperTypeName;
    private boolean materialListExpanded = true;//物料列表是否展开
    private Dialog cardTypeDialog;
    private RecyclerView typeRecycler;
    /**
     * Sent as "subcardtype"; the IC and temperature cases reset it to 0, and the CPU picker sets
     * it to the chosen entry, starting with the first.
     */
    private int subCardType = 0; //申请子卡类型
    private MaterialAdapter2 materialAdapter;
    /**
     * onActivityResult compares against this; a matching RESULT_OK with data triggers
     * assignPerson.
     */
    private int requestCode = 0x114; //派工
    /**
     * Request code used by openCardIssue for the card-issue activity.
     */
    private int issueRequestCode = 0x1101; //发卡
    /**
     * Sent as "savePosition" by submitMemo: 0 for the save button, 1 for the finish button in the
     * note dialog.
     */
    private int memoSaveType = 0; //暂存备注
    private int memoFinishType = 1; //完工备注
    /**
     * The two flags are only compared for equality, so any two distinct values work. A text stays
     * at expandedFlag if it fits in two lines, because only the pre-draw check switches it to
     * collapsed.
     */
    private int collapsedFlag = 0x0100;
    private int expandedFlag = 0x0101;
    private int acceptState = expandedFlag;//受理内容是否展开
    private int urgeState = expandedFlag;//催单内容是否展开
    private final int layoutType = 2;
    /**
     * Starts true, and toggleOrderInfo hides the section while this is true, so the first tap on
     * the header hides the order info and sets it to false.
     */
    private boolean orderInfoFolded = true; //工单信息是否折叠

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Injection comes before initView and initData because initData calls orderPresenter at
        // once.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Binding must happen before any @BindView field is touched, including the toolbar set up
        // next.
        ButterKnife.bind(this);
        mToolbarTitle.setText("工单详情");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        // The "itemBean" extra is required: if it is missing, orderItem is null and the address
        // line below throws.
        fromItemType = getIntent().getIntExtra("fromItemType", 0);
        orderItem = (OrderItemBean) getIntent().getSerializableExtra("itemBean");
        address = (TextUtils.isEmpty(orderItem.getCustArea()) ? "" : orderItem.getCustArea())
                + (TextUtils.isEmpty(orderItem.getCustStreet()) ? "" : orderItem.getCustStreet())
                + (TextUtils.isEmpty(orderItem.getCustVillage()) ? "" : orderItem.getCustVillage())
                + (TextUtils.isEmpty(orderItem.getCustAddr()) ? "" : orderItem.getCustAddr());
        meterType = orderItem.getCustMeterType();
        paperId = orderItem.getPaperId();
        // One loading dialog covers both requests. showOrderItem or onResult dismisses it;
        // showMaterial leaves it up.
        showLoadingDialog();
        // 加载工单信息
        orderPresenter.loadOrderItem(paperId);
        // 加载物料
        orderPresenter.loadMaterial(paperId);
    }

    /**
     * Error path from the presenter: dismisses the loading dialog and toasts the given message.
     */
    @Override
    public void onResult(String errorMsg) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(errorMsg);
    }

    @Override
    public void setPresenter(OrderDetailContract.Presenter presenter) {
    }

    @Override
    public void showOrderItem(BaseDataBean<OrderItemBean> item) {
        dismissLoadingDialog();
        // If the server returns no data, nothing is filled and the screen keeps its layout
        // defaults.
        orderDetail = item.getData();
        if (orderDetail != null) {
            custCode = orderDetail.getCustCode();
            custName = orderDetail.getCustName();
            paperTypeName = orderDetail.getPaperTypeName();
            //加载基本信息
            orderUserNameTv.setText(custName);
            orderCustCodeTv.setText(custCode);
            orderUserAddressTv.setText(address);
            orderPaperCodeTv.setText(paperId);
            orderUserMobileTv.setText(orderDetail.getRecieveTelNo());
            orderControlNoTv.setText(orderDetail.getContrNo());
            orderInsuranceCodeTv.setText(orderDetail.getCustContrno());
            clientMobileTv.setText(orderDetail.getCustClientPhoneNo());
            // Local label for the customer meter code: 01, 02, 04 and 05 map to labels, e.g. "02"
            // gives the IC-card label; any other code, including null, shows an empty string.
            String meterType = "";
            if ("01".equals(orderDetail.getCustMeterType())) {
                meterType = "普表";
            } else if ("02".equals(orderDetail.getCustMeterType())) {
                meterType = "IC卡表";
            } else if ("04".equals(orderDetail.getCustMeterType())) {
                meterType = "远抄表";
            } else if ("05".equals(orderDetail.getCustMeterType())) {
                meterType = "一户多表";
            }
            orderMeterTypeTv.setText(meterType);
            orderMeterGasCountTv.setText(orderDetail.getQtyMeterBalance());
            // Direction codes 01 and 02 give left and right; any other value shows blank.
            String direction = "";
            if ("01".equals(orderDetail.getCustMeterDir())) {
                direction = "左表";
            } else if ("02".equals(orderDetail.getCustMeterDir())) {
                direction = "右表";
            }
            orderMeterDirectTv.setText(direction);

            //判断是否需要开卡
            if (paperTypeName.contains("点火") && "02".equals(this.meterType)) {
                showLoadingDialog();
                orderPresenter.loadCustInfo(custCode);
            }

            //加载信息区
            orderPaperTypeTv.setText(orderDetail.getPaperTypeName());
            orderServiceTv.setText(orderDetail.getSencTypeName());
            orderServiceSubTv.setText(orderDetail.getDetailTypeName());
            orderArriveTimeTv.setText(orderDetail.getRecieveAppointmentTime());
            orderDealResultTv.setText(orderDetail.getDoneMemo());
            orderDealTimeTv.setText(orderDetail.getDoneTime());
            orderFinishTimeTv.setText(orderDetail.getFinishTime());
            //加载回访信息
            satisfactionDegreeTv.setText(orderDetail.getDoneSatisfaction());
            orderActualTimeTv.setText(orderDetail.getFactServiceTime());
            orderFinishTimeTv.setText(orderDetail.getFinishTime());
            // Only an exact "N" shows 否; null or any other value shows 是.
            emptyArriveTv.setText("N".equals(orderDetail.getDoneIsEnd()) ? "否" : "是");


            //加载客户信息
            safeNoticeTv.setText(TextUtils.isEmpty(orderDetail.getUseProtocol()) ? "否" : orderDetail.getUseProtocol());


            //加载表具信息
            meterNoTv.setText(orderDetail.getCustMeterNo());
            startMeterFootTv.setText(orderDetail.getMeterInit());
            // Uses getMeterType rather than getCustMeterType. Unlike the block above, an unknown
            // code is shown raw here instead of blank, since the variable starts as the code
            // itself.
            String meteryType = orderDetail.getMeterType();
            if ("01".equals(meteryType)) {
                meteryType = "普表";
            } else if ("02".equals(meteryType)) {
                meteryType = "IC卡表";
            } else if ("04".equals(meteryType)) {
                meteryType = "远抄表";
            } else if ("05".equals(meteryType)) {
                meteryType = "一户多表";
            }
            meterTypeTv.setText(meteryType);
            meterDirTv.setText(orderDetail.getMeterDir());
            meterFactoryTv.setText(orderDetail.getBuyFac());
            meterSpecTv.setText(orderDetail.getMeterSpec());
            antiTheftCodeTv.setText(orderDetail.getAntiTheftClaspNo());
            meterRemarkTv.setText(orderDetail.getRemark());

            //加载基本资料
            orderAcceptContentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (orderAcceptContentTv.getLineCount() > 2) {
                        orderAcceptContentTv.setMaxLines(2);
                        acceptedExpandOrFoldTv.setVisibility(View.VISIBLE);
                        acceptedExpandOrFoldTv.setText("全文");
                        acceptState = collapsedFlag;
                    }
                    orderAcceptContentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });

            // Same one-shot two-line check for the urge text, driving urgeState and its toggle.
            orderUrgeContentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (orderUrgeContentTv.getLineCount() > 2) {
                        orderUrgeContentTv.setMaxLines(2);
                        urgeExpandOrFoldTv.setVisibility(View.VISIBLE);
                        urgeExpandOrFoldTv.setText("全文");
                        urgeState = collapsedFlag;
                    }
                    orderUrgeContentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });

            orderAcceptContentTv.setText(orderDetail.getRecieveRecieveMemo());
            orderUrgeContentTv.setText(orderDetail.getRecieveHurryMemo());

            //加载燃气参数
            waterHeadterNameTv.setText(orderDetail.getHeaterType());
            stoveNameTv.setText(orderDetail.getCookerType());
            boilerNameTv.setText(orderDetail.getBoiler());
            gasAlarmNameTv.setText(orderDetail.getAlterCode());

            //加载合同信息
            contractTimeTv.setText(orderDetail.getContrDate());
            contractNoTv.setText(orderDetail.getContrNo());

            //隐藏没有的项目
            meterInfoLinear.setVisibility(paperTypeName.contains("点火") && !"二次点火".equals(orderDetail.getDetailTypeName()) ? View.VISIBLE : View.GONE);
            stoveInfoLinear.setVisibility(paperTypeName.contains("点火") ? View.VISIBLE : View.GONE);
            contractInfoLinear.setVisibility(paperTypeName.contains("点火") ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void showMaterial(BaseMeterialBean meterialBean) {
        // The list is shown only when status is 1 and the list is non-null, and getData() is then
        // read without a check. An empty list keeps the section visible with no adapter; any other
        // status hides the section.
        if (meterialBean.getStatus() == 1 && meterialBean.getMeterialList() != null) {
            List<MaterialInfoBean> list = meterialBean.getMeterialList();
            String receivable = meterialBean.getData().getReceiveble();
            String received = meterialBean.getData().getReceived();
            if (list != null && list.size() > 0) {
                LinearLayoutManager indexLayoutManager = new LinearLayoutManager(this);
                indexLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mItemRecycler.setLayoutManager(indexLayoutManager);
                // Each call adds one more divider decoration to the same RecyclerView.
                mItemRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                materialAdapter = new MaterialAdapter2(this, list, receivable, received);
                mItemRecycler.setAdapter(materialAdapter);
            }
        } else {
            materialInfoLinear.setVisibility(View.GONE);
        }

    }

    /**
     * Result of assignPerson: toasts the server message and closes the screen only on success.
     */
    @Override
    public void showAssignResult(BaseDataBean result) {
        ToastUtil.getInstance().showToast(result.getMessage());
        dismissLoadingDialog();
        if (result.isSucceed()) {
            finish();
        }
    }

    @Override
    public void showPaperList(BaseDataBean<List<String>> result) {
        // The first data string is split on "}," and "}" is put back on every piece but the last,
        // e.g. "{a},{b}" gives "{a}" and "{b}", so each piece parses as one PaperLogBean.
        List<String> strs = Arrays.asList(result.getData().get(0).split("\\},"));
        for (int i = 0; i < strs.size(); i++) {
            String str = strs.get(i);
            if (i != strs.size() - 1) {
                str += "}";
            }
            Gson gson = new Gson();
            PaperLogBean paperLogBean = gson.fromJson(str, PaperLogBean.class);
        }
    }

    /**
     * The open-card button appears only when the customer has no card number. Null data leaves the
     * button as the layout set it.
     */
    @Override
    public void showCustInfo(BaseDataBean<CustInfoBean> result) {
        dismissLoadingDialog();
        if (result.getData() == null) return;
        String cardNo = result.getData().getCardNo();
        if (TextUtils.isEmpty(cardNo)) {
            orderOpenCardBtn.setVisibility(View.VISIBLE);
        } else {
            orderOpenCardBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSubmitResult(BaseDataBean result) {
        ToastUtil.getInstance().showToast(result.getMessage());
    }

    /**
     * The card-type ids handled below are not in this list; they arrive because the open-card case
     * hands this activity to CardTypeDialog as its item click listener.
     */
    @OnClick({R.id.item_order_cust_code, R.id.item_order_user_mobile, R.id.tv_accepted_expand_or_fold, R.id.tv_urge_expand_or_fold,
            R.id.finish_order_btn, R.id.item_order_open_card_btn, R.id.add_remark_btn, R.id.finish_order_top_frame, R.id.finish_user_top_frame,
            R.id.contact_info_top_frame, R.id.meter_info_top_frame, R.id.stove_info_top_frame, R.id.finish_material_cost_top_frame})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_order_top_frame: //工单信息
                toggleOrderInfo();
                break;
            case R.id.finish_user_top_frame: //基本信息
                userInfoExpand.toggleExpand();
                break;
            case R.id.contact_info_top_frame: //合同信息
                contractInfoExpand.toggleExpand();
                break;
            case R.id.meter_info_top_frame: //表具信息
                meterInfoExpand.toggleExpand();
                break;
            case R.id.stove_info_top_frame: //燃器信息
                stoveInfoExpand.toggleExpand();
                break;
            case R.id.finish_material_cost_top_frame: //物料信息
                // Hides or shows only the RecyclerView, so the material header stays tappable. The
                // flag starts true to match the list being visible.
                if (materialListExpanded) {
                    mItemRecycler.setVisibility(View.GONE);
                    materialListExpanded = false;
                } else {
                    mItemRecycler.setVisibility(View.VISIBLE);
                    materialListExpanded = true;
                }
                break;
            case R.id.card_ht_temperature: //测温卡
                mainCardType = "4500";
                subCardType = 0;
                openCardIssue();
                break;
            case R.id.card_ht_ic: //IC卡
                mainCardType = "2700";
                subCardType = 0;
                openCardIssue();
                break;
            // Only the CPU card asks for a sub type first. The other two issue at once with
            // subCardType 0.
            case R.id.card_gas_cpu: //cpu卡
                // Only the CPU card asks for a sub type first; openCardIssue then runs from the
                // dialog's go button with the chosen value.
                mainCardType = "2800";
                showCardTypeDialog();
                break;
            case R.id.tv_accepted_expand_or_fold: //受理内容展开 收起
                toggleExpandText(R.id.tv_accepted_expand_or_fold);
                break;
            case R.id.tv_urge_expand_or_fold: //催单内容展开收起
                toggleExpandText(R.id.tv_urge_expand_or_fold);
                break;
            case R.id.finish_order_btn: //完工
                finishOrder();
                break;
            case R.id.item_order_open_card_btn: //开卡
                // The "1" argument is passed unchanged to CardTypeDialog; card taps in it come
                // back to this onClick.
                CardTypeDialog open = new CardTypeDialog(this, "1");
                open.setItemClickListener(this);
                open.show();
                break;
            case R.id.item_order_user_mobile: //拨号
                callUserMobile();
                break;
            case R.id.item_order_cust_code: //用户详情
                // custCode is null until showOrderItem has run, so a tap before the order loads
                // sends a null extra.
                Intent intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra("custcode", custCode);
                startActivity(intent);
                break;
            case R.id.add_remark_btn: //备注
                showAddNoteDialog();
                break;
        }
    }

    private void toggleOrderInfo() {
        // Sets visibility from the old flag value, then flips it, so taps alternate hide and show
        // starting with hide.
        orderInfoExpand.setVisibility(orderInfoFolded ? View.GONE : View.VISIBLE);
        orderInfoFolded = !orderInfoFolded;
    }

    /**
     * Any id other than the accepted toggle is treated as the urge toggle. Each branch flips
     * between showing all lines with 收起 and two lines with 全文.
     */
    private void toggleExpandText(int id) {
        if (id == R.id.tv_accepted_expand_or_fold) {
            if (acceptState == collapsedFlag) {
                orderAcceptContentTv.setMaxLines(Integer.MAX_VALUE);
                acceptedExpandOrFoldTv.setText("收起");
                acceptState = expandedFlag;
            } else {
                orderAcceptContentTv.setMaxLines(2);
                acceptedExpandOrFoldTv.setText("全文");
                acceptState = collapsedFlag;
            }
        } else {
            if (urgeState == collapsedFlag) {
                orderUrgeContentTv.setMaxLines(Integer.MAX_VALUE);
                urgeExpandOrFoldTv.setText("收起");
                urgeState = expandedFlag;
            } else {
                orderUrgeContentTv.setMaxLines(2);
                urgeExpandOrFoldTv.setText("全文");
                urgeState = collapsedFlag;
            }
        }
    }

    private void callUserMobile() {
        // Reads the number shown on screen, which showOrderItem fills from the order's receive
        // phone number, so it is empty before the order loads and is rejected.
        String mobile = orderUserMobileTv.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || !CommonUtils.isMobileNumber(mobile)) {
            ToastUtil.getInstance().showToast("用户号码不正确");
            return;
        }
        CommonUtils.callPhone(this, mobile);
    }

    private void finishOrder() {
        // Materials and amounts come from PrefsHelper keys that this class only writes back after
        // a finish attempt. Empty amounts are sent as "0"; materials are sent as stored.
        String materials = PrefsHelper.getInstance(this).getString("OrderMeterials");
        String received = PrefsHelper.getInstance(this).getString("Received");
        String receiveable = PrefsHelper.getInstance(this).getString("Receiveble");
        Map<String, String> map = new HashMap<>();
        map.put("finishedUser", PrefsHelper.getInstance(this).getString("realName"));
        map.put("paperId", paperId);
        map.put("receiveble", TextUtils.isEmpty(receiveable) ? "0" : receiveable);
        map.put("received", TextUtils.isEmpty(received) ? "0" : received);
        map.put("jsonMeterials", materials);
        map.put("envir", "1");
        //完工
        OkHttpUtils.post().url(getString(R.string.base_url) + "controller/workOrder/finishPaper.do")
                .params(map)
                .build()
                .execute(new ProgressCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseDataBean>() {
                        }.getType();
                        BaseDataBean result = gson.fromJson(response, type);
                        ToastUtil.getInstance().showToast(result.getMessage());
                        if (result.isSucceed()) {
                            //成功时清空缓存的数据
                            PrefsHelper.getInstance(OrderDetailActivity.this).putOrderItem("OrderUpload", null);
                            PrefsHelper.getInstance(OrderDetailActivity.this).putString("OrderMeterials", "");
                            PrefsHelper.getInstance(OrderDetailActivity.this).putString("Receiveble", "");
                            PrefsHelper.getInstance(OrderDetailActivity.this).putString("Received", "");
                        } else {
                            //失败时保存当前的参数
                            PrefsHelper.getInstance(OrderDetailActivity.this).putOrderItem("OrderUpload", orderItem);
                            PrefsHelper.getInstance(OrderDetailActivity.this).putString("OrderMeterials", materials);
                            PrefsHelper.getInstance(OrderDetailActivity.this).putString("Receiveble", receiveable);
                            PrefsHelper.getInstance(OrderDetailActivity.this).putString("Received", received);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String realName = data.getStringExtra("realName");
                String userName = data.getStringExtra("userName");
                showLoadingDialog();
                orderPresenter.assignPerson(paperId, userName + "|" + realName);
            }
        } else if (requestCode == issueRequestCode) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a new bottom dialog on every call. initCardTypes rebuilds the list, so the selection
     * resets to the first entry and subCardType to its value. The go button dismisses and then
     * issues with whatever subCardType holds.
     */
    private void showCardTypeDialog() {
        cardTypeDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_select_dialog, null);
        root.findViewById(R.id.left_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardTypeDialog.dismiss();
            }
        });
        root.findViewById(R.id.btn_go_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardTypeDialog.dismiss();
                openCardIssue();
            }
        });
        typeRecycler = (RecyclerView) root.findViewById(R.id.type_choose_recycler);
        initCardTypes();
        subCardType = cardTypes.get(0).getCardType();
        typeRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager indexLayoutManager = new LinearLayoutManager(this);
        indexLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typeRecycler.setLayoutManager(indexLayoutManager);
        cardTypeAdapter = new CardTypeAdapter(this, cardTypes);
        typeRecycler.setAdapter(cardTypeAdapter);
        cardTypeAdapter.setOnItemClickListener(new CardTypeAdapter.CardTypeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: only the tapped entry is marked and all others are cleared,
                // then the whole list is redrawn.
                for (int i = 0; i < cardTypes.size(); i++) {
                    if (i == position) {
                        cardTypes.get(i).setSelected(true);
                    } else {
                        cardTypes.get(i).setSelected(false);
                    }
                }
                subCardType = cardTypes.get(position).getCardType();
                //这句把循环里的每一项都更新了一遍
                cardTypeAdapter.notifyDataSetChanged();
            }
        });
        cardTypeDialog.setContentView(root);
        Window dialogWindow = cardTypeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Full screen width. measure(0, 0) uses unspecified specs, so the height is the content's
        // natural height.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        cardTypeDialog.show();
    }

    /**
     * Seven fixed entries, the first preselected with value 0. Values are later sent in decimal,
     * e.g. 0x0B becomes "11" and 0x1F becomes "31".
     */
    private void initCardTypes() {
        cardTypes = new ArrayList<>();
        cardTypes.add(new CardTypeSelectBean("普通CPU卡", 0, true));
        cardTypes.add(new CardTypeSelectBean("航天蓝牙表", 0x0B, false));
        cardTypes.add(new CardTypeSelectBean("航天物联网表", 0x0C, false));
        cardTypes.add(new CardTypeSelectBean("威星蓝牙表", 0x15, false));
        cardTypes.add(new CardTypeSelectBean("威星物联网表", 0x16, false));
        cardTypes.add(new CardTypeSelectBean("华通蓝牙表", 0x1F, false));
        cardTypes.add(new CardTypeSelectBean("华通物联网表", 0x20, false));
    }

    private void openCardIssue() {
        Intent intent;
        // deviceType 4 opens LeIssueActivity; any other value opens TRMLIssueActivity. Both get
        // the same bundle under the "bundle" extra.
        if (ManagerApp.deviceType == 4) {
            intent = new Intent(this, LeIssueActivity.class);
        } else {
            intent = new Intent(this, TRMLIssueActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("custcode", custCode);
        bundle.putString("gascount", "0");
        bundle.putString("custname", custName);
        // orderDetail must already be loaded; a null here throws before the activity starts.
        bundle.putString("address", orderDetail.getCustAddr());
        bundle.putString("price", "1");
        // String.valueOf gives decimal, e.g. 0x16 is sent as "22".
        bundle.putString("subcardtype", String.valueOf(subCardType));
        bundle.putBoolean("formOrderSystem", true);
        bundle.putSerializable("orderItem", orderDetail);
        bundle.putString("maincardtype", mainCardType);
        bundle.putString("paperId", paperId);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, issueRequestCode);
    }

    private void showAddNoteDialog() {
        // Both save buttons read the same trimmed input and differ only in the memo position sent.
        // An empty note is still submitted, and each button closes the dialog.
        NiceDialog.init().setLayoutId(R.layout.dialog_add_notice)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(final NiceViewHolder holder, final BaseNiceDialog dialog) {
                        holder.getView(R.id.dialog_finish_image).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        holder.getView(R.id.save_deal_content).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText inputContentEdit = (EditText) holder.getView(R.id.input_content);
                                submitMemo(memoSaveType, inputContentEdit.getText().toString().trim());
                                dialog.dismiss();
                            }
                        });
                        holder.getView(R.id.save_finish_content).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText inputContentEdit = (EditText) holder.getView(R.id.input_content);
                                submitMemo(memoFinishType, inputContentEdit.getText().toString().trim());
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setMargin(CommonUtils.dp2px(this, 15.0F))
                .show(getSupportFragmentManager());
    }

    /**
     * The presenter reports the outcome through showSubmitResult, which only toasts the message.
     * addType is always "0" here, and savePosition is 0 or 1.
     */
    private void submitMemo(int saveType, String content) {
        // 提交备注
        Map<String, String> map = new HashMap<>();
        map.put("addType", "0");
        map.put("paperId", paperId);
        map.put("savePosition", saveType + "");
        map.put("newMemoContent", content);
        map.put("addPerson", PrefsHelper.getInstance(this).getString("realName"));
        map.put("envir", "1");
        orderPresenter.saveOrder(map);
    }
}

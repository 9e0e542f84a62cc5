/*
 * Shows one work order's details and lets the worker call the customer, add notes, open a customer
 * card and go on to processing it. The launching intent must carry an OrderItemBean under
 * "itemBean"; initData reads it, builds the address and asks the presenter for the full order,
 * which comes back through showOrderItem. That callback fills the views and stores custCode,
 * custName and orderDetail, which the click handlers read later, so those handlers depend on the
 * load having arrived. The processing row is shown if the current user is the order's sender, or
 * later by checkDealPermission once showPaperList delivers the order log. Card issuing and
 * processing are started for a result, and onActivityResult chains them: a successful card issue
 * opens processing, and a successful processing run closes this screen with RESULT_OK.
 */
package com.fennefen.manager.ui.activity.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseMeterialBean;
import com.fennefen.manager.model.CardTypeSelectBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.model.PaperLogBean;
import com.fennefen.manager.ui.activity.BaseWebViewActivity;
import com.fennefen.manager.ui.activity.card.LeIssueActivity;
import com.fennefen.manager.ui.activity.card.TRMLIssueActivity;
import com.fennefen.manager.ui.adapter.CardTypeAdapter;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.CardTypeDialog;
import com.fennefen.manager.wigdet.dialog.BaseNiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceViewHolder;
import com.fennefen.manager.wigdet.dialog.ViewConvertListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, OrderDetailContract.View2 {

    /**
     * Injected in onCreate by createComponent(this).inject(this); its results come back through
     * the View2 callbacks below, such as showOrderItem, showPaperList and showCustInfo.
     */
    @Inject
    OrderDetailPresenter taskPresenter;


    /**
     * Row of processing actions; the shown code only ever makes it visible, either in
     * showOrderItem or in checkDealPermission.
     */
    @BindView(R.id.deal_linear)
    LinearLayout dealLinear;
    @BindView(R.id.arrived_time)
    TextView arrivedTimeTv;
    /**
     * Expand or collapse label under the accepted-content text; the pre-draw listener in
     * showOrderItem decides whether it is shown at all.
     */
    @BindView(R.id.tv_accepted_expand_or_fold)
    TextView acceptedExpandOrFoldTv;

    private String custMeterType;
    private String paperId;
    private String custName, receiveTelNo;
    /**
     * Full order returned by the server in showOrderItem; it stays null until that callback runs,
     * and the dial, dispose and issue paths read it.
     */
    private OrderItemBean orderDetail;
    private String appointmentTime;
    private String deliveryAddress;
    private String receiveMemo;
    private String custCode;
    /**
     * Set only by showCustInfo when the customer has no card number; it stays false when no
     * customer lookup was made, so the arrive action then goes straight to processing.
     */
    private boolean cardNotOpened;
    /**
     * Sent as the isOpenFire extra on the direct processing path; the path taken after a card is
     * issued sends true in its place.
     */
    private boolean isOpenFire;
    /**
     * Summary bean from the launching intent; it supplies the address parts, paper id and a
     * fallback appointment time.
     */
    private OrderItemBean orderItem;
    /**
     * Sub-type code sent as "subcardtype"; showCardTypeDialog resets it to the first list entry
     * and a tap on a row changes it.
     */
    private int selectedCardType = 0;
    private Dialog bottomDialog;
    private RecyclerView typeRecycler;
    private List<CardTypeSelectBean> cardTypes;
    private CardTypeAdapter cardTypeAdapter;
    /**
     * Request code for DisposeOrderActivity (0x110 is 272); it differs from the 0x1101 used for
     * card issuing, and onActivityResult tells the two results apart by it.
     */
    private int disposeRequestCode = 0x110;
    /**
     * Sent as "savePosition" by the first save button of the note dialog; the second button sends
     * finishSavePosition (1).
     */
    private int noticeSavePosition = 0;
    private String mainCardType;
    private int finishSavePosition = 1;
    /**
     * The two state codes are only ever compared with each other, so any pair of distinct values
     * would work; both sections start collapsed.
     */
    private int expandedState = 0x100;
    private int collapsedState = 0x101;
    private int acceptedState = collapsedState;
    private int urgeState = collapsedState;
    /**
     * Line limit used by toggleExpand when collapsing; the pre-draw listeners in showOrderItem use
     * the same limit as a literal 2.
     */
    private final int collapsedLineCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view has to be set before initView, because ButterKnife.bind looks up views
        // in it, and initData runs last because it writes into the bound orderPaperIdTv.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Fills every @BindView field and wires the @OnClick ids to onClick.
        ButterKnife.bind(this);
        mToolbarTitle.setText("工单详情");
        mToolbarRightIv.setImageResource(R.mipmap.right_yx_icon);
        mToolbarRightIv.setVisibility(View.VISIBLE);
        // Installing the toolbar as action bar is what routes the home arrow to
        // onOptionsItemSelected.
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void initData() {
        orderItem = (OrderItemBean) getIntent().getSerializableExtra("itemBean");
        // Empty or null parts become "" rather than "null"; for example an area "A", no street,
        // village "V" and address "12" give "AV12". This string is shown in the address view and
        // sent in the web page URL.
        deliveryAddress = (TextUtils.isEmpty(orderItem.getCustArea()) ? "" : orderItem.getCustArea()) +
                (TextUtils.isEmpty(orderItem.getCustStreet()) ? "" : orderItem.getCustStreet()) +
                (TextUtils.isEmpty(orderItem.getCustVillage()) ? "" : orderItem.getCustVillage()) +
                (TextUtils.isEmpty(orderItem.getCustAddr()) ? "" : orderItem.getCustAddr());
        paperId = orderItem.getPaperId();
        custMeterType = orderItem.getCustMeterType();
        orderPaperIdTv.setText(paperId);
        // The loading dialog stays up until showOrderItem, showPaperList, showCustInfo or onResult
        // dismisses it.
        showLoadingDialog();
        taskPresenter.loadOrderItem(paperId);
    }

    @OnClick({R.id.toolbar_right_iv, R.id.item_order_cust_code, R.id.item_order_user_mobile, R.id.item_order_client_mobile,
            R.id.arrived_or_open_card, R.id.add_notice_tv, R.id.tv_accepted_expand_or_fold, R.id.tv_urge_expand_or_fold,
            R.id.item_order_open_card_btn})
    @Override
    public void onClick(View v) {
        // Cases from btn_go_open onward are not in the @OnClick list; they arrive from the bottom
        // sheet's buttons, which get this activity as listener, and from CardTypeDialog through
        // setItemClickListener.
        switch (v.getId()) {
            case R.id.toolbar_right_iv:
                Intent webViewIntent = new Intent(TaskDetailActivity.this, BaseWebViewActivity.class);
                // The query values come from fields set in showOrderItem and are appended as they
                // are; before the order has loaded, the string fields concatenate as "null".
                webViewIntent.putExtra("url", getString(R.string.zryx_url) + "controller/phone/ZRYX/index.html#/index?" +
                        "custCode=" + custCode +
                        "&deliveryName=" + custName +
                        "&deliveryPhone=" + receiveTelNo +
                        "&deliveryAddress=" + deliveryAddress +
                        "&workOrderNum=" + paperId);
                startActivity(webViewIntent);
                break;
            case R.id.item_order_cust_code:
                // Opens the customer's profile by the customer code taken from the loaded order.
                Intent intent = new Intent(TaskDetailActivity.this, UserInfoActivity.class);
                intent.putExtra("custcode", custCode);
                startActivity(intent);
                break;
            case R.id.item_order_user_mobile:
                // Dials only when the number is non-empty and passes CommonUtils.isPhoneNumber;
                // otherwise it shows a toast and nothing is dialled. The client-phone case below
                // follows the same rule.
                if (TextUtils.isEmpty(orderDetail.getRecieveTelNo()) || !CommonUtils.isPhoneNumber(orderDetail.getRecieveTelNo())) {
                    ToastUtil.getInstance().showToast("用户号码不正确");
                } else {
                    CommonUtils.callPhone(TaskDetailActivity.this, orderDetail.getRecieveTelNo());
                }
                break;
            case R.id.item_order_client_mobile:
                if (TextUtils.isEmpty(orderDetail.getCustClientPhoneNo()) || !CommonUtils.isPhoneNumber(orderDetail.getCustClientPhoneNo())) {
                    ToastUtil.getInstance().showToast("用户号码不正确");
                } else {
                    CommonUtils.callPhone(TaskDetailActivity.this, orderDetail.getCustClientPhoneNo());
                }
                break;
            case R.id.arrived_or_open_card:
                handleArrivedOrOpenCard();
                break;
            case R.id.add_notice_tv:
                showAddNoticeDialog();
                break;
            case R.id.tv_accepted_expand_or_fold:
                // Both expand labels share toggleExpand, which tells the two sections apart by the
                // view id it is passed.
                toggleExpand(v.getId());
                break;
            case R.id.tv_urge_expand_or_fold:
                toggleExpand(v.getId());
                break;
            case R.id.item_order_open_card_btn:
                CardTypeDialog cardTypeDialog = new CardTypeDialog(this, "1");
                cardTypeDialog.setItemClickListener(this);
                cardTypeDialog.show();
                break;
            case R.id.btn_go_open:
                // Confirm in the sub-type sheet: the sheet is closed, then issuing starts with the
                // sub-type currently held in selectedCardType.
                bottomDialog.dismiss();
                startIssueCard();
                break;
            case R.id.left_back_image:
                bottomDialog.dismiss();
                break;
            case R.id.card_gas_cpu:
                // Only this card choice goes through the sub-type sheet; the two cases below start
                // issuing directly with the default sub-type.
                mainCardType = "2800";
                showCardTypeDialog();
                break;
            case R.id.card_ht_ic:
                mainCardType = "2700";
                startIssueCard();
                break;
            case R.id.card_ht_temperature:
                mainCardType = "4500";
                startIssueCard();
                break;
        }
    }

    /**
     * Flips one section between unlimited lines and collapsedLineCount lines, updates its label
     * and records the new state. For example, a collapsed accepted text becomes unlimited, its
     * label changes to the collapse text and acceptedState becomes expandedState; the next tap
     * reverses all three.
     */
    private void toggleExpand(int viewId) {
        if (viewId == R.id.tv_accepted_expand_or_fold) {
            if (acceptedState == collapsedState) {
                // Integer.MAX_VALUE in effect removes the line limit, so the whole text is shown.
                orderAcceptContentTv.setMaxLines(Integer.MAX_VALUE);
                acceptedExpandOrFoldTv.setText("收起");
                acceptedState = expandedState;
            } else {
                orderAcceptContentTv.setMaxLines(collapsedLineCount);
                acceptedExpandOrFoldTv.setText("全文");
                acceptedState = collapsedState;
            }
        } else { //催办的点击事件
            if (urgeState == collapsedState) {
                orderUrgeContentTv.setMaxLines(Integer.MAX_VALUE);
                urgeExpandOrFoldTv.setText("收起");
                urgeState = expandedState;
            } else {
                orderUrgeContentTv.setMaxLines(collapsedLineCount);
                urgeExpandOrFoldTv.setText("全文");
                urgeState = collapsedState;
            }
        }
    }

    /**
     * Builds a note dialog with two save buttons that differ only in the savePosition they send (0
     * or 1); the close image dismisses the dialog without saving. The 15 dp margin is converted to
     * pixels before it is passed on.
     */
    private void showAddNoticeDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_add_notice)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(NiceViewHolder holder, BaseNiceDialog dialog) {
                        holder.getView(R.id.dialog_finish_image).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        holder.getView(R.id.save_deal_content).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText inputContent = holder.getView(R.id.input_content);
                                // The text is trimmed before it is sent, and an empty note is
                                // still submitted; the dialog closes whether or not the save later
                                // succeeds.
                                saveNotice(noticeSavePosition, inputContent.getText().toString().trim());
                                dialog.dismiss();
                            }
                        });
                        holder.getView(R.id.save_finish_content).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText inputContent = holder.getView(R.id.input_content);
                                saveNotice(finishSavePosition, inputContent.getText().toString().trim());
                                dialog.dismiss();
                            }
                        });

                    }
                })
                .setMargin(CommonUtils.dp2px(this, 15.0F))
                .show(getSupportFragmentManager());
    }


    /**
     * Sends a note through the presenter as string form fields, with addType and envir fixed at
     * "0"; the reply is shown as a toast by showSubmitResult.
     */
    private void saveNotice(int savePosition, String noticeContent) {
        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("addType", "0");
        parametersMap.put("paperId", paperId);
        parametersMap.put("savePosition", savePosition + "");
        parametersMap.put("newMemoContent", noticeContent);
        // The author name is the same stored "realName" that the sender and log checks compare
        // against.
        parametersMap.put("addPerson", PrefsHelper.getInstance(this).getString("realName"));
        parametersMap.put("envir", "0");
        taskPresenter.saveOrder(parametersMap);
    }

    private void handleArrivedOrOpenCard() {
        // When the customer lookup found no card, the worker can open a card first ("yes") or go
        // on to processing anyway ("no"); otherwise processing opens at once.
        if (cardNotOpened) {
            AlertDialog.Builder openCardBuilder = new AlertDialog.Builder(TaskDetailActivity.this);
            openCardBuilder.setTitle("提示");
            openCardBuilder.setMessage("该用户还未开卡，是否先开卡？");
            openCardBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //立即开卡
                    mainCardType = "2800";
                    // Sets the same card type as the CPU-card choice in onClick, so the sub-type
                    // sheet follows and the card is then issued.
                    showCardTypeDialog();
                    dialog.dismiss();
                }
            });
            openCardBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //进入处理页面
                    Intent intent = new Intent(TaskDetailActivity.this, DisposeOrderActivity.class);
                    intent.putExtra("orderInfo", orderDetail);
                    intent.putExtra("paperId", paperId);
                    intent.putExtra("isOpenFire", isOpenFire);
                    // With disposeRequestCode, a RESULT_OK from processing makes onActivityResult
                    // close this screen as well.
                    startActivityForResult(intent, disposeRequestCode);
                    dialog.dismiss();
                }
            });
            AlertDialog cardDialog = openCardBuilder.create();
            cardDialog.show();

        } else {
            Intent intent = new Intent(TaskDetailActivity.this, DisposeOrderActivity.class);
            intent.putExtra("orderInfo", orderDetail);
            intent.putExtra("paperId", paperId);
            intent.putExtra("isOpenFire", isOpenFire);
            startActivityForResult(intent, disposeRequestCode);
        }
    }


    private void showCardTypeDialog() {
        // A new dialog and a new list are built each time, so a selection made earlier does not
        // carry over.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_select_dialog, null);
        contentView.findViewById(R.id.left_back_image).setOnClickListener(this);
        contentView.findViewById(R.id.btn_go_open).setOnClickListener(this);
        typeRecycler = (RecyclerView) contentView.findViewById(R.id.type_choose_recycler);
        initCardTypes();
        // The list starts with its first entry marked, so the selection is reset to that entry's
        // code (0) to match what the sheet shows.
        selectedCardType = cardTypes.get(0).getCardType();
        typeRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        typeRecycler.setLayoutManager(manager);
        cardTypeAdapter = new CardTypeAdapter(this, cardTypes);
        typeRecycler.setAdapter(cardTypeAdapter);
        cardTypeAdapter.setOnItemClickListener(new CardTypeAdapter.CardTypeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps exactly one row selected: tapping position 3, for example, marks the row
                // with code 21 and clears the others, and selectedCardType becomes 21.
                for (int i = 0; i < cardTypes.size(); i++) {
                    if (i == position) {
                        cardTypes.get(i).setSelected(true);
                    } else {
                        cardTypes.get(i).setSelected(false);
                    }
                }
                selectedCardType = cardTypes.get(position).getCardType();
                // The whole list is refreshed because the row that lost its selection can be any
                // row.
                cardTypeAdapter.notifyDataSetChanged();
            }
        });
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
        lp.x = 0;  //新位置X坐标
        lp.y = 0;  //新位置Y坐标
        // Widens the sheet to the full screen width; gravity BOTTOM anchors it at the bottom edge.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // A measure spec of 0 means UNSPECIFIED, so the layout reports its natural height, which
        // then becomes the window height.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9.0f; //透明度
        dialogWindow.setAttributes(lp);
        bottomDialog.show();
    }


    /**
     * Rebuilds the sub-type list with only the first entry preselected; the number in each entry
     * is the code sent as "subcardtype".
     */
    private void initCardTypes() {
        cardTypes = new ArrayList<>();
        cardTypes.add(new CardTypeSelectBean("普通CPU卡", 0, true));
        cardTypes.add(new CardTypeSelectBean("航天蓝牙表", 11, false));
        cardTypes.add(new CardTypeSelectBean("航天物联网表", 12, false));
        cardTypes.add(new CardTypeSelectBean("威星蓝牙表", 21, false));
        cardTypes.add(new CardTypeSelectBean("威星物联网表", 22, false));
        cardTypes.add(new CardTypeSelectBean("华通蓝牙表", 31, false));
        cardTypes.add(new CardTypeSelectBean("华通物联网表", 32, false));
    }

    private void startIssueCard() {
        Intent intent;
        // The issuing screen is chosen by the app-wide ManagerApp.deviceType: value 4 selects
        // LeIssueActivity and every other value selects TRMLIssueActivity.
        if (ManagerApp.deviceType == 4) {
            intent = new Intent(TaskDetailActivity.this, LeIssueActivity.class);
        } else {
            intent = new Intent(TaskDetailActivity.this, TRMLIssueActivity.class);
        }
        // Both issuing screens receive the same bundle under "bundle"; gascount and price are
        // fixed strings, and the order and paper id let the issuing screen tie the card to this
        // order.
        Bundle openCardBundle = new Bundle();
        openCardBundle.putString("custcode", custCode);
        openCardBundle.putString("gascount", "0");
        openCardBundle.putString("custname", custName);
        openCardBundle.putString("address", orderItem.getCustAddr());
        openCardBundle.putString("price", "1");
        // mainCardType is set by the card click that led here: "2700" and "4500" issue at once,
        // while "2800", also set by the open-card prompt, first shows the sub-type dialog.
        openCardBundle.putString("maincardtype", mainCardType);
        // selectedCardType starts at 0, and again at the code of the first list entry each time the
        // sub-type dialog opens; it changes only when an entry is tapped.
        openCardBundle.putString("subcardtype", String.valueOf(selectedCardType));
        openCardBundle.putBoolean("formOrderSystem", true);
        openCardBundle.putSerializable("orderItem", orderDetail);
        openCardBundle.putString("paperId", paperId);
        intent.putExtra("bundle", openCardBundle);
        // 0x1101 is the request code that onActivityResult checks to open processing after a
        // successful issue.
        startActivityForResult(intent, 0x1101);
    }

    @Override
    public void onResult(String result) {
        // The only reaction to this callback is to close the loading dialog.
        dismissLoadingDialog();
    }

    /**
     * Left empty, since the presenter is injected rather than handed over through this call.
     */
    @Override
    public void setPresenter(OrderDetailContract.Presenter callback) {

    }

    @Override
    public void showOrderItem(BaseDataBean<OrderItemBean> data) {
        orderDetail = data.getData();
        if (orderDetail != null) {
            // If the stored user name equals the order's sender, the processing row is shown at
            // once; otherwise the order log is requested, the loading dialog stays up and
            // showPaperList decides.
            if (PrefsHelper.getInstance(this).getString("realName").equals(orderDetail.getSendPerson())) {
                dismissLoadingDialog();
                dealLinear.setVisibility(View.VISIBLE);
            } else {
                taskPresenter.loadPaperList(paperId);
            }
            custCode = orderDetail.getCustCode();
            custName = orderDetail.getCustName();
            receiveTelNo = orderDetail.getRecieveTelNo();
            receiveMemo = orderDetail.getRecieveRecieveMemo();
            appointmentTime = orderDetail.getRecieveAppointmentTime();
            // Falls back to the appointment time from the launching intent when the server sends
            // none.
            if (TextUtils.isEmpty(appointmentTime)) {
                arrivedTimeTv.setText(String.format(getString(R.string.arrive_time), orderItem.getRecieveAppointmentTime()));
            } else {
                arrivedTimeTv.setText(String.format(getString(R.string.arrive_time), appointmentTime));
            }
            String paperTypeKey = orderDetail.getPaperTypeName();
            String meterType = "";
            // Maps meter type codes to labels; any other code, or none, leaves the label empty.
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
            orderCustCodeTv.setText(custCode);
            orderUserNameTv.setText(custName);
            orderUserMobileTv.setText(receiveTelNo);
            orderUserAddressTv.setText(deliveryAddress);
            orderControlNoTv.setText(orderDetail.getContrNo());
            orderInsuranceCodeTv.setText(orderDetail.getCustContrno());
            orderMeterGasCountTv.setText(orderDetail.getQtyMeterBalance());
            orderUserClientMobileTv.setText(orderDetail.getCustClientPhoneNo());
            String meterDirection = "";
            // Only "01" gives the left-meter label; any other value, null included, gives the
            // right-meter label.
            if ("01".equals(orderDetail.getCustMeterDir())) {
                meterDirection = "左表";
            } else {
                meterDirection = "右表";
            }
            orderMeterDirectTv.setText(meterDirection);
            // Only for an order whose type name contains the ignition word and whose meter code is
            // "02" is the customer looked up; showCustInfo then sets the open-card button and
            // cardNotOpened.
            if (paperTypeKey.contains("点火") && "02".equals(orderDetail.getCustMeterType())) {
                showLoadingDialog();
                taskPresenter.loadCustInfo(custCode);
            }
            orderPaperTypeTv.setText(orderDetail.getPaperTypeName());
            orderServiceTypeTv.setText(orderDetail.getSencTypeName());
            orderServiceSubclassTv.setText(orderDetail.getDetailTypeName());
            orderArrivedTimeTv.setText(orderDetail.getRecieveAppointmentTime());
            // Registered before setText, so the listener runs once layout has computed the line
            // count. More than 2 lines collapses the text to 2 and shows the expand label;
            // otherwise the label is hidden.
            orderAcceptContentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (orderAcceptContentTv.getLineCount() > 2) {
                        orderAcceptContentTv.setMaxLines(2);
                        acceptedExpandOrFoldTv.setVisibility(View.VISIBLE);
                        acceptedExpandOrFoldTv.setText("全文");
                        acceptedState = collapsedState;
                    } else {
                        acceptedExpandOrFoldTv.setVisibility(View.GONE);
                    }
                    // The listener removes itself, so the collapse check runs only on the first
                    // draw and does not undo a later expand; returning true lets that draw go
                    // ahead.
                    orderAcceptContentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
            orderAcceptContentTv.setText(orderDetail.getRecieveRecieveMemo());
            // Same one-time collapse check as for the accepted text, applied to the urge text and
            // its label.
            orderUrgeContentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (orderUrgeContentTv.getLineCount() > 2) {
                        orderUrgeContentTv.setMaxLines(2);
                        urgeExpandOrFoldTv.setVisibility(View.VISIBLE);
                        urgeExpandOrFoldTv.setText("全文");
                        urgeState = collapsedState;
                    } else {
                        urgeExpandOrFoldTv.setVisibility(View.GONE);
                    }
                    orderUrgeContentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
            orderUrgeContentTv.setText(orderDetail.getRecieveHurryMemo());
        } else {
            ToastUtil.getInstance().showToast("服务器异常，请稍后重试");
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == disposeRequestCode && resultCode == RESULT_OK) {
            // Passes the processing result on to whoever opened this screen before it closes.
            setResult(RESULT_OK);
            finish();
        }else if(requestCode == 0x1101 && resultCode == RESULT_OK){
            //开卡成功后，跳转到处理页面

            Intent intent = new Intent(TaskDetailActivity.this, DisposeOrderActivity.class);
            intent.putExtra("orderInfo", orderDetail);
            intent.putExtra("isOpenFire", true);
            intent.putExtra("paperId", paperId);
            startActivityForResult(intent, disposeRequestCode);
        }
    }

    @Override
    public void showMaterial(BaseMeterialBean selectedMaterial) {

    }

    @Override
    public void showSubmitResult(BaseDataBean result) {
        // Shows the server's message for a saved note, whether it reports success or failure.
        ToastUtil.getInstance().showToast(result.getMessage());
    }

    @Override
    public void showAssignResult(BaseDataBean result) {

    }

    @Override
    public void showPaperList(BaseDataBean<List<String>> paperList) {
        dismissLoadingDialog();
        List<String> data = paperList.getData();
        // Only the first entry is read, and only when it contains "StepName"; otherwise the
        // processing row stays as it was.
        if(data != null && data.size() > 0){
            String tmp = data.get(0);
            if(tmp.contains("StepName")){
                checkDealPermission(tmp);
            }
        }
    }

    private void checkDealPermission(String jsonArray) {
        // The entry holds one or more comma-separated JSON objects, so wrapping it in brackets
        // turns it into an array Gson can read; for example {"StepName":"a"},{"StepName":"b"}
        // becomes a two-element list.
        jsonArray = "[" + jsonArray + "]";
        Gson gson = new Gson();
        List<PaperLogBean> paperLogBeans = gson.fromJson(jsonArray, new TypeToken<List<PaperLogBean>>() {
        }.getType());
        // The row is shown on the first processing step whose user name contains the stored name;
        // containment rather than equality lets a step name several users.
        for(PaperLogBean log : paperLogBeans){
            if("处理".equals(log.getStepName())){
                if(log.getUserName().contains(PrefsHelper.getInstance(this).getString("realName"))){
                    dealLinear.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    @Override
    public void showCustInfo(BaseDataBean<CustInfoBean> custInfo) {
        dismissLoadingDialog();
        // With no customer data the method returns early: cardNotOpened stays false and the
        // button's visibility is left as it was.
        if (custInfo.getData() == null) return;
        String cardNo = custInfo.getData().getCardNo();
        // An empty card number both shows the open-card button and makes the arrive action offer
        // to open a card first.
        orderOpenCardBtn.setVisibility(TextUtils.isEmpty(cardNo) ? View.VISIBLE : View.GONE);
        cardNotOpened = TextUtils.isEmpty(cardNo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Views bound by ButterKnife.bind in initView; they are null before that call.
     */
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_iv)
    ImageView mToolbarRightIv;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.item_order_paper_type)
    TextView orderPaperTypeTv;
    @BindView(R.id.item_order_paper_code)
    TextView orderPaperIdTv;
    @BindView(R.id.item_order_cust_code)
    TextView orderCustCodeTv;
    @BindView(R.id.item_order_service_type)
    TextView orderServiceTypeTv;
    @BindView(R.id.item_order_service_subclass)
    TextView orderServiceSubclassTv;
    @BindView(R.id.item_order_user_name)
    TextView orderUserNameTv;
    @BindView(R.id.item_order_user_type)
    TextView orderUserTypeTv;
    @BindView(R.id.item_order_user_mobile)
    TextView orderUserMobileTv;
    @BindView(R.id.item_order_arrived_time)
    TextView orderArrivedTimeTv;
    @BindView(R.id.item_order_user_address)
    TextView orderUserAddressTv;
    @BindView(R.id.item_order_accepted_content)
    TextView orderAcceptContentTv;
    @BindView(R.id.item_order_urge_content)
    TextView orderUrgeContentTv;
    @BindView(R.id.item_order_control_no)
    TextView orderControlNoTv;
    @BindView(R.id.item_order_insurance_code)
    TextView orderInsuranceCodeTv;
    @BindView(R.id.item_order_meter_type)
    TextView orderMeterTypeTv;
    @BindView(R.id.item_order_meter_gas_count)
    TextView orderMeterGasCountTv;
    @BindView(R.id.item_order_meter_direct)
    TextView orderMeterDirectTv;
    @BindView(R.id.item_order_client_mobile)
    TextView orderUserClientMobileTv;
    /**
     * Its visibility is set only in showCustInfo, from whether the customer has a card number.
     */
    @BindView(R.id.item_order_open_card_btn)
    Button orderOpenCardBtn;
    @BindView(R.id.tv_urge_expand_or_fold)
    TextView urgeExpandOrFoldTv;
}

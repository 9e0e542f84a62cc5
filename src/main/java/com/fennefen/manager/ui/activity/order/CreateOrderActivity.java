/*
 * Collects the inputs for a new work order: customer, order type, service type, sub-type,
 * appointment time and work text. It passes them on to CreateManagerActivity. The three type
 * pickers form a chain: the order type chooses the service type list, and the service type chooses
 * the sub-type list. An order or service pick blanks the text of the levels below it. The time
 * starts one day and one hour ahead, and a bottom dialog whose buttons route back into onClick can
 * replace it. goNext checks the form and starts the next screen, whose success closes this one
 * through onActivityResult.
 */
package com.fennefen.manager.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.kfapp.activity.custinfo.CustSearchActivity;
import com.fennefen.kfapp.entity.UserInfo;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.OrderStyleDialog;
import com.fennefen.manager.wigdet.TimePickerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.order_style_tv)
    TextView orderStyleTv;
    @BindView(R.id.service_style_tv)
    TextView serviceStyleTv;
    @BindView(R.id.service_style_child_tv)
    TextView childeServiceTv;
    @BindView(R.id.search_custom_tv)
    TextView customNameTv;
    @BindView(R.id.appoint_time_tv)
    TextView appointTimeTv;
    @BindView(R.id.work_content_et)
    EditText workContentEt;

    /**
     * Points at the picker inside the newest time dialog; showTimeDialog sets it and
     * onTimeConfirmed reads it, so confirming depends on that dialog having been built.
     */
    private TimePickerLayout timePicker;
    /**
     * Only onTimeConfirmed writes this; goNext sends the displayed text instead, so the default
     * from initData still counts when no time is picked.
     */
    private String appointTime;
    private String orderStyle;
    private String serviceStyle;
    private String childServiceStyle;
    private Dialog timeDialog;
    private UserInfo userInfo;
    /**
     * Fixed-size list whose entries showServiceStyleDialog matches by exact string, so a change
     * here must be mirrored there.
     */
    private List<String> orderStyles = Arrays.asList("改装工单", "维修工单", "换表工单", "抢险工单", "服务工单");
    String[] changeStyles = {"改装", "增/减容"};
    String[] maintainStyles = {"隐患整改", "燃烧异常类", "箱/管/阀维修", "维修/改造"};
    String[] meterMaintainStyles = {"燃气表维修"};
    String[] robberyStyles = {"户内抢险", "户外抢险"};
    String[] serviceStyles = {"IC卡业务服务", "基础业务服务", "上门稽查类", "通知类服务", "其他服务类"};
    String[] changeSubStyles = {"户内改装", "户外改装", "改装设计及预算", "其他"};
    String[] capacityStyles = {"客户申请增/减容", "用户性质变更"};
    String[] burnAbnormalStyles = {"燃烧异常", "无火维修"};
    String[] concealedChangeStyles = {"隐患整改", "上门查看"};
    String[] pipeMaintainStyles = {"管/阀维修", "霜冻水堵", "表箱维修"};
    String[] inspectionStyles = {"上门查看"};
    String[] meterStyles = {"表增容", "直通表", "表阀门失控", "表停", "表堵", "表损坏", "表不充值", "校表 ", "IC卡液晶显示异常", "IC卡表液晶数据与基表不符", "其他", "表锈蚀", "换表"};
    String[] indoorLeakStyles = {"户内漏气"};
    String[] outdoorLeakStyles = {"户外漏气"};
    String[] cardSendStyles = {"上门送卡", "IC卡补气"};
    String[] visitStyles = {"上门抄表", "上门安检", "上门核查"};
    String[] violationStyles = {"违章", "偷盗气", "欠费停气"};
    String[] notificationStyles = {"缴费通知", "欠费通知", "停气通知"};
    String[] otherServiceStyles = {"监火", "置换", "停气", "复装", "其他", "停开气", "费用异常"};

    /**
     * Replaced each time its dialog is built; the click listener reads this field by the picked
     * index, so it must still hold the list that dialog shows.
     */
    private List<String> serviceStyleOptions = new ArrayList<>();
    private List<String> childStyleOptions = new ArrayList<>();

    /**
     * onActivityResult tells the customer search result from the create-manager result by these
     * codes, so they must differ.
     */
    private int requestCodeSelectCustomer = 0x120;
    private int requestCodeCreateManager = 0x130;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        initView();
        initData();

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mToolbarTitle.setText("新建工单");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so overflow rolls forward: 14:25 becomes 15:00 tomorrow,
        // while 23:40 on the 31st gives day 32 and hour 24, which is 00:00 on the 2nd of the next
        // month. Seconds are not reset, but the format drops them.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, calendar.get(Calendar.HOUR_OF_DAY) + 1, 0);
        appointTimeTv.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * The time dialog's cancel and confirm buttons also arrive here, because showTimeDialog sets
     * this activity as their listener.
     */
    @OnClick({R.id.order_style_tv, R.id.service_style_tv, R.id.service_style_child_tv, R.id.appoint_time_tv, R.id.search_custom_tv, R.id.create_order_next})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_style_tv:
                OrderStyleDialog dialog = new OrderStyleDialog(this, orderStyles);
                dialog.setOnItemClickListener(new OrderStyleDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int pos) {
                        orderStyle = orderStyles.get(pos);
                        orderStyleTv.setText(orderStyle);
                        // Blanking the lower levels' text makes goNext reject the form until a
                        // service type and sub-type are chosen again.
                        serviceStyleTv.setText("");
                        childeServiceTv.setText("");
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.service_style_tv:
                showServiceStyleDialog();
                break;
            case R.id.service_style_child_tv:
                showChildStyleDialog();
                break;
            case R.id.appoint_time_tv:
                showTimeDialog();
                break;
            // These two cases can fire only after showTimeDialog has set timeDialog and registered
            // its buttons.
            case R.id.dialog_cancel_tv:
                timeDialog.dismiss();
                break;
            case R.id.dialog_sure_tv:
                onTimeConfirmed();
                break;
            case R.id.search_custom_tv:
                Intent intent = new Intent(this, CustSearchActivity.class);
                intent.putExtra("isCreateOrder", true);
                // The chosen customer comes back in onActivityResult under this request code.
                startActivityForResult(intent, requestCodeSelectCustomer);
                break;
            case R.id.create_order_next:
                goNext();
                break;
        }
    }

    private void onTimeConfirmed() {
        timeDialog.dismiss();
        String time = timePicker.getTimeText();
        // The date text must hold a full-width comma followed by month-day, for example "03-05";
        // with no comma, index 1 is out of range and the call throws.
        String date = timePicker.getDateText().split("，")[1];
        // The year comes from the current date, not from the picker. A picked month earlier than
        // the current month belongs to the next year.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Example: in November, MONTH is 10, plus one gives 11; a picked "03-05" has 3 < 11, so
        // the year becomes next year. A date in the current month keeps this year even if its day
        // has passed.
        if (Integer.parseInt(date.split("-")[0].trim()) < now.get(Calendar.MONTH) + 1) {
            year++;
        }
        // Yields the year, then "-03-05", a space and the picker's time text, replacing the
        // default that initData set.
        appointTime = year + "-" + date + " " + time;
        appointTimeTv.setText(appointTime);
    }

    /**
     * Picks the sub-type list by exact match on serviceStyle; an unset or unknown service type
     * shows a toast and builds no picker. The pick is stored in childServiceStyle and shown in its
     * text view.
     */
    private void showChildStyleDialog() {
        if ("改装".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(changeSubStyles);
        } else if ("增/减容".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(capacityStyles);
        } else if ("燃气表维修".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(meterStyles);
        } else if ("户内抢险".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(indoorLeakStyles);
        } else if ("户外抢险".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(outdoorLeakStyles);
        } else if ("隐患整改".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(concealedChangeStyles);
        } else if ("燃烧异常类".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(burnAbnormalStyles);
        } else if ("箱/管/阀维修".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(pipeMaintainStyles);
        } else if ("维修/改造".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(inspectionStyles);
        } else if ("IC卡业务服务".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(cardSendStyles);
        } else if ("基础业务服务".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(visitStyles);
        } else if ("上门稽查类".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(violationStyles);
        } else if ("通知类服务".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(notificationStyles);
        } else if ("其他服务类".equals(serviceStyle)) {
            childStyleOptions = Arrays.asList(otherServiceStyles);
        } else {
            ToastUtil.getInstance().showToast("请选择工单类型！");
            return;
        }
        OrderStyleDialog dialog = new OrderStyleDialog(this, childStyleOptions);
        dialog.setOnItemClickListener(new OrderStyleDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                childServiceStyle = childStyleOptions.get(pos);
                childeServiceTv.setText(childServiceStyle);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a new bottom dialog on each call, so timeDialog and timePicker always refer to the
     * latest one.
     */
    private void showTimeDialog() {
        timeDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout timeDialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.order_time_dialog, null);
        timeDialogLayout.findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        timeDialogLayout.findViewById(R.id.dialog_sure_tv).setOnClickListener(this);
        timePicker = (TimePickerLayout) timeDialogLayout.findViewById(R.id.time_picker_layout);
        timeDialog.setContentView(timeDialogLayout);
        Window dialogWindow = timeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural height, which
        // becomes the window height; the width spans the whole screen.
        timeDialogLayout.measure(0, 0);
        lp.height = timeDialogLayout.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        timeDialog.show();
    }

    /**
     * Picks the service type list from orderStyle; while no order type has been chosen, orderStyle
     * is null, so only the toast is shown.
     */
    private void showServiceStyleDialog() {
        if ("改装工单".equals(orderStyle)) {
            serviceStyleOptions = Arrays.asList(changeStyles);
        } else if ("服务工单".equals(orderStyle)) {
            serviceStyleOptions = Arrays.asList(serviceStyles);
        } else if ("维修工单".equals(orderStyle)) {
            serviceStyleOptions = Arrays.asList(maintainStyles);
        } else if ("换表工单".equals(orderStyle)) {
            serviceStyleOptions = Arrays.asList(meterMaintainStyles);
        } else if ("抢险工单".equals(orderStyle)) {
            serviceStyleOptions = Arrays.asList(robberyStyles);
        } else {
            ToastUtil.getInstance().showToast("请选择工单类型！");
            return;
        }
        OrderStyleDialog dialog = new OrderStyleDialog(this, serviceStyleOptions);
        dialog.setOnItemClickListener(new OrderStyleDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                serviceStyle = serviceStyleOptions.get(pos);
                serviceStyleTv.setText(serviceStyle);
                // childServiceStyle keeps its old value here, but goNext checks the blanked text,
                // so a stale sub-type cannot be sent.
                childeServiceTv.setText("");
                dialog.dismiss();
            }
        });
    }

    /**
     * Stops at the first failed check: the customer first, then the four text inputs, which are
     * tested on their displayed text and not on the style fields.
     */
    private void goNext() {
        if (userInfo == null) {
            ToastUtil.getInstance().showToast("请选择业主燃气编号或者业主姓名！");
            return;
        }
        if (TextUtils.isEmpty(orderStyleTv.getText()) || TextUtils.isEmpty(serviceStyleTv.getText()) || TextUtils.isEmpty(workContentEt.getText()) || TextUtils.isEmpty(childeServiceTv.getText())){
            ToastUtil.getInstance().showToast("用户信息/业务类型/工作内容不能为空");
            return;
        }
        Intent intent = new Intent(this, CreateManagerActivity.class);
        intent.putExtra("styleClass", orderStyle);
        intent.putExtra("subStyleClass", serviceStyle);
        intent.putExtra("childStyleClass", childServiceStyle);
        // The time is read from the text view, so it is either the initData default or the
        // confirmed pick.
        intent.putExtra("subscribeTime", appointTimeTv.getText().toString());
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("reason", workContentEt.getText().toString());
        // Started for a result so that a successful create can also close this screen in
        // onActivityResult.
        startActivityForResult(intent, requestCodeCreateManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeSelectCustomer && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The extra is cast to UserInfo; RESULT_OK with no data leaves the previous
                // customer in place.
                userInfo = (UserInfo) data.getSerializableExtra("userInfo");
                customNameTv.setText(userInfo.getCustcode() + "/" + userInfo.getCustname());
            }
        } else if (requestCode == requestCodeCreateManager && resultCode == Activity.RESULT_OK) {
            // Passes the success on to this screen's own caller before closing.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Collects the charge items for a finished work order, then either sends the customer to a QR-code
 * payment screen or submits the order directly. On start it reads the order, finish info, photos
 * and signature path from the launching Intent and asks the injected presenter for costs already
 * saved on the server. showMaterials then either switches to a read-only list of those saved costs
 * or leaves the editable item list in place. Items are added, edited or removed through
 * ModifyItemActivity, and each result recomputes the receivable total shown in fixTotalPay and
 * prefills it into fixActualPay. After submission the presenter calls showResult or onResult;
 * showResult clears or keeps locally cached order data, starts the image upload and opens
 * OrderSumActivity.
 */
package com.fennefen.manager.ui.activity.order;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseCostBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.FinishOrderBean;
import com.fennefen.manager.model.MaterialInfoBean;
import com.fennefen.manager.model.MeterFacBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.util.ImageUploader;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.PriceEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PayItemListActivity extends BaseActivity implements View.OnClickListener,
    OrderContract.OrderView
{
    private String TAG = PayItemListActivity.class.getSimpleName();

    /**
     * Order read from the "orderInfo" extra; its paper id is what loadMaterials queries.
     */
    private OrderItemBean orderItem;

    /**
     * Filled with items and amounts just before payment or submission, then passed to
     * PayCodeActivity or converted to a request map.
     */
    private FinishOrderBean finishInfo;

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.item_recycler)
    RecyclerView itemRecycler;

    @BindView(R.id.fix_total_pay)
    TextView fixTotalPay;

    @BindView(R.id.fix_actual_pay)
    PriceEditText fixActualPay;

    /**
     * Matches ModifyItemActivity results in onActivityResult.
     */
    private int modifyRequestCode = 0x9001;

    /**
     * Backs itemAdapter and also receives the saved server costs in showMaterials, so submitOrder
     * sends whichever set is present.
     */
    private List<MaterialInfoBean> materials = new ArrayList<>();

    private MaterialAdapter itemAdapter;

    @Inject
    OrderModelImpl presenter;

    @BindView(R.id.go_pay_button)
    Button mPayButton;

    @BindView(R.id.delete_money)
    ImageView deleteMoneyIv;

    // 服务端返回的已收费用信息
    @BindView(R.id.gas_material_info_linear)
    LinearLayout materialInfoLinear;

    @BindView(R.id.material_item_recycler)
    RecyclerView mItemRecycler;

    @BindView(R.id.add_item_linear)
    LinearLayout addItemLinear;

    @BindView(R.id.material_title)
    TextView materialTitle;

    @BindView(R.id.finish_material_cost_arrow)
    ImageView materialArrowImage;

    /**
     * Read-only list of saved costs, created only in showMaterials.
     */
    private MaterialAdapter2 materialAdapter;

    /**
     * Index of the item last tapped, used for update (dataType 1) and delete (dataType 2); it is
     * -1 until an item is tapped, and opening the add screen does not change it.
     */
    private int selectedPosition = -1;

    /**
     * Two decimals, so a total of 12.5 is shown as "12.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    /**
     * Filled only from saved server costs in showMaterials. submitOrder sends totalCost, and
     * totalReceivable only when saved costs exist; without saved costs both stay "0".
     */
    private String totalReceivable = "0";

    private String totalCost = "0";

    /**
     * Set once showMaterials receives a non-empty list with status 1; from then on the pay button
     * goes straight to confirmation and submitOrder uses totalReceivable.
     */
    private boolean hasSavedCosts = false;

    /**
     * Photo paths and signature path are forwarded to PayCodeActivity and uploaded in showResult.
     */
    private ArrayList<String> photoList;

    private String signPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_item_list);
        // Injection must come before initData, because initData calls presenter.loadMaterials.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mToolbarTitle.setText("收款");
        initToolbar(mToolbar);

        // The saved-cost section stays hidden until showMaterials finds saved costs.
        materialInfoLinear.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The actual-amount field is enabled only once at least one item exists (see
        // onActivityResult).
        fixActualPay.setEnabled(false);

        photoList = getIntent().getStringArrayListExtra("photoList");

        signPath = getIntent().getStringExtra("signPath");

        orderItem = (OrderItemBean) getIntent().getSerializableExtra("orderInfo");

        finishInfo = (FinishOrderBean) getIntent().getSerializableExtra("finishInfo");

        itemAdapter = new MaterialAdapter(this, materials);
        itemRecycler.setLayoutManager(new LinearLayoutManager(this));
        itemRecycler.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener(new MaterialAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view,int position) {
                selectedPosition = position;
                openModifyItem(materials.get(position));
            }
        });

        // The pay button is inert until a positive amount is entered or saved costs arrive.
        mPayButton.setClickable(false);

        fixActualPay.setOnEditTextChanged(new PriceEditText.OnEditTextChangedListener()
        {
            @Override
            public void onEditTextChanged(float amount) {
                // Enables the button only for 0 < amount <= total; with a total of "50.00",
                // entering 60 disables it again and shows the warning toast.
                String temp = fixTotalPay.getText().toString().trim();
                if (amount > 0) {
                    mPayButton.setSelected(true);
                    mPayButton.setClickable(true);
                } else {
                    mPayButton.setSelected(false);
                    mPayButton.setClickable(false);
                }

                if (amount > Float.parseFloat(temp)) {
                    mPayButton.setSelected(false);
                    mPayButton.setClickable(false);
                    ToastUtil.getInstance().showToast("实收金额不能大于应收金额");
                }
            }
        });

        // The answer arrives in showMaterials.
        presenter.loadMaterials(orderItem.getPaperId());
    }

    private Dialog payMethodDialog;

    @Override
    @OnClick({R.id.add_pay_item, R.id.go_pay_button, R.id.delete_money
        ,R.id.skip_toll
    })
    public void onClick(View v) {
        // Handles both the activity's bound buttons and the buttons of the pay-method dialog,
        // which showPayMethodDialog registers with this same listener.
        switch (v.getId()) {
            case R.id.delete_money:
                fixActualPay.setText("");
                break;
            case R.id.add_pay_item:
                openModifyItem(null);
                break;
            case R.id.go_pay_button:
                // With saved costs the pay-method dialog is skipped and the order goes straight to
                // confirmation.
                if (hasSavedCosts) {
                    showSubmitConfirm();
                } else {
                    showPayMethodDialog();
                }
                break;
            case R.id.left_back_image:
                payMethodDialog.dismiss();
                break;
            case R.id.wx_qrcode_pay:
                // The number is forwarded to PayCodeActivity as the "payMethod" extra.
                startPayCode(1);
                break;
            case R.id.ali_qrcode_pay:
                startPayCode(4);
                break;
            // Submits the order without collecting a payment.
            case R.id.skip_toll:
                showSubmitConfirm();
                break;
        }
    }

    private void startPayCode(int payMethod) {
        // 开始发起支付
        payMethodDialog.dismiss();
        // Received is the actual-pay text as typed; receivable falls back to "0" when the total
        // text is empty.
        finishInfo.setMeterialList(materials);

        finishInfo.setReceived(fixActualPay.getText().toString());

        String money = fixTotalPay.getText().toString();
        finishInfo.setReceiveble(TextUtils.isEmpty(money) ? "0" : fixTotalPay.getText()
            .toString());

        Intent intent = new Intent(this, PayCodeActivity.class);
        intent.putExtra("payMethod", payMethod);
        intent.putExtra("orderInfo", orderItem);
        intent.putExtra("finishInfo", finishInfo);
        intent.putStringArrayListExtra("photoList", photoList);
        intent.putExtra("signPath", signPath);
        startActivity(intent);
    }

    private void showSubmitConfirm() {
        // The dialog is non-cancelable, and only its positive button calls submitOrder.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.dialog_warning);
        builder.setTitle("提示");
        builder.setMessage("提交工单后，此单完结");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                // 完工
                submitOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Sends totalCost, and totalReceivable when saved costs exist or else the on-screen total. The
     * loading dialog is closed in showResult or onResult.
     */
    private void submitOrder() {
        finishInfo.setMeterialList(materials);
        // Received always comes from totalCost, which stays "0" unless showMaterials set it.
        finishInfo.setReceived(totalCost);
        if (hasSavedCosts) {
            finishInfo.setReceiveble(totalReceivable);
        } else {
            String money = fixTotalPay.getText().toString().trim();
            finishInfo.setReceiveble(TextUtils.isEmpty(money) ? "0" : money);
        }

        showLoadingDialog();
        // fastjson turns the bean's properties into a map, which the presenter uses as the request
        // parameters.
        Map<String, Object> param = (Map<String, Object>) JSON.toJSON(finishInfo);
        presenter.submitOrder(param);
    }

    private void openModifyItem(MaterialInfoBean bean) {
        Intent intent = new Intent(this, ModifyItemActivity.class);
        // A null bean is passed for a new item; the result comes back to onActivityResult under
        // modifyRequestCode.
        intent.putExtra("dataBean", bean);
        startActivityForResult(intent, modifyRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == modifyRequestCode && resultCode == Activity.RESULT_OK) {
            MaterialInfoBean bean = (MaterialInfoBean) data.getSerializableExtra("bean");

            // dataType 0 appends the returned bean, 1 replaces the item at selectedPosition, and 2
            // removes that item through the adapter.
            int dataType = data.getIntExtra("dataType", 0);
            // 添加
            if (dataType == 0) {

                materials.add(bean);
                itemAdapter.notifyDataSetChanged();

            } else if (dataType == 1) {
                // 更新

                materials.set(selectedPosition, bean);
                itemAdapter.notifyDataSetChanged();

            } else if (dataType == 2) {
                // 删除

                itemAdapter.removeItem(selectedPosition);
            }

            // Recomputes the total from every item as item cost plus service cost; e.g. items
            // (10.5, 2) and (3, 0) give 15.5, shown as "15.50" in both fields. Both costs must be
            // numeric text, because new BigDecimal rejects an empty string.
            float total = 0;

            if (materials != null && materials.size() > 0) {
                for (MaterialInfoBean items : materials) {
                    String str_meter = items.getItemCost();
                    String str_batch = items.getServiceCost();

                    total += new BigDecimal(str_meter).add(new BigDecimal(str_batch))
                        .floatValue();
                }

                fixActualPay.setEnabled(true);

            } else {
                fixActualPay.setEnabled(false);
            }

            fixTotalPay.setText(moneyFormat.format(total));
            fixActualPay.setText(moneyFormat.format(total));

            // Puts the caret after the prefilled amount so editing continues from its end.
            fixActualPay.setSelection(fixActualPay.getText().toString().length());

        }
    }

    private void showPayMethodDialog(){
        String input = fixActualPay.getText().toString().trim();

        String temp = fixTotalPay.getText().toString().trim();

        // An amount above the total is refused with a toast and nothing else happens.
        if (!TextUtils.isEmpty(input) && Float.parseFloat(input) > Float.parseFloat(temp)) {
            ToastUtil.getInstance().showToast("实收金额不能大于应收金额");
            return;
        }

        // A non-zero amount opens the bottom pay-method dialog; an empty or zero amount goes
        // straight to the submit confirmation.
        if (!TextUtils.isEmpty(input) && Float.parseFloat(input) != 0) {
            // 需要收款 如果收款金额为0 跳过收款弹窗二次提交

            payMethodDialog = new Dialog(this, R.style.BottomDialog);

            LinearLayout contentView = (LinearLayout) LayoutInflater.from(this)
                .inflate(
                    R.layout.bottom_pay_method_select, null);

            // The activity is the dialog's click listener, so these buttons are handled in
            // onClick.
            contentView.findViewById(R.id.left_back_image).setOnClickListener(this);

            contentView.findViewById(R.id.wx_qrcode_pay)
                .setOnClickListener(this);
            contentView.findViewById(R.id.ali_qrcode_pay)
                .setOnClickListener(this);

            contentView.findViewById(R.id.wx_payroll_pay).setOnClickListener(this);
            contentView.findViewById(R.id.ali_payroll_pay).setOnClickListener(this);

            payMethodDialog.setContentView(contentView);
            // Pins the dialog to the bottom at full screen width, with its height taken from
            // measuring the content with unspecified measure specs (0, 0).
            Window dialogWindow = payMethodDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = this.getResources()
                .getDisplayMetrics().widthPixels;
            contentView.measure(0,0);
            lp.height = contentView.getMeasuredHeight();

            lp.alpha = 9f;
            dialogWindow.setAttributes(lp);
            payMethodDialog.show();

        } else {
            showSubmitConfirm();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(String msg) {
        // Closes the loading dialog that submitOrder opened and shows the presenter's message.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(msg);
    }

    @Override
    public void showResult(BaseDataBean bean) {
        dismissLoadingDialog();

        ToastUtil.getInstance().showToast(bean.getMessage());

        // On success or status 2, the cached upload, materials and amounts are cleared. Otherwise
        // orderItem is cached under "OrderUpload" with finishInfo's paper id, and the materials
        // cache is reset to "[]".
        if (bean.isSucceed() || bean.getStatus() == 2) {
            PrefsHelper.getInstance(this)
                .putOrderItem("OrderUpload", null);
            PrefsHelper.getInstance(this)
                .putString("OrderMeterials", "");
            PrefsHelper.getInstance(this)
                .putString("Receiveble", "");
            PrefsHelper.getInstance(this)
                .putString("Received", "");
        } else {
            orderItem.setPaperId(finishInfo.getPaperId());
            PrefsHelper.getInstance(this)
                .putOrderItem("OrderUpload", orderItem);
            PrefsHelper.getInstance(this)
                .putString("OrderMeterials", "[]");
            PrefsHelper.getInstance(this)
                .putString("Receiveble", "");
            PrefsHelper.getInstance(this)
                .putString("Received", "");
        }

        // Images are uploaded on both branches.
        ImageUploader.uploadImages(finishInfo.getPaperId(),photoList,signPath);

        // 清除该工单在本地保存的记录
        String temp = PrefsHelper.getInstance(this)
            .getString(finishInfo.getPaperId());

        if (!TextUtils.isEmpty(temp)) {

            PrefsHelper.getInstance(this)
                .remove(finishInfo.getPaperId());
        }

        // Opens the summary screen; this activity is not finished here.
        Intent intent = new Intent(this, OrderSumActivity.class);
        startActivity(intent);
    }

    @Override
    public void showMaterials(
        BaseCostBean<List<MaterialInfoBean>> costResult) {

        dismissLoadingDialog();

        List<MaterialInfoBean> beans = costResult.getData();

        int errorCode = costResult.getStatus();
        // A status other than 1, or a null or empty list, leaves the editable item entry in place.
        if (errorCode != 1 || beans == null || beans.size() == 0) {
            materialInfoLinear.setVisibility(View.GONE);
            addItemLinear.setVisibility(View.VISIBLE);
            return;
        }

        // 材料费
        hasSavedCosts = true;

        mPayButton.setSelected(true);
        mPayButton.setClickable(true);

        materialInfoLinear.setVisibility(View.VISIBLE);
        addItemLinear.setVisibility(View.GONE);

        materialArrowImage.setVisibility(View.GONE);

        materialTitle.setText("已收费用信息");

        // The server's total is stored as-is and later sent as the received amount.
        totalCost = costResult.getTotalCost();

        for (int i = 0;i < beans.size();i ++) {

            String serviceCost = TextUtils.isEmpty(beans.get(i).getServiceCost())
                ? "0" : beans.get(i).getServiceCost();

            String itemCost = TextUtils.isEmpty(beans.get(i).getItemCost()) ? "0"
                : beans.get(i).getItemCost();

            // Adds each bean's service and item costs to the running total, counting empty costs
            // as 0; starting from "0", one bean with 20 and 5 yields "25.0".
            totalReceivable = String.valueOf(Float.parseFloat(totalReceivable) +
                Float.parseFloat(serviceCost) + Float.parseFloat(itemCost));

            // Copies the saved items into materials so that submitOrder sends them.
            materials.add(beans.get(i));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mItemRecycler.setLayoutManager(layoutManager);
        mItemRecycler.addItemDecoration(
            new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter gets the server list together with both totals for display.
        materialAdapter = new MaterialAdapter2(this, beans, totalReceivable,
            totalCost);
        mItemRecycler.setAdapter(materialAdapter);
    }

    /**
     * This screen uses only the materials and submission callbacks of the view contract; the
     * remaining ones do nothing.
     */
    @Override
    public void showMeterFactories(BaseDataBean<List<MeterFacBean>> result) {

    }

    @Override
    public void showStrings(BaseDataBean<List<String>> result) {
    }

    @Override
    public void setPresenter(OrderContract.OrderModel m) {
    }
}

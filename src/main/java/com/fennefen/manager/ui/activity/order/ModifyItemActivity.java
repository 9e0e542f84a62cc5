/*
 * Lets the user add, edit or delete one charge item (name, unit, material cost, service cost,
 * quantity) and returns it to the calling activity. initData looks for a MaterialInfoBean extra
 * named "dataBean": if one is present it fills the form and shows the edit button row, otherwise
 * it shows only the add button. onClick builds a new bean from the form for each button and
 * returns it with a "dataType" of 0 for add, 1 for save and 2 for delete, then finishes. Add and
 * save check the input first; delete does not.
 */
package com.fennefen.manager.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.MaterialInfoBean;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.MoneyEditText;
import com.fennefen.manager.wigdet.NumberAddView;

/**
 * 收费项目变更
 */

public class ModifyItemActivity extends BaseActivity {

  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;

  @BindView(R.id.toolbar_tb)
  Toolbar mToolbar;

  @BindView(R.id.modify_btn_linear)
  LinearLayout modifyBtnLinear;
  @BindView(R.id.add_pay_item)
  Button addPayItemBtn;
  @BindView(R.id.save_pay_item)
  Button saveItemBtn;

  @BindView(R.id.pay_item_name)
  EditText payItemName;
  @BindView(R.id.pay_item_unit)
  EditText payItemUnit;

  @BindView(R.id.pay_item_material_cost)
  MoneyEditText itemMaterialCost;
  @BindView(R.id.pay_item_service_cost)
  MoneyEditText itemServiceCost;

  @BindView(R.id.material_count_view)
  NumberAddView countView;

  /**
   * Trimmed form values captured by onClick; isInputInvalid reads these fields, so it only gives a
   * meaningful result after onClick has filled them.
   */
  private String itemName;
  private String itemUnit;
  private String itemMaterialCostText;
  private String itemServiceCostText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_item);
    initView();
    initData();
  }

  @Override
  protected void initView() {
    ButterKnife.bind(this);
    mToolbarTitle.setText("收费项目");
    initToolbar(mToolbar);
  }

  @Override
  protected void initData() {
    // Both money fields are capped at 20000 before any prefilled values are written into them.
    itemMaterialCost.setMax(20000);
    itemServiceCost.setMax(20000);
    MaterialInfoBean dataBean = (MaterialInfoBean) getIntent().getSerializableExtra("dataBean");
    if (null != dataBean) {
      modifyBtnLinear.setVisibility(View.VISIBLE);
      addPayItemBtn.setVisibility(View.GONE);

      payItemName.setText(dataBean.getItemName());
      payItemUnit.setText(dataBean.getItemUnit());

      itemMaterialCost.setText(dataBean.getItemCost());
      itemServiceCost.setText(dataBean.getServiceCost());
      countView.setAmount(dataBean.getItemQuantity());

      // In edit mode the save button starts out selected and clickable.
      saveItemBtn.setSelected(true);
      saveItemBtn.setClickable(true);
    } else {
      modifyBtnLinear.setVisibility(View.GONE);
      addPayItemBtn.setVisibility(View.VISIBLE);
    }
  }

  @OnClick({R.id.add_pay_item, R.id.delete_pay_item, R.id.save_pay_item})
  public void onClick(View view) {
    // The bean is built from the current form for every button, including delete, so a delete
    // returns what is on screen rather than the bean that was passed in.
    Intent result = new Intent();
    itemName = payItemName.getText().toString().trim();
    itemUnit = payItemUnit.getText().toString().trim();
    itemMaterialCostText = itemMaterialCost.getText().toString().trim();
    itemServiceCostText = itemServiceCost.getText().toString().trim();
    int itemQuantity = countView.getAmount();
    MaterialInfoBean bean = new MaterialInfoBean();
    bean.setItemName(itemName);
    bean.setItemUnit(itemUnit);
    bean.setItemCost(itemMaterialCostText);
    bean.setServiceCost(itemServiceCostText);
    bean.setItemQuantity(itemQuantity);
    int i = view.getId();
    if (i == R.id.add_pay_item) {
      if (isInputInvalid()) {
        ToastUtil.getInstance().showToast("添加有误, 请检查输入项！");
        return;
      }
      result.putExtra("dataType", 0);
      result.putExtra("bean", bean);
      setResult(RESULT_OK, result);
      finish();
    } else if (i == R.id.delete_pay_item) {
      result.putExtra("dataType", 2);
      result.putExtra("bean", bean);
      setResult(RESULT_OK, result);
      finish();
    } else if (i == R.id.save_pay_item) {
      if (isInputInvalid()) {
        ToastUtil.getInstance().showToast("保存有误，请检查输入项！");
        return;
      }
      result.putExtra("dataType", 1);
      result.putExtra("bean", bean);
      setResult(RESULT_OK, result);
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * && binds tighter than ||, so input is invalid when the name is empty, when the unit is empty,
   * or when both costs are zero amounts; for example, a material cost of 0 with a service cost of
   * 15 passes.
   */
  private boolean isInputInvalid() {
    return TextUtils.isEmpty(itemName) || TextUtils.isEmpty(itemUnit)
        || CommonUtils.isZeroAmount(itemMaterialCostText) && CommonUtils.isZeroAmount(itemServiceCostText);
  }
}

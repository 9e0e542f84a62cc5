/*
 * Runs a bottled-gas sale screen. It has one fixed bottle row and up to four extra rows inflated
 * on demand, each with a type, a unit price and a count. bindBottleItems copies each row's type
 * and price text into cached string fields and attaches listeners. refreshTotal turns those cached
 * strings plus the live counts into a gas cost, an order summary and a total, and enables the
 * commit button only when every row is filled. submitOrder rebinds the rows, builds a parameter
 * map from stored preferences and the cached totals, and hands it to the injected presenter. The
 * presenter's callbacks then open the QR payment screen.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.util.DecimalInputFilter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.NumberAddView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BottleGasActivity extends BaseActivity implements PayResultContract.View2 {
   /**
    * Sets the field defaults. The two request codes only need to differ from each other. payWay 1
    * matches the WeChat radio button that initData checks. The "0.00" pattern always shows two
    * decimals, so 12.5 displays as "12.50".
    */
   public BottleGasActivity() {
      this.REQUEST_SELECT_STORE = 257;
      this.REQUEST_PAY_QR = 258;
      this.bottleCount = 0;
      this.bottleViews = new ArrayList<>();
      this.selectedBottleViews = new ArrayList<>();
      this.listenerRegistered = false;
      this.keyboardShown = false;
      this.payWay = 1;
      this.priceFormat = new DecimalFormat("0.00");
      // Detects the soft keyboard by comparing the root height with the visible window frame
      this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            // getIdentifier returns 0 when the system has no dimension by this name, so a missing
            // resource counts as a height of 0 rather than failing.
            int resId = BottleGasActivity.this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navBarHeight;
            if (resId > 0) {
               navBarHeight = BottleGasActivity.this.getResources().getDimensionPixelSize(resId);
            } else {
               navBarHeight = 0;
            }

            resId = BottleGasActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight;
            if (resId > 0) {
               statusBarHeight = BottleGasActivity.this.getResources().getDimensionPixelSize(resId);
            } else {
               statusBarHeight = 0;
            }

            Rect rect = new Rect();
            BottleGasActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Whatever part of the root height is not covered by the status bar, the navigation
            // bar or the visible frame is treated as keyboard. For example, with root 1920, status
            // 72, nav 126 and visible 1722, the difference is 0, so the keyboard counts as hidden.
            // If the visible frame shrinks to 1000, the difference is 722, so it counts as shown.
            int heightDiff = BottleGasActivity.this.mainLinear.getRootView().getHeight() - (statusBarHeight + navBarHeight + rect.height());
            // Global layout fires on many passes, so onKeyboardHidden, and with it a full rebind
            // of the rows, can run repeatedly while the keyboard stays closed.
            if (heightDiff <= 0) {
               BottleGasActivity.this.onKeyboardHidden();
            } else {
               BottleGasActivity.this.onKeyboardShown(heightDiff);
            }

         }
      };
   }

   private void addBottleItem() {
      // bottleCount runs 0 to 3 here, so at most four extra rows can exist. A press on the greyed
      // add link with four rows does nothing.
      if (this.bottleCount <= 3) {
         // Any extra row makes the delete link available.
         this.deleteBottleTv.setVisibility(View.VISIBLE);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         View itemView = LayoutInflater.from(this).inflate(R.layout.include_lpg_model, null);
         itemView.setLayoutParams(params);
         // Inserting at index bottleCount appends, because bottleCount is kept equal to
         // bottleViews.size().
         this.bottleViews.add(this.bottleCount, itemView);
         ++this.bottleCount;
         // bottleCount has already been incremented, so the first extra row goes to child index 1
         // of the container and each later row follows the previous one.
         this.bottleParent.addView(itemView, this.bottleCount);
         // Rebinding is needed so the new row's fields get their listeners and price filter and
         // are assigned to the per-position fields.
         this.bindBottleItems();
         // A new row starts empty, so the button is disabled until its type and price are filled
         // and a rebind picks them up.
         this.bottleCommitBtn.setClickable(false);
         this.bottleCommitBtn.setSelected(false);
         this.bottleCommitBtn.setText(this.getString(R.string.confirm_pay));
         // Greys out the add link once the fourth extra row exists. removeSelectedBottles restores
         // its colour.
         if (this.bottleCount > 3) {
            this.addBottleTv.setTextColor(this.getResources().getColor(R.color.unSelectGreenColor));
         }
      }

   }

   /**
    * Takes a snapshot of every row's text into the cached string fields and hooks each count
    * widget to refreshTotal. Extra rows are mapped by their current position in bottleViews: index
    * 0 fills the "second" fields, index 1 the "third", and so on. After a removal, the names
    * follow the new positions, not the order rows were added. Text typed later is not seen by
    * refreshTotal until this method runs again, on keyboard hide or on submit. Counts, in
    * contrast, are read live.
    */
   private void bindBottleItems() {
      this.firstBottleTypeValue = this.firstBottleType.getText().toString().trim();
      this.firstUnitPriceValue = this.firstUnitPrice.getText().toString().trim();
      this.firstCountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
         @Override
         public void onAmountChanged(View view, int amount) {
            BottleGasActivity.this.refreshTotal();
         }
      });
      // setFilters replaces any filters on the field with the single DecimalInputFilter instance
      // built in initData, so this method must not run before initData.
      this.firstUnitPrice.setFilters(new InputFilter[]{this.priceFilter});
      if (this.bottleViews.size() >= 1) {
         ((CheckBox)this.bottleViews.get(0).findViewById(R.id.bottle_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
               // The else branch covers unchecking. Removing a view that is not in the list leaves
               // the list unchanged.
               if (isChecked && !BottleGasActivity.this.selectedBottleViews.contains(BottleGasActivity.this.bottleViews.get(0))) {
                  BottleGasActivity.this.selectedBottleViews.add(BottleGasActivity.this.bottleViews.get(0));
               } else {
                  BottleGasActivity.this.selectedBottleViews.remove(BottleGasActivity.this.bottleViews.get(0));
               }

            }
         });
         // These references are re-fetched on every bind, so after a removal they point at the
         // view that now sits at index 0.
         this.secondBottleTypeEdit = (EditText)this.bottleViews.get(0).findViewById(R.id.bottle_type_edit);
         this.secondUnitPriceEdit = (EditText)this.bottleViews.get(0).findViewById(R.id.unit_price_edit);
         this.secondBottleCountView = (NumberAddView)this.bottleViews.get(0).findViewById(R.id.count_view);
         this.secondBottleType = this.secondBottleTypeEdit.getText().toString().trim();
         this.secondUnitPrice = this.secondUnitPriceEdit.getText().toString().trim();
         this.secondUnitPriceEdit.setFilters(new InputFilter[]{this.priceFilter});
         this.secondBottleCountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
            @Override
            public void onAmountChanged(View view, int amount) {
               BottleGasActivity.this.refreshTotal();
            }
         });
      }

      if (this.bottleViews.size() >= 2) {
         ((CheckBox)this.bottleViews.get(1).findViewById(R.id.bottle_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
               if (isChecked && !BottleGasActivity.this.selectedBottleViews.contains(BottleGasActivity.this.bottleViews.get(1))) {
                  BottleGasActivity.this.selectedBottleViews.add(BottleGasActivity.this.bottleViews.get(1));
               } else {
                  BottleGasActivity.this.selectedBottleViews.remove(BottleGasActivity.this.bottleViews.get(1));
               }

            }
         });
         this.thirdBottleTypeEdit = (EditText)this.bottleViews.get(1).findViewById(R.id.bottle_type_edit);
         this.thirdUnitPriceEdit = (EditText)this.bottleViews.get(1).findViewById(R.id.unit_price_edit);
         this.thirdBottleCountView = (NumberAddView)this.bottleViews.get(1).findViewById(R.id.count_view);
         this.thirdBottleType = this.thirdBottleTypeEdit.getText().toString().trim();
         this.thirdUnitPrice = this.thirdUnitPriceEdit.getText().toString().trim();
         this.thirdUnitPriceEdit.setFilters(new InputFilter[]{this.priceFilter});
         this.thirdBottleCountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
            @Override
            public void onAmountChanged(View view, int amount) {
               BottleGasActivity.this.refreshTotal();
            }
         });
      }

      if (this.bottleViews.size() >= 3) {
         ((CheckBox)this.bottleViews.get(2).findViewById(R.id.bottle_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
               if (isChecked && !BottleGasActivity.this.selectedBottleViews.contains(BottleGasActivity.this.bottleViews.get(2))) {
                  BottleGasActivity.this.selectedBottleViews.add(BottleGasActivity.this.bottleViews.get(2));
               } else {
                  BottleGasActivity.this.selectedBottleViews.remove(BottleGasActivity.this.bottleViews.get(2));
               }

            }
         });
         this.fourthBottleTypeEdit = (EditText)this.bottleViews.get(2).findViewById(R.id.bottle_type_edit);
         this.fourthUnitPriceEdit = (EditText)this.bottleViews.get(2).findViewById(R.id.unit_price_edit);
         this.fourthBottleCountView = (NumberAddView)this.bottleViews.get(2).findViewById(R.id.count_view);
         this.fourthBottleType = this.fourthBottleTypeEdit.getText().toString().trim();
         this.fourthUnitPrice = this.fourthUnitPriceEdit.getText().toString().trim();
         this.fourthUnitPriceEdit.setFilters(new InputFilter[]{this.priceFilter});
         this.fourthBottleCountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
            @Override
            public void onAmountChanged(View view, int amount) {
               BottleGasActivity.this.refreshTotal();
            }
         });
      }

      if (this.bottleViews.size() >= 4) {
         ((CheckBox)this.bottleViews.get(3).findViewById(R.id.bottle_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
               if (isChecked && !BottleGasActivity.this.selectedBottleViews.contains(BottleGasActivity.this.bottleViews.get(3))) {
                  BottleGasActivity.this.selectedBottleViews.add(BottleGasActivity.this.bottleViews.get(3));
               } else {
                  BottleGasActivity.this.selectedBottleViews.remove(BottleGasActivity.this.bottleViews.get(3));
               }

            }
         });
         this.fifthBottleTypeEdit = (EditText)this.bottleViews.get(3).findViewById(R.id.bottle_type_edit);
         this.fifthUnitPriceEdit = (EditText)this.bottleViews.get(3).findViewById(R.id.unit_price_edit);
         this.fifthBottleCountView = (NumberAddView)this.bottleViews.get(3).findViewById(R.id.count_view);
         this.fifthBottleType = this.fifthBottleTypeEdit.getText().toString().trim();
         this.fifthUnitPrice = this.fifthUnitPriceEdit.getText().toString().trim();
         this.fifthUnitPriceEdit.setFilters(new InputFilter[]{this.priceFilter});
         this.fifthBottleCountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
            @Override
            public void onAmountChanged(View view, int amount) {
               BottleGasActivity.this.refreshTotal();
            }
         });
      }

      // Recomputes the totals only after every cached string has been refreshed above.
      this.refreshTotal();
   }

   /**
    * Rebinding here is what lets text typed while the keyboard was open reach the totals once it
    * closes.
    */
   private void onKeyboardHidden() {
      GasLog.debug("=========onHideKeyboard ********size:" + this.bottleViews.size());
      this.bindBottleItems();
   }

   private void onKeyboardShown(int keyboardHeight) {
      GasLog.debug("=========onShowKeyboard ======");
      this.keyboardShown = true;
   }

   private void openStoreList() {
      this.startActivityForResult(new Intent(this, StoreListActivity.class), this.REQUEST_SELECT_STORE);
   }

   /**
    * Chooses the formula by how many extra rows exist. Case n needs a non-empty type and price in
    * the first row and in all n extra rows. Otherwise the button is reset and disabled. Each
    * cached price must parse as a number, or the BigDecimal constructor throws. Prices are
    * multiplied and summed as BigDecimal, so the gas cost is exact before display formatting.
    */
   private void refreshTotal() {
      switch(this.bottleViews.size()) {
      case 0:
         if (!TextUtils.isEmpty(this.firstBottleTypeValue) && !TextUtils.isEmpty(this.firstUnitPriceValue)) {
            int firstAmount = this.firstCountView.getAmount();
            // Example: a price of "50" with count 2 gives gasCost "100". The summary becomes
            // "<type>型*50.00*2".
            this.gasCost = (new BigDecimal(this.firstUnitPriceValue)).multiply(new BigDecimal(firstAmount)).toString();
            String otherPrice = this.otherPriceEdit.getText().toString().trim();
            // An empty other-cost field counts as zero, because new BigDecimal("") would throw.
            if (TextUtils.isEmpty(otherPrice)) {
               otherPrice = "0";
            }

            this.bottleInfo = this.firstBottleTypeValue + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.firstUnitPriceValue)) + "*" + firstAmount;
            this.gasPriceTv.setText(String.format(this.getString(R.string.money_value), this.priceFormat.format(Double.parseDouble(this.gasCost))));
            // The total is the gas cost plus the other cost, for example "100" + "8.5" = "108.5".
            // The button then shows it as "108.50".
            this.totalAmount = (new BigDecimal(this.gasCost)).add(new BigDecimal(otherPrice)).toString();
            String totalText = this.priceFormat.format(Float.parseFloat(this.totalAmount));
            this.bottleCommitBtn.setText(String.format(this.getString(R.string.pay_commit_with_price), totalText));
            // submitOrder checks isClickable, so this flag is the gate that allows a payment. The
            // selected state only drives the button's look.
            this.bottleCommitBtn.setClickable(true);
            this.bottleCommitBtn.setSelected(true);
         } else {
            // An incomplete row puts the button back to its plain label and blocks submitOrder.
            this.bottleCommitBtn.setText("确认支付");
            this.bottleCommitBtn.setClickable(false);
            this.bottleCommitBtn.setSelected(false);
         }
         break;
      case 1:
         if (!TextUtils.isEmpty(this.firstBottleTypeValue) && !TextUtils.isEmpty(this.firstUnitPriceValue) && !TextUtils.isEmpty(this.secondBottleType) && !TextUtils.isEmpty(this.secondUnitPrice)) {
            int firstAmount = this.firstCountView.getAmount();
            int secondAmount = this.secondBottleCountView.getAmount();
            // With one extra row, for example 50×2 + 45.5×1, gasCost is "145.5". The entries in
            // the summary are joined by "、".
            this.gasCost = (new BigDecimal(this.firstUnitPriceValue)).multiply(new BigDecimal(firstAmount)).add((new BigDecimal(this.secondUnitPrice)).multiply(new BigDecimal(secondAmount))).toString();
            this.bottleInfo = this.firstBottleTypeValue + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.firstUnitPriceValue)) + "*" + firstAmount + "、" + this.secondBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.secondUnitPrice)) + "*" + secondAmount;
            this.gasPriceTv.setText(String.format(this.getString(R.string.money_value), this.priceFormat.format(Double.parseDouble(this.gasCost))));
            String otherPrice = this.otherPriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(otherPrice)) {
               otherPrice = "0";
            }

            this.totalAmount = (new BigDecimal(this.gasCost)).add(new BigDecimal(otherPrice)).toString();
            String totalText = this.priceFormat.format(Float.parseFloat(this.totalAmount));
            this.bottleCommitBtn.setText(String.format(this.getString(R.string.pay_commit_with_price), totalText));
            this.bottleCommitBtn.setClickable(true);
            this.bottleCommitBtn.setSelected(true);
         } else {
            this.bottleCommitBtn.setText("确认支付");
            this.bottleCommitBtn.setClickable(false);
            this.bottleCommitBtn.setSelected(false);
         }
         break;
      case 2:
         if (!TextUtils.isEmpty(this.firstBottleTypeValue) && !TextUtils.isEmpty(this.firstUnitPriceValue) && !TextUtils.isEmpty(this.secondBottleType) && !TextUtils.isEmpty(this.secondUnitPrice) && !TextUtils.isEmpty(this.thirdBottleType) && !TextUtils.isEmpty(this.thirdUnitPrice)) {
            int firstAmount = this.firstCountView.getAmount();
            int secondAmount = this.secondBottleCountView.getAmount();
            int thirdAmount = this.thirdBottleCountView.getAmount();
            this.gasCost = ((new BigDecimal(this.firstUnitPriceValue)).multiply(new BigDecimal(firstAmount))).add((new BigDecimal(this.secondUnitPrice)).multiply(new BigDecimal(secondAmount))).add((new BigDecimal(this.thirdUnitPrice)).multiply(new BigDecimal(thirdAmount))).toString();
            this.gasPriceTv.setText(String.format(this.getString(R.string.money_value), this.priceFormat.format(Double.parseDouble(this.gasCost))));
            this.bottleInfo = this.firstBottleTypeValue + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.firstUnitPriceValue)) + "*" + firstAmount + "、" + this.secondBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.secondUnitPrice)) + "*" + secondAmount + "、" + this.thirdBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.thirdUnitPrice)) + "*" + thirdAmount;
            String otherPrice = this.otherPriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(otherPrice)) {
               otherPrice = "0";
            }

            this.totalAmount = (new BigDecimal(this.gasCost)).add(new BigDecimal(otherPrice)).toString();
            String totalText = this.priceFormat.format(Float.parseFloat(this.totalAmount));
            this.bottleCommitBtn.setText(String.format(this.getString(R.string.pay_commit_with_price), totalText));
            this.bottleCommitBtn.setClickable(true);
            this.bottleCommitBtn.setSelected(true);
         } else {
            this.bottleCommitBtn.setText("确认支付");
            this.bottleCommitBtn.setClickable(false);
            this.bottleCommitBtn.setSelected(false);
         }
         break;
      case 3:
         if (!TextUtils.isEmpty(this.firstBottleTypeValue) && !TextUtils.isEmpty(this.firstUnitPriceValue) && !TextUtils.isEmpty(this.secondBottleType) && !TextUtils.isEmpty(this.secondUnitPrice) && !TextUtils.isEmpty(this.thirdBottleType) && !TextUtils.isEmpty(this.thirdUnitPrice) && !TextUtils.isEmpty(this.fourthBottleType) && !TextUtils.isEmpty(this.fourthUnitPrice)) {
            int firstAmount = this.firstCountView.getAmount();
            int secondAmount = this.secondBottleCountView.getAmount();
            int thirdAmount = this.thirdBottleCountView.getAmount();
            int fourthAmount = this.fourthBottleCountView.getAmount();
            this.gasCost = ((new BigDecimal(this.firstUnitPriceValue)).multiply(new BigDecimal(firstAmount))).add((new BigDecimal(this.secondUnitPrice)).multiply(new BigDecimal(secondAmount))).add((new BigDecimal(this.thirdUnitPrice)).multiply(new BigDecimal(thirdAmount))).add((new BigDecimal(this.fourthUnitPrice)).multiply(new BigDecimal(fourthAmount))).toString();
            this.gasPriceTv.setText(String.format(this.getString(R.string.money_value), this.priceFormat.format(Double.parseDouble(this.gasCost))));
            this.bottleInfo = this.firstBottleTypeValue + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.firstUnitPriceValue)) + "*" + firstAmount + "、" + this.secondBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.secondUnitPrice)) + "*" + secondAmount + "、" + this.thirdBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.thirdUnitPrice)) + "*" + thirdAmount + "、" + this.fourthBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.fourthUnitPrice)) + "*" + fourthAmount;
            String otherPrice = this.otherPriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(otherPrice)) {
               otherPrice = "0";
            }

            this.totalAmount = (new BigDecimal(this.gasCost)).add(new BigDecimal(otherPrice)).toString();
            String totalText = this.priceFormat.format(Float.parseFloat(this.totalAmount));
            this.bottleCommitBtn.setText(String.format(this.getString(R.string.pay_commit_with_price), totalText));
            this.bottleCommitBtn.setClickable(true);
            this.bottleCommitBtn.setSelected(true);
         } else {
            this.bottleCommitBtn.setText("确认支付");
            this.bottleCommitBtn.setClickable(false);
            this.bottleCommitBtn.setSelected(false);
         }
         break;
      case 4:
         if (!TextUtils.isEmpty(this.firstBottleTypeValue) && !TextUtils.isEmpty(this.firstUnitPriceValue) && !TextUtils.isEmpty(this.secondBottleType) && !TextUtils.isEmpty(this.secondUnitPrice) && !TextUtils.isEmpty(this.thirdBottleType) && !TextUtils.isEmpty(this.thirdUnitPrice) && !TextUtils.isEmpty(this.fourthBottleType) && !TextUtils.isEmpty(this.fourthUnitPrice) && !TextUtils.isEmpty(this.fifthBottleType) && !TextUtils.isEmpty(this.fifthUnitPrice)) {
            int firstAmount = this.firstCountView.getAmount();
            int secondAmount = this.secondBottleCountView.getAmount();
            int thirdAmount = this.thirdBottleCountView.getAmount();
            int fourthAmount = this.fourthBottleCountView.getAmount();
            int fifthAmount = this.fifthBottleCountView.getAmount();
            this.gasCost = ((((new BigDecimal(this.firstUnitPriceValue)).multiply(new BigDecimal(firstAmount))).add((new BigDecimal(this.secondUnitPrice)).multiply(new BigDecimal(secondAmount)))).add((new BigDecimal(this.thirdUnitPrice)).multiply(new BigDecimal(thirdAmount)))).add((new BigDecimal(this.fourthUnitPrice)).multiply(new BigDecimal(fourthAmount))).add((new BigDecimal(this.fifthUnitPrice)).multiply(new BigDecimal(fifthAmount))).toString();
            this.gasPriceTv.setText(String.format(this.getString(R.string.money_value), this.priceFormat.format(Double.parseDouble(this.gasCost))));
            this.bottleInfo = this.firstBottleTypeValue + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.firstUnitPriceValue)) + "*" + firstAmount + "、" + this.secondBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.secondUnitPrice)) + "*" + secondAmount + "、" + this.thirdBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.thirdUnitPrice)) + "*" + thirdAmount + "、" + this.fourthBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.fourthUnitPrice)) + "*" + fourthAmount + "、" + this.fifthBottleType + "型" + "*" + this.priceFormat.format(Double.parseDouble(this.fifthUnitPrice)) + "*" + fifthAmount;
            String otherPrice = this.otherPriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(otherPrice)) {
               otherPrice = "0";
            }

            this.totalAmount = (new BigDecimal(this.gasCost)).add(new BigDecimal(otherPrice)).toString();
            String totalText = this.priceFormat.format(Float.parseFloat(this.totalAmount));
            this.bottleCommitBtn.setText(String.format(this.getString(R.string.pay_commit_with_price), totalText));
            this.bottleCommitBtn.setClickable(true);
            this.bottleCommitBtn.setSelected(true);
         } else {
            this.bottleCommitBtn.setText("确认支付");
            this.bottleCommitBtn.setClickable(false);
            this.bottleCommitBtn.setSelected(false);
         }
         break;
      // addBottleItem never allows more than four extra rows, so the default branch is not reached
      // through the shown code. It would leave the button as it was.
      default:
         break;
      }

   }

   protected void registerLayoutListener() {
      // The flag stops the same listener from being added twice if this method is called again.
      if (!this.listenerRegistered) {
         this.mainLinear.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
         this.listenerRegistered = true;
      }

   }

   /**
    * Removes every checked row from both the container and bottleViews, then resets bottleCount to
    * the list size. This keeps the insert index in addBottleItem aligned. For example, if rows at
    * positions 0 and 2 of three are selected, one row remains and bottleCount becomes 1. With
    * nothing selected, it only shows a toast asking the user to pick a row.
    */
   private void removeSelectedBottles() {
      if (this.selectedBottleViews.size() > 0) {
         for(int index = 0; index < this.selectedBottleViews.size(); ++index) {
            this.bottleParent.removeView(this.selectedBottleViews.get(index));
            this.bottleViews.remove(this.selectedBottleViews.get(index));
         }

         // Clearing is needed because the removed views would otherwise stay in the selection and
         // be removed again on the next delete.
         this.selectedBottleViews.clear();
         // At least one slot is free after a removal, so the add link gets its normal colour back.
         this.addBottleTv.setTextColor(this.getResources().getColor(R.color.colorPrimary));
         this.bottleCount = this.bottleViews.size();
         if (this.bottleCount <= 0) {
            // The delete link hides once no extra rows remain.
            this.deleteBottleTv.setVisibility(View.GONE);
         }

         this.refreshTotal();
      } else {
         ToastUtil.getInstance().showToast("请选择需要删除的瓶型！");
      }

   }

   /**
    * Stops with a toast when no store name or code is stored in preferences. It stops silently
    * when the rebind leaves the button disabled. Otherwise it shows the loading dialog and sends
    * the order to the presenter.
    */
   private void submitOrder() {
      String otherCost;
      if (TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("shopName")) || TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("shopCode"))) {
         ToastUtil.getInstance().showToast("请选择门店信息！");
         return;
      }

      // Rebinds the rows so the cached strings and totals match the fields as they stand now.
      this.bindBottleItems();
      // This relies on refreshTotal, via bindBottleItems, having just set clickability from the
      // current fields.
      if (!this.bottleCommitBtn.isClickable()) {
         return;
      }

      // The same empty-means-zero rule as refreshTotal, so the other cost sent agrees with the
      // total that was shown.
      if (TextUtils.isEmpty(this.otherPriceEdit.getText().toString().trim())) {
         otherCost = "0";
      } else {
         otherCost = this.otherPriceEdit.getText().toString().trim();
      }

      // The dialog is dismissed by onResult, showPayResult or showAlipayResult.
      this.showLoadingDialog();
      // Company, store, mobile and worker values all come from preferences. The order details come
      // from the fields cached by the last bind.
      Map<String, String> params = new HashMap<>();
      params.put("compCode", PrefsHelper.getInstance(this).getString("orgCode"));
      params.put("compName", PrefsHelper.getInstance(this).getString("orgName"));
      params.put("shopCode", PrefsHelper.getInstance(this).getString("shopCode"));
      params.put("shopName", PrefsHelper.getInstance(this).getString("shopName"));
      params.put("mobile", PrefsHelper.getInstance(this).getString("mobile"));
      params.put("sqworkerId", PrefsHelper.getInstance(this).getString("userId"));
      params.put("sqworkerName", PrefsHelper.getInstance(this).getString("userName"));
      params.put("orderInfo", this.bottleInfo);
      // All three amounts are sent as whole cents, converted by toCents.
      params.put("gasCost", this.toCents(this.gasCost));
      params.put("otherCost", this.toCents(otherCost));
      params.put("totalCost", this.toCents(this.totalAmount));
      // payWay 1, the WeChat default, goes to payOrder. payWay 2, set by the Alipay choice, goes
      // to payAlipay.
      if (this.payWay == 1) {
         this.presenter.payOrder(params);
      } else if (this.payWay == 2) {
         this.presenter.payAlipay(params);
      } else {
         ToastUtil.getInstance().showToast("请选择支付方式！");
      }
   }

   // Converts a yuan amount to whole cents
   private String toCents(String amount) {
      // Multiplies exactly by 100, then intValue drops any fraction. For example, "145.5" becomes
      // "14550" and "12.345" becomes "1234". The value must parse as a BigDecimal.
      return "" + (new BigDecimal(amount)).multiply(new BigDecimal(100)).intValue();
   }

   @Override
   protected void initData() {
      this.topTitle.setText("瓶装气收款");
      this.topRightImage.setImageResource(R.mipmap.order_account_icon);
      this.topRightImage.setVisibility(View.VISIBLE);
      this.priceFilter = new DecimalInputFilter();
      this.compNameTv.setText(String.format(this.getString(R.string.comp_name), PrefsHelper.getInstance(this).getString("orgName")));
      this.payMethodGroup.check(R.id.wx_method_rb);
      if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("shopName")) && !TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("shopCode"))) {
         this.chooseStoreTv.setVisibility(View.GONE);
         this.changeRelative.setVisibility(View.VISIBLE);
         this.storeNameTv.setText(PrefsHelper.getInstance(this).getString("shopName"));
      } else {
         this.chooseStoreTv.setVisibility(View.VISIBLE);
         this.changeRelative.setVisibility(View.GONE);
      }

      this.otherPriceEdit.setFilters(new InputFilter[]{this.priceFilter});
   }

   @Override
   protected void initView() {
      ButterKnife.bind(this);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only the store-picker request is handled here, so a result arriving under
      // REQUEST_PAY_QR is ignored.
      if (resultCode == RESULT_OK && requestCode == this.REQUEST_SELECT_STORE) {
         this.shopName = data.getStringExtra("shopName");
         this.shopCode = data.getStringExtra("shopCode");
         this.chooseStoreTv.setVisibility(View.GONE);
         this.changeRelative.setVisibility(View.VISIBLE);
         this.storeNameTv.setText(PrefsHelper.getInstance(this).getString("shopName"));
      }

   }

   @OnClick({2131230767, 2131231126, 2131230994, 2131231009, 2131232848, 2131232846, 2131230792, 2131230791, 2131230859, 2131232442, 2131232444})
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.add_bottle_tv:
         this.addBottleItem();
         break;
      case R.id.ali_check_linear:
      case R.id.ali_method_rb:
         this.payMethodGroup.clearCheck();
         this.payMethodGroup.check(R.id.ali_method_rb);
         this.payWay = 2;
         break;
      case R.id.bottle_commit_btn:
         this.submitOrder();
         break;
      case R.id.change_store:
      case R.id.choose_store:
         this.openStoreList();
         break;
      case R.id.delete_bottle_tv:
         this.removeSelectedBottles();
         break;
      case R.id.top_left_image:
         this.finish();
         break;
      case R.id.top_right_image:
         this.startActivity(new Intent(this, LpgOrderActivity.class));
         break;
      case R.id.wx_check_linear:
      case R.id.wx_method_rb:
         this.payMethodGroup.clearCheck();
         this.payMethodGroup.check(R.id.wx_method_rb);
         // The last case needs no break because the switch ends here.
         this.payWay = 1;
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_bottle_gas);
      this.createComponent(this).inject(this);
      this.initView();
      this.initData();
      this.registerLayoutListener();
   }

   @Override
   public void setPresenter(PayResultContract.Presenter contractPresenter) {
   }

   @Override
   public void onResult(String message) {
      this.dismissLoadingDialog();
      ToastUtil.getInstance().showToast(message);
   }

   @Override
   public void showPayResult(BaseDataBean<PayResultBean> result) {
      this.dismissLoadingDialog();
      if (result.getData() != null) {
         String codeUrl = result.getData().getCodeUrl();
         if (codeUrl != null && codeUrl.length() > 0) {
            Intent intent = new Intent(this, LpgQRCodeActivity.class);
            intent.putExtra("qrcodeUrl", codeUrl);
            intent.putExtra("payOrderNO", result.getData().getPayOrderNO());
            intent.putExtra("totalFee", result.getData().getTotalFee());
            intent.putExtra("orderDate", result.getData().getOrderDate());
            intent.putExtra("payMethodIndex", result.getData().getPayWay());
            intent.putExtra("payWay", this.payWay);
            intent.putExtra("bottleInfo", this.bottleInfo);
            intent.putExtra("totalAmount", this.totalAmount);
            // The WeChat flow starts the QR screen under REQUEST_PAY_QR. The Alipay flow below starts
            // the same screen without a request code.
            this.startActivityForResult(intent, this.REQUEST_PAY_QR);
         }
      }

   }

   @Override
   public void showAlipayResult(BaseDataBean<PayResultBean> result) {
      this.dismissLoadingDialog();
      if (result.getData() != null) {
         String codeUrl = result.getData().getCodeUrl();
         if (codeUrl != null && codeUrl.length() > 0) {
            Intent intent = new Intent(this, LpgQRCodeActivity.class);
            intent.putExtra("qrcodeUrl", codeUrl);
            intent.putExtra("payOrderNO", result.getData().getPayOrderNO());
            intent.putExtra("totalFee", result.getData().getTotalFee());
            intent.putExtra("orderDate", result.getData().getOrderDate());
            intent.putExtra("payMethodIndex", result.getData().getPayWay());
            intent.putExtra("payWay", this.payWay);
            intent.putExtra("bottleInfo", this.bottleInfo);
            intent.putExtra("totalAmount", this.totalAmount);
            this.startActivity(intent);
         }
      }

   }

   @BindView(R.id.add_bottle_tv)
   TextView addBottleTv;
   @BindView(R.id.bottle_commit_btn)
   Button bottleCommitBtn;
   @BindView(R.id.bottle_linear)
   LinearLayout bottleParent;
   @BindView(R.id.change_relative)
   RelativeLayout changeRelative;
   @BindView(R.id.choose_store)
   TextView chooseStoreTv;
   @BindView(R.id.comp_name)
   TextView compNameTv;
   @BindView(R.id.delete_bottle_tv)
   TextView deleteBottleTv;
   @BindView(R.id.first_bottle_type)
   EditText firstBottleType;
   /**
    * A snapshot of the first row's type text, refreshed only by bindBottleItems.
    */
   private String firstBottleTypeValue;
   @BindView(R.id.first_count_view)
   NumberAddView firstCountView;
   @BindView(R.id.first_unit_price)
   EditText firstUnitPrice;
   private String firstUnitPriceValue;
   @BindView(R.id.gas_price_tv)
   TextView gasPriceTv;
   /**
    * Gas cost in yuan as a plain BigDecimal string. It is read by submitOrder and converted to
    * cents.
    */
   private String gasCost;
   /**
    * The order summary sent as orderInfo and passed to the QR screen, in the form
    * type型*price*count, with entries joined by "、".
    */
   private String bottleInfo;
   /**
    * Gas cost plus other cost in yuan, as a BigDecimal string.
    */
   private String totalAmount;
   private String shopName;
   private String shopCode;
   private final int REQUEST_PAY_QR;
   private final int REQUEST_SELECT_STORE;
   private DecimalInputFilter priceFilter;
   /**
    * Kept equal to bottleViews.size(). addBottleItem uses it as the insert index and
    * removeSelectedBottles resynchronises it.
    */
   private int bottleCount;
   /**
    * The extra rows in display order. The position of each row decides which second to fifth
    * fields it fills.
    */
   private List<View> bottleViews;
   /**
    * The rows whose checkbox is ticked, maintained by the listeners set up in bindBottleItems.
    */
   private List<View> selectedBottleViews;
   /**
    * The "fifth" fields belong to the extra row at index 3, the last one addBottleItem allows.
    */
   private NumberAddView fifthBottleCountView;
   private String fifthBottleType;
   private EditText fifthBottleTypeEdit;
   private String fifthUnitPrice;
   private EditText fifthUnitPriceEdit;
   private String fourthBottleType;
   private EditText fourthBottleTypeEdit;
   private String fourthUnitPrice;
   private EditText fourthUnitPriceEdit;
   private boolean keyboardShown;
   private boolean listenerRegistered;
   private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
   @BindView(R.id.main_linear)
   LinearLayout mainLinear;
   @Inject
   PayResultPresenter presenter;
   private DecimalFormat priceFormat;
   @BindView(R.id.other_price_edit)
   EditText otherPriceEdit;
   @BindView(R.id.pay_method_group)
   RadioGroup payMethodGroup;
   /**
    * 1 selects the payOrder path and 2 the payAlipay path in submitOrder. It is set by the
    * radio-button clicks.
    */
   private int payWay;
   private String secondBottleType;
   private EditText secondBottleTypeEdit;
   private NumberAddView secondBottleCountView;
   private String secondUnitPrice;
   private EditText secondUnitPriceEdit;
   @BindView(R.id.store_name)
   TextView storeNameTv;
   private String thirdBottleType;
   private EditText thirdBottleTypeEdit;
   private NumberAddView fourthBottleCountView;
   private NumberAddView thirdBottleCountView;
   private String thirdUnitPrice;
   private EditText thirdUnitPriceEdit;
   @BindView(R.id.top_left_image)
   ImageView topLeftImage;
   @BindView(R.id.top_right_image)
   ImageView topRightImage;
   @BindView(R.id.top_title)
   TextView topTitle;
}

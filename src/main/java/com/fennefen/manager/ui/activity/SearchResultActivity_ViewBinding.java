/*
 * Connects SearchResultActivity's view fields and click handler to a given view tree, and clears
 * them again on unbind. Seven views both fill a field and forward clicks to the activity's single
 * onClick, which must tell them apart by id. Eight further views are looked up only as display
 * fields. Each clickable view is also kept in a private field here, so unbind can remove its
 * listener after the activity's fields are set to null.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the binding is spent.
   */
  private SearchResultActivity target;

  /**
   * Held only so unbind can detach the listener, since the activity's own field for the same view
   * is cleared separately.
   */
  private View viewLeftBack;

  private View viewSearchKeyTxt;

  private View viewSearchDelete;

  private View viewContactUser;

  private View viewOpenFire;

  private View viewCardRecycle;

  private View viewRemakeCard;

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its description string if the id is absent, so a layout
    // change that drops one of these ids shows up at bind time, not on first use.
    view = Utils.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = Utils.castView(view, R.id.left_back, "field 'leftBack'", ImageView.class);
    viewLeftBack = view;
    // The debouncing wrapper drops a second click that arrives before it re-enables, so the action
    // behind each view runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_key_txt, "field 'searchKeyTxt' and method 'onClick'");
    target.searchKeyTxt = Utils.castView(view, R.id.search_key_txt, "field 'searchKeyTxt'", TextView.class);
    viewSearchKeyTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name and the id differ here: deleteKeyImage is bound to search_delete_iv.
    view = Utils.findRequiredView(source, R.id.search_delete_iv, "field 'deleteKeyImage' and method 'onClick'");
    target.deleteKeyImage = Utils.castView(view, R.id.search_delete_iv, "field 'deleteKeyImage'", ImageView.class);
    viewSearchDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These eight views are for display only and get no listener.
    target.resultRecycler = Utils.findRequiredViewAsType(source, R.id.result_recycler, "field 'resultRecycler'", RecyclerView.class);
    target.searchName = Utils.findRequiredViewAsType(source, R.id.search_name, "field 'searchName'", TextView.class);
    target.searchStatus = Utils.findRequiredViewAsType(source, R.id.search_status, "field 'searchStatus'", TextView.class);
    // appointDate is bound to the user_date id, not an id matching its own name.
    target.appointDate = Utils.findRequiredViewAsType(source, R.id.user_date, "field 'appointDate'", TextView.class);
    target.gasCode = Utils.findRequiredViewAsType(source, R.id.gas_code, "field 'gasCode'", TextView.class);
    target.gasCardType = Utils.findRequiredViewAsType(source, R.id.gas_card_type, "field 'gasCardType'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
    target.userPhoneTv = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_contact_user, "field 'contactUserBtn' and method 'onClick'");
    target.contactUserBtn = Utils.castView(view, R.id.btn_contact_user, "field 'contactUserBtn'", Button.class);
    viewContactUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_fire, "field 'openFireBtn' and method 'onClick'");
    target.openFireBtn = Utils.castView(view, R.id.btn_open_fire, "field 'openFireBtn'", Button.class);
    viewOpenFire = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_card_recycle, "field 'cardRecycleBtn' and method 'onClick'");
    target.cardRecycleBtn = Utils.castView(view, R.id.btn_card_recycle, "field 'cardRecycleBtn'", Button.class);
    viewCardRecycle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remake_card, "field 'remakeCardBtn' and method 'onClick'");
    target.remakeCardBtn = Utils.castView(view, R.id.btn_remake_card, "field 'remakeCardBtn'", Button.class);
    viewRemakeCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // Calling unbind twice throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBack = null;
    target.searchKeyTxt = null;
    target.deleteKeyImage = null;
    target.resultRecycler = null;
    target.searchName = null;
    target.searchStatus = null;
    target.appointDate = null;
    target.gasCode = null;
    target.gasCardType = null;
    target.userAddress = null;
    target.userPhoneTv = null;
    target.contactUserBtn = null;
    target.openFireBtn = null;
    target.cardRecycleBtn = null;
    target.remakeCardBtn = null;

    // Listeners are removed last, through the views held here, because the activity's fields are
    // already null by this point.
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewSearchKeyTxt.setOnClickListener(null);
    viewSearchKeyTxt = null;
    viewSearchDelete.setOnClickListener(null);
    viewSearchDelete = null;
    viewContactUser.setOnClickListener(null);
    viewContactUser = null;
    viewOpenFire.setOnClickListener(null);
    viewOpenFire = null;
    viewCardRecycle.setOnClickListener(null);
    viewCardRecycle = null;
    viewRemakeCard.setOnClickListener(null);
    viewRemakeCard = null;
  }
}

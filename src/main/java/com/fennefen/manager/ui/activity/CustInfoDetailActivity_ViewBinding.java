/*
 * Fills fourteen text-view fields of a CustInfoDetailActivity from the given root view and hooks
 * the top-left image to its onClick; unbind clears the fields and removes the listener. Any lookup
 * throws when its id is missing or the view is not a TextView, and the message names the field.
 */
package com.fennefen.manager.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class CustInfoDetailActivity_ViewBinding implements Unbinder {
  private CustInfoDetailActivity target;

  /**
   * The top-left image has no field on the activity, so this reference is the only handle unbind
   * has for removing its listener.
   */
  private View backButtonView;

  public CustInfoDetailActivity_ViewBinding(final CustInfoDetailActivity target, View source) {
    this.target = target;

    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitleTv'", TextView.class);
    target.custCodeTv = Utils.findRequiredViewAsType(source, R.id.cust_code_tv, "field 'custCodeTv'", TextView.class);
    target.custNameTv = Utils.findRequiredViewAsType(source, R.id.cust_name_tv, "field 'custNameTv'", TextView.class);
    target.custAddrTv = Utils.findRequiredViewAsType(source, R.id.cust_addr_tv, "field 'custAddrTv'", TextView.class);
    target.custMobileTv = Utils.findRequiredViewAsType(source, R.id.cust_mobile_tv, "field 'custMobileTv'", TextView.class);
    target.custIdTv = Utils.findRequiredViewAsType(source, R.id.cust_id_tv, "field 'custIdTv'", TextView.class);
    target.OldCustCodeTv = Utils.findRequiredViewAsType(source, R.id.old_cust_code_tv, "field 'OldCustCodeTv'", TextView.class);
    target.meterReadTv = Utils.findRequiredViewAsType(source, R.id.meter_read_tv, "field 'meterReadTv'", TextView.class);
    target.custCompTv = Utils.findRequiredViewAsType(source, R.id.cust_comp_tv, "field 'custCompTv'", TextView.class);
    target.custStatusTv = Utils.findRequiredViewAsType(source, R.id.cust_status_tv, "field 'custStatusTv'", TextView.class);
    target.custPropertyTv = Utils.findRequiredViewAsType(source, R.id.cust_property_tv, "field 'custPropertyTv'", TextView.class);
    target.ignitionDateTv = Utils.findRequiredViewAsType(source, R.id.ignition_date_tv, "field 'ignitionDateTv'", TextView.class);
    target.meterTypeTv = Utils.findRequiredViewAsType(source, R.id.meter_type_tv, "field 'meterTypeTv'", TextView.class);
    target.oweAmountTv = Utils.findRequiredViewAsType(source, R.id.owe_amount_tv, "field 'oweAmountTv'", TextView.class);
    // The description names only the method because no field receives this view; it appears in the
    // exception if the id is missing.
    View view = Utils.findRequiredView(source, R.id.top_left_image, "method 'onClick'");
    backButtonView = view;
    // Clicks go through a debouncing listener, so a tap that arrives before the previous click is
    // handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CustInfoDetailActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;
    target.custCodeTv = null;
    target.custNameTv = null;
    target.custAddrTv = null;
    target.custMobileTv = null;
    target.custIdTv = null;
    target.OldCustCodeTv = null;
    target.meterReadTv = null;
    target.custCompTv = null;
    target.custStatusTv = null;
    target.custPropertyTv = null;
    target.ignitionDateTv = null;
    target.meterTypeTv = null;
    target.oweAmountTv = null;

    // Detaching the listener drops the anonymous listener's captured reference to the activity
    // together with this view.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}

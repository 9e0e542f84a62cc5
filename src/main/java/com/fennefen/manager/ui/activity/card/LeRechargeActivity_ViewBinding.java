/*
 * Binds five header and printer views of LeRechargeActivity from a source view into fields of that
 * activity, and unbind sets those fields back to null. The constructor fills the fields. Unbind
 * then works once: a second call finds target already null and throws IllegalStateException.
 */
package com.fennefen.manager.ui.activity.card;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class LeRechargeActivity_ViewBinding implements Unbinder {
  private LeRechargeActivity target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong class throws at once, and the
   * quoted string names the field that failed.
   */
  public LeRechargeActivity_ViewBinding(LeRechargeActivity target, View source) {
    this.target = target;

    target.topLeftImage = Utils.findRequiredViewAsType(source, R.id.top_left_image, "field 'topLeftImage'", ImageView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.topRightImage = Utils.findRequiredViewAsType(source, R.id.top_right_image, "field 'topRightImage'", ImageView.class);
    target.topRightTv = Utils.findRequiredViewAsType(source, R.id.top_right_tv, "field 'topRightTv'", TextView.class);
    target.btnPrinter = Utils.findRequiredViewAsType(source, R.id.btn_printer, "field 'btnPrinter'", Button.class);
  }

  @Override
  public void unbind() {
    LeRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind hit the check above
    // instead of running again.
    this.target = null;

    target.topLeftImage = null;
    target.topTitle = null;
    target.topRightImage = null;
    target.topRightTv = null;
    target.btnPrinter = null;
  }
}

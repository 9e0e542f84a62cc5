/*
 * Connects a DateChooseActivity to its layout. The constructor stores the two date fields and the
 * wheel container in the activity, and routes the cancel, sure and click_date views to its onClick
 * through debouncing listeners. unbind() clears those fields and listeners once and throws on a
 * second call.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class DateChooseActivity_ViewBinding implements Unbinder {
  private DateChooseActivity target;

  /**
   * These views are held only so unbind can detach their listeners. None of them is stored in the
   * activity.
   */
  private View cancelView;
  private View sureView;
  private View clickDateView;

  public DateChooseActivity_ViewBinding(DateChooseActivity target, View source) {
    this.target = target;

    target.startTimeEdit = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeEdit'", EditText.class);
    target.endTimeEdit = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeEdit'", EditText.class);
    target.linearView = Utils.findRequiredViewAsType(source, R.id.linear_wheel, "field 'linearView'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Captures the constructor's target, so clicks reach the activity until unbind detaches
        // the listener.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "method 'onClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_date, "method 'onClick'");
    clickDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DateChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing below, so a repeated unbind throws at the check above.
    this.target = null;

    target.startTimeEdit = null;
    target.endTimeEdit = null;
    target.linearView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    clickDateView.setOnClickListener(null);
    clickDateView = null;
  }
}

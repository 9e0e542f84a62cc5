/*
 * Attaches a HomeStaffActivity to views found in a source view. Three display fields are looked up
 * and cast, two more fields also take clicks, and two further views only take clicks. All four
 * click targets forward to the activity's single onClick, so that method must tell them apart by
 * the clicked view. The clickable views are also held here so unbind can detach their listeners;
 * unbind may run once after construction, and a second call throws IllegalStateException.
 */
package com.fennefen.manager.ui.activity.staff;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.CircleImageView;

public class HomeStaffActivity_ViewBinding implements Unbinder {
  private HomeStaffActivity target;

  /**
   * Held only so unbind can remove the listener installed on this view; the same holds for the
   * three view fields below.
   */
  private View circleImageClickView;

  private View tipTextView;

  private View homeLeftImageView;

  private View homeRightImageView;

  public HomeStaffActivity_ViewBinding(final HomeStaffActivity target, View source) {
    this.target = target;

    View view;
    target.nameAndNumberTv = Utils.findRequiredViewAsType(source, R.id.name_and_number, "field 'nameAndNumberTv'", TextView.class);
    target.jobCompTv = Utils.findRequiredViewAsType(source, R.id.job_comp, "field 'jobCompTv'", TextView.class);
    target.homeGridView = Utils.findRequiredViewAsType(source, R.id.home_grid_view, "field 'homeGridView'", GridView.class);
    // The description string is what the lookup reports if the id is missing from source or, at
    // the cast, has the wrong type.
    view = Utils.findRequiredView(source, R.id.circleImageView, "field 'circleImageView' and method 'onClick'");
    target.circleImageView = Utils.castView(view, R.id.circleImageView, "field 'circleImageView'", CircleImageView.class);
    circleImageClickView = view;
    // The debouncing listener drops further clicks until the main thread has run again, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_text, "field 'tipText' and method 'onClick'");
    target.tipText = Utils.castView(view, R.id.tip_text, "field 'tipText'", TextView.class);
    tipTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is never assigned to an activity field; only its click is wired.
    view = Utils.findRequiredView(source, R.id.home_left_image, "method 'onClick'");
    homeLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_right_image, "method 'onClick'");
    homeRightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeStaffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind call fail at the null check above.
    this.target = null;

    target.nameAndNumberTv = null;
    target.jobCompTv = null;
    target.homeGridView = null;
    target.circleImageView = null;
    target.tipText = null;

    // Listeners are removed before the references are dropped so these views stop holding the
    // anonymous listeners, which keep the old activity reachable.
    circleImageClickView.setOnClickListener(null);
    circleImageClickView = null;
    tipTextView.setOnClickListener(null);
    tipTextView = null;
    homeLeftImageView.setOnClickListener(null);
    homeLeftImageView = null;
    homeRightImageView.setOnClickListener(null);
    homeRightImageView = null;
  }
}

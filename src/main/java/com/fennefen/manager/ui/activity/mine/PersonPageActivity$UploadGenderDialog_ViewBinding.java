/*
 * Wires the gender dialog's three choice views to its onClick. The constructor finds each required
 * view in the dialog's root, keeps it and sets a debouncing click listener that passes the clicked
 * view on. unbind later removes those listeners and forgets the target, and it may be called only
 * once.
 */
package com.fennefen.manager.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class PersonPageActivity$UploadGenderDialog_ViewBinding implements Unbinder {
  private PersonPageActivity.UploadGenderDialog target;

  private View sexMView;

  private View sexFView;

  private View sexCancelView;

  @UiThread
  public PersonPageActivity$UploadGenderDialog_ViewBinding(
      PersonPageActivity.UploadGenderDialog target, View source) {
    this.target = target;

    View view;
    // The lookup is required, so a layout without sex_m fails here rather than at the first click;
    // the text only names this binding in that failure message.
    view = Utils.findRequiredView(source, R.id.sex_m, "method 'onClick'");
    sexMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_f, "method 'onClick'");
    sexFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_cancel, "method 'onClick'");
    sexCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is the only marker of a live binding, so a second unbind throws instead of touching
    // views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    sexMView.setOnClickListener(null);
    sexMView = null;
    sexFView.setOnClickListener(null);
    sexFView = null;
    sexCancelView.setOnClickListener(null);
    sexCancelView = null;
  }
}

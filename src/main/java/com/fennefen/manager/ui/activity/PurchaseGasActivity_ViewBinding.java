/*
 * Connects PurchaseGasActivity's annotated fields to views found by id under the given root, and
 * sends taps on five of them to its onClick through debouncing listeners. The constructor assigns
 * each field and remembers each clickable view. unbind reverses this by nulling every field and
 * detaching every listener, and it may run only once.
 */
package com.fennefen.manager.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class PurchaseGasActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings were already released.
   */
  private PurchaseGasActivity target;

  /**
   * Clickable views are kept separately so unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View toolbarRightIvView;

  private View scanNumberView;

  private View nextButtonView;

  private View getSerialNumberView;

  private View clearImageView;

  /**
   * Every lookup is required: a missing id or a wrong view type throws with the field named in the
   * message, so the layout and the field types must agree.
   */
  public PurchaseGasActivity_ViewBinding(final PurchaseGasActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tb, "field 'mToolbar'", Toolbar.class);
    // One view serves both a field and the onClick method, so it is found once, cast for the field
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.toolbar_right_iv, "field 'toolbarRightIv' and method 'onClick'");
    target.toolbarRightIv = Utils.castView(view, R.id.toolbar_right_iv, "field 'toolbarRightIv'", ImageView.class);
    toolbarRightIvView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run its re-enable
    // post, so a quick double tap on Next does not start two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputNumber = Utils.findRequiredViewAsType(source, R.id.input_serial_number, "field 'inputNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.scan_serial_number, "field 'scanNumber' and method 'onClick'");
    target.scanNumber = Utils.castView(view, R.id.scan_serial_number, "field 'scanNumber'", ImageView.class);
    scanNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'clickNext' and method 'onClick'");
    target.clickNext = Utils.castView(view, R.id.next_button, "field 'clickNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_serial_number, "field 'getSerialNumber' and method 'onClick'");
    target.getSerialNumber = Utils.castView(view, R.id.get_serial_number, "field 'getSerialNumber'", TextView.class);
    getSerialNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_clear_image, "field 'clearImage' and method 'onClick'");
    target.clearImage = Utils.castView(view, R.id.edit_clear_image, "field 'clearImage'", ImageView.class);
    clearImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling need only a single find-and-cast call.
    target.historyRecycler = Utils.findRequiredViewAsType(source, R.id.gasCode_history, "field 'historyRecycler'", RecyclerView.class);
    target.readyEQIv = Utils.findRequiredViewAsType(source, R.id.iv_ready_eq, "field 'readyEQIv'", ImageView.class);
    target.readyEQTv = Utils.findRequiredViewAsType(source, R.id.tv_ready_eq, "field 'readyEQTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseGasActivity target = this.target;
    // A second unbind fails at once instead of acting on an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarRightIv = null;
    target.inputNumber = null;
    target.scanNumber = null;
    target.clickNext = null;
    target.getSerialNumber = null;
    target.clearImage = null;
    target.historyRecycler = null;
    target.readyEQIv = null;
    target.readyEQTv = null;

    // Detaching the listeners keeps later taps from calling onClick on a stale activity.
    toolbarRightIvView.setOnClickListener(null);
    toolbarRightIvView = null;
    scanNumberView.setOnClickListener(null);
    scanNumberView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    getSerialNumberView.setOnClickListener(null);
    getSerialNumberView = null;
    clearImageView.setOnClickListener(null);
    clearImageView = null;
  }
}

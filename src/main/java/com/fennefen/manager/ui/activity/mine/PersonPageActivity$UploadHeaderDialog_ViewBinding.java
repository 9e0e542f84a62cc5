/*
 * Binds the avatar-source dialog. For each of the camera, local-pick and cancel views, it finds
 * the required view, casts it to TextView into the dialog's matching field, keeps the view and
 * sets a debouncing listener that calls the dialog's onClick. unbind undoes this in order: it
 * rejects a second call, drops the target, clears the three dialog fields, then removes and
 * forgets each listener.
 */
package com.fennefen.manager.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class PersonPageActivity$UploadHeaderDialog_ViewBinding implements Unbinder {
  private PersonPageActivity.UploadHeaderDialog target;

  private View uploadCameraView;

  private View uploadLocalView;

  private View uploadCancelView;

  @UiThread
  public PersonPageActivity$UploadHeaderDialog_ViewBinding(
      final PersonPageActivity.UploadHeaderDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.upload_camera, "field 'uploadCamera' and method 'onClick'");
    // castView checks that the found view is a TextView, so changing the layout to another widget
    // type fails at bind time rather than later inside the dialog.
    target.uploadCamera = Utils.castView(view, R.id.upload_camera, "field 'uploadCamera'", TextView.class);
    uploadCameraView = view;
    // DebouncingOnClickListener drops clicks that arrive before the pending one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_local, "field 'uploadLocal' and method 'onClick'");
    target.uploadLocal = Utils.castView(view, R.id.upload_local, "field 'uploadLocal'", TextView.class);
    uploadLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_cancel, "field 'cancelButton' and method 'onClick'");
    target.cancelButton = Utils.castView(view, R.id.upload_cancel, "field 'cancelButton'", TextView.class);
    uploadCancelView = view;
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
    // A local copy is taken because this.target is nulled before the dialog's fields are cleared
    // through it.
    PersonPageActivity.UploadHeaderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadCamera = null;
    target.uploadLocal = null;
    target.cancelButton = null;

    uploadCameraView.setOnClickListener(null);
    uploadCameraView = null;
    uploadLocalView.setOnClickListener(null);
    uploadLocalView = null;
    uploadCancelView.setOnClickListener(null);
    uploadCancelView = null;
  }
}

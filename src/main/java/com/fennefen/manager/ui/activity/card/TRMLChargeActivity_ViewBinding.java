/*
 * Binds the activity's three title-bar views by id when constructed and sets those fields to null
 * again on unbind.
 */
package com.fennefen.manager.ui.activity.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class TRMLChargeActivity_ViewBinding implements Unbinder {
  private TRMLChargeActivity target;

  public TRMLChargeActivity_ViewBinding(TRMLChargeActivity target, View source) {
    this.target = target;

    target.topLeftImage = Utils.findRequiredViewAsType(source, R.id.top_left_image, "field 'topLeftImage'", ImageView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.topRightImage = Utils.findRequiredViewAsType(source, R.id.top_right_image, "field 'topRightImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TRMLChargeActivity target = this.target;
    // A second unbind call throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftImage = null;
    target.topTitle = null;
    target.topRightImage = null;
  }
}

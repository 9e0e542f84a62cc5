/*
 * Binds SplashActivity's iv_splash and versionTv fields to the views with ids iv_splash and
 * splash_version found under the given root view, and clears them again in unbind.
 */
package com.fennefen.manager.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity splashActivity, View view) {
        this.target = splashActivity;
        splashActivity.iv_splash = Utils.findRequiredViewAsType(view, R.id.iv_splash, "field 'iv_splash'", ImageView.class);
        splashActivity.versionTv = Utils.findRequiredViewAsType(view, R.id.splash_version, "field 'versionTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashActivity splashActivity = this.target;
        if (splashActivity == null) {
            // target is nulled on the first unbind, so a second call throws instead of silently
            // clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        splashActivity.iv_splash = null;
        splashActivity.versionTv = null;
    }
}

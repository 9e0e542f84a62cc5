/*
 * Base screen for the reader UI. onCreate sets the layout from getLayoutId and, on API 23 and
 * later, asks AppState for location and storage permissions. It then calls initView, so subclasses
 * can rely on the content view existing by the time initView runs.
 */
package com.sollanex.tkb.btjar.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.util.AppState;

@SuppressLint("NewApi")
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    public abstract void initView();

    public ScanDeviceBean scanDevice = null;
    public boolean scanning = false;
    public boolean permissionsGranted = true;
    public boolean destroyed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            AppState.requestLocationPermission(this);
            AppState.requestStoragePermission(this);
        }
        initView();
    }

}

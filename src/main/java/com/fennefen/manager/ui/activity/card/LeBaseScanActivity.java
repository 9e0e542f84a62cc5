/*
 * Abstract base for Bluetooth low-energy scan pages. onCreate sets up the BluetoothFacade with
 * scanCallback, asks for coarse location permission and builds a DeviceListAdapter over the shared
 * scanResults list. startScan restarts a scan with an emptied list. ScanCallback filters each
 * found device by its selection flag and name prefix, appends accepted ones, refreshes the adapter
 * and posts a code to handler; it posts a no-devices code once the countdown ends with nothing
 * found. LocationHelper chains the permission grant, the location settings screen and a provider
 * check through its two request codes. onItemClick is not implemented in this class.
 */
package com.fennefen.manager.ui.activity.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantafen.utilsEnum.EnumECode;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.sollanex.tkb.btjar.base.ScanListener;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.BTException;
import com.sollanex.tkb.btjar.helper.BluetoothFacade;
import com.sollanex.tkb.btjar.util.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描设备类
 */
public abstract class LeBaseScanActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Starts null; ScanCallback sends its EnumECode messages to whatever handler holds at that
     * moment.
     */
    public Handler handler = null;
    public BluetoothFacade btHelper = null;
    /**
     * Shared by reference with adapter, so adding here or clearing here changes what the list
     * shows once notifyDataSetChanged runs.
     */
    public List<ScanResult> scanResults = new ArrayList<ScanResult>();
    public DeviceListAdapter adapter = null;

    // product code
    public final String prefixZr="ZR";
    public final String prefixBj="BJ";
    public final String prefixW1982="W1982";

    /**
     * Values of ScanResult.state that getView maps to status text; as constant ints they can serve
     * as switch labels there.
     */
    public final int stateDisconnected=0;
    public final int stateConnected=1;
    public final int statePairing=2;

    public ScanCallback scanCallback = new ScanCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextUtil.setContext(this);
        // Registers scanCallback, so scan results reach this activity only through that object.
        btHelper = BluetoothFacade.getInstance().init(this, scanCallback, null);
        // Field initialisers run before onCreate, so locationHelper, though declared below, is
        // already set here.
        locationHelper.requestLocationPermission(LeBaseScanActivity.this);
        adapter = new DeviceListAdapter(this, scanResults);
    }

    // 以下都是跟地理位置有关的
    private LocationHelper locationHelper = new LocationHelper();
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested, so the first grant result is enough to check; a denial
        // does nothing further.
        if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant, the user is sent to the system location settings under
                // REQUEST_LOCATION_SETTINGS.
                locationHelper.openLocationSettings(LeBaseScanActivity.this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LocationHelper.REQUEST_LOCATION_SETTINGS) {
            // Returning from the location settings screen re-checks the network and GPS providers.
            locationHelper.isLocationEnabled(this);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }




    /**
     * 扫描设备
     */
    public void startScan() {
        if (btHelper != null) {
            // Stopping any scan in progress before clearing means the new scan starts with an
            // empty list and adapter. The value 10 goes straight to the facade, whose countdown
            // then reaches onTick.
            btHelper.stopScan();
            clearScanResults();
            btHelper.startScan(10);
        }
    }

    /**
     * 取消扫描
     */
    public void stopScan() {
        // There is no null check here, unlike startScan, so this relies on onCreate having set
        // btHelper.
        btHelper.stopScan();
    }

    /**
     * 清除扫描的结果
     */
    public void clearScanResults() {
        // The adapter is refreshed only when something was actually removed.
        if (scanResults != null && scanResults.size() > 0) {
            scanResults.clear();
            adapter.notifyDataSetChanged();
        }
    }

    class ScanCallback implements ScanListener {
        @Override
        public void onScanResult(List<ScanDeviceBean> devices, ScanDeviceBean scanned,
                                 BTException e) {
            // Callbacks that carry an error, no scanned device or an empty device list are
            // ignored.
            if ((e == null) && (scanned != null) && (devices != null)
                    && (devices.size() > 0)) {
                String prodCode = scanned.getDevice().getName();
                // Devices with no name are dropped before the prefix test, which would fail on
                // null.
                if (TextUtils.isEmpty(prodCode)) {//不放过设备商列表中的空值
                    return;
                }
                // A device is kept only when the facade marks it as selected and its name starts
                // with ZR, BJ or W1982; for example "ZR01" qualifies and "AB01" does not. Each
                // accepted device is appended in state 0, which shows as not connected.
                if (scanned.isSelected() &&
                        (prodCode.startsWith(prefixZr) || prodCode.startsWith(prefixBj)
                                || prodCode.startsWith(prefixW1982))){
                    ScanResult result = new ScanResult();
                    result.device = scanned;
                    result.state = 0;
                    scanResults.add(result);
                    adapter.notifyDataSetChanged();
                    // Tells handler that at least one device is now listed.
                    EnumECode.sendCode(handler, EnumECode.BLE_SCH_DEVICES);
                }
            }
        }

        @Override
        public void onTick(int remainingTime) {
            // The no-devices code is sent only when the countdown has run out and nothing was
            // accepted; an earlier tick or a non-empty list sends nothing.
            if (remainingTime <= 0 && scanResults.size() <= 0 ) {
                EnumECode.sendCode(handler, EnumECode.BLE_SCH_DEVICES_NULL);
            }
        }
    }

    /**
     * 定位权限与定位服务
     */
    class LocationHelper {
        /**
         * The request codes tie the permission prompt to onRequestPermissionsResult and the
         * settings screen to onActivityResult.
         */
        static final int REQUEST_LOCATION_PERMISSION = 1;
        static final int REQUEST_LOCATION_SETTINGS = 2;

        private void requestLocationPermission(Activity activity) {
            // A runtime request is needed only from API 23; older versions, or a permission
            // already granted, skip the prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION")
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        "android.permission.ACCESS_COARSE_LOCATION");
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                        REQUEST_LOCATION_PERMISSION);
            }
        }

        /**
         * True when either the network or the GPS location provider is enabled.
         */
        public final boolean isLocationEnabled(Context context) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return networkEnabled || gpsEnabled;
        }

        private void openLocationSettings(Activity activity) {
            activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                    REQUEST_LOCATION_SETTINGS);
        }
    }

    /**
     * 扫描结果
     *
     */
    public class ScanResult{
        /**
         * device is the facade's scan entry, and state holds one of the stateDisconnected,
         * stateConnected or statePairing values.
         */
        ScanDeviceBean device;
        int state;
    }

    public class DeviceListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<ScanResult> devices = null;

        /**
         * Keeps the caller's list itself rather than a copy, so it reflects later changes to
         * scanResults.
         */
        public DeviceListAdapter(Context context, List<ScanResult> devices) {
            inflater = LayoutInflater.from(context);
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return this.devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated and its three text views are cached in a
            // ViewHolder tag, while a reused row reads the holder back instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.btName);
                holder.statusView = (TextView) convertView
                        .findViewById(R.id.btStatus);
                holder.addressView = (TextView)convertView.findViewById(R.id.btDescription);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ScanResult device = devices.get(position);
            if (device != null) {
                // The shown name is the device name, trimmed and prefixed with a fixed label, and
                // the description line shows the device's Bluetooth address.
                String name = device.device.getDevice().getName().trim();
                holder.nameView.setText("中燃充值宝"+name);
                holder.addressView.setText(device.device.getDevice().getAddress());
                // Maps state to status text: 0 is not connected, 1 is connected and 2 is pairing.
                switch (device.state) {
                    case stateDisconnected:
                        holder.statusView.setText("未连接");
                        break;
                    case stateConnected:
                        holder.statusView.setText("已连接");
                        break;
                    case statePairing:
                        holder.statusView.setText("正在配对...");
                        break;
                }
            }
            return convertView;
        }

        private class ViewHolder{
            TextView nameView = null;
            TextView statusView = null;
            TextView addressView = null;
        }
    }
}

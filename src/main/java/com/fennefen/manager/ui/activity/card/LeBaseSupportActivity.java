/*
 * Connects a scan-list activity to one of three kinds of Bluetooth card reader, picked by the
 * prefix of the tapped device's name, and keeps the list and the base class's handler told of the
 * outcome. onItemClick releases the old link, builds a ZhexingLink, HangTianLink or BleLink, and
 * calls attach before connect, because attach sets up the helper, reader object or callback that
 * connect and the result callbacks rely on. Each link implements ScanDeviceController and reports
 * back the same way: it edits the shared scanResults list, refreshes adapter, stores
 * connectedDevice and sends a code through handler. onResume and onDestroy forward to the current
 * link's resume and release.
 */
package com.fennefen.manager.ui.activity.card;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixreno.pos.sdk.ble.BleReader;
import com.ixreno.pos.sdk.ble.Packet;
import com.ixreno.pos.sdk.ble.ReaderListener;
import com.quavovik.shoushua.controller.CommandExecutor;
import com.lantafen.device.BrillianceCardReader;
import com.lantafen.device.CpuCardImpl;
import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.fennefen.manager.ManagerApp;
import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.BTException;
import com.sollanex.tkb.btjar.helper.BluetoothFacade;
import com.sollanex.tkb.btjar.helper.ble.BleConnectionManager;

import java.util.List;

public abstract class LeBaseSupportActivity extends LeBaseScanActivity implements AdapterView.OnItemClickListener {

    /**
     * Set to this in onCreate and later passed to CardDispatcher.initDevice and Toast, so it is
     * null only before onCreate has run.
     */
    private Context activityContext = null;
    /**
     * Holds the link for the last tapped device whose name matched a known prefix; it is null
     * before any tap and after a tap on an unknown name.
     */
    public ScanDeviceController cardLink = null;
    /**
     * Built with the no-argument Handler constructor on the thread that creates the activity, so
     * runnables posted to it run on that thread's looper, the UI thread.
     */
    private final Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only ZhexingLink does work in resume, re-binding its facade to this activity; the other
        // two links ignore it.
        if( cardLink != null){
            cardLink.resume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the link so the reader helpers drop what they hold for this activity.
        if(cardLink != null){
            cardLink.release();
        }
    }

    // click a device, to connect BT LE device
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are ScanResult objects from the base class, and the tapped row is read by position,
        // so position must index both adapter and scanResults alike.
        LeBaseScanActivity.ScanResult result = (LeBaseScanActivity.ScanResult) adapter.getItem(position);
        String devName = result.device.getDevice().getName();
        // The old link is released unless it reports the tapped address as its connected device; a
        // null connected device always leads to release.
        if(cardLink != null) {
            ScanDeviceBean cnnt = cardLink.getConnectedDevice();
            if(cnnt == null || !cnnt.getDevice().getAddress().equals(result.device.getDevice().getAddress()))
                cardLink.release();
        }
        // Prefixes are tested in order, so a name such as "ZR01" gets a ZhexingLink and "BJ7" a
        // HangTianLink; a name that matches none clears cardLink and returns without changing the
        // row's state.
        if(devName.startsWith("ZR")) {
            cardLink = new ZhexingLink();
            cardLink.attach(this);
            cardLink.connect(result.device);
        }
        else if(devName.startsWith("BJ")){
            cardLink = new HangTianLink();
            cardLink.attach(this);
            cardLink.connect(result.device);
        }
        // 蓝牙连接
        else if(devName.startsWith("W1982")){
            cardLink = new BleLink();
            cardLink.attach(this);
            cardLink.connect(result.device);
        }
        else {
            cardLink = null;
            return;
        }
        // in connecting...
        result.state = 2;
        scanResults.set(position, result);
        // modify UI
        adapter.notifyDataSetChanged();
    }

    // 浙星蓝牙链接
    class ZhexingLink implements ScanDeviceController, BluetoothCallback {

        /**
         * The facade instance returned by init; attach also copies it into CpuCardImpl.helper so
         * card commands there use this same connection.
         */
        private BluetoothFacade helper = null;
        private ScanDeviceBean connectedDevice = null;
        /**
         * Delay in milliseconds between the connected callback and marking the row connected.
         */
        private final int timeoutMillis = 1200;

        @Override
        public void attach(final Activity activity) {
            // Passing this as the BluetoothCallback routes connect, disconnect and error events
            // from the facade to the methods below.
            helper = BluetoothFacade.getInstance().init(activity, scanCallback, this);
            CpuCardImpl.helper = helper;
            boolean bRet = CardDispatcher.initDevice(EnumFactory.FTY_ZHEXING, activityContext);
            // A false initDevice result is reported through handler with EC_CARD_NO_ERROR, but
            // attach carries on and the caller still calls connect.
            if(!bRet) EnumECode.sendCode(handler, EnumECode.EC_CARD_NO_ERROR);
        }

        @Override
        public void resume(Activity activity) {
            if(helper != null) {
                // Re-initialising with the resumed activity keeps the facade's callbacks pointed
                // at the live activity and this link.
                helper.init(activity, scanCallback, this);
            }
        }

        @Override
        public void connect(ScanDeviceBean device) {
            // stop existing connection
            if (helper != null && helper.isConnected()) {
                // same device
                ScanDeviceBean cnntDevice = helper.getConnectedDevice();
                // Tapping the device that is already connected returns early, so scanning is not
                // stopped and no new connection is made.
                if (device.getDevice().getAddress().equals(cnntDevice.getDevice().getAddress()))
                    return;
                helper.disconnect();
            }
            // stop scanning
            stopScan();
            helper.connect(device);
        }

        @Override
        public void release() {
            // Teardown runs in this order: drop the connection, close BLE and classic transports,
            // unregister the connection manager, then re-init the facade with nulls so it no
            // longer holds this activity or its callbacks.
            disconnect();
            if (helper != null) {
                helper.closeBle();
                helper.stopClassic();
            }
            BleConnectionManager.getInstance().unregister();
            // reset helper
            helper.init(null, null, null);
        }

        @Override
        public void disconnect() {
            if (helper != null && helper.isConnected()) {
                helper.disconnect();
            }
        }

        @Override
        public boolean isConnected() {
            return (helper != null && helper.isConnected());
        }

        @Override
        public ScanDeviceBean getConnectedDevice() {
            // Filled only by the delayed runnable in onDeviceConnected, so for about 1200 ms after
            // connecting isConnected can be true while this still returns null.
            return connectedDevice;
        }

        @Override
        public EnumFactory getFactory() {
            return EnumFactory.FTY_ZHEXING;
        }

        @Override
        public String getTypeName() {
            try {
                // Despite the method's name, returns the card number read through the facade; any
                // exception is printed and null returned.
                return helper.readCardNumber();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        // BT card reader
        @Override
        public void onDeviceConnected(final ScanDeviceBean device) {
            // The facade is asked again here because a connected callback does not by itself
            // guarantee the link is still up.
            if(helper.isConnected()) {
                // After the delay the list is searched by address; for rows [A, B, C] with B
                // connected, B gets state 1 and the list becomes [B]. If no row matches, no
                // success code is sent.
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        for (int i = 0; i < scanResults.size(); i++) {
                            LeBaseScanActivity.ScanResult c = scanResults.get(i);
                            if (c.device.getDevice().getAddress().equals(device.getDevice().getAddress())) {
                                c.state = 1;
                                // keep only the connected device in the list
                                scanResults.clear();
                                scanResults.add(c);
                                // modify UI
                                adapter.notifyDataSetChanged();
                                connectedDevice = c.device;
                                EnumECode.sendCode(handler, EnumECode.BLE_CNNT_SUCCEED);
                                break;
                            }
                        }
                    }
                }, timeoutMillis);
            }
            else{
                EnumECode.sendCode(handler, EnumECode.BLE_CNNT_FAILED);
            }
        }

        @Override
        public void onDeviceDisconnected(final ScanDeviceBean device) {
            // The first row whose address matches is reset to state 0; the disconnect code is sent
            // whether or not a row matched.
            for (int i = 0; i < scanResults.size(); i++) {
                LeBaseScanActivity.ScanResult c = scanResults.get(i);
                if (c.device.getDevice().getAddress().equals(device.getDevice().getAddress())) {
                    c.state = 0;
                    adapter.notifyDataSetChanged();
                    connectedDevice = null;
                    break;
                }
            }
            EnumECode.sendCode(handler, EnumECode.BLE_DISCNNT_SUCCEED);
        }

        @Override
        public void onDeviceReady(ScanDeviceBean device) {

        }

        @Override
        public void onDeviceUpdated(ScanDeviceBean device) {

        }

        @Override
        public void onError(BTException e) {
            if (e != null)
                Log.i("BLE-Base", "BlueTooth Exception : " + e.getMessage());
            // The toast is shown for every error, including when e is null.
            Toast.makeText(activityContext, "蓝牙连接异常断开!", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onDeviceLost(ScanDeviceBean device) {

        }

        @Override
        public void onStateChanged(boolean isOn) {

        }
    }

    // 航天信息蓝牙链接
    class HangTianLink implements ScanDeviceController{

        /**
         * Taken from the static BrillianceCardReader.device right after initDevice returns, so it
         * stays null if attach was not called first.
         */
        private CommandExecutor device = null;
        private ScanDeviceBean  connectedDevice = null;

        @Override
        public void attach(Activity activity) {
            boolean bRet = CardDispatcher.initDevice(EnumFactory.FTY_HANGTIANXINXI, activityContext);
            if(!bRet) EnumECode.sendCode(handler, EnumECode.EC_CARD_NO_ERROR);
            device = BrillianceCardReader.device;
        }

        @Override
        public void connect(ScanDeviceBean result) {
            // BLE address
            final String address = result.getDevice().getAddress();
            if( device != null && device.isConnected()){
                // same address
                String version = device.getVersion();
                if(address.equals(version)) return;
                device.disconnect();
            }
            // device.connect runs on a new thread, and its result is passed to runOnUiThread so
            // scanResults and adapter are only changed on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean connected = device.connect(address);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(connected){
                                // Same success handling as the other links: the matching row gets
                                // state 1, becomes the only row, and BLE_CNNT_SUCCEED is sent.
                                for(int i=0; i<scanResults.size(); i++){
                                    LeBaseScanActivity.ScanResult c = scanResults.get(i);
                                    if( c.device.getDevice().getAddress().equals(address)){
                                        c.state = 1;
                                        scanResults.clear();
                                        scanResults.add(c);
                                        adapter.notifyDataSetChanged();
                                        connectedDevice = c.device;
                                        EnumECode.sendCode(handler, EnumECode.BLE_CNNT_SUCCEED);
                                        break;
                                    }
                                }
                            }else{
                                EnumECode.sendCode(handler, EnumECode.BLE_CNNT_FAILED);
                            }
                        }
                    });
                }
            }).start();
        }

        @Override
        public void release() {
            // Release does no more than disconnect; the shared reader object is left in place.
            disconnect();
        }

        @Override
        public void disconnect() {
            // connectedDevice is cleared only when the reader reports a live connection, so after
            // a drop it can keep the last device.
            if(device != null && device.isConnected()){
                device.disconnect();
                connectedDevice = null;
            }
        }

        @Override
        public boolean isConnected() {
            return ( device != null && device.isConnected());
        }

        @Override
        public ScanDeviceBean getConnectedDevice() {
            return connectedDevice;
        }

        @Override
        public EnumFactory getFactory() {
            return EnumFactory.FTY_HANGTIANXINXI;
        }

        @Override
        public void resume(Activity activity) {

        }

        @Override
        public String getTypeName() {
            // Returns a fixed string instead of asking the reader.
            return "htxx";
        }
    }

    class BleLink implements ReaderListener, ScanDeviceController {

        /**
         * Set by connectRunnable on success and cleared by the disconnect event.
         */
        private ScanDeviceBean connectedDevice = null;
        private final int timeoutMillis = 1200;

        @Override
        public void attach(final Activity activity) {
            // The reader singleton is given the application context and set not to reconnect on
            // its own, so a lost link stays down until the user taps a device again.
            BleReader.getInstance().setApplication(ManagerApp.getInstance());
            BleReader.getInstance().setAutoReconnect(false);
            // Registered as callback before any connectGatt, so onConnected and onEvent reach
            // this link.
            BleReader.getInstance().setCallback(this);
            boolean bRet = CardDispatcher.initDevice(EnumFactory.FTY_WQBLE, activityContext);
            if(!bRet) EnumECode.sendCode(handler, EnumECode.EC_CARD_NO_ERROR);
        }

        @Override
        public void resume(Activity activity) {

        }

        @Override
        public void connect(ScanDeviceBean scanDevice) {
            // A Packet is built from the scan data, but only its device address is passed to
            // connectGatt.
            Packet device = new Packet(scanDevice.getDevice(),scanDevice.getRssi(), scanDevice.getScanRecord());
            BleReader.getInstance().connectGatt(device.device.getAddress());
        }

        @Override
        public void release() {
            disconnect();
        }

        @Override
        public void disconnect() {
            if(BleReader.getInstance() != null) {
                BleReader.getInstance().disconnectGatt();
            }
        }

        @Override
        public boolean isConnected() {
            // Answers from the reader singleton's own service state, not from connectedDevice.
            return BleReader.getInstance().isServiceConnected();
        }

        @Override
        public ScanDeviceBean getConnectedDevice() {
            return connectedDevice;
        }

        @Override
        public EnumFactory getFactory() {
            return EnumFactory.FTY_WQBLE;
        }

        @Override
        public String getTypeName() {
            // The firmware version is turned into text with String.valueOf.
            return String.valueOf(BleReader.getInstance().getFirmwareVersion());
        }

        @Override
        public void onEvent(int eventType, Object event) {
            // The payload is cast to String before the event type is looked at, so every event
            // sent here has to carry a String or null.
            String devName = (String) event;
            // Only event type 1 is handled, and the row is matched by device name rather than
            // address.
            switch (eventType) {
                // device disconnected
                case 1:
                    // mark the device as disconnected
                    for (int i = 0; i < scanResults.size(); i++) {
                        LeBaseScanActivity.ScanResult c = scanResults.get(i);
                        if (c.device.getDevice().getName().equals(devName)) {
                            c.state = 0;
                            adapter.notifyDataSetChanged();
                            connectedDevice = null;
                            break;
                        }
                    }
                    EnumECode.sendCode(handler, EnumECode.BLE_DISCNNT_SUCCEED);
                    break;
            }
        }

        @Override
        public void onStatus(int type) {

        }

        @Override
        public void onDevicesFound(List<Packet> result) {

        }

        @Override
        public void onConnected(int eventType, Object event) {
            // connection result
            if (eventType == 30) {
                boolean bReady = (Boolean) event;
                if (bReady) {
                    uiHandler.postDelayed(connectRunnable, timeoutMillis);
                } else {
                    EnumECode.sendCode(handler, EnumECode.BLE_CNNT_FAILED);
                }
            }
        }

        /**
         * Matches rows by the name BleReader reports as current, and on a match leaves that row
         * alone in the list with state 1.
         */
        Runnable connectRunnable = new Runnable() {
            public void run() {
                for (int i = 0; i < scanResults.size(); i++) {
                    LeBaseScanActivity.ScanResult c = scanResults.get(i);
                    if (c.device.getDevice().getName().equals(BleReader.getInstance().getCurrentDeviceName())) {
                        c.state = 1;
                        // keep only the connected device in the list
                        scanResults.clear();
                        scanResults.add(c);
                        // modify UI
                        adapter.notifyDataSetChanged();
                        connectedDevice = c.device;
                        EnumECode.sendCode(handler, EnumECode.BLE_CNNT_SUCCEED);
                        break;
                    }
                }
            }
        };

        @Override
        public void onDisconnected(int eventType, Object event) {

        }

        @Override
        public void onData(int eventType, Object event) {

        }

        @Override
        public int getStatus() {
            // Only on this model does the method call setBlePresetParameter(2) and return its
            // result; every other model gets 0.
            if (Build.MODEL.equals("SM-C9000")) {
               return BleReader.getInstance().setBlePresetParameter(2);
            }
            return 0;
        }
    }
}

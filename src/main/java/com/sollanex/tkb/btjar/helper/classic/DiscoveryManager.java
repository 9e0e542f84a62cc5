/*
 * Drives classic Bluetooth discovery and routes system broadcasts to a single MyBluetoothReceiver.
 * startScanning registers the receiver for found, connection-state, ACL and bond broadcasts, then
 * starts discovery on the default adapter. release unregisters the receiver and clears the filter
 * fields, so the next startScanning registers everything again. The receiver object outlives
 * release, so between scans only its scan callback changes, while the connection listener stays
 * the one passed first.
 */
package com.sollanex.tkb.btjar.helper.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.base.ScanListener;
import com.sollanex.tkb.btjar.util.AppContextUtil;

public class DiscoveryManager {
    private static DiscoveryManager instance;


    private MyBluetoothReceiver receiver;
    /**
     * A non-null filter field marks a registration that is active since the last release.
     */
    private IntentFilter foundFilter = null;
    private IntentFilter stateFilter = null;
    private BluetoothAdapter adapter;


    public static DiscoveryManager getInstance() {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
        return instance;
    }

    private DiscoveryManager() {
        adapter = BluetoothAdapter.getDefaultAdapter();

    }

    private void registerReceivers(ScanListener scanCallback,
                                   BluetoothCallback connectionListener) {
        // Only the first call's connection listener is kept; later calls swap just the scan
        // callback.
        if (receiver == null) {
            receiver = new MyBluetoothReceiver(scanCallback,
                    connectionListener);
        } else {

            receiver.setScanCallback(scanCallback);
        }

        if (foundFilter == null) {
            foundFilter = new IntentFilter(
                    BluetoothDevice.ACTION_FOUND);
            AppContextUtil.getContext().registerReceiver(receiver, foundFilter);
        }

        // Read before stateFilter is assigned, because checking stateFilter after the next block
        // would always find it set and skip the ACL and bond registrations.
        boolean aclFiltersUnregistered = stateFilter == null;
        if (stateFilter == null) {
            stateFilter = new IntentFilter(
                    BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            AppContextUtil.getContext().registerReceiver(receiver, stateFilter);
        }

        // ACL and bond filters are registered together with the state filter, once per release.
        IntentFilter connectedFilter = new IntentFilter(
                BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter disconnectedFilter = new IntentFilter(
                BluetoothDevice.ACTION_ACL_DISCONNECTED);
        IntentFilter boundFilter = new IntentFilter(
                BluetoothDevice.ACTION_BOND_STATE_CHANGED);


        if (aclFiltersUnregistered) {
            AppContextUtil.getContext().registerReceiver(receiver, connectedFilter);
            AppContextUtil.getContext().registerReceiver(receiver, disconnectedFilter);
            AppContextUtil.getContext().registerReceiver(receiver, boundFilter);
        }

    }

    public void startScanning(ScanListener scanCallback,
                              BluetoothCallback connectionListener) {
        registerReceivers(scanCallback, connectionListener);
        startDiscovery();
    }

    public void cancelDiscovery(){
        // adapter is null on devices without Bluetooth, and then both discovery calls do nothing.
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public void startDiscovery() {
        // The call is skipped while a scan is running, so repeated startScanning calls do not
        // restart discovery.
        if (adapter != null && !adapter.isDiscovering())
            adapter.startDiscovery();
    }


    public void release() {


        if (AppContextUtil.getContext() != null) {
            if (receiver != null) {
                try {
                    // One unregister removes the receiver from every filter it was registered
                    // with; if it was not registered the call throws, and that is caught here.
                    AppContextUtil.getContext().unregisterReceiver(receiver);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        // Clearing both filter fields makes the next registerReceivers register all five filters
        // again.
        if (stateFilter != null) {
            stateFilter = null;
        }
        if (foundFilter != null) {
            foundFilter = null;
        }

    }

}

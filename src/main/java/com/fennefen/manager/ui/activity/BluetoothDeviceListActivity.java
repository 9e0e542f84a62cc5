package com.fennefen.manager.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.manager.R;

import java.util.Set;

/**
 * Lists any paired devices and devices detected in the area after
 * discovery. When a device is chosen by the user, the MAC address of the
 * device is sent back to the parent Activity in the result Intent.
 */
public class BluetoothDeviceListActivity extends Activity {

    /**
     * Key under which the chosen device address is put in the result Intent; the caller reads it
     * with the same key.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter bluetoothAdapter;

    private ArrayAdapter<String> pairedAdapter;
    private ArrayAdapter<String> newDevicesAdapter;

    private ListView pairedListView = null;
    private ListView newListView = null;
    private TextView pairedTitle = null;
    private TextView newTitle = null;
    private Button scanButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the framework throws. It enables the title
        // progress indicator that discovery turns on and off.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_bluetooth_list);
        Log.e("DeviceListActivity", "On Create");
        pairedTitle = (TextView) findViewById(R.id.tvPairedDevices);
        pairedListView = (ListView) findViewById(R.id.lvPairedDevices);
        newTitle = (TextView) findViewById(R.id.tvNewDevices);
        newListView = (ListView) findViewById(R.id.lvNewDevices);
        scanButton = (Button) findViewById(R.id.btBluetoothScan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan button is hidden after one press. A repeat scan on this screen only
                // happens through startDiscovery restarting a running one.
                v.setVisibility(View.GONE);
                startDiscovery();
            }
        });

        setupDeviceLists();
    }

    /**
     * The BroadcastReceiver that listens for discovered devices and
     * changes the title when discovery is finished.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice bluetoothDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed
                // already
                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // Each row is "name\naddress". The click listener takes the address as the
                    // last 17 characters of this text, so the address must stay at the end.
                    newDevicesAdapter.add(bluetoothDevice.getName() + "\n"
                            + bluetoothDevice.getAddress());
                }
                // If discovery is finished, change the Activity title
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle(R.string.select_bluetooth_device);
                Log.i("tag", "finish discovery" + newDevicesAdapter.getCount());
                // A placeholder row is added when discovery found nothing. The click listener
                // compares taps against the same string and ignores them.
                if (newDevicesAdapter.getCount() == 0) {
                    String noDevices = getResources()
                            .getText(R.string.none_bluetooth_device_found).toString();
                    newDevicesAdapter.add(noDevices);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Make sure we're not doing discovery anymore
        if (null != bluetoothAdapter) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Unregister broadcast listeners
        if (deviceReceiver != null) {
            // One unregister removes this receiver for both filters registered in
            // setupDeviceLists.
            this.unregisterReceiver(deviceReceiver);
        }
    }

    /**
     * Initialize the device lists and click listener
     */
    protected void setupDeviceLists() {
        // Both lists use a row layout whose root must be a TextView, because the click listener
        // casts the clicked view to TextView.
        pairedAdapter = new ArrayAdapter<String>(this, R.layout.bluetooth_device_name_item);
        newDevicesAdapter = new ArrayAdapter<String>(this, R.layout.bluetooth_device_name_item);

        pairedListView.setAdapter(pairedAdapter);
        pairedListView.setOnItemClickListener(itemClickListener);

        newListView.setAdapter(newDevicesAdapter);
        newListView.setOnItemClickListener(itemClickListener);

        // Register for broadcasts when a device is found and when discovery finishes
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered for two actions, and onReceive tells them apart by
        // action.
        this.registerReceiver(deviceReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(deviceReceiver, filter);

        // Get a set of currently paired devices and append to pairedAdapter list
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        // With no bonded devices, a none_paired placeholder row is shown instead. The click
        // listener ignores it by comparing text.
        if (pairedDevices.size() > 0) {
            pairedTitle.setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                pairedAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            String noDevices = getResources().getText(R.string.none_paired).toString();
            pairedAdapter.add(noDevices);
        }
    }

    /**
     * 开始扫描
     */
    private void startDiscovery() {
        // Indicate scanning in the title
        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scaning);
        // Turn on sub-title for new devices
        newTitle.setVisibility(View.VISIBLE);
        newListView.setVisibility(View.VISIBLE);

        // A scan already in progress is cancelled first so that a fresh discovery starts.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    /**
     * The on-click listener for all devices in the ListViews
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Shared by both lists. Discovery is cancelled on every tap, even on a placeholder row
        // that leaves the screen open.
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Cancel discovery
            bluetoothAdapter.cancelDiscovery();
            // Get the device MAC address, which is the last 17 chars in the
            // View
            String info = ((TextView) v).getText().toString();
            String noDevices = getResources().getText(R.string.none_paired).toString();
            String noNewDevices = getResources().getText(R.string.none_bluetooth_device_found)
                    .toString();
            Log.i("tag", info);
            // Placeholder rows match these strings exactly; tapping them returns nothing and keeps
            // the activity open.
            if (!info.equals(noDevices) && !info.equals(noNewDevices)) {
                // A MAC address is 6 bytes as 12 hex digits plus 5 colons, which is 17 characters.
                // For example, "Printer\n00:11:22:33:44:55" yields "00:11:22:33:44:55".
                String address = info.substring(info.length() - 17);
                // Create the result Intent and include the MAC address
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
                // Set result and finish this Activity
                setResult(Activity.RESULT_OK, intent);
                // setResult runs before finish so the parent receives RESULT_OK with the address.
                finish();
            }
        }
    };
}

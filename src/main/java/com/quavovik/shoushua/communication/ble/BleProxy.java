/*
 * Connects to a peripheral over Bluetooth LE through a BleService and implements the Transport
 * interface by delegating to it. Its broadcast receiver turns BleService's local connection
 * broadcasts into numeric progress codes; the service posts these to the StatusListener given to
 * setListener, on the main thread. sendCommand wraps the caller's Channel in a TransferCallback:
 * the channel is opened when sending starts, receives the response bytes and is closed on timeout.
 * Scan results go through scanCallback to scanListener, and stopScan depends on the adapter that
 * initialize() stores.
 */
package com.quavovik.shoushua.communication.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.quavovik.shoushua.core.util.Log2;
import com.quavovik.shoushua.connection.ConnectionManager;
import com.quavovik.shoushua.connection.ConnectionManager.Channel;
import com.quavovik.shoushua.connection.ConnectionManager.ConnectionCallback;
import com.quavovik.shoushua.connection.ConnectionManager.StatusListener;
import com.quavovik.shoushua.connection.ConnectionManager.Transport;
import com.quavovik.shoushua.command.ResponseParser;
import com.quavovik.shoushua.communication.ble.BleService.TransferCallback;

/**
 *  通过Ble连接外设, 把连接状态广播转成进度状态.
 */
public class BleProxy implements Transport {

	private Context context;
	/**
	 * Created once in the constructor and not reassigned here, so every delegating method and
	 * isReady work on the same service instance.
	 */
	private BleService service;

	public BleProxy(Context cx) {
		this.context = cx;
		// initialize
		this.service = new BleService(context);
	}

	/**
	 * Lists the actions this receiver handles; it sees none of them until registerReceiver has
	 * been called.
	 */
	private static IntentFilter createIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BleService.BROADCAST_CONNECTION_STATE);
		intentFilter.addAction(BleService.BROADCAST_SERVICES_DISCOVERED);
		intentFilter.addAction(BleService.DEVICE_READY);
		intentFilter.addAction(BleService.BROADCAST_BOND_STATE);
		intentFilter.addAction(BleService.BROADCAST_BATTERY_LEVEL);
		intentFilter.addAction(BleService.BROADCAST_ERROR);
		return intentFilter;
	}

	/**
	 * Runs on the main thread for each matching local broadcast and only translates state into
	 * progress codes through service.reportProgress, which posts them back to the progress
	 * listener.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			switch (action) {
			case BleService.BROADCAST_CONNECTION_STATE: {
				// A missing extra falls back to 0, which equals STATE_DISCONNECTED, so it reports
				// progress 0.
				final int state = intent.getIntExtra(BleService.EXTRA_CONNECTION_STATE, 0);
				switch (state) {
				// Link loss (-1) and a plain disconnect (0) both report progress 0; connected
				// reports 3 and connecting reports 2.
				case BleService.STATE_LINK_LOSS:
					service.reportProgress(0);
					break;
				case BleService.STATE_DISCONNECTED:
					service.reportProgress(0);
					break;
				case BleService.STATE_CONNECTED:
					service.reportProgress(3);
					break;
				case BleService.STATE_CONNECTING:
					service.reportProgress(2);
					break;
				// STATE_DISCONNECTING (3) is among the cases that land here, so a disconnect in
				// progress leaves the last progress value in place until the final disconnected
				// broadcast arrives.
				default:
					break;
				}
			}
			break;
			case BleService.BROADCAST_SERVICES_DISCOVERED: {
				intent.getBooleanExtra(BleService.EXTRA_SERVICE_PRIMARY, false);
				intent.getBooleanExtra(BleService.EXTRA_SERVICE_SECONDARY, false);
				Log2.debug("MinipayBleProxy", "BROADCAST_SERVICES_DISCOVERED");
			}
			break;
			case BleService.DEVICE_READY:
				Log2.debug("MinipayBleProxy", "BROADCAST_DEVICE_READY");
				break;
			case BleService.BROADCAST_BOND_STATE:
				Log2.debug("MinipayBleProxy", "BROADCAST_BOND_STATE");
				intent.getIntExtra(BleService.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
				break;
			case BleService.BROADCAST_BATTERY_LEVEL:
				intent.getIntExtra(BleService.EXTRA_BATTERY_LEVEL, -1);
				break;
			case BleService.BROADCAST_ERROR:
				Log2.debug("MinipayBleProxy", "BROADCAST_ERROR");
				intent.getStringExtra(BleService.EXTRA_ERROR_MESSAGE);
				intent.getIntExtra(BleService.EXTRA_ERROR_CODE, 0);
				// BleService.onError also drops the link after broadcasting, so the progress is
				// reset to 0 here.
				service.reportProgress(0);
				break;
			default:
				break;
			}
		}
	};

	BluetoothAdapter bluetoothAdapter;

	/**
	 * 注册连接状态广播.
	 */
	@Override
	public void registerReceiver() {
		// Removes any earlier registration of this same receiver first, so calling this twice
		// still leaves a single registration and each broadcast is handled once.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
		LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, createIntentFilter());
	}

	@Override
	public void initialize() {
		// bluetoothAdapter is assigned only here, so this must run before stopScan().
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// Obtained from the system Bluetooth service.
		bluetoothAdapter = manager.getAdapter();
	}

	@Override
	public void disconnect() {
		try {
			// Exceptions from the service's disconnect path are printed and swallowed, so callers
			// never see them.
			service.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startListening() {
	}

	@Override
	public void connect(String destination, boolean secure) {
		// Only the address is passed on; BleService.connect throws UnsupportedOperationException
		// when it is null.
		service.connect(destination);
	}

	@Override
	public void setCallback(final ConnectionCallback callback) {
	}

	@Override
	public void setListener(final StatusListener listener) {
		// The listener is held by the service, whose main-looper handler delivers each
		// reportProgress value to it.
		service.setProgressListener(listener);
	}

	@Override
	public void sendCommand(final ResponseParser request,
			final Channel channel) {
		// start a transfer
		this.service.sendCommand(request, new TransferCallback() {
			@Override
			public void onStart() {
				channel.open();
			}

			@Override
			public boolean onSend(byte[] data) {
				// Receives the decoded response payload, or null when the service gives up after
				// running out of retries.
				return channel.send(data, "ble");
			}

			@Override
			public void onFinish() {
				// Called by the service when the request's time budget runs out with no answer.
				channel.close();
			}
		});
	}

	@Override
	public boolean isReady() {
		// Reflects the service's connected flag, which the transport's connect and disconnect
		// callbacks set.
		return service != null ? service.isConnected() : false;
	}

	@Override
	public void stopScan() {
		// Throws NullPointerException unless initialize() has assigned bluetoothAdapter.
		bluetoothAdapter.stopLeScan(scanCallback);
	}

	@Override
	public void markKeysLoaded() {
	}

	@Override
	public void cancelTimeout() {
	}

	private ConnectionManager.DeviceFoundListener scanListener;
	private BluetoothAdapter.LeScanCallback scanCallback = new
			BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
					// Devices without an advertised name are skipped before the name test, so
					// getName() is never null past this point.
					if (device == null || device.getName() == null) {
						return;
					}
					try {
						if (device.getName().startsWith("")) {
							scanListener.onDeviceFound(device);
						}
					} catch (Exception e) {

					}
				}
			};

	/**
	 * Sets the connection status listener.
	 */
	public void setConnectionListener(BleService.ConnectionListener listener) {
		// Needed before the transport reports a connection-state change, because BleService calls
		// this listener without a null check.
		service.setConnectionListener(listener);
	}

}

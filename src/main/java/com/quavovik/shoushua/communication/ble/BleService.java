/*
 * Runs one request-response exchange at a time over a BleTransportManager and reports the
 * transport's events as local broadcasts. sendCommand records a PendingRequest, sets busy and
 * transmits; a main-looper Handler then ticks once a second to count down the timeout, resend the
 * payload and give up after the retries run out. A complete frame from the transport comes into
 * onResponse, is CRC-checked and decoded, and ends the request before the caller's callback sees
 * the payload. Connection callbacks keep the connected flag that sendCommand checks, so connect
 * must be reported before commands are accepted.
 */
package com.quavovik.shoushua.communication.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.quavovik.shoushua.core.util.ByteUtil;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;
import com.quavovik.shoushua.connection.ConnectionManager;
import com.quavovik.shoushua.common.config.AppConfig;
import com.quavovik.shoushua.command.CardDataParser;
import com.quavovik.shoushua.command.PacketCipher;
import com.quavovik.shoushua.command.ResponseParser;

/**
 * Also acts as the transport's callback object: the constructor registers this instance with
 * BleTransportManager.
 */
public class BleService implements ResponseCallback {
	/**
	 * 连接状态监听.
	 */
	public interface ConnectionListener {

		public void onStateChanged();

	}

	public interface TransferCallback {

		public void onStart();

		public boolean onSend(byte[] data);

		public void onFinish();

	}

	/** 超时时间 **/
	public int timeoutMs = 10000;

	/** 设备是否准备好了 **/
	private boolean deviceReady;
	/** 连接状态监听 **/
	private ConnectionListener connectionListener;
	/** 进度条状态监听 **/
	private ConnectionManager.StatusListener progressListener;

	/** 当前发送的请求 **/
	private PendingRequest currentRequest;

	/**
	 * True from transmit until finishRequest; while it is set, sendCommand refuses new requests
	 * and onResponse accepts frames.
	 */
	private boolean busy;
	private Context context;
	private BleTransportManager bleTransport;

	/**
	 * 请求代理
	 */
	private class PendingRequest {

		byte[] payload;

		TransferCallback callback;

		/**
		 * Ticks left before the next resend; counts down once per CHECK_TIMEOUT tick.
		 */
		int retryCountdown;

		/**
		 * Overall time budget in one-second ticks; reaching exactly 0 ends the request with
		 * onFinish.
		 */
		int remainingSeconds;

		/**
		 * Resends still allowed; once it is at or below 0 at a tick, the request fails with
		 * onSend(null).
		 */
		int retriesLeft;

		boolean encrypted;

		boolean checksumEnabled;

		public PendingRequest(ResponseParser request, TransferCallback callback) {
			this.payload = request.rawData;
			this.callback = callback;
			this.encrypted = request.encrypted;
			this.checksumEnabled = request.waitResponse;

			this.remainingSeconds = timeoutMs / 1000;
			this.retryCountdown = request.timeout;
			this.retriesLeft = request.retries;
			// Also overwrites the shared retryLimit, so each new request sets the value the resend
			// step restores the countdown to.
			retryLimit = request.timeout;
		}

	}
	/**
	 * Value that retryCountdown is reset to after each resend; it comes from the most recently
	 * built PendingRequest.
	 */
	private int retryLimit;

	/**
	 * Bound to the main looper, so progress reports and all timeout, resend and keepalive steps
	 * run on one thread, one message at a time.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch(msg.what) {
			case REPORT_PROGRESS:
				if(progressListener != null) {
					progressListener.onStatusChanged(msg.arg1);
				}
				break;
			case CHECK_TIMEOUT:
				// Example with request.timeout 3, retries 2 and the default 10 s: the first tick
				// leaves 9 and 2, the third tick reaches countdown 0 and resends (retriesLeft 1),
				// the sixth resends again (0), and the seventh fails the request.
				currentRequest.remainingSeconds--;
				currentRequest.retryCountdown--;
				// This check comes before the countdown test, so once the last resend has used the
				// final retry, the next tick fails the request instead of resending again.
				if (currentRequest.retriesLeft <= 0) {
					// 重试耗尽依然无响应,退出
					ResponseParser.ErrorInfo.errorMessage = String.valueOf(9);
					currentRequest.callback.onSend(null);
					finishRequest();
					return;
				}
				if(currentRequest.retryCountdown <= 0) {
					// The resend is queued behind this message, so the countdown is reset only
					// after this tick has finished.
					handler.sendEmptyMessage(MESAGE_RESEND);
					// decrease retry times
					currentRequest.retriesLeft--;
				}
				if (currentRequest.remainingSeconds == 0) {
					currentRequest.callback.onFinish();
					finishRequest();
				} else {
					handler.sendEmptyMessageDelayed(CHECK_TIMEOUT, 1000); // 1s
				}
				break;
			case KEEPALIVE: {
				// check empty response
				if(CardDataParser.emptyResponse) {
					CardDataParser.emptyResponse = false;
					currentRequest.retriesLeft = AppConfig.maxRetries;
					handler.sendEmptyMessage(MESAGE_RESEND);
				}
				// poll again
				handler.sendEmptyMessageDelayed(KEEPALIVE, 300);
				} break;
			case MESAGE_RESEND:
				Log2.debug("MinipayService", "重发");
				// do retry
				transmit(currentRequest.payload);
				// reset the timeout counter
				currentRequest.retryCountdown = retryLimit;
				break;
			}

		}
	};

	public BleService(Context paramContext) {
		context = paramContext;
		bleTransport = new BleTransportManager(context);
		// This instance becomes the transport's callback target for every connection, error and
		// response event below.
		bleTransport.setCallbacks(this);
	}


	@Override
	public void onDeviceConnected() {
		// 处理连接的方法
		connected = true;
		// BleProxy maps this state to progress 3.
		final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
		broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTED);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	@Override
	public void onDeviceDisconnected() {
		// 失去连接回调
		connected = false;
		// The ready flag is cleared as well, because the device must report ready again after it
		// reconnects.
		deviceReady = false;
		final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
		broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTED);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);

	}

	@Override
	public void onLinkLost() {
		// 系统自己断开了
		connected = false;
		deviceReady = false;
		final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
		broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_LINK_LOSS);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);

	}

	@Override
	public void onServicesDiscovered(boolean withDis) {
		// 是否支持main和dis服务
		// 发广播
		final Intent broadcast = new Intent(BROADCAST_SERVICES_DISCOVERED);
		broadcast.putExtra(EXTRA_SERVICE_PRIMARY, true);
		broadcast.putExtra(EXTRA_SERVICE_SECONDARY, withDis);
		// The primary flag is always true on this path; onDeviceNotSupported sends the same action
		// with both flags false.
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	@Override
	public void onDeviceReady() {
		// 设备准备好了
		deviceReady = true;
		final Intent broadcast = new Intent(DEVICE_READY);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);

	}

	@Override
	public void onBatteryValueReceived(int batteryValue) {
		// 读取的电池电量
		final Intent intent = new Intent(BROADCAST_BATTERY_LEVEL);
		intent.putExtra(EXTRA_BATTERY_LEVEL, batteryValue);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

	}

	@Override
	public void onConnectionStateChanged() {
		connectionListener.onStateChanged();
	}

	@Override
	public void onError(String message, int errorCode) {
		// 失败回调
		final Intent broadcast = new Intent(BROADCAST_ERROR);
		broadcast.putExtra(EXTRA_ERROR_MESSAGE, message);
		broadcast.putExtra(EXTRA_ERROR_CODE, errorCode);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
		// disconnect
		bleTransport.disconnect();
	}

	@Override
	public void onDeviceNotSupported() {
		// 没有发现服务
		final Intent broadcast = new Intent(BROADCAST_SERVICES_DISCOVERED);
		broadcast.putExtra(EXTRA_SERVICE_PRIMARY, false);
		broadcast.putExtra(EXTRA_SERVICE_SECONDARY, false);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	public void setConnectionListener(ConnectionListener listener) {
		this.connectionListener = listener;
	}

	@Override
	public void onResponse(byte[] r) {
		Log2.debug("MinipayService", HexUtil.toHex(r));
		// A frame that fails the CRC check is dropped without ending the request, so the pending
		// timeout and resend cycle stays in charge.
		byte[] decoded = PacketCipher.verifyCrc(r);
		if(decoded == null) {
			Log2.debug("MinipayService", "CRC ERROR Drop it away");
			return ;
		}
		// Takes the inner slice of the verified frame from index 4 onward; an empty result also
		// leaves the request running, and a later resend retries it.
		byte[] data = ByteUtil.subArray(decoded, 4, decoded.length - 6);
		if(data.length == 0) {
			Log2.debug("MinipayService", "RESPONSE ERROR should retry");
			return;
		}
		data = PacketCipher.decodePayload(data);
		// A frame that arrives with no request in flight has no one to answer.
		if(!busy || currentRequest == null) {
			Log2.debug("MinipayService", "No request in flight, drop it");
			return;
		}
		// The timers are cancelled and busy is cleared before the callback runs, so the callback
		// can start the next command without sendCommand rejecting it as busy.
		finishRequest();
		currentRequest.callback.onSend(data);
	}

	protected void transmit(byte[] request) {
		// Set before the data goes to the transport, so a frame that arrives during the write is
		// still accepted.
		busy = true;
		// hand the request to the Bluetooth LE transport
		bleTransport.sendData(request);
	}

	/**
	 * Handler message codes; finishRequest removes the three request codes, but a queued
	 * REPORT_PROGRESS is still delivered.
	 */
	private static final int REPORT_PROGRESS = 10;
	private static final int CHECK_TIMEOUT = 11;
	private static final int KEEPALIVE = 12;
	private static final int MESAGE_RESEND = 13;


	public void reportProgress(int progress) {
		// The progress value travels in arg1, which lets any thread post it while the listener is
		// always called on the main looper.
		handler.obtainMessage(REPORT_PROGRESS, progress, -1).sendToTarget();
	}

	public void setProgressListener(ConnectionManager.StatusListener listener) {
		this.progressListener = listener;
	}

	// 成功或失败就结束了.
	private void finishRequest() {
		// disable keepalive
		handler.removeMessages(KEEPALIVE);
		// disable retry
		handler.removeMessages(MESAGE_RESEND);
		// disable timeout
		handler.removeMessages(CHECK_TIMEOUT);
		// idle again
		busy = false;
		// clear receive buffer
		bleTransport.clearReceiveBuffer();
	}

	public void sendCommand(ResponseParser request, TransferCallback callback) {

		// A rejected call reports 0 (not connected) or 5 (busy) and never calls onStart, so the
		// caller's channel is not opened.
		if(!connected) {
			reportProgress(0);
			return;
		}
		if(busy) {
			reportProgress(5);
			return;
		}
		currentRequest = new PendingRequest(request, callback);
		currentRequest.callback.onStart();
		// start sending
		transmit(currentRequest.payload);
		// 1s timeout
		handler.sendEmptyMessage(CHECK_TIMEOUT);
	}

	private boolean connected;
	/*
	 *  连接设备
	 */
	public void connect(String address) {
		if(address == null) {
			// Checked before the connecting broadcast, so a null address changes no progress
			// state.
			throw new UnsupportedOperationException("No device address");
		}
		// access device.
		final Intent service = new Intent(BROADCAST_CONNECTION_STATE);
		// BleProxy turns this into progress 2 before the transport begins its connection attempt.
		service.putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTING);
		LocalBroadcastManager.getInstance(context).sendBroadcast(service);

		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = manager.getAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		// connect
		bleTransport.connect(device);
	}

	public final void disconnect(){
		onIdle();
		if(!connected) {
			// is not connected
			bleTransport.close();
			onDeviceDisconnected();
			return ;
		}
		final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
		// BleProxy leaves progress unchanged for this state; progress falls to 0 only when the
		// transport later reports the disconnect.
		broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTING);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
		bleTransport.disconnect();
	}

	public void onIdle() {
	}

	protected boolean isConnected() {
		return connected;
	}

///////////Constant Definitions
	public static final String BROADCAST_CONNECTION_STATE = "no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE";
	public static final String BROADCAST_SERVICES_DISCOVERED = "no.nordicsemi.android.nrftoolbox.BROADCAST_SERVICES_DISCOVERED";
	public static final String DEVICE_READY = "no.nordicsemi.android.nrftoolbox.DEVICE_READY";
	public static final String BROADCAST_BOND_STATE = "no.nordicsemi.android.nrftoolbox.BROADCAST_BOND_STATE";
	public static final String BROADCAST_BATTERY_LEVEL = "no.nordicsemi.android.nrftoolbox.BROADCAST_BATTERY_LEVEL";

	public static final String BROADCAST_ERROR = "no.nordicsemi.android.nrftoolbox.BROADCAST_ERROR";
	/** The extra field */
	public static final String EXTRA_CONNECTION_STATE = "no.nordicsemi.android.nrftoolbox.EXTRA_CONNECTION_STATE";
	public static final String EXTRA_SERVICE_PRIMARY = "no.nordicsemi.android.nrftoolbox.EXTRA_SERVICE_PRIMARY";
	public static final String EXTRA_SERVICE_SECONDARY = "no.nordicsemi.android.nrftoolbox.EXTRA_SERVICE_SECONDARY";
	public static final String EXTRA_BOND_STATE = "no.nordicsemi.android.nrftoolbox.EXTRA_BOND_STATE";
	
	public static final String EXTRA_ERROR_MESSAGE = "no.nordicsemi.android.nrftoolbox.EXTRA_ERROR_MESSAGE";
	public static final String EXTRA_ERROR_CODE = "no.nordicsemi.android.nrftoolbox.EXTRA_ERROR_CODE";
	public static final String EXTRA_BATTERY_LEVEL = "no.nordicsemi.android.nrftoolbox.EXTRA_BATTERY_LEVEL";
	
	// connection states
	public static final int STATE_LINK_LOSS = -1;
	public static final int STATE_DISCONNECTED = 0;
	public static final int STATE_CONNECTED = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_DISCONNECTING = 3;
}

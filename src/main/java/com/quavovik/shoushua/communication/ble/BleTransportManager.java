/*
 * Handles the GATT side of the link: it finds the service and its write and notify
 * characteristics, enables notifications and passes each complete frame to its ResponseCallback.
 * Outgoing bytes are first wrapped into a frame by PacketCipher.buildFrame, then written in chunks
 * of at most 20 bytes, each next chunk sent from the write-completion callback. Incoming
 * notifications are collected into a buffer whose size comes from the length in the frame's
 * header. The synchronized methods and the disconnect reset share this object's monitor, guarding
 * the send state.
 */
package com.quavovik.shoushua.communication.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;
import com.quavovik.shoushua.command.PacketCipher;
import com.quavovik.shoushua.communication.ble.profile.BleManager;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * BLE transport: writes outgoing data in chunks of at most 20 bytes and
 * reassembles the frames received by notification.
 */
public class BleTransportManager extends BleManager<ResponseCallback> {
	/** Service UUID */
	public final static UUID SERVICE_UUID =  UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
	/** Characteristic used for writing */
	static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
	/** Characteristic used for notifications */
	static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
	/** 使用的Ble端口 */
	BluetoothGattCharacteristic writeCharacteristic, notifyCharacteristic;

	/** 发送的数据 */
	private byte[] pendingData;
	/** 发送的位置 */
	private int sendOffset;
	/** A chunk write waits for its completion. */
	private boolean writing;
	/** 每包数据的位置序号 */
	private int chunkIndex;
	/** 接收的buffer */
	byte receiveBuffer[];
	/** 已经接收数据的长度 */
	int receivedLength;

	/**
	 * BluetoothGatt callbacks object.
	 */
	private final GattCallback gattCallback = new GattCallback() {

		// Returns a queue holding one request, which enables notifications on the characteristic
		// found during service discovery.
		@Override
		protected Queue<Request> initGatt(BluetoothGatt gatt) {
			// 需要监听
			LinkedList<Request> y = new LinkedList<Request>();
			y.push(Request.newEnableNotificationsRequest(notifyCharacteristic));
			return y;
		}

		@Override
		public boolean isRequiredServiceSupported(BluetoothGatt gatt) {
			// Logs every discovered service before the check, which helps when a device does not
			// expose the expected one.
			for(BluetoothGattService ser : gatt.getServices()) {
				Log2.debug("MinipayDevice", "ser.UUID:" + ser.getUuid().toString());
			}
			BluetoothGattService service = gatt.getService(SERVICE_UUID);
			// Support needs the service and both characteristics; if any of them is missing, the
			// result is false.
			if (service != null) {
				writeCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
				if(writeCharacteristic == null) {
					return false;
				}
				notifyCharacteristic = service.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
                if(notifyCharacteristic == null) {
                   return false;
                }
                return true;
			}
            return false;
		}

		@Override
		protected void onDisconnected() {
			writeCharacteristic = null;
            notifyCharacteristic = null;
			// Takes the same lock as sendData and sendNextChunk, so after a disconnect the next
			// sendData starts writing at once instead of waiting for a completion that will never
			// come.
			synchronized (BleTransportManager.this) {
				writing = false;
			}
		}

		@Override
		protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // finished
			if(WRITE_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
				// 发送完成了方法
				sendNextChunk();
			}
        }

		@Override
		public void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			if (NOTIFY_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
				final byte[] data = characteristic.getValue();
				// 接收到data :
				Log2.debug("MinipayDevice", "接收 data : "+ HexUtil.toHex(data));
				if (data.length==0) {
					return;
				}
				// 找头
				if(receiveBuffer == null) {
					receivedLength = 0;
					// 找头
					if (data.length < 4 || data[0]!='[') {
						return;
					}
					int x_ = data[2]&0xFF;
					int y_ = ((data[3]&0xFF)&0x0F)<<8;
					// The length is the byte at index 2 plus the low nibble of the byte at index 3
					// times 256: 0x10 and 0x01 give 16 + 256 = 272, so the buffer holds 276 bytes
					// including the 4 header bytes.
					int l = y_ + x_;
					receiveBuffer = new byte[l+4];
					int n = Math.min(data.length, receiveBuffer.length);
					System.arraycopy(data, 0, receiveBuffer, 0, n);
					receivedLength = n;

				} else {
					// Bytes beyond the expected frame length are dropped, not kept for a following
					// frame.
					int l = Math.min(data.length, receiveBuffer.length - receivedLength);
					System.arraycopy(data, 0, receiveBuffer, receivedLength, l);
					receivedLength += l;
				}
				if(receivedLength >= receiveBuffer.length) {

					// The whole buffer, header included, is delivered, and a fresh frame then
					// begins with the next notification.
					callbacks.onResponse(receiveBuffer);
					receiveBuffer = null;
					receivedLength = 0;
				}
			}

		}

	};

	/**
	 * Creates the transport manager.
	 *
	 * @param context the current context
	 */
	public BleTransportManager(final Context context) {
		super(context);
	}

	final synchronized void sendNextChunk() {
		// Example: 45 pending bytes go out as 20, 20 and 5; the completion after the last chunk
		// finds 0 left and resets the send state.
		int maxChunkSize = pendingData.length - sendOffset;
		if(maxChunkSize > 0) {
			//分片发送
			byte[] chunk = null;
			if(maxChunkSize > 20) {
				chunk = new byte[20];
			} else {
				chunk = new byte[maxChunkSize];
			}
			System.arraycopy(pendingData, sendOffset, chunk, 0, chunk.length);
			Log2.debug("MinipayDevice", "每次发送:"+ HexUtil.toHex(chunk));
			writeCharacteristic.setValue(chunk);
			sendOffset += chunk.length;
			// Holds the result of the write call, so a write that fails to start leaves writing
			// false and the next sendData starts over at once.
			writing = write(writeCharacteristic);
		} else {
			// finished
			pendingData = null;
			sendOffset = 0;
			writing = false;
		}
	}

	/** 发送数据的方法 */
	public synchronized void sendData(byte[] sendData) {
		// The payload is hex-encoded and wrapped into a frame by PacketCipher before being cached.
		byte[] data = PacketCipher.buildFrame(HexUtil.toHex(sendData));
		pendingData = new byte[data.length];
		System.arraycopy(data, 0, pendingData, 0, data.length); //cache data;

		Log2.debug("MinipayDevice", "发送 data "+HexUtil.toHex(pendingData));
		sendOffset = 0;
		chunkIndex = 0;
		// If a chunk write is still in flight, that write's completion continues with this new
		// data from offset 0.
		if (!writing) {
			sendNextChunk();
		}
	}

	/** 清缓存 */
	public void clearReceiveBuffer() {
		// BleService calls this when a request ends, so a partial frame from that exchange is not
		// merged into the next response.
		receiveBuffer = null;
		receivedLength = 0;
	}

	@Override
	protected GattCallback getCallback() {
		return gattCallback;
	}
}

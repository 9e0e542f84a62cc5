/*
 * Drives a BLE card reader from a process-wide singleton. Scanning fills the device lists,
 * connectGatt opens a GATT link, and onServicesDiscovered picks the service layout and enables
 * notifications; only then does serviceConnected let commands through. Card operations build
 * command APDUs, and transmitRaw cuts each one into 20-byte writes, waiting on writableEvent after
 * every slice and on readableEvent for the reply, which onCharacteristicChanged rebuilds in
 * uartRecvBuffer on the Bluetooth callback thread. The mode field picks framing, checksum and
 * status handling per reader type, and clearCache drops cached version, protocol and parameter
 * state on every connection change. A firmware update runs as a step machine in handleOtaStep, fed
 * by package-scoped broadcasts carrying this instance's token; setApplication must come before
 * isBleEnabled, connectGatt or otaBegin.
 */
package com.ixreno.pos.sdk.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.ixreno.pos.sdk.utils.ByteScrambler;
import com.ixreno.pos.sdk.utils.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BleReader {

	private static final String TAG = "BLEReader";
	private static final String TAG_OTA = "SYD_OTA";
	private static final String ACTION_RSSI_READ			= "com.bluetooth.ble.ACTION_RSSI_READ";
	private static final String ACTION_GATT_SERVICES_DISCOVERED		= "com.bluetooth.ble.GATT_SERVICES_DISCOVERED";
	private static final String ACTION_GATT_CONNECTED				= "com.bluetooth.ble.GATT_CONNECTED";
	private static final String ACTION_GATT_DISCONNECTED				= "com.bluetooth.ble.GATT_DISCONNECTED";
	private static final String ACTION_DATA_CHANGED					= "com.bluetooth.ble.ACTION_DATA_CHANGED";
	private static final String ACTION_DATA_READ						= "com.bluetooth.ble.ACTION_DATA_READ";
	private static final String ACTION_DATA_WRITE					= "com.bluetooth.ble.ACTION_DATA_WRITE";
	/**
	 * Random per instance and added to every broadcast by sendOwnBroadcast; otaReceiver drops any
	 * intent whose token differs, so a second BleReader or any other sender using the same action
	 * strings cannot drive this instance's update steps.
	 */
	private final String broadcastToken = UUID.randomUUID().toString();

	/**
	 * volatile is what makes the double-checked locking in getInstance correct: without it another
	 * thread could see a non-null reference before the constructor's writes are visible.
	 */
	private static volatile BleReader instance = null;

	/**
	 * The live connection. connectGatt, the reconnect paths in gattCallback and ServiceTimerTask
	 * replace it, while closeGatt and the failure branches of onConnectionStateChange close it and
	 * set it to null; sendDataAsync refuses to write while it is null.
	 */
	private BluetoothGatt gatt;
	/**
	 * Target of every automatic reconnect: onConnectionStateChange and ServiceTimerTask call
	 * connectGatt on device.device, and skip reconnecting when this is null. connectGatt sets it
	 * through findDeviceByAddress.
	 */
	private Packet device;
	/**
	 * Seeded from the Packet's type field in connectGatt, which onLeScan fills with the scan RSSI
	 * (0 when the device came from getRemoteDevice), and overwritten by each successful
	 * onReadRemoteRssi.
	 */
	private int rssi;
	private OtaTimerTask otaTimerTask;
	private ServiceTimerTask serviceTimerTask;

	/** Current reader type */
	private int mode = 1;
	/** Detected BLE service layout */
	private int serviceMode = 0;
	/** Auto reconnect */
	private boolean autoReconnect = true;
	/** Filter unnamed device */
	private boolean filterUnnamed = true;
	/** Name filter */
	private String[] nameFilters = new String[]{"W1982"};
	/** Disconnect gatt before try connect */
	private boolean disconnectFirst = true;
	private boolean retryOnFail = true;
	/** The max slice size of BLE send command */
	private final int sliceSize = 20;
	private final int scanTimeoutMs = 4000;
	private final int ackTimeoutMs = 8000;
	private final int readTimeoutMs = 2000;
	private final int writeTimeoutMs = 5000;
	private final int otaTimeoutMs = 5000;
	/**
	 * How long transmitRaw waits for writableEvent after each slice before giving up with -43.
	 */
	private final int pollIntervalMs = 100;

	private final UUID bleServiceUuid = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
	private final UUID serviceUuidA54 = UUID.fromString("A54BC439-ABFD-32C2-B575-925416129600");
	private final UUID readCharUuid = UUID.fromString("A54BC439-ABFD-32C2-B575-925416129601");
	private final UUID uartServiceUuid = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
	private final UUID uartRxUuid = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
	private final UUID uartTxUuid = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
	private final UUID serviceUuidFfe0 = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
	private final UUID notifyServiceUuid = UUID.fromString("0000C439-0000-1000-8000-00805F9B34FB");
	/**
	 * UUID.fromString ignores hex letter case, so this equals notifyServiceUuid; with the defaults
	 * below, writeCharUuid and notifyCharUuid name the same characteristic, and bleServiceUuid
	 * equals serviceUuidFfe0.
	 */
	private final UUID notifyServiceUuidLower = UUID.fromString("0000c439-0000-1000-8000-00805f9b34fb");
	/** Current BLE service UUID */
	private UUID serviceUuid = serviceUuidFfe0;
	
	/** BLE write characteristic UUID */
	private UUID writeCharUuid = notifyServiceUuid;
	
	/** BLE notify characteristic UUID */
	private UUID notifyCharUuid = notifyServiceUuidLower;
	
	/**
	 * Passed as cla only by readFirmwareString, which uses protocolModeFive; transmitRaw writes no
	 * header in that mode, so this value is never sent.
	 */
	private final byte NoValue = (byte)0xFF;
	/**
	 * Header byte of the first slice in protocol modes two and three, and also the first byte of
	 * cmdGetFirmwareVersion and cmdFormatPhillips.
	 */
	private final byte CLA = 0x12;
	private final byte CLA_MEMORY = 0x21;
	private final byte CLA_MEMORY_BL = 0x20;
	private final byte TYPE_MEMORY = 0x02;
	private final byte TYPE_CPU_16 = 0x02;
	
	/** Command to read device battery level and MAC address */
	private final byte[] cmdReadBattery = new byte[]{0x42,0x41,0x54,0x54,0x45,0x52,0x59};
	
	/** Command to set the protocol version */
	private final byte[] cmdReadProtocolVersion = new byte[]{0x56,0x45,0x52,0x53,0x49,0x4F,0x4E,0x02};
	
	/** Command to set BLE parameter */
	private final byte[] cmdSetParamet = new byte[]{0x50,0x41,0x52,0x41,0x4D,0x45,0x54,0x45,0x52};
	
	/** Command to reset the card */
	private final byte[] cmdResetCpuCard = new byte[]{0x00, 0x12, 0x00, 0x00, 0x00, 0x00};
	
	/** Debug command */
	private final byte[] cmdBleBL = new byte[]{0x44,0x45,0x42,0x55,0x47};
	
	/** Command to switch to BLE mode */
	private final byte[] cmdSwitchToBleMode = new byte[]{0x4D,0x4F,0x44,0x45,0x00};
	
	/** Command to switch to CARD mode */
	private final byte[] cmdSwitchToCardMode = new byte[]{0x4D,0x4F,0x44,0x45,0x01};
	
	private final byte[] cmdTemp = new byte[]{0x20,0x00,0x04,(byte)0xEA,0x0A,0x01,0x00};
	
	/** Command to get firmware version  */
	private final byte[] cmdGetFirmwareVersion = new byte[]{CLA,0x00,0x05,0x00,0x19,0x00,0x00,0x00};
	
	private final byte[] cmdFormatPhillips = new byte[]{CLA,0x00,0x05,(byte)0x80,0x17,0x40,0x00,0x20};
	
	/** Command to reset the card (checksummed frame) */
	private final byte[] cmdResetGeneric = new byte[]{0x00, 0x12, 0x00, 0x00, 0x00};
	
	/**
	 * These two and safeModeDisabled are not read by the code in this class.
	 */
	private final int displayEnabled = 0;
	private final int displayDisabled = 1;
	private final boolean safeModeDisabled = false;
					
	private BluetoothAdapter bluetoothAdapter = null;
	private List<Packet> scannedDevices = null;
	private List<Packet> filteredDevices = null;
	private String deviceName = null;
	private boolean scanning = false;
	private boolean serviceConnected = false;

	/** Last reset card type  */
	private int lastCardType = -999;
	
	/** Cached firmware version code. if failed, it will be -1 */
	private int firmwareVersionCode = -1;
	
	/** Cached firmware version String. if failed, it will be null */
	private String firmwareVersionString = null;

	/**
	 * Cleared by clearCache with the other cached values.
	 */
	private String cachedExtra = null;

	/** Cached MAC address. if failed, it will be null */
	private String macAddress = null;
	
	/**
	 * Set by setupProtocol after the device accepts the protocol command; cleared by clearCache on
	 * each connection change and, in mode 5, by the 9FFF and FF01 status words, so the next
	 * ensureParametersSet sends setup again.
	 */
	private boolean protocolSet = false;
	
	/**
	 * Becomes true the first time callback.getStatus returns 0 inside ensureParametersSet; until
	 * then every card operation asks the callback again.
	 */
	private boolean parametersSet = false;
	
	/** Local ATR buffer  */
	private byte[] atrBuffer = new byte[128];
	
	/** Local ATR length  */
	private int atrLength = 0;
	
	/** 应用实例 */
	private Context appContext = null;
	/**
	 * Kept only to reach getSystemService in checkBleEnabled and to mark that setApplication ran;
	 * everything else uses appContext.
	 */
	private Application application = null;
	
	/** Wait readable event */
	private final int readableEventId = 0x01;
	/**
	 * Raised by onCharacteristicChanged when the buffered reply reaches expectedLength (or after
	 * any slice in protocol mode two) and awaited by transmitRaw; cleared by transmitRaw before
	 * each command so an earlier reply cannot satisfy the wait.
	 */
	private FlagWaiter readableEvent = new FlagWaiter("BLEReader_Readable");
	
	/** Write readable event */
	private final int writableEventId = 0x01;
	/**
	 * Raised by onCharacteristicWrite when a write to writeCharUuid succeeds; transmitRaw clears
	 * it before each slice and waits for it before sending the next one.
	 */
	private FlagWaiter writableEvent = new FlagWaiter("BLEReader_Writable");
	
	/** CPU protocol mode */
	private final int protocolModeOne = 0x01;
	private final int protocolModeTwo = 0x02;
	private final int protocolModeThree = 0x03;
	private final int protocolModeFive = 0x05;
	/**
	 * Written by transmitRaw before any slice goes out and read by onCharacteristicChanged to
	 * decide how incoming notifications are framed; transmitRaw is synchronized, so one command's
	 * framing stays in force until its reply is collected.
	 */
	private int protocolMode = protocolModeThree;
		
	/** 
	 * BLE状态事件回调接口。 
	 * 需要设置此回调，以处理上报的事件，如果不设置的话，无法收到事件通知。
	 */
	private ReaderListener callback = null;
	
	/** 读写Memory Card数据的最大长度 */
	private final int maxApduLength = 256;
		
	/** 接收缓冲区的最大长度 */
	private final int maxBufferLength = 256;
	
	/**
	 * The state and reservedValue constants here are not read by the code in this class.
	 */
	private final int stateIdle = 0;
	private final int stateOne = 1;
	private final int stateTwo = 2;
	private final int stateThree = 3;
	private final int stateFour = 4;
	private final int stateFive = 5;
	private final int stateSix = 6;
	
	private final int reservedValue1 = 0;
	private final int reservedValue2 = 1;
	private final int reservedValue3 = 0;
	private final int reservedValue4 = 1;
	private final int reservedValue5 = 0;
	private final int reservedValue6 = 1;
	private final int reservedValue7 = 2;
	private final boolean reservedFlag1 = false;
	private final boolean reservedFlag2 = false;
	private final int reservedValue8 = 0;
	
	/** 0: wait for write callback, 1: read back after write */
	private int 	otaSendMode					= 0;
	/**
	 * Selected by otaBegin: modes 1, 4 and 6 set 1 (15-byte frames, then upgradeFlashV20), mode 5
	 * sets 2 (sectioned 20-byte frames, then upgradeFlashV30); handleOtaStep also keeps a 0 path
	 * that ends with upgradeFlash.
	 */
	private int			otaVersion					= 1;
	private final UUID otaServiceUuid = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
	private final UUID otaCharUuid = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
	private final UUID otaUartServiceUuid = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
	private final UUID uartWriteUuid = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
	private final UUID uartNotifyUuid = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
	/**
	 * Standard Client Characteristic Configuration descriptor, written with
	 * ENABLE_NOTIFICATION_VALUE so the device starts sending notifications.
	 */
	private final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
			
	private BluetoothGattService otaService = null;
	private BluetoothGattCharacteristic otaCharacteristic = null;
	private BluetoothGattCharacteristic otaNotifyCharacteristic = null;
	/**
	 * Queue of descriptor writes filled during onServicesDiscovered; Android allows one
	 * outstanding GATT operation, so writeNextDescriptor starts one write and onDescriptorWrite
	 * starts the next.
	 */
	private final List<BluetoothGattDescriptor> pendingDescriptors = new ArrayList<BluetoothGattDescriptor>();
	private BluetoothGattService   uartService   			    = null;
	private BluetoothGattCharacteristic uartWriteCharacteristic = null;
	
	/**
	 * Counts update frames; sendOtaData zeroes otaElapsedSeconds every 100 frames, so the timeout
	 * in OtaTimerTask only fires when 100 frames take 15 or more timer ticks.
	 */
	private int		sendCounter					= 0;
	/**
	 * OtaTimerTask reports status 13 once otaElapsedSeconds reaches this; since its first tick
	 * comes 4 s after start, a stalled update is reported about 18 s after the last counter reset.
	 */
	private int		otaRoutineTimeoutSec		= 15;
	
	/** 连接超时时间。connect timeout in milliseconds */
	private final int connectTimeoutMs = 4000;
	/**
	 * ServiceTimerTask reconnects after this many one-second ticks without services;
	 * serviceRetryMax bounds it: the count rises once per timeout and reconnects happen while it
	 * stays below 10, so at most 9 reconnects occur and the 10th timeout stops the timer.
	 */
	private int serviceRetrySeconds = 2;
	private int serviceRetryMax     = 10;
	
	private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		// Called for each advertisement, possibly many times per device. A device already in
		// either list only has its RSSI (stored through setType) and scan record refreshed; a new
		// one is sorted into filteredDevices or scannedDevices, and only additions to
		// scannedDevices are reported to the callback.
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {			
			// known device, update the information
			for(int i=0;i<scannedDevices.size();i++)
			{
				// Addresses are compared case-insensitively, so one device never appears twice in
				// scannedDevices however its address is written.
				if(scannedDevices.get(i).device.getAddress().equalsIgnoreCase(device.getAddress()))
				{
					scannedDevices.get(i).setType(rssi);
					scannedDevices.get(i).setPayload(scanRecord);
					return;
				}
			}
			
			// A device previously filtered out stays filtered; it is updated in place rather than
			// tested against the name rules again.
			if( filterUnnamed )
			{
				for(int i=0;i<filteredDevices.size();i++)
				{
					if(filteredDevices.get(i).device.getAddress().equalsIgnoreCase(device.getAddress()))
					{
						filteredDevices.get(i).setType(rssi);
						filteredDevices.get(i).setPayload(scanRecord);
						return;
					}
				}
			}
			
			// Both name checks only run when filterUnnamed is set; with it off every new device
			// goes straight to scannedDevices.
			if( filterUnnamed )
			{
				String curDeviceName = device.getName();
				if( curDeviceName == null )
				{
					Log.d(TAG,"   >>> onLeScan(): filtered #"+filteredDevices.size()+": null" +"  "+device.getAddress()+"  "+device.getBondState() );
					filteredDevices.add(new Packet(device, rssi, scanRecord));
					return;
				}
				if( nameFilters != null )
				{
					// devices whose name matches no prefix are filtered
					boolean matched = false;
					for(int i=0;i<nameFilters.length;i++)
					{
						if( curDeviceName.startsWith(nameFilters[i]) )
						{
							matched = true;
							break;
						}
					}
					
					if( !matched )
					{
						Log.d(TAG,"   >>> onLeScan(): filtered #"+filteredDevices.size()+": " + curDeviceName +"  "+device.getAddress()+"  "+device.getBondState() );
						filteredDevices.add(new Packet(device, rssi, scanRecord));
						return;
					}
				}
			}
			
			Log.i(TAG,"   >> onLeScan(): add to devicelist #"+scannedDevices.size()+": " + device.getName() +"  "+device.getAddress()+"  "+device.getBondState());
			// The whole list, not just the new entry, is handed to onDevicesFound, so the listener
			// sees every accepted device found since the lists were created.
			scannedDevices.add(new Packet(device, rssi, scanRecord));
			if( callback != null )
			{
				callback.onDevicesFound(scannedDevices);
			}
		}
	};
	
	private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		// Counts notification slices of the current reply for logging; reset when a first slice is
		// parsed.
		private int sliceIndex = 0;
		
		// On a failed status or a disconnect, both the stored gatt and the callback's gatt are
		// closed, cached state is cleared and listeners are told; on connect, the service timer
		// starts before service discovery so a discovery that never completes leads to a retry.
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			Log.d(TAG,"   >> onConnectionStateChange: status="+status+" ,newState="+newState);
			// Any non-success status is handled as a lost connection, whatever newState says.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				serviceConnected = false;
				// 状态改变时，清除缓存的信息
				clearCache();				
				Log.w(TAG,"@@@ isServiceConnected --> false(1)");				
				String errinfo="Cannot connect device with error status: " + status;
				Log.w(TAG,"      err(5): "+getGattErrorMessage(status));
				Log.w(TAG,"      gatt.close()");
				if(BleReader.this.gatt!=null) {
					BleReader.this.gatt.disconnect();
					BleReader.this.gatt.close();
					BleReader.this.gatt=null;
				}
				if(gatt!=null){
					gatt.close();
				}
				broadcastAction(ACTION_GATT_DISCONNECTED);
				if( callback != null )
				{
					callback.onEvent(2, errinfo);
				}
				
				// Status 133 reconnects even when autoReconnect is off; other failures reconnect
				// only when autoReconnect is on. Both paths reset serviceRetryCount so the new
				// attempt gets the full retry budget.
				if (status==133 && device!=null) {
					Log.i(TAG,"      auto connect(133)");
					serviceRetryCount.set(0);
					BleReader.this.gatt = device.device.connectGatt(appContext, false, gattCallback);
				} else if(autoReconnect && device!=null){
					Log.i(TAG,"      auto connect(1)");
					serviceRetryCount.set(0);
					BleReader.this.gatt = device.device.connectGatt(appContext, false, gattCallback);
				}
				
			}else{
				if(newState == BluetoothProfile.STATE_CONNECTED){
					// 状态改变时，清除缓存的信息
					clearCache();	
					// startServiceTimer refuses to start a second timer, so on a reconnect made by
					// ServiceTimerTask the running timer keeps counting toward the retry limit.
					startServiceTimer();
										
					// Discovery is started on the stored gatt; its result arrives in
					// onServicesDiscovered, which is where serviceConnected finally becomes true.
					if(BleReader.this.gatt.discoverServices()) {
						Log.d(TAG,"      STATE_CONNECTED: remote service discovery has been started");
					} else {
						Log.e(TAG,"      STATE_CONNECTED: remote service discovery not started !!!");
					}

					broadcastAction(ACTION_GATT_CONNECTED);
					if( callback != null )
					{
						// onEvent code 0 reports the link only; commands still fail with -20 until
						// services are found.
						callback.onEvent(0, deviceName);
					}					
				} else if(newState == BluetoothProfile.STATE_DISCONNECTED){
					// A clean disconnect follows the same teardown as a failure, but reports
					// onEvent code 1 and reconnects only when autoReconnect is on.
					serviceConnected = false;
					// 状态改变时，清除缓存的信息
					clearCache();	
					Log.w(TAG,"@@@ isServiceConnected --> false(2)");
					Log.w(TAG,"      STATE_DISCONNECTED");	
					Log.w(TAG,"      gatt.close()");
					if(BleReader.this.gatt!=null) {
						BleReader.this.gatt.disconnect();
						BleReader.this.gatt.close();
						BleReader.this.gatt=null;
					}
					if(gatt!=null){
						gatt.close();
					}
					broadcastAction(ACTION_GATT_DISCONNECTED);
					if( callback != null )
					{
						callback.onEvent(1, deviceName);
					}										
					// try reconnect
					if(autoReconnect && device!=null) {
						// The retry counter restarts so ServiceTimerTask gives this new attempt
						// its own up to 9 reconnects.
						Log.i(TAG,"      auto connect(2)");
						serviceRetryCount.set(0);
						BleReader.this.gatt = device.device.connectGatt(appContext, false, gattCallback);
					}
				}
			}
		}

		// Uses the stored gatt rather than the parameter. It queues notification enabling for the
		// card characteristic and the update UART notify characteristic, records update
		// characteristics, classifies the reader layout into serviceMode, and sets
		// serviceConnected once the needed services exist.
		@Override
		public void onServicesDiscovered (BluetoothGatt paramBluetoothGatt, int status){
			Log.d(TAG,"   >> onServicesDiscovered(), status="+status);
			if(status == BluetoothGatt.GATT_SUCCESS){	
				
				// If the connection was torn down while discovery ran, the stored gatt is null and
				// the result is ignored.
				if(gatt != null) {
					boolean serviceFound;
					boolean serviceFound_ota;
					// Descriptors left from an earlier discovery are dropped so only this
					// connection's writes are queued.
					pendingDescriptors.clear();
					// 1、UUID_SERVICE
					BluetoothGattService gattService = gatt.getService(serviceUuid);
					if(gattService != null) {
						BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(notifyCharUuid);
						if(characteristic != null) {
							// Only when local delivery was enabled are the characteristic's
							// descriptors queued; setCharacteristicNotification alone does not
							// make the device send, which is why the descriptor writes follow.
							if(gatt.setCharacteristicNotification(characteristic, true)) {
								List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
								for(BluetoothGattDescriptor descriptor : descriptors){
									// Every descriptor of the characteristic gets the enable
									// value, not only the configuration descriptor.
									if(descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)){
										 pendingDescriptors.add(descriptor);
									}
								}
								Log.d(TAG,"      set characteristic successful");
							}
						} else {
							Log.e(TAG,"      no characteristic with the given UUID was found. UUID_NOTIFICATION="+notifyCharUuid);
						}
						
						// The card service counts as found even if its notify characteristic is
						// missing; the missing characteristic only shows up later as reply
						// timeouts.
						serviceFound= true;
					} else {
						Log.e(TAG,"      the requested service is not offered by the remote device. UUID_SERVICE="+serviceUuid);
						serviceFound= false;
					}
					// 2、OTA_UART_SERVICE_UUID
					uartService = gatt.getService(otaUartServiceUuid);
					// The UART update service is optional; when absent, uartWriteCharacteristic
					// and otaNotifyCharacteristic keep the values from any earlier connection.
					if( uartService!=null )
					{
						uartWriteCharacteristic = uartService.getCharacteristic(uartWriteUuid) ;
						if(uartWriteCharacteristic == null){
							Log.e(TAG,"GattCallback characteristic_uart_write is null");
						}
						otaNotifyCharacteristic = uartService.getCharacteristic(uartNotifyUuid);
						if(otaNotifyCharacteristic !=null ) {
							// Only the configuration descriptor is queued here, unlike the card
							// characteristic above where all descriptors are.
							BluetoothGattDescriptor d = otaNotifyCharacteristic.getDescriptor(clientConfigUuid);
							if(d!=null)
							{
								d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								pendingDescriptors.add(d);
							}

							// Local delivery is enabled even when the configuration descriptor is
							// missing; the device then decides whether notifications arrive.
							gatt.setCharacteristicNotification(otaNotifyCharacteristic , true);

							Log.d(TAG,"      set ota_characteristic successful");
						} else {
							Log.e(TAG,"      no ota_characteristic with the given UUID was found. OTA_UART_CHARACTERISTIC_NOTIFY_UUID="+uartNotifyUuid);
						}
					}

					// Starts the first queued descriptor write; each onDescriptorWrite starts the
					// next.
					writeNextDescriptor();

					// 3、OTA_SERVICE_UUID
					otaService = gatt.getService(otaServiceUuid);
					// Whether this service exists decides serviceFound_ota, which modes 1, 5 and 6
					// need before the link counts as usable.
					if(otaService != null) {
						otaCharacteristic = otaService.getCharacteristic(otaCharUuid);						
						serviceFound_ota= true;
					} else {
						serviceFound_ota= false;
					}

					// 检测BLE WRITER类型
					serviceMode = 0;
					// The UART layout is checked first; the FFE0 checks below run only when the
					// UART service is absent.
					BluetoothGattService gattServiceUart = gatt.getService(uartServiceUuid);
					if( gattServiceUart!= null )
					{
						if( gattServiceUart.getCharacteristic(uartTxUuid) != null )
						{
							serviceMode = 2;
						}
					}
					else if( gatt.getService(serviceUuidFfe0) != null )
					{
						// Uses the characteristic lookups of the card service found above; since
						// serviceUuid defaults to the FFE0 UUID, that is the same service checked
						// here.
						BluetoothGattCharacteristic bgr = gattService.getCharacteristic(readCharUuid);
						BluetoothGattCharacteristic bgw = gattService.getCharacteristic(notifyServiceUuidLower);
						if( bgr!=null && bgw!=null )
						{
							serviceMode= 4;
						}
						else if( bgr!=null )
						{
							serviceMode= 3;
						}
						else if( bgw!=null )
						{
							serviceMode= 1;
						}
					}
					
					// Modes 1, 5 and 6 need both the card service and the update service; other
					// modes need only the card service. When the condition fails serviceConnected
					// stays false and the running service timer keeps retrying.
					if(	mode==1 || mode==5 || mode==6 ){
						// these readers need the OTA service as well
						if( serviceFound && serviceFound_ota ) {
							// Set before stopServiceTimer so commands are accepted as soon as the
							// timer is stopped.
							serviceConnected = true;	
							Log.i(TAG,"@@@ isServiceConnected --> true");
							stopServiceTimer();

							if( callback != null )
							{
								// Delays the onConnected report by 200 ms on the GATT callback
								// thread, which also delays any further callbacks queued on that
								// thread.
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								callback.onConnected(30, serviceConnected);
							}
						}
						else {
							Log.w(TAG,"serviceFound_uuid="+serviceFound);
							Log.w(TAG,"serviceFound_ota="+serviceFound_ota);
						}
					}
					else{
						// 如果找到了指定的服务，则认为已完成连接状态
						if( serviceFound ) {
							// Same success path as above for readers that do not need the update
							// service.
							serviceConnected = true;	
							Log.i(TAG,"@@@ isServiceConnected --> true");
							stopServiceTimer();
							
							if( callback != null )
							{
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								callback.onConnected(30, serviceConnected);
							}
						}
						else {
							Log.w(TAG,"serviceFound_uuid="+serviceFound);
							Log.w(TAG,"serviceFound_ota="+serviceFound_ota);
						}
					}
									
				}

			} else {
				Log.e(TAG,"      err(6): "+getGattErrorMessage(status) );
			}

		}

		// Read results reach the update logic only for the update characteristic, as
		// ACTION_DATA_READ carrying status and value; otaReceiver acts on it when otaSendMode is
		// 1.
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic, int status) {
			Log.d(TAG,"   >> onCharacteristicRead(), status="+status);
			super.onCharacteristicRead(gatt, characteristic, status);
			// Identity comparison works because the platform hands back the same characteristic
			// objects obtained during discovery.
			if(characteristic == otaCharacteristic ){
				broadcastActionData(ACTION_DATA_READ, status, characteristic.getValue());
			}
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.d(TAG,"      value(1): "+HexUtil.toHexStringAll(characteristic.getValue()));
			} else {
				Log.e(TAG,"      err(1): "+getGattErrorMessage(status) );
			}
		}

		// Successful writes to the card characteristic release transmitRaw's per-slice wait;
		// writes to the update characteristic become ACTION_DATA_WRITE with only the status, so
		// handleOtaStep receives null data for them. Failed writes are only logged, so transmitRaw
		// then times out with -43.
		@Override
		public void onCharacteristicWrite (BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.d(TAG,"   >> onCharacteristicWrite(), status="+status);
				Log.d(TAG,"      value(2): "+HexUtil.toHexStringAll(characteristic.getValue()));
				// Matched by UUID, so a write completion for any characteristic with this UUID
				// releases the waiting slice.
				if ( characteristic.getUuid().compareTo(writeCharUuid) == 0 ) {
					writableEvent.setFlags(writableEventId);
				} 
				else if (characteristic.getUuid().compareTo(otaCharUuid) == 0 ) {
					// No data extra is attached, so update steps that read response bytes (2 and
					// 9) must arrive through the read path; the steps that enter them also set
					// otaSendMode to 1.
					broadcastActionValue(ACTION_DATA_WRITE, status);
				}
			} else {
				Log.e(TAG,"   >> onCharacteristicWrite(), status="+status);
				Log.e(TAG,"      err(2): "+getGattErrorMessage(status) );
			}
		}

		// A successful read updates the stored RSSI and informs the listener; the broadcast is
		// sent even on failure, carrying whatever rssi value the platform passed.
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
			Log.d(TAG,"   >> onReadRemoteRssi: status="+status+", rssi="+rssi);
			if( (status== BluetoothGatt.GATT_SUCCESS) ){
				Log.d(TAG,"      will update the rssi="+rssi);
				BleReader.this.rssi = rssi;
				if( callback != null )
				{
					callback.onStatus(rssi);
				}
			} else {
				Log.e(TAG,"      won't update the rssi");
			}
			broadcastActionValue(ACTION_RSSI_READ, rssi);
		}

		// Update characteristic notifications are broadcast and skipped. Card replies are appended
		// to uartRecvBuffer: in protocol mode two every slice is taken whole and ends the wait at
		// once; otherwise the first slice's header sets expectedLength and readableEvent fires
		// once enough bytes arrive.
		@Override
		public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			Log.d(TAG,"   >> onCharacteristicChanged()");
			
			// Received OTA Data
			if ( characteristic.getUuid().compareTo(notifyCharUuid) != 0 && characteristic.getUuid().compareTo(otaCharUuid)==0 )
			{
				// Sent as ACTION_DATA_CHANGED; otaReceiver has no branch for that action, so
				// notifications on this characteristic do not advance the update.
				Log.v(TAG_OTA, "      __c__ "+HexUtil.toHexStringAll(characteristic.getValue()));
				broadcastActionData(ACTION_DATA_CHANGED, 0, characteristic.getValue());
				return;
			}

			// If getValue throws, recvBuffer stays null; appendUartBuffer then adds nothing.
			byte[] recvBuffer = null;
			try {
				recvBuffer = characteristic.getValue();
				Log.v(TAG,"      __c__ "+HexUtil.toHexStringAll(recvBuffer));
			} catch(Exception e) {
				e.printStackTrace();
				Log.v(TAG,"      __c__ error");					
			}
							
			// Protocol mode two replies keep their header bytes, which is why iccReset and others
			// look for a 0x21 first byte and unwrap it themselves.
			if( protocolMode == protocolModeTwo )
			{
				// [触发接收事件]					
				appendUartBuffer(recvBuffer, 0);	
				// Set after the first slice whatever its size, so protocol-two replies must fit
				// one notification.
				readableEvent.setFlags(readableEventId);
				if( callback != null )
				{
					callback.onDisconnected(20, recvBuffer);
				}
				return;
			}

			// An empty buffer marks the start of a reply; transmitRaw empties it with
			// resetUartBuffer before sending a command.
			if( getUartReadableLength() == 0 ) {
				// 首包情况
				sliceIndex = 0;
				// A 0x21 first byte means a 3-byte header: the type byte and a two-byte length
				// read with ByteUtil.getShort at offset 1; only bytes after the header are
				// buffered.
				if( recvBuffer[0] == 0x21 )
				{
					// In mode 3 one more byte than the length field is expected, the trailing XOR
					// byte that transmitRaw later drops for type 1 commands. Example: a length
					// field of 6 sets expectedLength to 7, and a 10-byte first slice buffers 7
					// bytes and completes the reply.
					if(mode==3)
					{
						short expectedLengthTemp = ByteUtil.getShort(recvBuffer, 1);	
						setExpectedLength(expectedLengthTemp+1);
						Log.d(TAG,"      first slice(Memory), expected_len="+expectedLengthTemp);
						if(recvBuffer.length>3)
							appendUartBuffer(recvBuffer, 3);
					}
					else
					{
						// Outside mode 3 the length field is taken as is. Example: a field of 30
						// needs the 17 payload bytes of a 20-byte first slice plus at least 13
						// from the next.
						short expectedLengthTemp = ByteUtil.getShort(recvBuffer, 1);	
						setExpectedLength(expectedLengthTemp);
						Log.d(TAG,"      first slice(Memory), expected_len="+expectedLengthTemp);
						if(recvBuffer.length>3)
							appendUartBuffer(recvBuffer, 3);
					}
				}
				else if( recvBuffer[0] == 0x02 && mode==3 )
				{
					// In mode 3 a 0x02 first byte is framed like 0x21, with the extra check byte
					// counted.
					short expectedLengthTemp = ByteUtil.getShort(recvBuffer, 1);	
					setExpectedLength(expectedLengthTemp+1);
					Log.d(TAG,"      first slice(Memory), expected_len="+expectedLengthTemp);
					if(recvBuffer.length>3)
						appendUartBuffer(recvBuffer, 3);
				}
				else
				{
					// Any other first byte is a CPU-card reply with a bare two-byte length at
					// offset 0 and no type byte, so 2 header bytes are skipped instead of 3.
					short expectedLengthTemp = ByteUtil.getShort(recvBuffer, 0);	
					setExpectedLength(expectedLengthTemp);
					Log.d(TAG,"      first slice(CPU), expected_len="+expectedLengthTemp);
					if(recvBuffer.length>2)
						appendUartBuffer(recvBuffer, 2);
				}
			}
			else {
				// 后续包情况
				sliceIndex++;
				// Later slices are appended whole, including any zero padding the device sends.
				appendUartBuffer(recvBuffer, 0);	
			}
			
			// [判断接收到的数据是否已经收完]
			int expectedLengthTemp = getExpectedLength();
			int readableLengthTemp = getUartReadableLength();
			Log.d(TAG,"      slice #"+sliceIndex+" ("+readableLengthTemp+","+expectedLengthTemp+")");
			// Uses >= because the final slice may carry more than the remaining length; extra
			// bytes stay in the buffer but transmitRaw copies only up to the buffered length.
			if(readableLengthTemp >= expectedLengthTemp) {
				Log.d(TAG,"      all data ready, set event readable");
				readableEvent.setFlags(readableEventId);
			}
			// The listener sees every raw slice, including the header, under code 20.
			if( callback != null )
			{
				callback.onDisconnected(20, recvBuffer);
			}
		}

		// Advances the descriptor queue whatever the status, so one failed write does not stop
		// notifications being enabled on the rest.
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			Log.d(TAG,"   >> onDescriptorWrite(), status="+status);
			super.onDescriptorWrite(gatt, descriptor, status);
			if(status == BluetoothGatt.GATT_SUCCESS){
				Log.d(TAG,"      value(3): "+HexUtil.toHexStringAll(descriptor.getValue()));				
			} else {
				Log.e(TAG,"      err(3): "+getGattErrorMessage(status) );
			}
			writeNextDescriptor();
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			Log.d(TAG,"   >> onDescriptorRead(), status="+status);
			super.onDescriptorRead(gatt, descriptor, status);

			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.d(TAG,"      value(4): "+HexUtil.toHexStringAll(descriptor.getValue()));				
			} else {
				Log.e(TAG,"      err(4): "+getGattErrorMessage(status) );
			}
		}
	};

	/** Buffer to receive data from uart */
	private byte[] uartRecvBuffer = new byte[maxBufferLength*4];
	
	/** The readable length in uart receive buffer */
	private int uartRecvLength = 0;
	
	/** The total expected length  */
	private int expectedLength = 0;

	// data and status word of the last checked response
	private byte[] g_RapduForStatus = null;
	/**
	 * Status word and data filled by checkApduStatus; iccReset reads them after a mode 3 reset,
	 * including after a non-9000 result.
	 */
	private byte[] g_RapduForStatusWord = null;

	/**
	 * The constants from here to readLength and the SPBC codes below are not read by the code in
	 * this class.
	 */
	final int levelLow = 0;
	final int levelHigh = 1;
	private final int retryWriteSectionMax = 10;
	private final int chunkSize = 20;
	private final int otaVersionV2 = 1;
	private final int otaVersionV3 = 2;
	private final int readLength = 2;

	/** Current OTA step */
	private int g_XmodemStep = 0;

	private final byte SPBC_CODE_1					= (byte)0x01;
	private final byte SPBC_CODE_2					= (byte)0x02;
	private final byte SPBC_CODE_3					= (byte)0x03;
	private final byte SPBC_CODE_4					= (byte)0x04;
	private final byte SPBC_CODE_5					= (byte)0x05;
	private final byte SPBC_CODE_6					= (byte)0x06;
	private final byte SPBC_CODE_7					= (byte)0x07;
	private final byte SPBC_CODE_8					= (byte)0x08;
	private final byte SPBC_CODE_9					= (byte)0x09;
	private final byte SPBC_CODE_10					= (byte)0x0A;
	
	/**
	 * Set by otaBegin; broadcastOtaTime reports the milliseconds elapsed since then with status 3.
	 */
	private long g_OtaStartTime = 0;
	/**
	 * Set when the upgrade step reports success; the next ACTION_GATT_DISCONNECTED then reports
	 * status 12, taken as the device restarting with new firmware. A new connection clears it.
	 */
	private boolean resetPending= false;
	/**
	 * Index of the next frame to send; after sending, the send helpers increment it, so it also
	 * counts frames already sent.
	 */
	private int packetID = 0;
	/**
	 * Number of frames in the image, rounded up: 15-byte frames for the legacy and 24k paths,
	 * 20-byte frames for the sectioned path.
	 */
	private int packetNum = 0;
	/**
	 * Index of the next 5120-byte section in the sectioned path; writeFlashContinue steps it back
	 * by one when the device's section checksum differs.
	 */
	private int sectionIndex = 0;
	/**
	 * 16-bit sum of all image bytes, computed by processOtaImage and sent in the final upgrade
	 * command.
	 */
	private int checkValue = 0;
	/**
	 * Sum of the current section's bytes; compared with the checksum the device returns after the
	 * section.
	 */
	private int sectionCheckValue = 0;

	private final byte OTA_TYPE_ACTION_COMMON = (byte) 0x14;
	private final byte OTA_CMD_ERASE = (byte) 0x16;
	private final byte OTA_TYPE_WRITE_COMMON = (byte) 0x17;
	private final byte OTA_TYPE_ACTION_FIRMWARE = (byte) 0x18;
	private final byte OTA_CMD_UPGRADE_V2 = (byte) 0x15;
	private final byte OTA_CMD_PARAM = (byte) 0x20;
	private final byte OTA_CMD_WRITE_24K = (byte) 0x21;
	private final byte OTA_CMD_UPGRADE_24K = (byte) 0x22;
	private final byte RDZF_MODE_NO = 0x00;
	private final byte RDZF_MODE_YES = 0x01;
	private final byte OTA_WRITE_SUCCESS = 0x0E;

	private final int NUM15		= 15;
	private final int NUM20		= 20;
	private final int NUM5K   = 1024 * 5;
	private final int NUM256   = 256;

	/**
	 * Byte count of the current section sent by sendSectionCrc: 5120 for full sections, less for
	 * the tail.
	 */
	private int sectionLength = 0;

	/**
	 * Carries the update forward: write completions and read results for the update
	 * characteristic, and connection changes, arrive here as broadcasts and are turned into
	 * handleOtaStep calls. Registered by otaBegin and unregistered by notifyOtaStatus on a final
	 * status.
	 */
	private BroadcastReceiver otaReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Intents not carrying this instance's token are ignored before any action is
			// examined.
			if (!broadcastToken.equals(intent.getStringExtra("token"))) {
				return;
			}
			if (ACTION_GATT_CONNECTED.equals(action)) {
				resetPending= false;
				onConnectionChanged();
			} else if (ACTION_GATT_DISCONNECTED.equals(action)) {
				// A disconnect after a successful upgrade is reported as status 12, which also
				// unregisters this receiver and stops the timer; any disconnect then clears all
				// update counters.
				if( resetPending )
				{
					notifyOtaStatus(12, "");
					resetPending= false;
				}
				resetOtaState();
				onConnectionChanged();
			} else if (ACTION_RSSI_READ.equals(action)){
				intent.getStringExtra("value");
			}
			else if (ACTION_DATA_WRITE.equals(action)){
				// getByteArrayExtra returns null here because write broadcasts carry no data
				// extra.
				int status = intent.getIntExtra("value", 0);
				byte[] data = intent.getByteArrayExtra("data");
				
				// Mode 0 treats the write completion itself as the device's answer; mode 1 waits
				// for the device to prepare a response and reads it.
				if(otaSendMode==0) {
					Log.d(TAG_OTA,"Send PacketID:"+packetID+"  AllNum:"+packetNum);
					handleOtaStep(status, data);
				} else {
					// read the response after a short delay
					final Handler handler = new Handler();
					// The Handler binds to the thread running onReceive, the main thread for a
					// receiver registered without a handler; the read result comes back as
					// ACTION_DATA_READ 800 ms later.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							readOtaCharacteristic();
						}
					}, 800);
				}

			}else if (ACTION_DATA_READ.equals(action)){
				Log.d(TAG_OTA,"ACTION_DATA_READ");
				// Read results are only acted on in read-back mode; a read completing after the
				// mode switched back to 0 is dropped.
				if(otaSendMode==1)
				{
					int status = intent.getIntExtra("value", 0);
					byte[] data = intent.getByteArrayExtra("data");

					Log.d(TAG_OTA,"Send and read PacketID:"+packetID+"  AllNum:"+packetNum);
					Log.d(TAG_OTA,"ACTION_DATA_READ Data--->data:"+Arrays.toString(data));
					Log.d(TAG_OTA,"ACTION_DATA_READ Data--->status:"+status);
					Log.d(TAG_OTA,"ACTION_DATA_READ Data--->actionType:"+g_XmodemStep);
					handleOtaStep(status, data);
				}
			}
		}
	};

	/**
	 * Firmware image passed to otaBegin; every frame and checksum helper reads from it directly,
	 * so the caller must not change the array during an update.
	 */
	private byte[] otaImage = null;
	/**
	 * One Timer per update; startOtaTimer refuses to create a second one while this is non-null.
	 */
	private Timer otaTimer = null;
	/**
	 * Seconds counted by OtaTimerTask; reset at otaBegin, at startWriteFlash, every 100 frames in
	 * sendOtaData and when the update ends.
	 */
	private AtomicInteger otaElapsedSeconds = new AtomicInteger(0);
	/**
	 * Non-null exactly while discovery is being waited for; disconnectGatt checks it to decide
	 * whether to pause.
	 */
	private Timer serviceTimer = null;
	private AtomicInteger serviceElapsedSeconds = new AtomicInteger(0);
	/**
	 * Reconnects made by ServiceTimerTask since the last manual connect or automatic reconnect;
	 * reaching serviceRetryMax stops the timer.
	 */
	private AtomicInteger serviceRetryCount = new AtomicInteger(0);

	/**
	 * Public, so instances besides the singleton can exist; each gets its own broadcastToken and
	 * device lists.
	 */
	public BleReader(){	
		Log.d(TAG,"Constructor()");
		scannedDevices = new ArrayList<Packet>();
		filteredDevices = new ArrayList<Packet>();
	}
	
	/**
	 * Lazily creates the shared instance; the outer null check avoids locking on every call and
	 * the inner one stops two threads that both saw null from creating two instances.
	 */
	public static BleReader getInstance(){
		if(instance == null)
		{			
			synchronized(BleReader.class)
			{
				if(instance == null){
					instance = new BleReader();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Must be set before connecting to receive any events; a null listener silently drops them.
	 */
	public void setCallback(ReaderListener cb)
	{
		Log.d(TAG,"set_callback()");
		this.callback= cb;
	}
	
	/**
	 * set the application instance
	 * 
	 * @param application the app which want to be set
	 */
	public void setApplication(Application application) {		
		// appContext comes from this application, so setApplication must run before
		// checkBleEnabled, connectGatt or otaBegin; otherwise those see a null context.
		Log.d(TAG,"setApplication()");
		this.application = application;
		appContext = this.application.getApplicationContext();
	}

	public boolean isServiceConnected() {
		Log.d(TAG,"isServiceConnected(): "+serviceConnected);
		return serviceConnected;
	}
	
	/**
	 * 判断蓝牙是否打开。
	 *  
	 * @return true-打开，false-未打开或者未配置。
	 */
	public boolean isBleEnabled(){
		// Passes no output array, so only the boolean result is available.
		return checkBleEnabled(null);
	}
	
	/**
	 * 判断蓝牙是否打开。
	 *  
	 * @return true-打开，false-未打开或者未配置。
	 */
	public boolean checkBleEnabled(int[] out_ret){
		// Also assigns bluetoothAdapter, which stopLeScan and findDeviceByAddress depend on. On
		// failure out_ret[0] receives -6 when setApplication has not run, -14 when the device
		// lacks BLE, -15 when the adapter is missing or off and -7 on an exception; it is left
		// untouched on success.
		try
		{
			if(application != null)
			{
				// The feature check uses appContext while the adapter lookup uses application;
				// both come from setApplication.
				if (!appContext.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) {					
					Log.e(TAG,"BLE NOT Supported.");					
					Log.e(TAG,"isBLEnabled(): false");
					if( out_ret!=null && out_ret.length>0 )
					{
						out_ret[0] = -14;
					}
					return false;
				}
				else{		
					// Initializes Bluetooth adapter.
					final BluetoothManager bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);				
					// Reassigned on every call, so a freshly enabled adapter is picked up by the
					// next check.
					bluetoothAdapter = bluetoothManager.getAdapter();			       
					if ( bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
						Log.e(TAG,"BLE not opened");
						Log.e(TAG,"isBLEnabled(): false");
						if( out_ret!=null && out_ret.length>0 )
						{
							out_ret[0] = -15;
						}
						return false;
					}
					else{
						Log.d(TAG,"isBLEnabled(): true");
						return true;
					}
				}
			}
			else
			{
				Log.e(TAG,"please call setApplication() to set the app instance!!!");
				Log.e(TAG,"isBLEnabled(): false");		
				if( out_ret!=null && out_ret.length>0 )
				{
					out_ret[0] = -6;
				}
				return false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(TAG,"isBLEnabled(): false (exception)");		
			if( out_ret!=null && out_ret.length>0 )
			{
				out_ret[0] = -7;
			}
			return false;
		}
	}
	
	/**
	 * 清理缓存。
	 */
	private void clearCache()
	{
		// Called on every connection state change, so after a reconnect the next card operation
		// reruns protocol setup and the getStatus callback, and version and MAC are fetched from
		// the device again.
		Log.d(TAG,"!!! ClearCacheValue !!!");
		
		lastCardType = -999;
		firmwareVersionCode = -1;
		firmwareVersionString = null;
		cachedExtra = null;
		
		macAddress = null;
		
		protocolSet = false;
		parametersSet = false;
	}
	
	/**
	 * 停止扫描BLE设备
	 */
	public void stopLeScan(){
		// Uses the adapter assigned by checkBleEnabled, so a BLE check must have run first.
		Log.d(TAG,"stopLeScan");
		bluetoothAdapter.stopLeScan(scanCallback);
		setScanning(false);
	}

	private void setScanning(boolean enabled) {
		this.scanning = enabled;
	}

	public String getCurrentDeviceName() {
		Log.d(TAG,"getCurDeviceName(), ret="+deviceName );
		return deviceName;
	}

	/**
	 * @param address the mac address of device which want to find
	 * @return the device which find
	 */
	private Packet findDeviceByAddress(String address){
		// getRemoteDevice returns an object for any well-formed address, so the scanned list is
		// searched only when no adapter is known; getRemoteDevice expects upper-case hex, hence
		// connectGatt upper-cases the address first.
		try
		{
			if(bluetoothAdapter != null && address != null){			
				Log.d(TAG,"getDeviceByAddress().getRemoteDevice()");

				BluetoothDevice btdev = bluetoothAdapter.getRemoteDevice(address);
				if(btdev != null){
					// Stores the new Packet in device as well as returning it; the fallback search
					// below returns a list entry without touching device.
					device = new Packet(btdev,0,null);
					return device;
				}
			}

			// fall back to the scanned device list
			Log.d(TAG,"getDeviceByAddress().search_from_device_lists()");			
			// Reached when the adapter or address is null; a null address throws inside
			// equalsIgnoreCase's caller path only if the list is non-empty, and the catch turns
			// any exception into null.
			for(int i=0;i<scannedDevices.size();i++) {
				if ( scannedDevices.get(i).device.getAddress().equalsIgnoreCase(address) ) {
					return scannedDevices.get(i);
				}
			}
			return null;
		}		    
		catch(Exception e)
		{
			e.printStackTrace(); return null;
		}
	}

	/**
	 * connect the peripheral by address
	 * 
	 * @param address of the device to be connected
	 * 
	 * @return 0 if the connection was started, others failed
	 */
	public int connectGatt(String address) {
		// Returns -15 when BLE is off, -1 for an empty address, -16 for a malformed one, -10 when
		// no device is found and -90 on an exception; 0 only means the attempt began, and the
		// outcome arrives through gattCallback and the listener.
		Log.d(TAG, "connectGatt(" + address + ") by address");

		try {
			if (!isBleEnabled()) {
				Log.e(TAG, "   connectGatt failed, BLE not enabled");
				return -15;
			}

			if (address == null || address.length() == 0) {
				Log.e(TAG, "   connectGatt failed, address is null or length is 0");
				return -1;
			}

			if (bluetoothAdapter != null) {
				// checkBluetoothAddress accepts only upper-case colon-separated hex, so the
				// address is upper-cased first; the check is skipped when no adapter is known.
				if (!BluetoothAdapter.checkBluetoothAddress(address.toUpperCase())) {
					Log.e(TAG, "   connectGatt failed, invalid MAC address");
					return -16;
				}
			}

			this.device = findDeviceByAddress(address.toUpperCase());
			if (this.device == null) {
				Log.e(TAG, "   connectGatt failed, can't find device in list, or getRemoteDevice failed");
				return -10;
			}

			// A manual connect restarts the retry budget used by ServiceTimerTask.
			serviceRetryCount.set(0);
			if (disconnectFirst) {
				Log.d(TAG, "disconnectGatt_first_before_connectGatt");
				// Runs after device was replaced, so only the previous gatt is closed; device
				// itself stays set for later reconnects.
				disconnectGatt();
			}
			this.deviceName = device.device.getName();
			this.rssi = device.type;
			// autoConnect false asks for a direct connection attempt; all results go to
			// gattCallback.
			this.gatt = device.device.connectGatt(appContext, false, gattCallback);
			Log.d(TAG, "   connectGatt successful, waiting result from callback");

			return 0;
		}
		catch(Exception e) {
			e.printStackTrace();
			Log.e(TAG, "   connectGatt failed(e)");
			return -90;
		}
	}

	/**
	 * disconnectGatt
	 * @return 0 if successful, -11 if not connected
	 */
	public int disconnectGatt(){
		// stop the service timer before disconnecting
		if( isServiceTimerRunning() )
		{
			// The running service timer could otherwise reconnect right after the close below; the
			// pause after stopping gives an in-flight timer task time to finish.
			stopServiceTimer();
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
		// Returns 0 when a connection was closed and -11 when there was none; the caller is
		// blocked for 300 ms more either way, and up to 1.3 s in total.
		int ret= closeGatt();		
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
		return ret;		
	}
	
	/**
	 * Tears down the link without touching device or autoReconnect; because close unregisters
	 * gattCallback, no disconnect event follows for this gatt.
	 */
	private int closeGatt()
	{
		if( gatt != null ){
			Log.d(TAG, "disconnectGatt(): disconnect and close");
			gatt.disconnect();
			gatt.close();
			gatt = null;
			serviceConnected = false;
			Log.i(TAG,"@@@ isServiceConnected --> false");
			return 0;
		}
		else
		{
			Log.w(TAG, "disconnectGatt(): mBluetoothGatt is null");
			return -11;
		}
	}

	private void reConnect()
	{
		Log.d(TAG, "reConnect(), not implemented");
	}

	// status word of a response starting with the 0x21 header
	private byte[] getCrcBytes(byte[] data, int dataLen)
	{
		// Expects the raw protocol-two form of a 0x21 reply: type byte, two-byte length L read
		// with ByteUtil.getShort at offset 1, then L bytes whose last two are the status word. The
		// frame spans L + 3 bytes. Example: L = 6 gives 9 bytes with the status word at indexes 7
		// and 8; fewer than 9 received bytes return null.
		if(data==null)
			return null;

		// Below 5 bytes there is no room for a header plus a status word.
		if(dataLen<5)
			return null;

		int offset_cmd_len = 1;

		int lenTotal = 2 + ByteUtil.getShort(data, offset_cmd_len) + 1;
		if(lenTotal>dataLen)
			return null;

		byte[] ret = new byte[2];
		System.arraycopy(data, lenTotal-2, ret, 0, 2);

		return ret;
	}

	// payload of a response starting with the 0x21 header
	private byte[] getPayload(byte[] data, int dataLen)
	{
		if(data==null)
			return null;

		// Needs more than 5 bytes so the payload has at least one byte. The payload is the L - 2
		// bytes after the 3-byte header. Example: L = 6 gives the 4 bytes at indexes 3 to 6.
		if(dataLen<=5)
			return null;

		int offset_cmd_len = 1;
		int offset_cmd_body = 3;

		int lenTotal = 2 + ByteUtil.getShort(data, offset_cmd_len) + 1;
		if(lenTotal>dataLen)
			return null;

		byte[] ret = new byte[lenTotal- offset_cmd_body-2];
		System.arraycopy(data, offset_cmd_body, ret, 0, ret.length);

		return ret;
	}
	
	/**
	 * Takes the last two received bytes as the status word, ignoring any header; null when fewer
	 * than 2 bytes arrived.
	 */
	private byte[] getStatusBytes(byte[] data, int dataLen)
	{
		if(data==null)
			return null;
		
		if(dataLen<2)
			return null;
		
		byte[] ret = new byte[2];
		System.arraycopy(data, dataLen-2, ret, 0, 2);

		return ret;
	}
	
	/**
	 * Everything before the status word; null when the reply has no data part, so a bare 2-byte
	 * status reply yields null data.
	 */
	private byte[] getDataWithoutStatus(byte[] data, int dataLen)
	{
		if(data==null)
			return null;
		
		if(dataLen<=2)
			return null;
		
		byte[] ret = new byte[dataLen-2];
		System.arraycopy(data, 0, ret, 0, ret.length);
		
		return ret;
	}

	/**
	 * Asynchronous: the value arrives in onCharacteristicRead and comes back to otaReceiver as
	 * ACTION_DATA_READ.
	 */
	private void readOtaCharacteristic() {
		BluetoothGattCharacteristic characteristic = otaCharacteristic;
		if(characteristic != null) {
			gatt.readCharacteristic(characteristic);
		}else{
			Log.w(TAG_OTA,"GattCallback characteristic_ota_update is null");
		}
	}

	/**
	 * Pops descriptors until one write is accepted; a descriptor whose writeDescriptor call
	 * returns false is dropped and the next is tried. The next call comes from onDescriptorWrite.
	 */
	private void writeNextDescriptor() {
		while (gatt != null && !pendingDescriptors.isEmpty()) {
			if (gatt.writeDescriptor(pendingDescriptors.remove(0))) {
				return;
			}
		}
	}

	/**
	 * writeType 2 is the platform's WRITE_TYPE_DEFAULT, a write with response, used for all update
	 * commands except section data frames.
	 */
	private synchronized int sendOtaPacket(byte[] commands) {
		return sendOtaData(commands, 2);
	}

	/**
	 * Every 100th frame restarts the update timeout count, so the timeout measures stalls rather
	 * than the total duration.
	 */
	private synchronized int sendOtaData(byte[] commands,int writeType){
		sendCounter++;
		if( sendCounter % 100 == 0 )
		{
			sendCounter = 0;
			otaElapsedSeconds.set(0);
		}
		
		// Always targets the update service and characteristic; it needs serviceConnected like
		// card writes do.
		return sendDataAsync(commands, commands.length, otaServiceUuid, otaCharUuid, writeType, TAG_OTA, "ota_update_");
	}

	/**
	 * Sends one slice on the card characteristic with WRITE_TYPE_NO_RESPONSE; transmitRaw waits
	 * for writableEvent, raised in onCharacteristicWrite, before the next slice.
	 */
	public synchronized int sendData(byte[] commands, int dataLen)	{
		return sendDataAsync(commands, dataLen, serviceUuid, writeCharUuid, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, TAG, "");
	}

	/**
	 * Shared by card and update writes. Returns -1 for bad input, -11 with no connection, -20
	 * before services are found, -12 or -13 when the service or characteristic is missing and -21
	 * on an exception; 0 means the write was handed to the platform, with completion reported
	 * through onCharacteristicWrite.
	 */
	private synchronized int sendDataAsync(byte[] commands, int dataLen, UUID serviceUuidTemp,
										   UUID characteristicUuidTemp,int writeType, String tag,String TAG_SEND ) {
		if (commands == null) {
			Log.e(tag, TAG_SEND+"sendData_async(): null");
			return -1;
		}

		// dataLen may be shorter than the array, which lets transmitRaw reuse one 20-byte slice
		// buffer and send only the filled part.
		if( dataLen <= 0 || dataLen > commands.length )
		{
			Log.e(tag, TAG_SEND+"sendData_async(): invalid parameter, data.length="+commands.length+" ,data_len="+dataLen);
			return -1;
		}

		// The copy sets the characteristic value to exactly dataLen bytes.
		final byte[] data_temp = new byte[dataLen];
		System.arraycopy(commands, 0, data_temp, 0, dataLen);
		Log.v(tag,"      "+TAG_SEND+"sendData_async(): \n      __t__ "+HexUtil.toHexStringAll(data_temp));
		if(gatt == null) {
			Log.e(tag,"      ret=-2 (mBluetoothGatt is null)");
			return -11;
		} else if( !serviceConnected ) {
			Log.e(tag,"      ret=-2 (isServiceConnected == false)");
			return -20;
		}else{
			try{
				BluetoothGattService gattService = gatt.getService(serviceUuidTemp);
				if(gattService == null) {
					Log.e(tag,"   gattService is null");
					Log.e(tag,"      ret=-12");
					return -12;
				}

				BluetoothGattCharacteristic characteristic = gattService .getCharacteristic(characteristicUuidTemp);
				if(characteristic == null) {
					Log.e(tag, "   characteristic is null");
					Log.e(tag,"      ret=-13");
					return -13;
				}

				// Re-enables local notification delivery on the written characteristic before each
				// write; this does not write the configuration descriptor.
				gatt.setCharacteristicNotification(characteristic, true);
				characteristic.setValue(data_temp);
				// A writeType of 0 or less leaves the characteristic's current write type
				// unchanged.
				if(writeType > 0) {
					characteristic.setWriteType(writeType);
				}

				gatt.writeCharacteristic(characteristic);

				Log.d(tag,"      ret=0");
				return 0;
			} catch(Exception e) {
				e.printStackTrace();
				Log.d(tag,"   ret=-21(e)");
				return -21;
			}
		}
	}

	/**
	 * Translates platform GATT status codes into log text only; codes not listed, such as 133,
	 * fall to the default label.
	 */
	private String getGattErrorMessage(int err) {
		switch(err) {
		case BluetoothGatt.GATT_SUCCESS:	
			return "GATT_SUCCESS: A GATT operation completed successfully";
		case BluetoothGatt.GATT_READ_NOT_PERMITTED:
			return "GATT_READ_NOT_PERMITTED: GATT read operation is not permitted";
		case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
			return "GATT_WRITE_NOT_PERMITTED: GATT write operation is not permitted";
		case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
			return "GATT_INSUFFICIENT_AUTHENTICATION: Insufficient authentication for a given operation";
		case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
			return "GATT_REQUEST_NOT_SUPPORTED: The given request is not supported";
		case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
			return "GATT_INSUFFICIENT_ENCRYPTION: Insufficient encryption for a given operation";
		case BluetoothGatt.GATT_INVALID_OFFSET:
			return "GATT_INVALID_OFFSET: A read or write operation was requested with an invalid offset";
		case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
			return "GATT_INVALID_ATTRIBUTE_LENGTH: A write operation exceeds the maximum length of the attribute";
		case BluetoothGatt.GATT_CONNECTION_CONGESTED:
			return "GATT_CONNECTION_CONGESTED: A remote device connection is congested";
		case BluetoothGatt.GATT_FAILURE:
			return "GATT_FAILURE: A GATT operation failed, errors other than the above";
		default:
			return "Unknow("+err+")";
		}
	}

	// clear the uart recv buffer before any operation
	private void resetUartBuffer(){
		// Only the counters are reset; stale bytes stay in the array but are never read because
		// reads stop at uartRecvLength.
		uartRecvLength = 0;
		expectedLength = 0;
	}

	/**
	 * Append data in the uart receive buffer
	 * 
	 * @param data  pdu data
	 * @param dataLength  offset of the data to append
	 * @return	current uart buffer readable length
	 */
	private int appendUartBuffer(byte[]data,int dataLength){	
		// The parameter named dataLength is the start offset into data, not a length: callers pass
		// 3 or 2 to skip a header and 0 to append a whole slice.
		int offset = dataLength;
		int appendLen = 0;
		try{
			int dataBufferLength = data.length-offset;
			int remainingLength = uartRecvBuffer.length - uartRecvLength;
			// Bytes that do not fit in the 1024-byte buffer are dropped and logged; the length
			// still grows only by what was copied.
			if(dataBufferLength <= remainingLength) {
				appendLen = dataBufferLength;
			} else {
				appendLen = uartRecvBuffer.length - uartRecvLength;
				Log.e(TAG, "UartRecvBuffer_Append(): buffer overflow, data_len=" + data.length +"offset="+offset+
						" ,buffer_len="+uartRecvBuffer.length+" ,readble_len="+uartRecvLength);
			}
			// A null data array or an offset past its end throws here, and the catch records
			// nothing appended.
			System.arraycopy(data, offset, uartRecvBuffer, uartRecvLength, appendLen);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, "UartRecvBuffer_Append():exception");
			appendLen = 0;
		}

		// Returns the total buffered length, which onCharacteristicChanged compares with
		// expectedLength.
		uartRecvLength += appendLen;
	
		return uartRecvLength;	
	}
	
	private byte[] getUartBuffer() {
		return uartRecvBuffer;
	}

	private int getUartReadableLength()
	{
		return uartRecvLength;
	}	

	private int getExpectedLength() {
		return expectedLength;
	}

	private void setExpectedLength(int length) {
		expectedLength = length;
	}

	/**
	 * Get the version code of current device.
	 */
	public int getFirmwareVersion() 
	{
		// Uses the cached value when one above zero exists.
		return getFirmwareVersion(true);
	}
	
	/**
	 * Get the version code of current device.
	 * 
	 * @param useCache if use cached data
	 * @return version code, or negative value if failed.
	 */
	public int getFirmwareVersion(boolean useCache)
	{
		// Mode 2 yields -101, mode 3 reads the version string, and other modes use the battery
		// command, which also records the MAC address. On any error the negative code is returned
		// and the cached value is left as it was.
		Log.d(TAG,"getFirmwareVersion()");

		int ret= 0;
		// Returns from the cache only when useCache is true and a positive code is cached;
		// otherwise the device is asked again.
		if( firmwareVersionCode > 0 && useCache ) {
			ret= firmwareVersionCode;
			Log.d(TAG,"   ver(cache)="+ret);
			return firmwareVersionCode;
		} else {
			if(mode==2){
				ret= readVersionUnsupported();
			} else if( mode == 3 ) {
				ret= readVersionString();
			} else {
				// use battery command to test connection, and get the MAC address
				ret= readVersionFromBattery();
			}
			// Each helper returns 0 on success after updating firmwareVersionCode, which is then
			// returned.
			if( ret != 0 ) {
				Log.e(TAG,"   err, ret="+ret);
				return ret;
			}
			return firmwareVersionCode;
		}
	}		
	
	/**
	 * Sends the battery command as one protocol-two frame and reads its reply without checking a
	 * status word: byte 0 is logged as battery level, byte 1 becomes the version code, and the
	 * bytes from index 2 become the MAC text.
	 */
	private int readVersionFromBattery()
	{
		// Runs protocol setup first for modes 1, 5 and 6 and the listener's parameter step if it
		// has not succeeded yet.
		ensureParametersSet();
		
		byte[] rapdu = new byte[16];
		Arrays.fill(rapdu, (byte)0x00);
		
		// Any reply of at least one byte counts as success; a transmit error or empty reply
		// becomes -1.
		int nRet = transmitApduPlain(cmdReadBattery, rapdu, protocolModeTwo);
		if( nRet<=0 ) {
			Log.e(TAG,"   err, ret="+nRet);
			return -1;
		}

		Log.d(TAG,"   battery level="+rapdu[0]);
		// A signed byte, so values from 0x80 up become negative codes, and getFirmwareVersion's
		// cache then never holds them.
		firmwareVersionCode = rapdu[1];
		firmwareVersionString = firmwareVersionCode+"";
		Log.d(TAG,"   ver="+firmwareVersionCode);
		// MAC address
		macAddress = HexUtil.toHexStringRange(rapdu, 2, 6);
		// Stored for later lookups and cleared by clearCache on every connection change.
		Log.d(TAG,"   mac address="+macAddress);
		
		return 0;
	}

	private int readVersionUnsupported()
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Always returns 0: version code 1 is the fallback whenever the string is missing or not in
	 * the expected shape.
	 */
	private int readVersionString()
	{
		readFirmwareString();
		try {
			// Takes the third space-separated word, removes its dots and parses the digits.
			// Example: a third word of 2.1.3 gives 213. A null string, fewer than three words or
			// non-digits all land in the catch.
			String[] splitedStrings = firmwareVersionString.split("[ ]");
			splitedStrings[2] = splitedStrings[2].replace(".","");
			firmwareVersionCode = Integer.parseInt(splitedStrings[2]);
		} catch (Exception e) {
			e.printStackTrace();
			firmwareVersionCode = 1;
		}
		return 0;
	}
	
	/**
	 * Splits a reply into status word and data and stores both in the g_Rapdu fields. Returns 0
	 * for 9000, -5 for any other status word while keeping both fields filled, -4 when fewer than
	 * 2 bytes arrived and -7 on an exception.
	 */
	private int checkApduStatus(byte[] status, int status_len)
	{
		g_RapduForStatus = null;
		g_RapduForStatusWord = null;
		
		try
		{
			g_RapduForStatusWord = getStatusBytes(status, status_len);
			g_RapduForStatus = getDataWithoutStatus(status, status_len);
			if( g_RapduForStatusWord == null )
			{
				Log.e(TAG,"   err, sw=null, ret=-4");
				return -4;
			}
			else
			{
				// Only 9000 counts as success here; callers that need other status words, such as
				// iccReset in mode 3, read g_RapduForStatusWord after a -5.
				if( g_RapduForStatusWord[0]==(byte)0x90 && g_RapduForStatusWord[1]==(byte)0x00 )
				{
					return 0;
				}
				else
				{
					Log.e(TAG,"   err, sw="+String.format("%02X%02X", g_RapduForStatusWord[0], g_RapduForStatusWord[1])+" ,ret=-5");
					return -5;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			g_RapduForStatus = null;
			g_RapduForStatusWord = null;
			return -7;
		}
	}
	
	/**
	 * Returns 0 with firmwareVersionString set, a transmit error, -4 or -5 from the status check,
	 * -3 when the reply holds only a status word, or -7.
	 */
	private int readFirmwareString()
	{
		ensureParametersSet();
		
		byte[] rapdu = new byte[64];
		Arrays.fill(rapdu, (byte)0x00);
		// protocolModeFive sends the command without a header but with an XOR byte appended (type
		// 1); the NoValue cla is therefore never used.
		int nRet = transmitApduPlainTyped(cmdGetFirmwareVersion, rapdu, protocolModeFive, NoValue, 1);
		if( nRet<=0 ) {
			Log.e(TAG,"   err, ret="+nRet);
			return nRet;
		}
		
		nRet = checkApduStatus(rapdu, nRet);
		if( nRet != 0 ) {
			return nRet;
		}
		else
		{
			byte[] data = g_RapduForStatus;
			if( data != null )
			{
				try
				{
					// Decoded with the platform default charset; the status word is already
					// removed.
					firmwareVersionString = new String(data);
					Log.d(TAG,"   g_FirmwareVersionString="+firmwareVersionString);
					return 0;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e(TAG,"   g_FirmwareVersionString=null (exception)");	
					firmwareVersionString = null;
					return -7;
				}
			}
			else
			{
				Log.e(TAG,"   g_FirmwareVersionString=null (data is null)");	
				firmwareVersionString = null;
				return -3;
			}
		}
	}
	
	/**
	 * Called before card operations, but not by transmitApduPlain, so the setup commands sent from
	 * here do not loop back into it.
	 */
	private void ensureParametersSet()
	{
		// Protocol setup only applies to modes 1, 5 and 6; its result is not checked here, and
		// setupProtocol retries on the next call until protocolSet becomes true.
		if( mode==1 || mode==5 || mode==6 )
		{				
			ensureProtocolSet();
		}			
		
		// Repeats on every card operation until the listener's getStatus returns 0; with no
		// listener this step is skipped and parametersSet stays false.
		if( !parametersSet && callback != null )
		{
			Log.d(TAG,"callback.onChangeBLEParameter()");
			int ret = callback.getStatus();
			if( ret==0 ) {
				Log.d(TAG,"callback.onChangeBLEParameter() returned successful");
				parametersSet = true;
			} else {
				Log.e(TAG,"callback.onChangeBLEParameter() returned failed, ret="+ret);
			}
		}
	}
	
	/**
	 * Uses the cached protocolSet, so the device sees the setup commands only once per connection
	 * unless an error status clears the flag.
	 */
	private int ensureProtocolSet()
	{
		return setupProtocol(true);
	}

	/**
	 * Returns -3 when the transmit fails or returns nothing, -4 when the reply is shorter than a
	 * status word, -5 for any status other than 9000.
	 */
	private int setProtocolVersion()
	{
		byte[] rapdu = new byte[16];
		Arrays.fill(rapdu, (byte)0x00);
		
		// Protocol mode two sends the command with the CLA header and takes the single reply slice
		// whole.
		int nRet = transmitApduPlain(cmdReadProtocolVersion, rapdu, protocolModeTwo);
		if( nRet<=0 ) {
			Log.e(TAG,"   err, ret="+nRet);
			return -3;
		}
		
		// The data part is computed and discarded; only the status word matters.
		byte[] status = getStatusBytes(rapdu, nRet);
		getDataWithoutStatus(rapdu, nRet);
		if( status == null )
		{
			Log.e(TAG,"   err, sw=null, ret=-4");
			return -4;
		}
		else
		{
			if( status[0]==(byte)0x90 && status[1]==(byte)0x00 )
			{
				Log.d(TAG,"  setProtocolVersion() successful");
				return 0;
			}
			else
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", status[0], status[1])+" ,ret=-5");
				return -5;
			}
		}
	}
	
	/**
	 * Passing 0 selects the BLE-mode command; switchToCardMode passes 1.
	 */
	private int switchToBleMode()
	{
		return switchMode(0);
	}
	
	private int switchToCardMode()
	{
		return switchMode(1);
	}
	
	/**
	 * Same transmit and status handling as setProtocolVersion: -3 for a transmit error, -4 for no
	 * status word, -5 for a status other than 9000.
	 */
	private int switchMode(int forCard)
	{		
		byte[] rapdu = new byte[16];
		Arrays.fill(rapdu, (byte)0x00);
		
		int nRet;
		if( forCard==0 )
		{
			Log.d(TAG,"will send command to switch to BLE MODE");
			nRet = transmitApduPlain(cmdSwitchToBleMode, rapdu, protocolModeTwo);
		}
		else
		{
			Log.d(TAG,"will send command to switch to CARD MODE");
			nRet = transmitApduPlain(cmdSwitchToCardMode, rapdu, protocolModeTwo);
		}
		if( nRet<=0 ) {
			Log.e(TAG,"   err, ret="+nRet);
			return -3;
		}
		
		byte[] status = getStatusBytes(rapdu, nRet);
		getDataWithoutStatus(rapdu, nRet);
		if( status == null )
		{
			Log.e(TAG,"   err, sw=null, ret=-4");
			return -4;
		}
		else
		{
			if( status[0]==(byte)0x90 && status[1]==(byte)0x00 )
			{
				Log.d(TAG,"  setBLECardMode_raw() successful");
				return 0;
			}
			else
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", status[0], status[1])+" ,ret=-5");
				return -5;
			}
		}
	}
	
	/**
	 * Mode 5 sends the protocol command, then the card-mode and BLE-mode switches; other modes
	 * send only the protocol command. protocolSet becomes true only when all required steps return
	 * 0.
	 */
	private int setupProtocol(boolean useCache)
	{		
		int ret = 0;
		// With useCache and a previous success nothing is sent.
		if( protocolSet && useCache )
		{
			return 0;
		}
		if( mode == 5 )
		{
			Log.d(TAG,"setProtocolVersion()");
			int ret1 = setProtocolVersion();
			
			Log.d(TAG,"setBLECardMode_to_Card()");
			// The result of this step is ignored; only the protocol command and the final switch
			// back to BLE mode decide success.
			switchToCardMode();
			
			Log.d(TAG,"setBLECardMode_to_BLE()");
			int ret3 = switchToBleMode();
			
			// The first failing step's code is returned, the protocol command's taking precedence.
			if( ret1==0 && ret3==0 )
			{
				protocolSet = true;
			}
			else if( ret1 != 0 )
			{
				ret = ret1;
			}
			else if( ret3 != 0 )
			{
				ret = ret3;
			}
			else
			{
				ret = -100;
			}
		}
		else
		{
			Log.d(TAG,"setProtocolVersion()");
			ret = setProtocolVersion();
			if( ret==0 )
			{
				protocolSet = true;
			}
		}		
		return ret;
	}

	/**
	 * 设置BLE参数。
	 * 
	 * @param mode 1-高远距模式，2-近距离模式。
	 * @return 0表示成功，其它值失败。
	 */
	public int setBlePresetParameter(int mode){
		// The parameter shadows the mode field, so the reader type is checked through this.mode.
		// Preset 1 sends parameter 10 with timeout 2000, preset 2 sends 100 with timeout 100; both
		// use intervals 10 and 20.
		Log.d(TAG, "setBLEParameter()");
		Log.d(TAG, "   ble_parameter_set="+mode);
		// Only readers of types 1, 5 and 6 accept this command; others get -101.
		if( this.mode!=1 && this.mode!=5 && this.mode!=6 )
		{
			Log.e(TAG, "   unsupported");
			return -101;
		}
		
		int ret;
		switch (mode) {
		case 1:
			ret= setBleConnectParameters(10, 2000, 10, 20);
			break;
		case 2:
			ret= setBleConnectParameters(100, 100, 10, 20);
			break;
		default:
			Log.e(TAG, "   invalid parameter");
			return -1;	
		}

		Log.d(TAG, "   ret="+ret);
		return ret;
	}

	/**
	 * Builds the parameter command and sends it as one protocol-two frame. Returns -101 for
	 * unsupported readers, -1 for a value outside its range, -3 when the transmit fails, -4
	 * without a status word and -5 for a status other than 9000.
	 */
	public int setBleConnectParameters(int connect_param, int connect_timeout, int connect_interval_min, int connect_interval_max){
		Log.d(TAG, "setBLEParameter()");
		Log.d(TAG, "   connect_param="+connect_param);
		Log.d(TAG, "   connect_timeout="+connect_timeout);
		Log.d(TAG, "   connect_interval_min="+connect_interval_min);
		Log.d(TAG, "   connect_interval_max="+connect_interval_max);
		
		if( mode!=1 && mode!=5 && mode!=6 )
		{
			Log.e(TAG_OTA, "   unsupported");
			return -101;
		}

		// Only connect_param and connect_timeout are range-checked; the interval values are cast
		// to a byte each, so values above 255 keep only their low 8 bits.
		if( connect_param < 10 || connect_param > 100 )
		{
			Log.e(TAG,"   invalid parameter: connect_param must be [10-100]");
			return -1;
		}
		
		if( connect_timeout < 100 || connect_timeout > 2000 )
		{
			Log.e(TAG,"   invalid parameter: connect_timeout must be [100-2000]");
			return -1;
		}
	
		// The command is the 9-byte prefix followed by 5 parameter bytes, 14 bytes in total:
		// parameter, two-byte timeout, minimum and maximum interval.
		byte[] cmd = new byte[cmdSetParamet.length+5];
		System.arraycopy(cmdSetParamet, 0, cmd, 0, cmdSetParamet.length);			
		int offset = 0 + cmdSetParamet.length;
		
		cmd[offset] = (byte)connect_param ;
		offset += 1;
		
		// The timeout takes two bytes because its range up to 2000 does not fit in one.
		ByteUtil.putShort(connect_timeout, cmd, offset, 2);
		offset += 2;
		
		cmd[offset] = (byte)connect_interval_min ;
		offset += 1;
		
		cmd[offset] = (byte)connect_interval_max ;
		
		byte[] rapdu = new byte[16];
		Arrays.fill(rapdu, (byte)0x00);
		
		// Fits one slice: 3 header bytes plus 14 command bytes make 17.
		int nRet= transmitApduPlain(cmd, rapdu, protocolModeTwo);
		if( nRet<=0 ) {
			Log.e(TAG,"   err, ret="+nRet);
			return -3;
		}
		
		byte[] status = getStatusBytes(rapdu, nRet);
		getDataWithoutStatus(rapdu, nRet);
		if( status == null )
		{
			Log.e(TAG,"   err, sw=null, ret=-4");
			return -4;
		}
		else
		{
			if( status[0]==(byte)0x90 && status[1]==(byte)0x00 )
			{
				Log.d(TAG,"  setBLEParameter() successful");
				return 0;
			}
			else
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", status[0], status[1])+" ,ret=-5");
				return -5;
			}
		}		
	}

	/**
	 * 设置是否自动重新连接设备
	 * 
	 * @param tag True or False。
	 */
	public void setAutoReconnect(boolean tag){
		// Read by the failure and disconnect branches of onConnectionStateChange; status 133
		// reconnects even when this is false.
		Log.d(TAG, "SetAutoReconnect()");
		Log.d(TAG, "   ver="+tag);
		autoReconnect = tag;
	}

	/**
	 * 激活卡复位。
	 * @param rev_atr 如果复位成功，此参数将保存卡的ATR信息。
	 * @param rev_len 如果复位成功，此参数表示ATR的数据长度。
	 * @return card type, or negative value if failed.
	 */
	public int iccReset(byte[] rev_atr, int[] rev_len) {
		// Resets the card and returns a type code: 1 to 7 for recognised answers, -100 for an
		// unusable or unknown answer, -101 when no card is found, -102 for an ejected card or 6D00
		// in mode 3, and -103 for the remaining listed errors. The answer is copied to rev_atr
		// when given and kept in atrBuffer.
		ensureParametersSet();
		Log.d(TAG,"ICC_Reset()");
		
		// The stored answer is cleared before the reset so a failed reset leaves no previous
		// card's data behind.
		Arrays.fill(atrBuffer, (byte)0x00);
		atrLength = 0;
		
		// Mode 2 returns -101 without recording lastCardType.
		if(mode == 2){
			return iccResetUnsupported(rev_atr,rev_len);
		}

		byte[] rapdu = new byte[128];
		int nRet;	
		// Mode 3 sends the reset with a CLA header and XOR byte; other modes send the plain frame
		// in protocol mode two, whose reply keeps its header bytes.
		if( mode == 3 )
		{
			nRet = transmitApduPlainTyped(cmdResetGeneric, rapdu, protocolModeThree, CLA, 1);		
		}
		else
		{
			nRet = transmitApduPlain(cmdResetCpuCard, rapdu, protocolModeTwo);		
		}
		// A transmit error is returned as is and lastCardType keeps its previous value.
		if( nRet<=0 ){	
			Log.e(TAG,"   err, transmit failed, ret="+nRet);
			return nRet;
		}

		byte[] sw;
		byte[] data;
		// There are three reply shapes. Mode 3 uses checkApduStatus and returns early only when no
		// status word was read. Replies starting with 0x21 are unwrapped by their length field. Anything
		// else is data followed by a 2-byte status word.
		if( mode == 3 )
		{
			// Only -4 and -7 end the reset here; -5 leaves the status word and data in the g_Rapdu
			// fields so the status checks below can name the error.
			int ret = checkApduStatus(rapdu, nRet);
			if( ret != 0 && ret != -5 )
			{
				return ret;
			}
			sw = g_RapduForStatusWord;
			data = g_RapduForStatus;
		}
		else if( rapdu[0] == (byte)0x21 )
		{
			// A reply still beginning with its 0x21 header is unwrapped by the length field; see
			// getCrcBytes and getPayload.
			sw = getCrcBytes(rapdu, nRet);
			data = getPayload(rapdu, nRet);
		}
		else
		{
			// Any other reply is taken as data followed by a two-byte status word.
			sw = getStatusBytes(rapdu, nRet);
			data = getDataWithoutStatus(rapdu, nRet);
		}
		
		// The answer is copied even when the status word reports an error.
		if( data != null )
		{
			// rev_len[0] receives the number of bytes copied, limited to rev_atr's size; a null or
			// empty rev_len skips the copy.
			if( rev_atr != null && rev_len != null && rev_len.length>=1 )
			{
				if( data.length <= rev_atr.length )
				{
					rev_len[0] = data.length;
				}
				else
				{
					rev_len[0] = rev_atr.length;
				}
				System.arraycopy(data, 0, rev_atr, 0, rev_len[0]);
			}
			
			// 成功后，保存一份到内部
			atrLength = data.length<=atrBuffer.length?data.length:atrBuffer.length;
			// Keeps at most 128 bytes.
			System.arraycopy(data, 0, atrBuffer, 0, atrLength);
		}
		
		// Branches that only log leave this default, so 82F0 in mode 3 and FF02 end as -103.
		int atrType = -103;
		// A reply too short for a status word counts as an unusable answer.
		if( sw == null )
		{
			Log.e(TAG,"   err, sw=null, ret=-100");
			atrType = -100;
		}
		else if( sw[0] == (byte)0x90 && sw[1] == (byte)0x00 )
		{
			// A 9000 with no data cannot identify the card.
			if( data == null )
			{
				Log.e(TAG,"   err, sw=9000, but atr=null, ret=-100");
				atrType = -100;
			}
			else
			{
				// Answers are recognised by comparing the hex text that HexUtil.toHexStringAll
				// makes from the data with fixed strings, ignoring case.
				String rapduStrTemp = HexUtil.toHexStringAll(data);
				// In mode 3 the fixed answers must match exactly, except the one identified by its
				// F0F0 prefix; anything else is accepted as type 5 when its first byte is 3B or
				// 3F.
				if( mode == 3 )
				{
					if( rapduStrTemp.equalsIgnoreCase("A2131091") )
					{
						atrType = 1;
					}
					else if( rapduStrTemp.equalsIgnoreCase("240C010A") )
					{
						atrType = 2;
					}
					else if( rapduStrTemp.equalsIgnoreCase("240C160A") )
					{
						atrType = 6;
					}
					else if( rapduStrTemp.equalsIgnoreCase("2CAA55A0") )
					{
						atrType = 3;
					}
					else if( rapduStrTemp.toUpperCase().startsWith("F0F0") )
					{
						atrType = 4;
					}
					else if( rapduStrTemp.equalsIgnoreCase("2CAA88A1") )
					{
						atrType = 7;
					}
					else if( data.length > 0 )
					{
						// 3B and 3F are the two values the initial byte of an ISO/IEC 7816-3
						// answer to reset may take; any other first byte is rejected.
						if( data[0]!=0x3b && data[0]!=0x3f )
						{
							Log.w(TAG,"   invalid ATR, TS must be 3B or 3F");
							atrType = -100;
						}
						else
						{
							atrType = 5;
						}
					}
					else
					{
						atrType = -100;
					}
				}
				else if( rapdu[0] == (byte)0x21 )
				{
					// The same fixed answers as mode 3, but F0F0 must match exactly here.
					if( rapduStrTemp.equalsIgnoreCase("A2131091") )
					{
						atrType = 1;
					}
					else if( rapduStrTemp.equalsIgnoreCase("240C010A") )
					{
						atrType = 2;
					}
					else if( rapduStrTemp.equalsIgnoreCase("240C160A") )
					{
						atrType = 6;
					}
					else if( rapduStrTemp.equalsIgnoreCase("2CAA55A0") )
					{
						atrType = 3;
					}
					else if( rapduStrTemp.equalsIgnoreCase("F0F0") )
					{
						atrType = 4;
					}
					else if( rapduStrTemp.equalsIgnoreCase("2CAA88A1") )
					{
						atrType = 7;
					}
					else
					{
						// the reader may send duplicated data for Reset, match by prefix
						Log.w(TAG,"   fix one bug of BLE Reader, sometime it send duplicated data for Reset");
						// When no exact match exists, the answer is matched by prefix, so a reply
						// with the answer repeated or followed by extra bytes still identifies the
						// card.
						rapduStrTemp = rapduStrTemp.toUpperCase();
						if( rapduStrTemp.startsWith("A2131091") )
						{
							atrType = 1;
						}
						else if( rapduStrTemp.startsWith("240C010A") )
						{
							atrType = 2;
						}
						else if( rapduStrTemp.startsWith("240C160A") )
						{
							atrType = 6;
						}
						else if( rapduStrTemp.startsWith("2CAA55A0") )
						{
							atrType = 3;
						}
						else if( rapduStrTemp.startsWith("F0F0") )
						{
							atrType = 4;
						}
						else if( rapduStrTemp.startsWith("2CAA88A1") )
						{
							atrType = 7;
						}
						else
						{
							atrType = -100;
						}
					}
				}
				else if( data.length > 0 )
				{
					// Replies without the 0x21 header carry a standard answer to reset and are
					// typed 5 when the first byte is valid.
					if( data[0]!=0x3b && data[0]!=0x3f )
					{
						Log.w(TAG,"   invalid ATR, TS must be 3B or 3F");
						atrType = -100;
					}
					else
					{
						atrType = 5;
					}
				}
				else
				{
					atrType = -100;
				}
				Log.d(TAG,"   card_type="+atrType+" ,atr="+rapduStrTemp);
			}
		}
		else if( sw[0] == 0x6D && sw[1] == 0x00 && mode==3 )
		{
			// These mode 3 status words come from the reader rather than the card.
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ,ret=-102");
			atrType = -102;
		}
		else if( sw[0] == (byte)0x82 && sw[1] == (byte)0xF0 && mode==3 )
		{
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ,ret=-103");
		}
		else if( sw[0] == 0x62 && sw[1] == 0x00 && mode==3 )
		{
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
			atrType = -101;
		}
		else if( sw[0] == 0x62 && sw[1] == 0x01 && mode==3 )
		{
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
			atrType = -101;
		}
		else if( sw[0] == (byte)0x9F && sw[1] == (byte)0xFF )
		{
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
			// In modes 5 and 6 this status suggests the reader is not in card mode.
			if( mode==5 || mode == 6 )
			{
				Log.e(TAG,"!!! please check the BLECard changed to CardMode or not !!!");
			}
			if( mode==5 )
			{
				Log.e(TAG,"   for BLE CPU Card, need send command to switch to BLE mode next time.");
				// Forces protocol setup, including the switch back to BLE mode, before the next
				// card operation.
				protocolSet = false;
			}       		
			atrType = -101;
		}
		else if( sw[0] == (byte)0xFF && sw[1] == (byte)0x01 )
		{
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card Ejected),ret=-102");
			if( mode==5 )
			{
				Log.e(TAG,"   for BLE CPU Card, need send command to switch to BLE mode next time.");
				protocolSet = false;
			}
			atrType = -102;
		}
		else if( sw[0] == (byte)0xFF && sw[1] == (byte)0x02 )
		{
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Memory Card Instruct Exception),ret=-103");
		}
		else
		{
			String value_sw = String.format("%02X%02X", sw[0], sw[1]);
			atrType = -100;
			Log.e(TAG,"   err, sw="+value_sw+" ,ret=-100");
		}
		// Every outcome that gets this far is recorded, errors included.
		lastCardType = atrType;
		return atrType;
	}
	
	private int iccResetUnsupported(byte[] rev_atr, int[] rev_len){
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}
	
	/**
	 * Transmit an APDU to the card.
	 * @param capdu command APDU
	 * @param rapdu response buffer
	 * @return response length, or negative value if failed.
	 */
	public synchronized int transmitApdu(byte[] capdu, byte[] rapdu) {
		// Mode 3 sends the APDU with a CLA header and XOR byte and waits up to 8 s; other modes
		// send it with a two-byte length prefix and a 4 s wait. Returns the reply length or a
		// negative transmit error.
		ensureParametersSet();
		if (mode == 3)
		{
			int ret = transmitRaw(capdu, rapdu, ackTimeoutMs, protocolModeThree, CLA, 1);
			if( ret < 0 )
			{
				return ret;
			}
			// A two-byte reply starting 0x61 is the ISO 7816-4 signal that response data is
			// waiting; the second byte is how many bytes.
			if(ret==2 && rapdu[0]==0x61)
			{
				// GET RESPONSE
				byte[] getResponse = new byte[5];
				// Builds GET RESPONSE as 00 C0 00 00 Le, with Le taken from the 61xx status word,
				// and returns that exchange's result in the same rapdu buffer.
				getResponse[1] = (byte)0xC0;
				getResponse[4] = rapdu[1];
				return transmitRaw(getResponse, rapdu, ackTimeoutMs, protocolModeThree, CLA, 1);
			}
			return ret;
		}
		if (mode == 2) {
			return transmitApduUnsupported(capdu,rapdu);
		}
		// Protocol mode one prefixes the total command length and no CLA byte.
		int ret = transmitApduPlain(capdu, rapdu, protocolModeOne);
		// In mode 5 a bare FF01 reply means the card left; protocolSet is cleared so the mode
		// switch is sent again before the next command.
		if( mode==5 && ret==2 && rapdu[0]==(byte)0xFF && rapdu[1]==(byte)0x01 )
		{    
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", rapdu[0], rapdu[1]));
			Log.e(TAG,"   for BLE CPU Card, need send command to switch to BLE mode next time.");
			protocolSet = false;
		}
		return ret;
	}
	
	private int transmitApduUnsupported(byte[] capdu, byte[] rapdu){
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Protocol mode three with the CLA header and no checksum; used by operatePin outside mode 3.
	 */
	private synchronized int transmitApduDefault(byte[] capdu, byte[] rapdu, int ackTimeoutMs){
		ensureParametersSet();
		return transmitApduMode(capdu, rapdu, ackTimeoutMs, protocolModeThree);
	}
	
	/**
	 * Protocol mode three with the caller's header byte and type; the read, write and PIN paths
	 * pass CLA and 1 in mode 3 and CLA and 0 otherwise.
	 */
	private synchronized int transmitApduTyped(byte[] capdu, byte[] rapdu, int ackTimeoutMs, byte cla, int type){
		ensureParametersSet();
		return transmitRaw(capdu, rapdu, ackTimeoutMs, protocolModeThree, cla, type);
	}
	
	/**
	 * Skips ensureParametersSet, which is why the setup commands use this path; the wait is fixed
	 * at 4 s.
	 */
	private synchronized int transmitApduPlain(byte[] capdu, byte[] rapdu, int protocolModeTemp){
		return transmitApduMode(capdu, rapdu, 4000, protocolModeTemp);
	}
	
	/**
	 * Same as transmitApduPlain but with explicit header byte and checksum type.
	 */
	private synchronized int transmitApduPlainTyped(byte[] capdu, byte[] rapdu, int protocolModeTemp, byte cla, int type){
		return transmitRaw(capdu, rapdu, 4000, protocolModeTemp, cla, type);
	}

	private synchronized int transmitApduMode(byte[] capdu, byte[] rapdu, int ackTimeoutMs, int protocolModeTemp){
		return transmitRaw(capdu, rapdu, ackTimeoutMs, protocolModeTemp, CLA, 0);
	}
		
	/**
	 * Send the command in BLE slices and wait for the response.
	 * 
	 * @param capdu command
	 * @param rapdu response buffer, may be null
	 * @param ackTimeoutMs response time-out in milliseconds
	 * @param protocolModeTemp frame format of the first slice
	 * @param cla header byte of the first slice
	 * @param type 1: append and check a xor check value
	 * @return response length, or negative value if failed.
	 */
	private synchronized int transmitRaw(byte[] capdu, byte[] rapdu, int ackTimeoutMs, int protocolModeTemp, byte cla, int type){
		// Sends the command slice by slice, waiting up to pollIntervalMs for each write to
		// complete, then waits up to ackTimeoutMs for onCharacteristicChanged to complete the
		// reply. Returns the reply length (0 when rapdu is null), or -1 for bad input, -40 on
		// reply timeout, -41 or -44 for an unexpected event, -42 when rapdu is too small, -43 on
		// write timeout, or sendData's error.
		if( capdu == null )
		{
			Log.e(TAG,"Raw_transmitApdu(): null");
			return -1;
		}
		
		// Only modes one, two, three and five are valid framings.
		if( protocolModeTemp!= protocolModeOne && protocolModeTemp!= protocolModeTwo 
				&& protocolModeTemp!= protocolModeThree && protocolModeTemp!= protocolModeFive )
		{
			Log.e(TAG,"Raw_transmitApdu(): invalid protocol_mode="+protocolModeTemp);
			return -1;
		}
		// Set before anything is sent so the first reply slice is parsed with this command's
		// framing.
		protocolMode = protocolModeTemp;
		
		Log.i(TAG,"Raw_transmitApdu(): to="+ackTimeoutMs+"\n   T--> "+HexUtil.toHexStringAll(capdu));
		
		byte[] send_apdu = capdu;
		// Type 1 sends a copy with one XOR byte appended, so the caller's capdu is not changed by
		// the header mixing below.
		if( type == 1 )
		{
			// add xor check value
			send_apdu = new byte[capdu.length + 1];	
			System.arraycopy(capdu, 0, send_apdu, 0, capdu.length);
			send_apdu[capdu.length] = ByteUtil.xorChecksum(capdu);
		}
		
		// Shared by both waits; event[0] receives the flags that ended a wait.
		int event[]= new int[1];
		// Emptying the buffer and clearing the readable flag before sending ensures leftover bytes
		// or a late reply to an earlier command cannot complete this one.
		resetUartBuffer();
		readableEvent.clearFlags();
		
		int sli = 0;
		byte[] out_buff = new byte[sliceSize];
		int total_offset = 0;
		// Each pass sends one slice; the loop continues while the write wait ended on the writable
		// flag, and once every byte is out the next pass waits for the reply instead.
		do {
			if( total_offset >= send_apdu.length )
			{
				// [数据] 等待接收数据
				Log.d(TAG,"      wait readable");
				// A nonzero result from waitFlags is treated as timeout.
				if( readableEvent.waitFlags(-1, event, ackTimeoutMs) != 0 )
				{
					Log.e(TAG,"   Raw_transmitApdu() recv timeout, ret=-40");
					if(autoReconnect) {
						Log.d(TAG,"   will reConnect");
						reConnect();
					}
					return -40;
				}
				if( (event[0]&readableEventId) != readableEventId )
				{
					Log.e(TAG,"   Raw_transmitApdu() recv unknown event, return_event="+event[0]);
					return -41;
				}
				// With no buffer the reply is waited for but discarded.
				if( rapdu == null )
				{
					return 0;
				}
				int dataLen;
				// Type 1 replies end with the device's XOR byte, which is left out of the returned
				// length.
				if( type==1 )
				{						
					dataLen= getUartReadableLength() - 1;
				}
				else
				{
					dataLen= getUartReadableLength();
				}
				// The reply must fit rapdu; the read path sizes rapdu to the expected data plus 2,
				// so a longer reply fails with -42.
				if( dataLen > rapdu.length )
				{					
					Log.e(TAG,"   Raw_transmitApdu() recv buffer too small, buffer_len="+rapdu.length+", expect "+dataLen);	
					Log.e(TAG,"   UartRecvBuffer="+HexUtil.toHexStringRange(getUartBuffer(), 0, dataLen));
					return -42;
				}
				System.arraycopy(getUartBuffer(), 0, rapdu, 0, dataLen);							
				Log.i(TAG,"   C<-- "+HexUtil.toHexStringRange(rapdu, 0, dataLen));						
				return dataLen;						
			}

			int real_preset;
			// the first slice carries the frame header
			if( total_offset == 0 )
			{
				// Protocol mode five sends the command bytes with no header.
				if( protocolMode == protocolModeFive )
				{
					real_preset = 0;
				}
				else if( protocolMode == protocolModeOne )
				{
					// Protocol mode one prefixes the total length in two bytes. Example: a 30-byte
					// command sends 18 command bytes in the first slice and 12 in the second.
					ByteUtil.putShort(send_apdu.length, out_buff, 0, out_buff.length);
					real_preset = 2; // Length
				}
				else if( protocolMode == protocolModeTwo || protocolMode == protocolModeThree )
				{
					// Modes two and three start with the header byte and a two-byte length.
					if( mode == 3 )
					{
						out_buff[0] = cla;
						if( type == 1 )
						{
							// the check value also covers the header
							ByteUtil.putShort(send_apdu.length-1, out_buff, 1, out_buff.length);							
							// In mode 3 with a checksum the length field excludes the check byte,
							// and the check byte is XORed with the three header bytes so it covers
							// the header too. Example: a 5-byte command gives a header length of 5
							// and 6 bytes after the header.
							send_apdu[send_apdu.length-1] ^= out_buff[0];
							send_apdu[send_apdu.length-1] ^= out_buff[1];
							send_apdu[send_apdu.length-1] ^= out_buff[2];
						}
						else
						{
							ByteUtil.putShort(send_apdu.length, out_buff, 1, out_buff.length);
						}
						real_preset = 3; // Type + Length
					}
					else
					{
						// Other readers receive the full length, including any check byte.
						out_buff[0] = cla;
						ByteUtil.putShort(send_apdu.length, out_buff, 1, out_buff.length);
						real_preset = 3; // Type + Length
					}
				}
				else
				{
					real_preset = 0;
				}
			}
			else
			{
				real_preset = 0;
			}
			
			// 确定实际拷贝长度
			int remaining_len;
			// Fills the slice up to 20 bytes. Example: a 30-byte command in protocol mode two
			// sends 3 header plus 17 command bytes, then 13 bytes, then waits for the reply.
			if( (send_apdu.length - total_offset) <= (out_buff.length - real_preset) )
			{
				remaining_len = send_apdu.length - total_offset;
			}
			else
			{
				remaining_len = out_buff.length - real_preset;
			}
			
			// Later slices reuse out_buff without clearing it, which is harmless because sendData
			// sends only the first real_preset bytes.
			System.arraycopy(send_apdu, total_offset, out_buff, real_preset, remaining_len);
			total_offset += remaining_len;
			real_preset+= remaining_len; // Data
			
			Log.d(TAG,"      slice #"+sli+":  L("+real_preset+")");
			sli++;
			
			// 发送数据包
			writableEvent.clearFlags();		
			// Any send error ends the command at once with sendData's code.
			int nRet = sendData(out_buff, real_preset);
			if( nRet != 0 )
			{
				Log.e(TAG,"   Raw_transmitApdu() failed, ret="+nRet);
				return nRet;
			}
			
			// Waits for the write callback before sending the next slice.
			if( writableEvent.waitFlags(-1, event, pollIntervalMs) != 0 )
			{
				Log.e(TAG,"   Raw_transmitApdu() write timeout, ret=-43");
				return -43;
			}
		} while( (event[0]&writableEventId) == writableEventId );

		// Reached only if a write wait succeeded without the writable flag set.
		Log.e(TAG,"   Raw_transmitApdu() recv unknown event, return_event="+event[0]);
		return -44;
	}

	/**
	 * Builds a READ BINARY command for the plain memory path. Mode 3 uses 00 B0, a two-byte
	 * address and a one-byte length where 0 stands for 256; other modes use a two-byte length.
	 * Returns null above 256 bytes in mode 3.
	 */
	private byte[] buildReadCommand(int address, int length)
	{
		try
		{
			if( mode == 3 )
			{
				if( length > 256 )
				{
					return null;
				}
				byte[] cmd = new byte[5];
				cmd[0] = 0x00;
				cmd[1] = (byte)0xB0;
				ByteUtil.putShort(address, cmd, 2, cmd.length);
				// A length byte can only hold 0 to 255, so 256 is encoded as 0.
				if( length == 256 )
				{
					cmd[4] = 0x00;
				}
				else
				{
					cmd[4] = (byte)length;
				}
				return cmd;
			}
			// Other readers take a 6-byte form with the length in two bytes, so no 256 limit
			// applies here.
			byte[] cmd = new byte[6];
			cmd[0] = 0x00;
			cmd[1] = (byte)0xB0;
			ByteUtil.putShort(address, cmd, 2, cmd.length);
			ByteUtil.putShort(length, cmd, 4, cmd.length);
			return cmd;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Outside mode 3, each zone of readAt88sc102 has its own fixed command. Zones 1, 4, 5 and 7
	 * carry the start address and length in one byte each; the other zones are fixed commands
	 * whose length checkAt88sc102ReadSpace already pins. Returns null for an unknown zone.
	 */
	private byte[] buildAt88sc102ReadCommand(int zone, int startAddress, int readLen)
	{
		try
		{
			switch( zone )
			{
			case 0:
				return new byte[]{0x00, (byte)0xB0, 0x00, 0x00, 0x02};
			case 1:
				return new byte[]{0x00, (byte)0xB0, 0x00, 0x02, (byte)startAddress, (byte)readLen};
			case 2:
				return new byte[]{0x00, (byte)0xB0, 0x00, 0x00, 0x03};
			case 3:
				return new byte[]{0x00, (byte)0xB0, 0x00, 0x00, 0x04};
			case 4:
				return new byte[]{0x00, (byte)0xB0, 0x00, 0x0E, (byte)startAddress, (byte)readLen};
			case 5:
				return new byte[]{0x00, (byte)0xB0, 0x01, (byte)startAddress, (byte)readLen};
			case 6:
				return new byte[]{0x00, (byte)0xB0, 0x03, 0x01};
			case 7:
				return new byte[]{0x00, (byte)0xB0, 0x02, (byte)startAddress, (byte)readLen};
			case 8:
				return new byte[]{0x00, (byte)0xB0, 0x03, 0x02};
			case 9:
				return new byte[]{0x00, (byte)0xB0, 0x04};
			case 10:
				return new byte[]{0x00, (byte)0xB0, 0x05};
			case 11:
				return new byte[]{0x00, (byte)0xB0, 0x00, 0x06, 0x10, 0x02};
			default:
				return null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Zone 1 reads with class byte 0x80 and the requested length; zone 2 is a fixed read of 4
	 * bytes. Other zones return null; zone 0 is read through buildReadCommand instead.
	 */
	private byte[] buildSle4442ReadCommand(int zone, int startAddress, int readLen)
	{
		try
		{
			switch( zone )
			{
			case 1:
				return new byte[]{(byte)0x80, (byte)0xB0, 0x00, 0x00, (byte)readLen};
			case 2:
				return new byte[]{0x00, (byte)0xB0, 0x01, 0x00, 0x04};
			default:
				return null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Zones 0 to 7 use the zone number as P1 and the start address as P2, with the length sized as
	 * in buildReadCommand for the mode; zone 8 switches to class 0x80; zone 10 is a fixed 1-byte
	 * read at 0x80. Returns null for other zones, or for more than 256 bytes in mode 3.
	 */
	private byte[] buildAt88sc1608ReadCommand(int zone, int startAddress, int readLen)
	{
		try
		{
			byte[] cmd;
			switch( zone )
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				// Same length rule as buildReadCommand: at most 256 in mode 3, with 256 sent as 0.
				if( mode == 3 )
				{
					if( readLen > 256 )
					{
						return null;
					}
					cmd = new byte[5];
				}
				else
				{
					cmd = new byte[6];
				}
				cmd[0] = 0x00;
				cmd[1] = (byte)0xB0;
				cmd[2] = (byte)zone;
				cmd[3] = (byte)startAddress;
				if( mode == 3 )
				{
					if( readLen == 256 )
					{
						cmd[4] = 0x00;
					}
					else
					{
						cmd[4] = (byte)readLen;
					}
				}
				else
				{
					ByteUtil.putShort(readLen, cmd, 4, cmd.length);
				}
				return cmd;
			case 8:
				if( mode == 3 )
				{
					cmd = new byte[5];
				}
				else
				{
					cmd = new byte[6];
				}
				// Zone 8 does not check the mode 3 length limit, and its length byte takes only
				// the low 8 bits.
				cmd[0] = (byte)0x80;
				cmd[1] = (byte)0xB0;
				cmd[2] = 0x00;
				cmd[3] = (byte)startAddress;
				if( mode == 3 )
				{
					cmd[4] = (byte)readLen;
					return cmd;
				}
				ByteUtil.putShort(readLen, cmd, 4, cmd.length);
				return cmd;
			// Zone 10 ignores startAddress and readLen.
			case 10:
				cmd = new byte[6];
				cmd[0] = (byte)0x80;
				cmd[1] = (byte)0xB0;
				cmd[2] = 0x00;
				cmd[3] = (byte)0x80;
				ByteUtil.putShort(1, cmd, 4, cmd.length);
				return cmd;
			default:
				return null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds an UPDATE BINARY command (00 D6) with a two-byte address followed by the data. Mode 3
	 * writes at most 255 bytes because the length is one byte; other modes use a two-byte length.
	 * Returns null on a bad length or if the copy throws.
	 */
	private byte[] buildWriteCommand(int address, byte[] data, int offset, int length)
	{
		try
		{
			if( mode == 3 )
			{
				// 256 is rejected here, unlike reads, because a length byte of 0 would mean no
				// data.
				if( length >= 256 )
				{
					return null;
				}
				byte[] cmd = new byte[length+5];
				cmd[0] = 0x00;
				cmd[1] = (byte)0xD6;
				ByteUtil.putShort(address, cmd, 2, cmd.length);
				cmd[4] = (byte)length;
				System.arraycopy(data, offset, cmd, 5, length);
				return cmd;
			}
			// Other readers also take lengths up to 256 here; writeWithCommand rejects longer
			// ones.
			byte[] cmd = new byte[length+6];
			cmd[0] = 0x00;
			cmd[1] = (byte)0xD6;
			ByteUtil.putShort(address, cmd, 2, cmd.length);
			ByteUtil.putShort(length, cmd, 4, cmd.length);
			System.arraycopy(data, offset, cmd, 6, length);
			return cmd;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Outside mode 3, each writable zone of writeAt88sc102 has its own 00 D0 command form; zones 1
	 * and 4 use a fixed zone address with one-byte start and length, zones 5 and 7 put the zone
	 * number in P1, and zone 10 writes the first two data bytes. Returns null for other zones.
	 */
	private byte[] buildAt88sc102WriteCommand(int zone, int startAddress, byte[] data, int offset, int length)
	{
		try
		{
			byte[] cmd;
			switch( zone )
			{
			case 1:
				cmd = new byte[length+6];
				cmd[0] = 0x00;
				cmd[1] = (byte)0xD0;
				cmd[2] = 0x00;
				cmd[3] = 0x02;
				cmd[4] = (byte)startAddress;
				cmd[5] = (byte)length;
				System.arraycopy(data, offset, cmd, 6, length);
				return cmd;
			case 4:
				cmd = new byte[length+6];
				cmd[0] = 0x00;
				cmd[1] = (byte)0xD0;
				cmd[2] = 0x00;
				cmd[3] = 0x0E;
				cmd[4] = (byte)startAddress;
				cmd[5] = (byte)length;
				System.arraycopy(data, offset, cmd, 6, length);
				return cmd;
			case 5:
			case 7:
				cmd = new byte[length+5];
				cmd[0] = 0x00;
				cmd[1] = (byte)0xD0;
				if( zone == 5 )
				{
					cmd[2] = 0x01;
				}
				else
				{
					cmd[2] = 0x02;
				}
				cmd[3] = (byte)startAddress;
				cmd[4] = (byte)length;
				System.arraycopy(data, offset, cmd, 5, length);
				return cmd;
			// Zone 10 reads data[0] and data[1] regardless of offset; length is checked by
			// checkAt88sc102WriteSpace to be exactly 2.
			case 10:
				return new byte[]{0x00, (byte)0xD0, 0x03, data[0], data[1]};
			default:
				return null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Zone 1 writes with class 0x80 at a one-byte start address; zone 2 writes at address 0 only
	 * in mode 3. Other combinations return null, which writeWithCommand reports as -2.
	 */
	private byte[] buildSle4442WriteCommand(int zone, int startAddress, byte[] data, int offset, int length)
	{
		byte[] cmd;
		// Unlike the other builders this one has no catch, so a bad offset or length throws to the
		// caller.
		if( zone == 1 )
		{
			cmd = new byte[length+5];
			cmd[0] = (byte)0x80;
			cmd[1] = (byte)0xD6;
			cmd[2] = 0x00;
			cmd[3] = (byte)startAddress;
			cmd[4] = (byte)length;
			System.arraycopy(data, offset, cmd, 5, length);
		}
		else if( zone == 2 && mode == 3 )
		{
			cmd = new byte[length+5];
			cmd[0] = 0x00;
			cmd[1] = (byte)0xD6;
			cmd[2] = 0x01;
			cmd[3] = 0x00;
			cmd[4] = (byte)length;
			System.arraycopy(data, offset, cmd, 5, length);
		}
		else
		{
			cmd = null;
		}
		return cmd;
	}

	/**
	 * Zones 0 to 7 mirror buildAt88sc1608ReadCommand with instruction 0xD0 and the data appended;
	 * zone 8 uses class 0x80 and a two-byte length; zone 10 writes to the fixed address 0x80 with
	 * length field 1. Returns null for other zones or for 256 or more bytes in mode 3.
	 */
	private byte[] buildAt88sc1608WriteCommand(int zone, int startAddress, byte[] data, int offset, int length)
	{
		try
		{
			byte[] cmd;
			switch( zone )
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				if( mode == 3 )
				{
					if( length >= 256 )
					{
						return null;
					}
					cmd = new byte[length+5];
				}
				else
				{
					cmd = new byte[length+6];
				}
				cmd[0] = 0x00;
				cmd[1] = (byte)0xD0;
				cmd[2] = (byte)zone;
				cmd[3] = (byte)startAddress;
				if( mode == 3 )
				{
					cmd[4] = (byte)length;
					System.arraycopy(data, offset, cmd, 5, length);
				}
				else
				{
					ByteUtil.putShort(length, cmd, 4, cmd.length);
					System.arraycopy(data, offset, cmd, 6, length);
				}
				return cmd;
			case 8:
				cmd = new byte[length+6];
				cmd[0] = (byte)0x80;
				cmd[1] = (byte)0xD0;
				cmd[2] = 0x00;
				cmd[3] = (byte)startAddress;
				ByteUtil.putShort(length, cmd, 4, cmd.length);
				System.arraycopy(data, offset, cmd, 6, length);
				return cmd;
			case 10:
				cmd = new byte[length+6];
				cmd[0] = (byte)0x80;
				cmd[1] = (byte)0xD0;
				cmd[2] = 0x00;
				cmd[3] = (byte)0x80;
				ByteUtil.putShort(1, cmd, 4, cmd.length);
				System.arraycopy(data, offset, cmd, 6, length);
				return cmd;
			default:
				return null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Zones with fixed contents must be read whole from address 0; zones 1, 4, 5 and 7 accept any
	 * range here, and their bounds are left to the device.
	 */
	private boolean checkAt88sc102ReadSpace(int zone, int startAddress, int readLen)
	{
		switch( zone )
		{
		case 0:
			if( startAddress == 0 && readLen == 2 ) return true;
			Log.e(TAG,"   err:for FZ, must be (start_address=0 and readlen=2)");
			return false;
		case 1:
			return true;
		case 2:
			if( startAddress == 0 && readLen == 2 ) return true;
			Log.e(TAG,"   err:for SC, must be (start_address=0 and readlen=2)");
			return false;
		case 3:
			if( startAddress == 0 && readLen == 2 ) return true;
			Log.e(TAG,"   err:for SCAC, must be (start_address=0 and readlen=2)");
			return false;
		case 4:
			return true;
		case 5:
			return true;
		case 6:
			if( startAddress == 0 && readLen == 6 ) return true;
			Log.e(TAG,"   err:for EZ1, must be (start_address=0 and readlen=6)");
			return false;
		case 7:
			return true;
		case 8:
			if( startAddress == 0 && readLen == 4 ) return true;
			Log.e(TAG,"   err:for EZ2, must be (start_address=0 and readlen=4)");
			return false;
		case 9:
			if( startAddress == 0 && readLen == 16 ) return true;
			Log.e(TAG,"   err:for EC, must be (start_address=0 and readlen=16)");
			return false;
		case 10:
			if( startAddress == 0 && readLen == 2 ) return true;
			Log.e(TAG,"   err:for MTZ, must be (start_address=0 and readlen=2)");
			return false;
		case 11:
			if( startAddress == 0 && readLen == 2 ) return true;
			Log.e(TAG,"   err:for FUSE, must be (start_address=0 and readlen=2)");
			return false;
		default:
			Log.e(TAG,"   err:invalid zone");
			return false;
		}
	}

	// check that [start, start+len) lies within the zone
	private boolean checkAt88sc102ReadRange(int zone, int startAddress, int readLen)
	{
		// Checks that start and length fit inside the zone, with each zone's size taken from the
		// sizes passed to checkRange below.
		if( readLen <= 0 )
		{
			Log.e(TAG,"   err:read_len must > 0");
			return false;
		}
		switch( zone )
		{
		case 0:
			return checkRange(startAddress, readLen, 2, "   err:for FZ, valid range [0,1]");
		case 1:
			return checkRange(startAddress, readLen, 8, "   err:for IZ, valid range [0,7]");
		case 2:
			return checkRange(startAddress, readLen, 2, "   err:for SC, valid range [0,1]");
		case 3:
			return checkRange(startAddress, readLen, 2, "   err:for SCAC, valid range [0,1]");
		case 4:
			return checkRange(startAddress, readLen, 8, "   err:for CPZ, valid range [0,7]");
		case 5:
			return checkRange(startAddress, readLen, 64, "   err:for AZ1, valid range [0,63]");
		case 6:
			return checkRange(startAddress, readLen, 6, "   err:for EZ1, valid range [0,5]");
		case 7:
			return checkRange(startAddress, readLen, 64, "   err:for AZ2, valid range [0,63]");
		case 8:
			return checkRange(startAddress, readLen, 4, "   err:for EZ1, valid range [0,3]");
		case 9:
			return checkRange(startAddress, readLen, 16, "   err:for EZ1, valid range [0,15]");
		case 10:
			return checkRange(startAddress, readLen, 2, "   err:for MTZ, valid range [0,1]");
		case 11:
			return checkRange(startAddress, readLen, 2, "   err:for FUSE, valid range [0,1]");
		default:
			Log.e(TAG,"   err:invalid zone");
			return false;
		}
	}

	/**
	 * Accepts only ranges inside [0, zoneSize). Example: a zone of size 8 with start 5 and length
	 * 4 ends at 9, beyond 8, so it is refused; start 4 and length 4 ends exactly at 8 and is
	 * accepted.
	 */
	private boolean checkRange(int startAddress, int length, int zoneSize, String errorMessage)
	{
		if( startAddress >= 0 && startAddress <= zoneSize-1 )
		{
			// Length is not checked for being positive here; checkAt88sc102ReadRange does that
			// first.
			if( startAddress + length > zoneSize )
			{
				Log.e(TAG, errorMessage);
				return false;
			}
			return true;
		}
		Log.e(TAG, errorMessage);
		return false;
	}

	/**
	 * Only zone 10 is restricted, to a 1-byte read at address 0; every other zone passes and is
	 * left to the command builder and the device.
	 */
	private boolean checkAt88sc1608ReadSpace(int zone, int startAddress, int readLen)
	{
		if( zone != 10 )
		{
			return true;
		}
		if( startAddress == 0 && readLen == 1 )
		{
			return true;
		}
		Log.e(TAG,"   err:for FZ, must be (start_address=0x00 and readlen=1)");
		return false;
	}

	/**
	 * Mode 3 allows every zone except 0, 2, 3 and 11, with bounds already checked by
	 * checkAt88sc102ReadRange. Other readers allow zones 1, 4, 5 and 7 freely and zone 10 only as
	 * a full 2-byte write at 0.
	 */
	private boolean checkAt88sc102WriteSpace(int zone, int startAddress, int writeLen)
	{
		if( mode == 3 )
		{
			switch( zone )
			{
			case 0:
			case 2:
			case 3:
			case 11:
				return false;
			case 1:
			case 4:
			case 5:
			case 7:
				return true;
			case 6:
			case 8:
			case 9:
				return true;
			case 10:
				return true;
			default:
				Log.e(TAG,"   err:invalid zone");
				return false;
			}
		}
		// Outside mode 3, no range check precedes this, so zones 1, 4, 5 and 7 accept any start
		// and length here.
		switch( zone )
		{
		case 0:
		case 2:
		case 3:
		case 6:
		case 8:
		case 9:
		case 11:
			return false;
		case 1:
		case 4:
		case 5:
		case 7:
			return true;
		case 10:
			if( startAddress == 0 && writeLen == 2 )
			{
				return true;
			}
			Log.e(TAG,"   err:for MTZ, must be (start_address=0 and readlen=2)");
			return false;
		default:
			Log.e(TAG,"   err:invalid zone");
			return false;
		}
	}

	/**
	 * Zone 10 must be a 1-byte write at 0, zone 8 must stay within 128 bytes, and other zones
	 * pass. Example: zone 8 with start 120 and length 10 reaches 130 and is refused.
	 */
	private boolean checkAt88sc1608WriteSpace(int zone, int startAddress, int writeLen)
	{
		if( zone != 8 )
		{
			if( zone != 10 )
			{
				return true;
			}
			if( startAddress == 0 && writeLen == 1 )
			{
				return true;
			}
			Log.e(TAG,"   err:for FZ, must be (start_address=0x00 and write_len=1)");
			return false;
		}
		// The range is checked before the length, so a start outside 0 to 127 is reported first.
		if( startAddress >= 0 && startAddress <= 127 )
		{
			if( writeLen <= 0 )
			{
				Log.e(TAG,"   err:for CZ, write_len must > 0");
				return false;
			}
			if( startAddress + writeLen > 128 )
			{
				Log.e(TAG,"   err:for CZ, space must be [0~127]");
				return false;
			}
			return true;
		}
		Log.e(TAG,"   err:for CZ, start_address must in [0~127]");
		return false;
	}

	/**
	 * Reads plain memory through buildReadCommand: mode 3 with a checksum, others without; mode 2
	 * gives -101.
	 */
	public int readAt24c02(int startAddress, int readLen, byte[] outData)
	{
		Log.d(TAG,"MC_Read_AT24C02()");
		if( mode == 2 )
		{
			return readAt24c02Unsupported(startAddress, readLen, outData);
		}
		if( mode == 3 )
		{
			return readMemory(startAddress, readLen, outData, CLA, 1);
		}
		return readMemoryPlain(startAddress, readLen, outData);
	}

	private int readAt24c02Unsupported(int startAddress, int readLen, byte[] outData)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Zone 0 reads plain memory, zone 1 needs start address 0, and zone 2 must be exactly 4 bytes
	 * from 0; any other zone gives -1.
	 */
	public int readSle4442(int zone, int startAddress, int readLen, byte[] outData)
	{
		Log.d(TAG,"MC_Read_SLE4442()");
		Log.d(TAG,"   zone="+zone+" ("+getZoneName(1, zone)+")");
		if( mode == 2 )
		{
			return readSle4442Unsupported(zone, startAddress, readLen, outData);
		}
		// Zone 0 skips zone-specific checks and is bounded only by the generic read length limit
		// and the device.
		if( zone == 0 )
		{
			if( mode == 3 )
			{
				return readMemory(startAddress, readLen, outData, CLA, 1);
			}
			return readMemoryPlain(startAddress, readLen, outData);
		}
		if( zone == 1 )
		{
			// The zone 1 command has no address field, so only reads from 0 are possible.
			if( startAddress != 0 )
			{
				Log.e(TAG,"   err:for PZ, start_address must = 0");
				return -1;
			}
			byte[] capdu = buildSle4442ReadCommand(zone, startAddress, readLen);
			if( mode == 3 )
			{
				return readWithCommand(capdu, startAddress, readLen, outData, 4000, CLA, 1);
			}
			return readWithCommand(capdu, startAddress, readLen, outData, 4000);
		}
		if( zone == 2 )
		{
			if( startAddress != 0 )
			{
				Log.e(TAG,"   err:for SZ, start_address must = 0");
				return -1;
			}
			if( readLen != 4 )
			{
				Log.e(TAG,"   err:for SZ, read_len must = 4");
				return -1;
			}
			byte[] capdu = buildSle4442ReadCommand(zone, startAddress, readLen);
			if( mode == 3 )
			{
				return readWithCommand(capdu, startAddress, readLen, outData, 4000, CLA, 1);
			}
			return readWithCommand(capdu, startAddress, readLen, outData, 4000);
		}
		Log.e(TAG,"   err:invalid parameter, zone must be MZ,PZ,SZ");
		return -1;
	}

	private int readSle4442Unsupported(int zone, int startAddress, int readLen, byte[] outData)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Reads through buildReadCommand without a checksum.
	 */
	private int readMemoryPlain(int startAddress, int readLen, byte[] outData)
	{
		return readMemory(startAddress, readLen, outData, CLA, 0);
	}

	/**
	 * A null command means the length could not be encoded and gives -53, the same code as the
	 * device's out-of-range status.
	 */
	private int readMemory(int startAddress, int readLen, byte[] outData, byte cla, int type)
	{
		byte[] capdu = buildReadCommand(startAddress, readLen);
		if( capdu == null )
		{
			return -53;
		}
		return readWithCommand(capdu, startAddress, readLen, outData, 4000, cla, type);
	}

	/**
	 * Mode 3 converts the zone offset to an absolute address and uses the generic read, then
	 * passes outData through ByteScrambler.scramble when the read succeeds; other modes use
	 * zone-specific commands with a 2 s wait.
	 */
	public int readAt88sc102(int zone, int startAddress, int readLen, byte[] outData)
	{
		Log.d(TAG,"MC_Read_AT88SC102()");
		Log.d(TAG,"   zone="+zone+" ("+getZoneName(4, zone)+")");
		if( mode == 2 )
		{
			return readAt88sc102Unsupported(zone, startAddress, readLen, outData);
		}
		// Mode 3 checks bounds against zone sizes, since the generic read would otherwise reach
		// into the next zone.
		if( mode == 3 )
		{
			if( !checkAt88sc102ReadRange(zone, startAddress, readLen) )
			{
				Log.e(TAG,"   err:invalid parameter, verify read space failed.");
				return -1;
			}
			// The scramble step runs for any non-negative result, applied to the whole outData
			// array.
			int ret = readMemory(getAt88sc102Address(zone, startAddress), readLen, outData, CLA, 1);
			if( ret >= 0 )
			{
				ByteScrambler.scramble(outData);
			}
			return ret;
		}
		// Other readers use the fixed-content rules of checkAt88sc102ReadSpace instead of bounds.
		if( !checkAt88sc102ReadSpace(zone, startAddress, readLen) )
		{
			Log.e(TAG,"   err:invalid parameter, verify read space failed.");
			return -1;
		}
		// A null command from an unknown zone is caught by readWithCommand as -2.
		return readWithCommand(buildAt88sc102ReadCommand(zone, startAddress, readLen), startAddress, readLen, outData, 2000);
	}

	private int readAt88sc102Unsupported(int zone, int startAddress, int readLen, byte[] outData)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Zone 10 is only allowed on readers of types 1 and 6; a null command gives -53, otherwise
	 * readWithCommand decides the result.
	 */
	public int readAt88sc1608(int zone, int startAddress, int readLen, byte[] outData)
	{
		Log.d(TAG,"MC_Read_AT88SC1608()");
		Log.d(TAG,"   zone="+zone+" ("+getZoneName(3, zone)+")");
		if( mode == 2 )
		{
			return readAt88sc1608Unsupported(zone, startAddress, readLen, outData);
		}
		if( zone == 10 && mode != 1 && mode != 6 )
		{
			Log.e(TAG,"   err: invalid parameter, FZ only supported by W1982L,W1012");
			return -1;
		}
		if( !checkAt88sc1608ReadSpace(zone, startAddress, readLen) )
		{
			Log.e(TAG,"   err:invalid parameter, verify read space failed.");
			return -1;
		}
		byte[] capdu = buildAt88sc1608ReadCommand(zone, startAddress, readLen);
		if( capdu == null )
		{
			return -53;
		}
		if( mode == 3 )
		{
			return readWithCommand(capdu, startAddress, readLen, outData, 4000, CLA, 1);
		}
		return readWithCommand(capdu, startAddress, readLen, outData, 4000);
	}

	private int readAt88sc1608Unsupported(int zone, int startAddress, int readLen, byte[] outData)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * The no-checksum form, used outside mode 3.
	 */
	private int readWithCommand(byte[] capdu, int startAddress, int readLen, byte[] outData, int timeoutMs)
	{
		return readWithCommand(capdu, startAddress, readLen, outData, timeoutMs, CLA, 0);
	}

	/**
	 * Sends a read command and maps the status word to a result: the number of bytes copied into
	 * outData on 9000, or a negative code for each recognised error, -57 for any other status, -50
	 * on an exception.
	 */
	private int readWithCommand(byte[] capdu, int startAddress, int readLen, byte[] outData, int timeoutMs, byte cla, int type)
	{
		Log.d(TAG,"   start_address="+startAddress);
		Log.d(TAG,"   read_len="+readLen);
		// Checked before the command so bad ranges never reach the device.
		if( startAddress < 0 || readLen <= 0 )
		{
			Log.e(TAG,"   err:invalid parameter, start_address or read_len");
			return -1;
		}
		if( readLen > 256 )
		{
			Log.e(TAG,"   err:invalid read_len="+readLen+" ,max value should be 256");
			return -51;
		}
		if( capdu == null )
		{
			Log.e(TAG,"   err:invalid parameter, capdu=null");
			return -2;
		}
		try
		{
			// Room for the requested data plus the status word; a longer reply makes transmitRaw
			// return -42.
			byte[] rapdu = new byte[readLen+2];
			// Goes through transmitApduTyped, so ensureParametersSet runs before every read.
			int nRet = transmitApduTyped(capdu, rapdu, timeoutMs, cla, type);
			if( nRet <= 0 )
			{
				Log.e(TAG,"   err, transmit failed, ret="+nRet);
				return nRet;
			}
			// Both splits come from the tail of the reply: status word last, data before it.
			byte[] sw = getStatusBytes(rapdu, nRet);
			byte[] data = getDataWithoutStatus(rapdu, nRet);
			if( sw == null )
			{
				Log.e(TAG,"   err, sw=null");
				return -52;
			}
			if( sw[0] == (byte)0x90 && sw[1] == 0x00 )
			{
				if( data == null )
				{
					Log.e(TAG,"   err, sw=9000, but data=null");
					return -58;
				}
				// A null outData lets callers learn the returned length without copying.
				if( outData == null )
				{
					Log.d(TAG,"   out_len="+data.length);
					return data.length;
				}
				int length;
				// The copy is cut to outData's size; the returned count says how many bytes were
				// copied.
				if( data.length <= outData.length )
				{
					length = data.length;
				}
				else
				{
					length = outData.length;
				}
				System.arraycopy(data, 0, outData, 0, length);
				return length;
			}
			// The status words below map to fixed codes; those with a mode 3 condition are only
			// recognised in mode 3, otherwise they fall through to -57.
			if( sw[0] == 0x67 && sw[1] == 0x00 )
			{
				Log.e(TAG,"   exceed the card predefined space, ret=-53");
				return -53;
			}
			if( sw[0] == 0x69 && sw[1] == (byte)0x80 )
			{
				Log.e(TAG,"   invalid address, ret=-54");
				return -54;
			}
			if( sw[0] == 0x69 && sw[1] == (byte)0x82 )
			{
				Log.e(TAG,"   Unsatisfactory security, ret=-55");
				return -55;
			}
			if( sw[0] == 0x6A && sw[1] == (byte)0x86 )
			{
				Log.e(TAG,"   invalid P1P2, ret=-56");
				return -56;
			}
			if( sw[0] == 0x6D && sw[1] == 0x00 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ret=-102");
				return -102;
			}
			if( sw[0] == (byte)0x82 && sw[1] == (byte)0xF0 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ,ret=-103");
				return -103;
			}
			if( sw[0] == 0x62 && sw[1] == 0x00 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
				return -101;
			}
			if( sw[0] == 0x62 && sw[1] == 0x01 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
				return -101;
			}
			if( sw[0] == (byte)0x9F && sw[1] == (byte)0xFF )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
				if( mode == 5 || mode == 6 )
				{
					Log.e(TAG,"!!! please check the BLECard changed to CardMode or not !!!");
				}
				return -101;
			}
			if( sw[0] == (byte)0xFF && sw[1] == 0x01 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card Ejected),ret=-102");
				return -102;
			}
			if( sw[0] == (byte)0xFF && sw[1] == 0x02 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Memory Card Instruct Exception),ret=-103");
				return -103;
			}
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ,ret=-57");
			return -57;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(TAG,"   ret=-50");
			return -50;
		}
	}

	/**
	 * Writes plain memory through buildWriteCommand: mode 3 with a checksum, others without; mode
	 * 2 gives -101.
	 */
	public int writeAt24c02(int address, byte[] data, int offset, int length)
	{
		Log.d(TAG,"MC_Write_AT24C02()");
		if( mode == 2 )
		{
			return writeAt24c02Unsupported(address, data, offset, length);
		}
		if( mode == 3 )
		{
			return writeMemory(address, data, offset, length, CLA, 1);
		}
		return writeMemoryPlain(address, data, offset, length);
	}

	private int writeAt24c02Unsupported(int address, byte[] data, int offset, int length)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Zone 0 writes plain memory; zone 1 allows writes within its 32 bytes; other zones, including
	 * 2, give -1.
	 */
	public int writeSle4442(int zone, int startAddress, byte[] data, int offset, int length)
	{
		Log.d(TAG,"MC_Write_SLE4442()");
		Log.d(TAG,"   zone="+zone+" ("+getZoneName(1, zone)+")");
		if( mode == 2 )
		{
			return writeSle4442Unsupported(zone, startAddress, data, offset, length);
		}
		if( zone == 0 )
		{
			if( mode == 3 )
			{
				return writeMemory(startAddress, data, offset, length, CLA, 1);
			}
			return writeMemoryPlain(startAddress, data, offset, length);
		}
		if( zone == 1 )
		{
			if( startAddress >= 0 && startAddress <= 31 )
			{
				// Example: start 30 with length 3 would end at 33, past 32, so it is refused.
				if( startAddress + length > 32 )
				{
					Log.e(TAG,"   err:invalid parameter, (start_addres + write_len) can't larger than 32");
					return -1;
				}
				byte[] capdu = buildSle4442WriteCommand(zone, startAddress, data, offset, length);
				if( mode == 3 )
				{
					return writeWithCommand(capdu, startAddress, data, offset, length, 4000, CLA, 1);
				}
				return writeWithCommand(capdu, startAddress, data, offset, length, 4000);
			}
			Log.e(TAG,"   err:invalid parameter, start_address");
			return -1;
		}
		Log.e(TAG,"   err:invalid parameter, zone must be MZ,PZ");
		return -1;
	}

	private int writeSle4442Unsupported(int zone, int startAddress, byte[] data, int offset, int length)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * The no-checksum form of writeMemory.
	 */
	private int writeMemoryPlain(int address, byte[] data, int offset, int length)
	{
		return writeMemory(address, data, offset, length, CLA, 0);
	}

	/**
	 * A null command means the length could not be encoded and gives -66, the same code as the
	 * device's out-of-range status; writes wait up to 5 s.
	 */
	private int writeMemory(int address, byte[] data, int offset, int length, byte cla, int type)
	{
		byte[] capdu = buildWriteCommand(address, data, offset, length);
		if( capdu == null )
		{
			return -66;
		}
		return writeWithCommand(capdu, address, data, offset, length, 5000, cla, type);
	}

	/**
	 * Mode 3 checks bounds and writability, copies the data, passes the copy through
	 * ByteScrambler.scramble and writes it at the zone's absolute address; other modes check
	 * writability and use zone-specific commands.
	 */
	public int writeAt88sc102(int zone, int startAddress, byte[] data, int offset, int length)
	{
		Log.d(TAG,"MC_Write_AT88SC102()");
		if( mode == 2 )
		{
			return writeAt88sc102Unsupported(zone, startAddress, data, offset, length);
		}
		if( mode == 3 )
		{
			// The read-range check is reused because a write has the same bounds as a read of the
			// same zone.
			if( !checkAt88sc102ReadRange(zone, startAddress, length) )
			{
				Log.e(TAG,"   err:invalid parameter, verify write space failed.");
				return -1;
			}
			if( !checkAt88sc102WriteSpace(zone, startAddress, length) )
			{
				Log.e(TAG,"   err:invalid parameter, verify write space failed");
				return -1;
			}
			int address = getAt88sc102Address(zone, startAddress);
			byte[] writeData;
			try
			{
				// The copy leaves the caller's array unchanged; a bad offset or length throws into
				// the catch and gives -7.
				writeData = new byte[length];
				System.arraycopy(data, offset, writeData, 0, length);
				ByteScrambler.scramble(writeData);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return -7;
			}
			// The copy starts at 0, so offset no longer applies.
			return writeMemory(address, writeData, 0, length, CLA, 1);
		}
		// Other readers check only writability; bounds are left to the device, and an unknown zone
		// produces a null command and -2.
		if( !checkAt88sc102WriteSpace(zone, startAddress, length) )
		{
			Log.e(TAG,"   err:invalid parameter, verify write space failed");
			return -1;
		}
		return writeWithCommand(buildAt88sc102WriteCommand(zone, startAddress, data, offset, length), startAddress, data, offset, length, 5000);
	}

	private int writeAt88sc102Unsupported(int zone, int startAddress, byte[] data, int offset, int length)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Zones 8 and 10 are limited to readers of types 1 and 6; a null command gives -66.
	 */
	public int writeAt88sc1608(int zone, int startAddress, byte[] data, int offset, int length)
	{
		Log.d(TAG,"MC_Write_AT88SC1608()");
		if( mode == 2 )
		{
			return writeAt88sc1608Unsupported(zone, startAddress, data, offset, length);
		}
		if( (zone == 8 || zone == 10) && mode != 1 && mode != 6 )
		{
			Log.e(TAG,"   err: invalid parameter, CZ/FZ only supported by W1982L, W1012");
			return -1;
		}
		if( !checkAt88sc1608WriteSpace(zone, startAddress, length) )
		{
			Log.e(TAG,"   err:invalid parameter, verify write space failed");
			return -1;
		}
		byte[] capdu = buildAt88sc1608WriteCommand(zone, startAddress, data, offset, length);
		if( capdu == null )
		{
			return -66;
		}
		if( mode == 3 )
		{
			return writeWithCommand(capdu, startAddress, data, offset, length, 5000, CLA, 1);
		}
		return writeWithCommand(capdu, startAddress, data, offset, length, 5000);
	}

	private int writeAt88sc1608Unsupported(int zone, int startAddress, byte[] data, int offset, int length)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * The no-checksum form, used outside mode 3.
	 */
	private int writeWithCommand(byte[] capdu, int startAddress, byte[] data, int offset, int length, int timeoutMs)
	{
		return writeWithCommand(capdu, startAddress, data, offset, length, timeoutMs, CLA, 0);
	}

	/**
	 * Sends a write command whose reply should be a bare status word; 9000 gives 0, recognised
	 * status words map to fixed negative codes, any other gives -64 and an exception gives -60.
	 */
	private int writeWithCommand(byte[] capdu, int startAddress, byte[] data, int offset, int length, int timeoutMs, byte cla, int type)
	{
		Log.d(TAG,"   write_data="+HexUtil.toHexStringRange(data, offset, length));
		Log.d(TAG,"   write_len="+length);
		// data, offset and length are checked here even though the command was already built from
		// them.
		if( startAddress < 0 || data == null || offset < 0 || length <= 0 )
		{
			Log.e(TAG,"   err:invalid parameter, start_address or write_data or data_offset or write_len");
			return -1;
		}
		if( length > 256 )
		{
			Log.e(TAG,"   err:invalid write_len="+length+" ,max value should be 256");
			return -61;
		}
		// Catches ranges that extend past the caller's array, as long as the builder did not throw
		// first.
		if( offset + length > data.length )
		{
			Log.e(TAG,"   err:invalid write_data, exceed the valid range");
			return -62;
		}
		if( capdu == null )
		{
			Log.e(TAG,"   err:invalid parameter, capdu=null");
			return -2;
		}
		try
		{
			// Only a status word is expected, so a reply carrying data fails with -42 in
			// transmitRaw before the warning below can appear.
			byte[] rapdu = new byte[2];
			int nRet = transmitApduTyped(capdu, rapdu, timeoutMs, cla, type);
			if( nRet <= 0 )
			{
				Log.e(TAG,"   err, transmit failed, ret="+nRet);
				return nRet;
			}
			byte[] sw = getStatusBytes(rapdu, nRet);
			// Runs only for replies of at most 2 bytes, where data is always null.
			if( getDataWithoutStatus(rapdu, nRet) != null )
			{
				Log.w(TAG,"   why it returned data?? should be sw only");
			}
			if( sw == null )
			{
				Log.e(TAG,"   err, sw=null");
				return -63;
			}
			// The checks follow the same pattern as readWithCommand, with write-specific codes
			// such as -68 for a write-protected bit and -65 for 6FF0.
			if( sw[0] == (byte)0x90 && sw[1] == 0x00 )
			{
				Log.d(TAG,"   ret=0, write successful");
				return 0;
			}
			if( sw[0] == 0x67 && sw[1] == 0x00 )
			{
				Log.e(TAG,"   exceed the card predefined space, ret=-66");
				return -66;
			}
			if( sw[0] == 0x69 && sw[1] == (byte)0x82 )
			{
				Log.e(TAG,"   Unsatisfactory security, ret=-67");
				return -67;
			}
			if( sw[0] == 0x69 && sw[1] == (byte)0x85 )
			{
				Log.e(TAG,"   Bit Write Protection, ret=-68");
				return -68;
			}
			if( sw[0] == 0x6A && sw[1] == (byte)0x80 )
			{
				Log.e(TAG,"   unmatch of the data and protected_data , ret=-69");
				return -69;
			}
			if( sw[0] == 0x6A && sw[1] == (byte)0x86 )
			{
				Log.e(TAG,"   invalid P1P2, ret=-70");
				return -70;
			}
			if( sw[0] == 0x6F && sw[1] == (byte)0xF0 )
			{
				Log.e(TAG,"   comm timeout, ret=-65");
				return -65;
			}
			if( sw[0] == 0x6D && sw[1] == 0x00 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ret=-102");
				return -102;
			}
			if( sw[0] == (byte)0x82 && sw[1] == (byte)0xF0 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ,ret=-103");
				return -103;
			}
			if( sw[0] == 0x62 && sw[1] == 0x00 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
				return -101;
			}
			if( sw[0] == 0x62 && sw[1] == 0x01 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
				return -101;
			}
			if( sw[0] == (byte)0x9F && sw[1] == (byte)0xFF )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
				if( mode == 5 || mode == 6 )
				{
					Log.e(TAG,"!!! please check the BLECard changed to CardMode or not !!!");
				}
				return -101;
			}
			if( sw[0] == (byte)0xFF && sw[1] == 0x01 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card Ejected),ret=-102");
				return -102;
			}
			if( sw[0] == (byte)0xFF && sw[1] == 0x02 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Memory Card Instruct Exception),ret=-103");
				return -103;
			}
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ,ret=-64");
			return -64;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(TAG,"   ret=-60");
			return -60;
		}
	}

	/**
	 * Verifies the AT88SC102 security code; mode 3 passes a scrambled copy of the PIN and other
	 * modes the PIN as given. The result and retryTimes follow operatePin.
	 */
	public int verifyPinAt88sc102(int zone, byte[] pin, int[] retryTimes)
	{
		Log.d(TAG,"MC_VerifyPIN_AT88SC102()");
		if( mode == 2 )
		{
			return verifyPinAt88sc102Unsupported(zone, pin, retryTimes);
		}
		// The copy keeps the caller's PIN array unchanged; a null PIN throws into the catch and
		// gives -7 rather than operatePin's -1.
		if( mode == 3 )
		{
			byte[] pinData;
			try
			{
				pinData = new byte[pin.length];
				System.arraycopy(pin, 0, pinData, 0, pin.length);
				ByteScrambler.scramble(pinData);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return -7;
			}
			// Card type 4 and operation 1 (verify); pinReadWrite 2 is not used for this card type.
			return operatePin(4, 1, 2, zone, pinData, retryTimes);
		}
		return operatePin(4, 1, 2, zone, pin, retryTimes);
	}

	private int verifyPinAt88sc102Unsupported(int zone, byte[] pin, int[] retryTimes)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * pinReadWrite selects the read PIN (nonzero) or write PIN (0) of the user zone.
	 */
	public int verifyPinAt88sc1608(int zone, int pinReadWrite, byte[] pin, int[] retryTimes)
	{
		Log.d(TAG,"MC_VerifyPIN_AT88SC1608()");
		if( mode == 2 )
		{
			return verifyPinAt88sc1608Unsupported(zone, pinReadWrite, pin, retryTimes);
		}
		return operatePin(3, 1, pinReadWrite, zone, pin, retryTimes);
	}

	private int verifyPinAt88sc1608Unsupported(int zone, int pinReadWrite, byte[] pin, int[] retryTimes)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * The SLE4442 PIN always lives in zone 2, so the zone is fixed here.
	 */
	public int verifyPinSle4442(byte[] pin, int[] retryTimes)
	{
		Log.d(TAG,"MC_VerifyPIN_SLE4442()");
		if( mode == 2 )
		{
			return verifyPinSle4442Unsupported(pin, retryTimes);
		}
		// pinReadWrite 2 is not used for card type 1.
		return operatePin(1, 1, 2, 2, pin, retryTimes);
	}

	private int verifyPinSle4442Unsupported(byte[] pin, int[] retryTimes)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Changes the AT88SC102 security code; scrambled in mode 3 as with verification. No retry
	 * count is reported.
	 */
	public int updatePinAt88sc102(int zone, byte[] pin)
	{
		Log.d(TAG,"MC_UpdatePIN_AT88SC102()");
		if( mode == 2 )
		{
			return updatePinAt88sc102Unsupported(zone, pin);
		}
		if( mode == 3 )
		{
			byte[] pinData;
			try
			{
				pinData = new byte[pin.length];
				System.arraycopy(pin, 0, pinData, 0, pin.length);
				ByteScrambler.scramble(pinData);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return -7;
			}
			// Operation 2 selects the change command.
			return operatePin(4, 2, 2, zone, pinData, null);
		}
		return operatePin(4, 2, 2, zone, pin, null);
	}

	private int updatePinAt88sc102Unsupported(int zone, byte[] pin)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * pinReadWrite has the same meaning as in verifyPinAt88sc1608.
	 */
	public int updatePinAt88sc1608(int zone, int pinReadWrite, byte[] pin)
	{
		Log.d(TAG,"MC_UpdatePIN_AT88SC1608()");
		if( mode == 2 )
		{
			return updatePinAt88sc1608Unsupported(zone, pinReadWrite, pin);
		}
		return operatePin(3, 2, pinReadWrite, zone, pin, null);
	}

	private int updatePinAt88sc1608Unsupported(int zone, int pinReadWrite, byte[] pin)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Zone 2 is fixed as for verification.
	 */
	public int updatePinSle4442(byte[] pin)
	{
		Log.d(TAG,"MC_UpdatePIN_SLE4442()");
		if( mode == 2 )
		{
			return updatePinSle4442Unsupported(pin);
		}
		return operatePin(1, 2, 2, 2, pin, null);
	}

	private int updatePinSle4442Unsupported(byte[] pin)
	{
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Verify (operateMode 1) or update (operateMode 2) a card PIN.
	 * cardType: 1-SLE4442, 3-AT88SC1608, 4-AT88SC102
	 */
	private int operatePin(int cardType, int operateMode, int pinReadWrite, int zone, byte[] pin, int[] retryTimes)
	{
		// Builds a VERIFY (INS 0x20) or change (INS 0x24) command for the card type and sends it.
		// Returns 0 on 9000, -77 with retryTimes[0] filled when the status is 63Cx, other negative
		// codes for recognised errors, -74 for any other status and -50 on an exception.
		Log.d(TAG,"   zone="+zone+" ("+getZoneName(cardType, zone)+")");
		if( cardType == 4 )
		{
			Log.d(TAG,"   pin(MSB)="+(pin != null ? "("+pin.length+" bytes)" : null));
		}
		else
		{
			Log.d(TAG,"   pin="+(pin != null ? "("+pin.length+" bytes)" : null));
		}
		// Checked before the PIN so an invalid operation is reported even with a null PIN.
		if( operateMode != 1 && operateMode != 2 )
		{
			Log.e(TAG,"   err:invalid operate mode");
			return -1;
		}
		if( pin == null )
		{
			Log.e(TAG,"   err:invalid parameter, pin is null");
			return -1;
		}
		byte[] capdu;
		// The AT88SC102 command shape differs by reader: mode 3 takes a 5-byte header with the
		// length in the fifth byte; others use a 4-byte header with the zone selector in the third
		// byte.
		if( cardType == 4 )
		{
			// Mode 3 handles only the security code, always a 2-byte PIN.
			if( mode == 3 )
			{
				if( zone != 2 )
				{
					Log.e(TAG,"   err:invalid parameter, zone must be SC for W1981");
					return -1;
				}
				if( pin.length != 2 )
				{
					Log.e(TAG,"   err:invalid parameter, for SC, pin length must be 2");
					return -1;
				}
				capdu = new byte[pin.length+5];
				capdu[0] = 0x00;
				if( operateMode == 1 )
				{
					capdu[1] = 0x20;
				}
				else if( operateMode == 2 )
				{
					capdu[1] = 0x24;
				}
				capdu[2] = 0x00;
				capdu[3] = 0x00;
				capdu[4] = (byte)pin.length;
				System.arraycopy(pin, 0, capdu, 5, pin.length);
			}
			else
			{
				// Other readers map the zone to a selector byte: 0 for zone 2 with a 2-byte PIN, 1
				// for zone 6 with 6 bytes, 2 for zone 8 with 4 bytes.
				int p2;
				if( zone == 2 )
				{
					if( pin.length != 2 )
					{
						Log.e(TAG,"   err:invalid parameter, for SC, pin length must be 2");
						return -1;
					}
					p2 = 0;
				}
				else if( zone == 6 )
				{
					if( pin.length != 6 )
					{
						Log.e(TAG,"   err:invalid parameter, for EZ1, pin length must be 6");
						return -1;
					}
					p2 = 1;
				}
				else
				{
					if( zone != 8 )
					{
						Log.e(TAG,"   err:invalid parameter, zone must be SC,EZ1,EZ2");
						return -1;
					}
					if( pin.length != 4 )
					{
						Log.e(TAG,"   err:invalid parameter, for EZ2, pin length must be 4");
						return -1;
					}
					p2 = 2;
				}
				capdu = new byte[pin.length+4];
				capdu[0] = 0x00;
				if( operateMode == 1 )
				{
					capdu[1] = 0x20;
				}
				else if( operateMode == 2 )
				{
					capdu[1] = 0x24;
				}
				capdu[2] = (byte)p2;
				capdu[3] = (byte)pin.length;
				System.arraycopy(pin, 0, capdu, 4, pin.length);
			}
		}
		else if( cardType == 1 )
		{
			// The SLE4442 takes only zone 2 with a 3-byte PIN.
			if( zone != 2 )
			{
				Log.e(TAG,"   err:invalid parameter, zone must be SZ");
				return -1;
			}
			if( pin.length != 3 )
			{
				Log.e(TAG,"   err:invalid parameter, for SZ, pin length must be 3");
				return -1;
			}
			capdu = new byte[pin.length+5];
			capdu[0] = 0x00;
			if( operateMode == 1 )
			{
				capdu[1] = 0x20;
			}
			else if( operateMode == 2 )
			{
				capdu[1] = 0x24;
			}
			capdu[2] = 0x00;
			capdu[3] = 0x00;
			capdu[4] = (byte)pin.length;
			System.arraycopy(pin, 0, capdu, 5, pin.length);
		}
		else
		{
			// Any card type other than 1, 3 or 4 is rejected here.
			if( cardType != 3 )
			{
				Log.e(TAG,"   err:invalid parameter, card type must be SLE4442 or AT88SC102 or AT88SC1608");
				return -1;
			}
			if( pin.length != 3 )
			{
				Log.e(TAG,"   err:invalid parameter, pin length must be 3");
				return -1;
			}
			if( zone < 0 || zone > 7 )
			{
				Log.e(TAG,"   err:invalid parameter, zone can't be CZ or FZ");
				return -1;
			}
			// P1 chooses read (1) or write (0) PIN; P2 is the zone plus 1 for verify and the zone
			// itself for change. Example: verifying the read PIN of zone 3 sends P1 01 and P2 04;
			// changing it sends P2 03.
			int zoneIndex = zone;
			capdu = new byte[pin.length+5];
			capdu[0] = 0x00;
			if( operateMode == 1 )
			{
				capdu[1] = 0x20;
			}
			else if( operateMode == 2 )
			{
				capdu[1] = 0x24;
			}
			if( pinReadWrite == 0 )
			{
				capdu[2] = 0x00;
			}
			else
			{
				capdu[2] = 0x01;
			}
			if( operateMode == 1 )
			{
				capdu[3] = (byte)(zoneIndex + 1);
			}
			else if( operateMode == 2 )
			{
				capdu[3] = (byte)zoneIndex;
			}
			capdu[4] = 0x03;
			System.arraycopy(pin, 0, capdu, 5, pin.length);
		}
		try
		{
			byte[] rapdu = new byte[2];
			int nRet;
			// Mode 3 appends the checksum; others go through transmitApduDefault, which sends
			// protocol mode three without one.
			if( mode == 3 )
			{
				nRet = transmitApduTyped(capdu, rapdu, 4000, CLA, 1);
			}
			else
			{
				nRet = transmitApduDefault(capdu, rapdu, 4000);
			}
			if( nRet <= 0 )
			{
				Log.e(TAG,"   err, transmit failed, ret="+nRet);
				return nRet;
			}
			// rapdu is 2 bytes, so only bare status replies get this far.
			byte[] sw = getStatusBytes(rapdu, nRet);
			byte[] data = getDataWithoutStatus(rapdu, nRet);
			if( sw == null )
			{
				Log.e(TAG,"   err, sw=null");
				return -71;
			}
			if( sw[0] == (byte)0x90 && sw[1] == 0x00 )
			{
				if( data != null )
				{
					Log.w(TAG,"   why it has data for operate pin???");
				}
				return 0;
			}
			// Only the high nibble C is matched; the low nibble is the number of tries left.
			// Example: 63C2 stores 2 in retryTimes[0] and returns -77.
			if( sw[0] == 0x63 && (byte)(sw[1] & 0xF0) == (byte)0xC0 )
			{
				// low nibble holds the remaining retry times
				int retry = sw[1] & 0x0F;
				if( retryTimes != null && retryTimes.length > 0 )
				{
					retryTimes[0] = retry;
				}
				Log.e(TAG,"   Verify Failed, pin retry times="+retry+", ret=-77");
				return -77;
			}
			if( sw[0] == 0x65 && sw[1] == (byte)0x81 )
			{
				Log.e(TAG,"   write EEPROM failed, ret=-79");
				return -79;
			}
			if( sw[0] == 0x67 && sw[1] == 0x00 )
			{
				Log.e(TAG,"   invalid pin length, ret=-72");
				return -72;
			}
			if( sw[0] == 0x69 && sw[1] == (byte)0x80 )
			{
				Log.e(TAG,"   invalid address, ret=-76");
				return -76;
			}
			if( sw[0] == 0x69 && sw[1] == (byte)0x82 )
			{
				Log.e(TAG,"   Unsatisfactory security, ret=-73");
				return -73;
			}
			if( sw[0] == 0x6A && sw[1] == (byte)0x86 )
			{
				Log.e(TAG,"   wrong User PIN, ret=-75");
				return -75;
			}
			if( sw[0] == 0x6F && sw[1] == (byte)0xF0 )
			{
				Log.e(TAG,"   comm timeout, ret=-78");
				return -78;
			}
			if( sw[0] == 0x6D && sw[1] == 0x00 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ret=-102");
				return -102;
			}
			if( sw[0] == (byte)0x82 && sw[1] == (byte)0xF0 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ,ret=-103");
				return -103;
			}
			if( sw[0] == 0x62 && sw[1] == 0x00 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
				return -101;
			}
			if( sw[0] == 0x62 && sw[1] == 0x01 && mode == 3 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
				return -101;
			}
			if( sw[0] == (byte)0x9F && sw[1] == (byte)0xFF )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card not Found),ret=-101");
				if( mode == 5 || mode == 6 )
				{
					Log.e(TAG,"!!! please check the BLECard changed to CardMode or not !!!");
				}
				return -101;
			}
			if( sw[0] == (byte)0xFF && sw[1] == 0x01 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Card Ejected),ret=-102");
				return -102;
			}
			if( sw[0] == (byte)0xFF && sw[1] == 0x02 )
			{
				Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" (Memory Card Instruct Exception),ret=-103");
				return -103;
			}
			Log.e(TAG,"   err, sw="+String.format("%02X%02X", sw[0], sw[1])+" ,ret=-74");
			return -74;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(TAG,"   ret=-50");
			return -50;
		}
	}

	/**
	 * Returns the remaining tries for the security code, 0 to 4, worked out from the first byte of
	 * the SCAC zone; -1 for any zone other than 3, the read's error, -80 for an empty read and -81
	 * for an unrecognised pattern.
	 */
	public int getPacAt88sc102(int para_zone)
	{
		Log.d(TAG,"MC_PAC_AT88SC102()");	
		if( mode==2 )
		{
			return getPacAt88sc102Unsupported(para_zone);
		}
		if( para_zone != 3 )
		{
			Log.e(TAG,"   err:invalid parameter, zone must be SCAC");
			return -1;
		}
		
		byte[] rbuff_scac = new byte[2];
		// Goes through readAt88sc102, so the mode 3 address conversion and scramble step apply to
		// the bytes examined below.
		int nRet = readAt88sc102(3,0,2,rbuff_scac);
		if( nRet<=0 )
		{
			Log.e(TAG,"   read SCAC failed, ret="+nRet);
			if( nRet < 0 )
			{
				return nRet;
			}
			return -80;
		}
		Log.d(TAG,"   SCAC="+HexUtil.toHexStringAll(rbuff_scac));
		
		int pacValue;
		// Only the high nibble counts: setting the low four bits makes the patterns comparable.
		// Example: 0x3A becomes 0x3F, which gives 2.
		rbuff_scac[0] = (byte)(rbuff_scac[0] | 0x0F);
		if( rbuff_scac[0] == (byte)0xFF )
		{
			pacValue = 4;
		}
		else if( rbuff_scac[0] == (byte)0x7F )
		{
			pacValue = 3;
		}
		else if( rbuff_scac[0] == (byte)0x3F )
		{
			pacValue = 2;
		}
		else if( rbuff_scac[0] == (byte)0x1F )
		{
			pacValue = 1;
		}
		else if( rbuff_scac[0] == (byte)0x0F )
		{
			pacValue = 0;
		}
		else
		{
			pacValue = -81;
		}
		
		Log.d(TAG,"   pac="+pacValue);
		return pacValue;
	}
	
	private int getPacAt88sc102Unsupported(int para_zone){
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Returns remaining tries, 0 to 3, from the low three bits of the first security-zone byte: 07
	 * gives 3, 06 gives 2, 04 gives 1, 00 gives 0, anything else -81.
	 */
	public int getPacSle4442()
	{
		Log.d(TAG,"MC_PAC_SLE4442()");
		if( mode==2 )
		{
			return getPacSle4442Unsupported();
		}
		byte[] rbuff_sz = new byte[4];
		int nRet = readSle4442(2,0,4,rbuff_sz);
		if( nRet<=0 )
		{
			Log.e(TAG,"   read SZ failed, ret="+nRet);
			if( nRet < 0 )
			{
				return nRet;
			}
			return -80;
		}
		Log.d(TAG,"   SZ="+HexUtil.toHexStringAll(rbuff_sz));
		
		int pacValue;
		// Example: a first byte of 0x16 keeps 0x06 and gives 2.
		rbuff_sz[0] = (byte)(rbuff_sz[0] & 0x07);
		if( rbuff_sz[0] == 0x07 )
		{
			pacValue = 3;
		}
		else if( rbuff_sz[0] == 0x06 )
		{
			pacValue = 2;
		}
		else if( rbuff_sz[0] == 0x04 )
		{
			pacValue = 1;
		}
		else if( rbuff_sz[0] == 0x00 )
		{
			pacValue = 0;
		}
		else
		{
			pacValue = -81;
		}
		
		Log.d(TAG,"   pac="+pacValue);
		return pacValue;
	}
	
	private int getPacSle4442Unsupported(){
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}
	
	/**
	 * Get the PAC value of the AT88SC1608 user zone.
	 * 
	 * @param para_uz_n UZx zone (0~7)
	 * @param para_pin_read_write 0-write pin, 1-read pin
	 * @return pac value
	 * <P>
	 * <b>PAC Values:</b></br>
	 * FFH = 8</br>
	 * FEH = 7</br>
	 * FCH = 6</br>
	 * F8H = 5</br>
	 * F0H = 4</br>
	 * E0H = 3</br>
	 * C0H = 2</br>
	 * 80H = 1</br>
	 * 00H = 0</br>
	 */
	public int getPacAt88sc1608(int para_uz_n, int para_pin_read_write)	{
		// Reads 64 bytes of zone 8 starting at address 64 and interprets them as eight 8-byte
		// records, one per user zone, whose byte 0 holds the write-PIN counter and byte 4 the
		// read-PIN counter.
		Log.d(TAG,"MC_PAC_AT88SC1608()");
		Log.d(TAG,"   zone="+para_uz_n);
		Log.d(TAG,"   pin_read_write="+para_pin_read_write);
		
		if( mode==2 )
		{
			return getPacAt88sc1608Unsupported(para_uz_n, para_pin_read_write);
		}
		// Zones outside 0 to 7 have no record here.
		if( para_uz_n < 0 || para_uz_n > 7 )
		{
			Log.e(TAG,"   err:invalid parameter, zone must be UZ0~UZ7");
			return -1;
		}
		int zone = para_uz_n;
		
		if( para_pin_read_write!=0 && para_pin_read_write!=1 )
		{
			Log.e(TAG,"   err:invalid parameter, pin type must be PIN_WRITE or PIN_READ");
			return -1;
		}
		
		byte[] rbuff_cz = new byte[64];
		// A short read leaves the rest of the buffer zero, which would be read as a count of 0.
		int nRet = readAt88sc1608(8,64,64,rbuff_cz);
		if( nRet<=0 )
		{
			Log.e(TAG,"   read CZ failed, ret="+nRet);
			if( nRet < 0 )
			{
				return nRet;
			}
			return -80;
		}
		Log.d(TAG,"   CZ="+HexUtil.toHexStringAll(rbuff_cz));
		Log.d(TAG,"   [Passwords := PAC(0) Write(3) PAC(0) Read (3)");
		
		// Only the selected zone sets pacValue; the loop walks all eight records for logging.
		int data_index = 0;
		int pacValue = 0;
		for(int i=0;i<8;i++)
		{					
			Log.d(TAG,"   [Passwords "+i+"] "+HexUtil.toHexString(rbuff_cz, data_index, 8));	
			if( zone == i )
			{
				byte pacTemp;
				// Example: zone 3 with the read PIN takes the byte at 3 * 8 + 4 = 28. The value is
				// the number of leading one bits, so 0xF8 gives 5.
				if( para_pin_read_write == 0 )
				{
					pacTemp = rbuff_cz[data_index];
				}
				else
				{
					pacTemp = rbuff_cz[data_index+4];
				}
				
				if( pacTemp== (byte)0xFF )
				{
					pacValue = 8;
				}
				else if( pacTemp == (byte)0xFE )
				{
					pacValue = 7;
				}
				else if( pacTemp == (byte)0xFC )
				{
					pacValue = 6;
				}
				else if( pacTemp == (byte)0xF8 )
				{
					pacValue = 5;
				}
				else if( pacTemp == (byte)0xF0 )
				{
					pacValue = 4;
				}
				else if( pacTemp == (byte)0xE0 )
				{
					pacValue = 3;
				}
				else if( pacTemp == (byte)0xC0 )
				{
					pacValue = 2;
				}
				else if( pacTemp == (byte)0x80 )
				{
					pacValue = 1;
				}
				else if( pacTemp == (byte)0x00 )
				{
					pacValue = 0;
				}
				else
				{
					pacValue = -81;
				}
			}
			data_index += 8;
		}

		Log.d(TAG,"   pac="+pacValue);
		return pacValue;
	}
	
	private int getPacAt88sc1608Unsupported(int para_uz_n, int para_pin_read_write){
		Log.e(TAG_OTA,"   unsupported");
		return -101;
	}

	/**
	 * Status 1 marks the write phase starting, 2 carries progress as {sent, total}, 3 carries
	 * elapsed milliseconds, and 10, 11, 12, 13, 20 and 21 end the update. Ending unregisters
	 * otaReceiver and stops the timer before the listener hears the status.
	 */
	private void notifyOtaStatus( int status, Object data){
		// A second final status in one update would unregister a receiver that is no longer
		// registered, which the platform rejects with an exception.
		switch(status){
			case 10:
			case 11:
			case 12:
			case 13:
			case 20:
			case 21:
				// the OTA routine has ended
				Log.d(TAG_OTA,"ota finished, status="+status);
				appContext.unregisterReceiver(otaReceiver);
				otaElapsedSeconds.set(0);				
				stopOtaTimer();
				break;

			default:
				break;
		}

		// 回调到上层
		if( callback != null )
		{
			// Called on whichever thread raised the status: the main thread for broadcast-driven
			// steps, the timer thread for status 13.
			callback.onData(status, data);
		}
	}
	
	/**
	 * otaReceiver handles only the connection, write and read actions; the others are registered
	 * but produce no work.
	 */
	private IntentFilter buildIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GATT_CONNECTED);
		intentFilter.addAction(ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(ACTION_DATA_CHANGED);
		intentFilter.addAction(ACTION_DATA_READ);
		intentFilter.addAction(ACTION_DATA_WRITE);
		intentFilter.addAction(ACTION_RSSI_READ);
		return intentFilter;
	}

	/**
	 * Connection broadcasts go to otaReceiver even when no update is running, where they are
	 * unheard because the receiver is not registered.
	 */
	private void broadcastAction(final String action) {
		Log.d(TAG_OTA,"broadcastUpdate1, action="+action);
		final Intent intent = new Intent(action);
		sendOwnBroadcast(intent);
	}

	private void broadcastActionValue(final String action, final int value) {
		Log.d(TAG_OTA,"broadcastUpdate2, action="+action);
		final Intent intent = new Intent(action);
		intent.putExtra("value", value);
		sendOwnBroadcast(intent);
	}
	
	private void broadcastActionData(final String action, final int value, final byte[] data) {
		Log.d(TAG_OTA,"broadcastUpdate3, action="+action);
		final Intent intent = new Intent(action);
		intent.putExtra("value", value);
		intent.putExtra("data", data);
		sendOwnBroadcast(intent);
	}

	private void sendOwnBroadcast(Intent intent) {
		// Limits delivery to this application's package, and the token limits it further to this
		// instance.
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("token", broadcastToken);
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * Returns every counter and step to its starting value; otaVersion and otaImage stay as they
	 * were for the update.
	 */
	private void resetOtaState()
	{
		packetID = 0;
		packetNum = 0;
		checkValue = 0;
		g_XmodemStep = 0;
		sectionIndex = 0;
		sectionCheckValue = 0;
		sectionLength = 0;
		otaSendMode = 0;
		sendCounter = 0;
	}
		
	/**
	 * g_XmodemStep selects the next action: 3 after erase, 4 for 15-byte frames, 1 for section
	 * frames, 2 for a section result, 5 for the final command, 7 and 8 for the 24k path, 9 for the
	 * upgrade result and 10 for the 24k finish. Step 0 does nothing but report time.
	 */
	private void handleOtaStep(int status, final byte[] data) {
		// The 3 s delay follows the erase acknowledgement before the first frame is sent.
		if (g_XmodemStep == 3) {
			if (otaVersion != 0 && otaVersion != 1) {
				if (otaVersion == 2) {
					notifyOtaStatus(1, "");
					final Handler handler2 = new Handler();
					handler2.postDelayed(new Runnable() {
						@Override
						public void run() {
							// rdata is ignored here because sectionIndex is still 0.
							startWriteFlashV30(data);
						}
					}, 3000);
				}
			} else {
				final Handler handler1 = new Handler();
				handler1.postDelayed(new Runnable() {
					@Override
					public void run() {
						startWriteFlash();
					}
				}, 3000);
				notifyOtaStatus(1, "");
			}
		} else if (g_XmodemStep == 4) {
			// Each successful write sends the next 15-byte frame.
			handleWriteResponse(status);
		} else if (g_XmodemStep == 1) {
			// Each successful write sends the next 20-byte section frame.
			handleWriteSectionResponse(status);
		} else if (g_XmodemStep == 2) {
			// Entered through a read-back, so data holds the device's section checksum.
			writeFlashContinue(data);
		} else if (g_XmodemStep == 5) {
			// The final command must match the frame format: version 0 takes upgradeFlash, 1
			// upgradeFlashV20 and 2 upgradeFlashV30.
			if(otaVersion == 0) upgradeFlash(otaImage.length, checkValue);
			else if(otaVersion==1) upgradeFlashV20(otaImage.length, checkValue);
			else if(otaVersion==2) upgradeFlashV30(otaImage.length, checkValue);
		} else if (g_XmodemStep == 6) {
			// Step 6 is not entered by any method in this class.
			startWriteFlash24k();
		} else if (g_XmodemStep == 7) {
			handleWrite24kResponse(status);
		} else if (g_XmodemStep == 8) {
			upgradeFlash24k(otaImage.length, checkValue);
		} else if (g_XmodemStep == 9) {
			// Success needs the write-ok byte 0x0E first and 1 in byte 3 of the answer. Status 20
			// then marks a reset as pending and status 10 reports failure; both end the routine.
			int writeSuccess = (data[0] & 0xff) == 0x0e ? 1 : 0;
			// Step 9 is reached through a read-back, so data holds the device's reply bytes; byte
			// 0 must be 0x0E and byte 3 must be 1.
			int updateSuccess = (data[3] & 0xff) == 0x01 ? 1 : 0;
			if ((updateSuccess & writeSuccess) != 0) {
				notifyOtaStatus(20, "ACTIONTYPE_CMD_FW_FINISH");
				resetPending= true;
			} else {
				notifyOtaStatus(10, "ACTIONTYPE_CMD_FW_FINISH");
			}
			resetOtaState();
		} else if (g_XmodemStep == 10) {
			notifyOtaStatus(21, "ACTIONTYPE_CMD_FW24k_FINISH");
			resetOtaState();
		}
		// Reported after every step, including ones that ended the update.
		broadcastOtaTime();
	}

	/**
	 * Sums the image into a 16-bit checksum and sends the erase command. Example: bytes FF and 02
	 * give 0x101, 257. Returns the send result, 0 when the erase was queued.
	 */
	private int processOtaImage() {
		Log.d(TAG_OTA, "OTA_Process_Start");
		// The sum is masked to 16 bits at each step, so it wraps instead of growing without bound.
		for(int i = 0; i < otaImage.length; i++) {
			checkValue += (otaImage[i] & 0xFF);
			checkValue &= 0x00FFFF;
		}
		Log.i(TAG_OTA, "   CRC ==>" + checkValue);
		return eraseFlash();
	}

	/**
	 * Sets step 7, works out the frame count and sends the first 15 bytes; the image must hold at
	 * least 15 bytes.
	 */
	private void startWriteFlash24k()  {
		Log.i(TAG_OTA, "24K_OTA_Write_Flash_Start");
		final byte fragment[] = new byte[15];
		g_XmodemStep = 7;
		// Frame count rounded up. Example: a 40-byte image gives 2 full frames plus one for the
		// remaining 10, 3 in all.
		packetNum = otaImage.length / 15;
		if (otaImage.length % 15 != 0)
			packetNum++;
		System.arraycopy(otaImage, 0, fragment, 0, 15);
		send24kWriteFrame(fragment, packetID);
		packetID++;
		notifyOtaProgress(packetID, packetNum);
	}

	/**
	 * Sends the next frame on each successful write. Example with 3 frames: after frame 1,
	 * packetID 1 sends offset 15; after that, packetID 2 equals 3 - 1, so the last 10 bytes go out
	 * and step 8 follows.
	 */
	private void handleWrite24kResponse(int status){
		int packet_id = packetID;
		int offset = packet_id * 15;
		byte fragment[] = new byte[15];
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// All frames already sent: the step drops to 0, so further write completions do
			// nothing.
			if (packet_id == packetNum) {
				g_XmodemStep = 0;
			} else {
				if (packet_id == packetNum - 1) {
					// Last packet
					System.arraycopy(otaImage, offset, fragment, 0,
							otaImage.length - offset);
					g_XmodemStep = 8;
				} else {
					System.arraycopy(otaImage, offset, fragment, 0, 15);
				}
				send24kWriteFrame(fragment, packetID);
				packetID++;
			}
			notifyOtaProgress(packetID, packetNum);
		} else {
			notifyOtaStatus(11, "Write24KFlash_All");
		}
	}

	/**
	 * Frame layout: head 0x21, 0x13, the low 16 bits of the byte offset with the low byte first, a
	 * length byte and 15 data bytes, 20 bytes in all; the fragment is always 15 bytes, so a short
	 * last frame is zero-padded and its length byte still reads 15.
	 */
	private void send24kWriteFrame(byte[] fragment, int packet_id) {
		final byte cmd[] = new byte[20];
		int offset = packet_id * 15;
		cmd[0] = 0x21;
		cmd[1] = 0x13;
		cmd[2] = (byte) (offset & 0xff); // target_address LE
		cmd[3] = (byte) ((offset & 0xff00) >> 8);
		cmd[4] = (byte) fragment.length; // Length
		for (int i = 0; i < fragment.length; i++)
			cmd[5 + i] = fragment[i]; // Data
		sendOtaPacket(cmd);
		onFrameSent();
	}

	/**
	 * Six bytes: head 0x22, 0x04, the low 16 bits of the image size and of the checksum, each with
	 * the low byte first. Step 10 then reports status 21 when the write completes.
	 */
	private void upgradeFlash24k(int fileSize,int crc_temp) {
		Log.i(TAG_OTA, "OTA24K_Upgrade_Flash CRC_24K:" + crc_temp+"Size"+fileSize);

		final byte cmd[] = {
				(byte)0x22, // Head
				0x04,  // Length
				(byte)(fileSize & 0xff),
				(byte) ((fileSize & 0xff00) >> 8),
				(byte) (crc_temp & 0xff),
				(byte) ((crc_temp & 0xff00) >> 8)};
		g_XmodemStep = 10;
		sendOtaPacket(cmd);
		onFrameSent();
	}

	/**
	 * Step 3 makes the erase write completion trigger the first data frame after 3 s.
	 */
	private int eraseFlash() {
		Log.i(TAG_OTA, "OTA_Erase_Flash Start");
		g_XmodemStep = 3;
		final int ret = sendOtaPacket(new byte[]{0x16, 0x00});
		onFrameSent();
		return ret;
	}

	/**
	 * Legacy 15-byte path: sets step 4, computes the frame count rounded up and sends the first
	 * frame; each later frame is sent from handleWriteResponse.
	 */
	private void startWriteFlash() {
		Log.i(TAG_OTA, "OTA_Write_Flash_Start");
		otaElapsedSeconds.set(0);

		final byte fragment[] = new byte[15];
		g_XmodemStep = 4;
		packetNum = otaImage.length / 15;
		if (otaImage.length % 15 != 0)
			packetNum++;
		System.arraycopy(otaImage, 0, fragment, 0, 15);
		Log.i(TAG_OTA, "SendPacketID:" + packetID);
		Log.i(TAG_OTA, "SendPacketID:" + packetNum);
		sendWriteFrame(fragment, packetID);
		packetID++;
		notifyOtaProgress(packetID, packetNum);
	}

	/**
	 * Sectioned path: frames are 20 bytes and the first section checksum goes out before any
	 * frame; step 1 then sends frames on each write completion.
	 */
	private void startWriteFlashV30(byte[] rdata) {
		Log.i(TAG_OTA, "OTA_Write_Flash_Start_V30");
		otaElapsedSeconds.set(0);
		packetNum = otaImage.length / 20;
		if (otaImage.length % 20 != 0)
			packetNum++;
		writeFlashContinue(rdata);
		notifyOtaProgress(packetID, packetNum);
	}

	/**
	 * Sends the checksum of the next 5120-byte section (256 frames of 20 bytes), after first
	 * checking the device's checksum for the previous one and stepping back if it differs.
	 */
	private void writeFlashContinue(byte[] rdata) {
		Log.d(TAG_OTA, "OTA_Write_Flash_Continue");
		g_XmodemStep = 1;
		// Skipped for the first section, which has no previous result.
		if (sectionIndex != 0 && rdata != null) {
			// the device reports the checksum of the last section, resend it on mismatch
			int checkDeviceH = (rdata[7] & 0xff) << 8;
			// The device's checksum is at reply bytes 6 and 7, low byte first; only the low 16
			// bits are compared.
			int checkDevice = (rdata[6] & 0xff) | checkDeviceH;
			if ((checkDevice & 0xFFFF) != (sectionCheckValue & 0xFFFF)) {
				Log.d(TAG_OTA, "SECTION resend:" + sectionIndex + " check device:" + checkDevice + " check app:" + sectionCheckValue);
				sectionIndex--;
				packetID = sectionIndex * 256;
			}
		}

		// With 256 or more frames left the section is full, capped at the bytes that remain;
		// otherwise it is the tail of the image.
		// Example: 12000 bytes give 600 frames. Sections 0 and 1 are 5120 bytes each, and section
		// 2 is 12000 % 5120 = 1760 bytes.
		if (packetNum - packetID >= 256) {
			sectionLength = Math.min(NUM5K, otaImage.length - sectionIndex * NUM5K);
		} else {
			sectionLength = otaImage.length % NUM5K;
		}
		// Summed without masking; sendSectionCrc sends only the low 16 bits.
		sectionCheckValue = 0;
		for (int i = 0; i < sectionLength; i++) {
			sectionCheckValue += (otaImage[sectionIndex * NUM5K + i] & 0xFF);
		}
		Log.i(TAG_OTA, "SECTION_CRC ==>" + sectionCheckValue);
		sendSectionCrc(sectionCheckValue, sectionLength, sectionIndex);
		sectionIndex++;
		// Back to write-completion mode so each section frame advances the next one.
		otaSendMode = 0;
	}

	/**
	 * Example with 3 frames of a 40-byte image: the second completion finds packetID 2 equal to 3
	 * - 1, copies the last 10 bytes and sets step 5, so the next completion sends the upgrade
	 * command.
	 */
	private void handleWriteResponse(int status) {
		int packet_id = packetID;
		int offset = packet_id * 15;
		byte fragment[] = new byte[15];
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// All frames sent: the step drops to 0, so further write completions do nothing.
			if (packet_id == packetNum) {
				g_XmodemStep = 0;
			} else {
				if (packet_id == packetNum - 1) {
					// Last packet
					System.arraycopy(otaImage, offset, fragment, 0, otaImage.length - offset);
					g_XmodemStep = 5;
				} else {
					System.arraycopy(otaImage, offset, fragment, 0, 15);
				}
				sendWriteFrame(fragment, packetID);
				packetID++;
			}
			notifyOtaProgress(packetID, packetNum);
		} else {
			notifyOtaStatus(10, "OTA_Write_All_Flash");
		}
	}

	/**
	 * Same pattern as handleWriteResponse with 20-byte frames, plus a pause every 256 frames to
	 * read the device's section checksum.
	 */
	private void handleWriteSectionResponse(int status) {
		int packet_id = packetID;
		int offset = packet_id * 20;
		byte fragment[] = new byte[20];
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (packet_id == packetNum) {
				g_XmodemStep = 0;
			} else {
				if (packet_id == packetNum - 1) {
					// Last packet
					System.arraycopy(otaImage, offset, fragment, 0, otaImage.length - offset);
					g_XmodemStep = 5;
				} else {
					System.arraycopy(otaImage, offset, fragment, 0, 20);
				}
				sendWriteSectionFrame(fragment, packetID);
				packetID++;
			}
			// end of a 256-packet section: read back the section result
			if (packetID % 256 == 0 && g_XmodemStep != 5) {
				// Step 2 and read-back mode make the next write completion trigger a delayed read,
				// whose data writeFlashContinue checks. Example: after frame 256, packetID 256
				// divides by 256 and the section result is read.
				g_XmodemStep = 2;
				otaSendMode = 1;
				Log.i(TAG_OTA, "Section:" + Integer.toString(packetID / 256));
			}
			notifyOtaProgress(packetID, packetNum);
		} else {
			notifyOtaStatus(10, "OTA_Write_Section_All_Flash");
		}
	}

	/**
	 * Frame layout matches send24kWriteFrame with head 0x17: the low 16 bits of the byte offset,
	 * low byte first, length 15 and 15 data bytes.
	 */
	private void sendWriteFrame(byte[] fragment, int packet_id) {
		Log.d(TAG_OTA, "OTA_Write_Flash");
		final byte cmd[] = new byte[20];
		int offset = packet_id * 15;
		cmd[0] = 0x17;
		cmd[1] = 0x13;
		cmd[2] = (byte) (offset & 0xff);      // target_address LE
		cmd[3] = (byte) ((offset & 0xff00) >> 8);
		cmd[4] = (byte) fragment.length;      // Length
		for (int i = 0; i < fragment.length; i++) {
			cmd[5 + i] = fragment[i];         // Data
		}
		sendOtaPacket(cmd);
		onFrameSent();
	}

	/**
	 * Section frames carry raw image bytes with no header and use writeType 1, the platform's
	 * WRITE_TYPE_NO_RESPONSE; the device places them by the section address sent earlier.
	 */
	private void sendWriteSectionFrame(byte[] fragment, int packet_id) {
		sendOtaData(fragment, 1);
		onFrameSent();
	}

	private void sendSectionCrc(int sChecknum, int sectionlen, int sectionIndex) {
		// Ten bytes: head 0x14, 0x13, a 32-bit section address, a 16-bit section length and a
		// 16-bit checksum, each with the low byte first. Example: section 2 starts at 10240, sent
		// as 00 28 00 00.
		final byte cmd[] = new byte[10];
		int offset = sectionIndex * 5120;
		cmd[0] = 0x14;
		cmd[1] = 0x13;
		//addr
		cmd[2] = (byte) (offset & 0xff);      // target_address LE
		cmd[3] = (byte) ((offset & 0xff00) >> 8);
		cmd[4] = (byte) ((offset & 0xff0000) >> 16);
		cmd[5] = (byte) ((offset & 0xff000000) >> 24);
		//len
		cmd[6] = (byte) (sectionlen & 0xff);
		cmd[7] = (byte) ((sectionlen & 0xff00) >> 8);
		//sum
		cmd[8] = (byte) (sChecknum & 0xff);
		cmd[9] = (byte) ((sChecknum & 0xff00) >> 8);
		sendOtaPacket(cmd);
		onFrameSent();
	}

	private void upgradeFlash(int fileSize, int crc_temp) {
		Log.i(TAG_OTA, "OTA_Upgrade_Flash CRC:" + crc_temp + "Size" + fileSize);
		// Six bytes: head 0x18, 0x04, then the low 16 bits of image size and of the checksum, each
		// with the low byte first.
		final byte cmd[] = {
				(byte) 0x18, // Head
				0x04,        // Length
				(byte) (fileSize & 0xff),
				(byte) ((fileSize & 0xff00) >> 8),
				(byte) (crc_temp & 0xff),
				(byte) ((crc_temp & 0xff00) >> 8)};
		g_XmodemStep = 9;
		sendOtaPacket(cmd);
		// Read-back mode makes the write completion schedule a read, so step 9 receives the
		// device's result bytes.
		otaSendMode = 1;
		onFrameSent();
	}

	private void upgradeFlashV20(int fileSize, int crc_temp) {
		Log.d(TAG_OTA, "OTA_Upgrade_Flash CRC_V20:" + crc_temp + "Size" + fileSize);
		// Eight bytes: head 0x15, 0x04, a 32-bit image size and a 16-bit checksum, each with the
		// low byte first; step 9 and read-back mode follow as in upgradeFlash.
		final byte cmd[] = {
				(byte) 0x15, // Head
				0x04,        // Length
				(byte) (fileSize & 0xff),
				(byte) ((fileSize & 0xff00) >> 8),
				(byte) ((fileSize & 0xff0000) >> 16),
				(byte) ((fileSize & 0xff000000) >> 24),
				(byte) (crc_temp & 0xff),
				(byte) ((crc_temp & 0xff00) >> 8)};
		g_XmodemStep = 9;
		sendOtaPacket(cmd);
		otaSendMode = 1;
		onFrameSent();
	}

	/**
	 * Same bytes and follow-up as upgradeFlashV20.
	 */
	private void upgradeFlashV30(int fileSize, int crc_temp) {
		Log.i(TAG_OTA, "OTA_Upgrade_Flash CRC_V30:" + crc_temp + "Size" + fileSize);
		final byte cmd[] = {
				(byte) 0x15, // Head
				0x04,        // Length
				(byte) (fileSize & 0xff),
				(byte) ((fileSize & 0xff00) >> 8),
				(byte) ((fileSize & 0xff0000) >> 16),
				(byte) ((fileSize & 0xff000000) >> 24),
				(byte) (crc_temp & 0xff),
				(byte) ((crc_temp & 0xff00) >> 8)};
		g_XmodemStep = 9;
		sendOtaPacket(cmd);
		otaSendMode = 1;
		onFrameSent();
	}

	/**
	 * Boxes the elapsed milliseconds since otaBegin as a Long for the listener.
	 */
	private void broadcastOtaTime(){
		notifyOtaStatus(3, Long.valueOf(System.currentTimeMillis()- g_OtaStartTime));
	}

	/**
	 * The array holds frames sent so far and total frames, for a progress display.
	 */
	private void notifyOtaProgress(int packetID, int packetNum){
		notifyOtaStatus(2, new int[]{packetID, packetNum});
	}

	/**
	 * 开始固件升级。
	 * 
	 * @param bytes firmware image
	 * @return 0 if the update was started, others failed
	 */
	public int otaBegin(byte[] bytes) {
		// Picks the update format from mode, registers otaReceiver, resets counters, starts the
		// timeout timer and sends the erase. Returns -101 for modes 2 and 3; otherwise the erase
		// send result, with status 10 reported on failure. Progress and completion come through
		// callback.onData.
		Log.d(TAG_OTA,"OTA_Start()");
		if( mode==2 )
		{
			Log.e(TAG_OTA,"OTA unsupported");
			return -101;
		}
		if( mode==3 )
		{
			Log.e(TAG_OTA,"OTA unsupported, please use USB_HID to updating the firmware");
			return -101;
		}
		// Modes not listed here keep the otaVersion from the last call.
		if( mode==1 || mode==4 )
		{
			otaVersion = 1;
			Log.d(TAG_OTA,"   g_OTA_Version=OTA_VERSION_V2");
		}
		else if( mode==5 )
		{
			otaVersion = 2;
			Log.d(TAG_OTA,"   g_OTA_Version=OTA_VERSION_V3");
		}
		else if( mode==6 )
		{
			otaVersion = 1;
			Log.d(TAG_OTA,"   g_OTA_Version=OTA_VERSION_V2");
		}

		// The array is kept by reference and read throughout the update.
		otaImage = bytes;
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other applications
		// cannot send to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(otaReceiver, buildIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(otaReceiver, buildIntentFilter());
		}
		
		g_OtaStartTime = System.currentTimeMillis();
				
		resetOtaState();
		otaElapsedSeconds.set(0);
		// If a timer is still running from an earlier update it is kept, along with its count.
		startOtaTimer();
		otaSendMode = 0;
		
		// A failed erase reports status 10, which unregisters the receiver and stops the timer
		// before returning.
		int ret= processOtaImage();
		if( ret != 0 )
		{
			notifyOtaStatus(10, "OTA_Process_Start");
		}

		return ret;
	}

	/**
	 * Returns -1 without changes if a timer exists, otherwise schedules OtaTimerTask with the
	 * first tick after 4 s and one per second after that.
	 */
	private int startOtaTimer() {
		Log.d(TAG_OTA,"OTA_StartTimer()");
		if( otaTimer != null )
		{
			Log.w(TAG_OTA,"timer has been scheduled already, won't start it again(1).");
			return -1;
		}
		try
		{
			otaTimer = new Timer();
			otaTimer.schedule(otaTimerTask = new OtaTimerTask(), 4000L, 1000L);
			return 0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Cancelling is enough to stop further ticks; safe to call when no timer exists, and it always
	 * returns 0.
	 */
	private int stopOtaTimer() {
		Log.d(TAG_OTA,"OTA_StopTimer()");
		Timer timer = otaTimer;
		if( timer != null )
		{
			timer.cancel();
			otaTimer = null;
			otaTimerTask = null;
		}
		return 0;
	}

	/**
	 * Started on each STATE_CONNECTED; returns -1 and leaves the running timer and its count
	 * untouched if one exists. Ticks begin after 1 s, once per second.
	 */
	private int startServiceTimer() {
		Log.d(TAG,"Service_StartTimer()");
		if( serviceTimer != null )
		{
			Log.w(TAG,"timer has been scheduled already, won't start it again(1).");
			return -1;
		}
		try
		{
			serviceElapsedSeconds.set(0);
			serviceTimer = new Timer();
			serviceTimer.schedule(serviceTimerTask = new ServiceTimerTask(), 1000L, 1000L);
			return 0;
		}
		catch(Exception e)
		{
			Log.e(TAG,"   exception: Service_StartTimer()");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * True from startServiceTimer until stopServiceTimer, including while ServiceTimerTask is
	 * reconnecting.
	 */
	private boolean isServiceTimerRunning() {
		return serviceTimer != null;
	}

	/**
	 * Returns 0 when a timer was stopped, -1 when none was running and -2 on an exception.
	 */
	private int stopServiceTimer() {
		try
		{
			Log.d(TAG,"Service_StopTimer()");
			if( serviceTimer != null )
			{
				Log.d(TAG,"   service_handleTimer.cancel()");
				serviceTimer.cancel();
				serviceTimer = null;
				serviceTimerTask = null;
				return 0;
			}
			Log.w(TAG,"   Timer() has been stopped before");
			return -1;
		}
		catch(Exception e)
		{
			Log.e(TAG,"   exception: Service_StopTimer()");
			e.printStackTrace();
			return -2;
		}
	}

	private void onConnectionChanged() {}

	private void onFrameSent() {}

	/**
	 * cardType uses operatePin's codes: 4, 1 and 3; the names appear only in log output, and
	 * unknown values give an empty string.
	 */
	private String getZoneName(int cardType, int zone)
	{
		if( cardType == 4 )
		{
			switch( zone )
			{
			case 0: return "FZ";
			case 1: return "IZ";
			case 2: return "SC";
			case 3: return "SCAC";
			case 4: return "CPZ";
			case 5: return "AZ1";
			case 6: return "EZ1";
			case 7: return "AZ2";
			case 8: return "EZ2";
			case 9: return "EC";
			case 10: return "MTZ";
			case 11: return "FUSE";
			default: return "";
			}
		}
		if( cardType == 1 )
		{
			switch( zone )
			{
			case 0: return "MZ";
			case 1: return "PZ";
			case 2: return "CZ";
			default: return "";
			}
		}
		if( cardType == 3 )
		{
			switch( zone )
			{
			case 0: return "UZ0";
			case 1: return "UZ1";
			case 2: return "UZ2";
			case 3: return "UZ3";
			case 4: return "UZ4";
			case 5: return "UZ5";
			case 6: return "UZ6";
			case 7: return "UZ7";
			case 8: return "CZ";
			case 10: return "FZ";
			default: return "";
			}
		}
		return "";
	}

	// absolute AT88SC102 address of an offset inside a zone
	private int getAt88sc102Address(int zone, int offset)
	{
		// Each base for zones 0 to 10 is the previous base plus the previous zone's size from
		// checkAt88sc102ReadRange, for example 22 + 64 = 86 for zone 6; zone 11 sits at 194.
		// Example: zone 5, offset 10 gives address 32. An unknown zone leaves the offset
		// unchanged.
		switch( zone )
		{
		case 0:
			offset += 0;
			break;
		case 1:
			offset += 2;
			break;
		case 2:
			offset += 10;
			break;
		case 3:
			offset += 12;
			break;
		case 4:
			offset += 14;
			break;
		case 5:
			offset += 22;
			break;
		case 6:
			offset += 86;
			break;
		case 7:
			offset += 92;
			break;
		case 8:
			offset += 156;
			break;
		case 9:
			offset += 160;
			break;
		case 10:
			offset += 176;
			break;
		case 11:
			offset += 194;
			break;
		default:
			break;
		}
		return offset;
	}

	/**
	 * Ticks every second on the Timer thread; once otaElapsedSeconds reaches otaRoutineTimeoutSec
	 * it reports status 13, which stops this timer and ends the update.
	 */
	private class OtaTimerTask extends TimerTask {
		@Override
		public void run() {
			// Locks on the task itself, so it only keeps two ticks of this same task from
			// overlapping.
			synchronized (this) {
				otaElapsedSeconds.incrementAndGet();
				Log.d(TAG_OTA, "OTA Timer Triggered, ota_established_seconds=" + String.valueOf(otaElapsedSeconds));
				if (otaElapsedSeconds.get() < otaRoutineTimeoutSec) {
					return;
				}
				Log.e(TAG_OTA, "OTA Routine timeout !!!");
				notifyOtaStatus(13, "");
			}
		}
	}

	/**
	 * Counts seconds while services are awaited; after serviceRetrySeconds without
	 * onServicesDiscovered succeeding it closes the connection and connects again, until
	 * serviceRetryCount reaches serviceRetryMax.
	 */
	private class ServiceTimerTask extends TimerTask {
		@Override
		public void run() {
			synchronized (this) {
				serviceElapsedSeconds.incrementAndGet();
				Log.d(TAG, "Service Timer Triggered, service_established_seconds=" + String.valueOf(serviceElapsedSeconds) + "/" + serviceRetrySeconds);
				// Each attempt gets the full window because the count is reset before every
				// reconnect.
				if (serviceElapsedSeconds.get() < serviceRetrySeconds) {
					return;
				}
				Log.e(TAG, "Service Routine timeout !!!");
				serviceRetryCount.incrementAndGet();
				Log.d(TAG, "service_retry_times=" + String.valueOf(serviceRetryCount) + "/" + serviceRetryMax);
				// Example with the limits 2 and 10: reconnects happen after timeouts 1 to 9, each
				// about 2 s apart, and the 10th timeout stops the timer without reconnecting.
				if (serviceRetryCount.get() < serviceRetryMax) {
					Log.d(TAG, "will retry connect");
					serviceElapsedSeconds.set(0);
					// closeGatt closes the connection without a disconnect event, so the
					// auto-reconnect in gattCallback does not also fire for this attempt.
					closeGatt();
					if (device != null) {
						Log.i(TAG, "      ServiceTimerTask::auto connect(000)");
						gatt = device.device.connectGatt(appContext, false, gattCallback);
					} else {
						Log.e(TAG, "      can't auto connect(000), mDevice is null");
					}
				} else {
					Log.e(TAG, "won't retry connect (reached max retry times)");
					stopServiceTimer();
				}
			}
		}
	}
}

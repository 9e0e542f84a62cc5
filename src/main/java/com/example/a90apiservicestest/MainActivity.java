/*
 * A test screen that, on creation, registers a receiver for a state broadcast and starts the SDK
 * twice: once with a connection listener, then again on a worker thread. That worker thread then
 * reads and sets device parameters, opens a second activity, passes three key blocks and makes one
 * TLS request. The first button chains two PIN-entry calls: the click handler starts the first,
 * and a new thread polls the shared static flag until a terminal callback sets it, then starts the
 * second. Both buttons call openSerialPort, which keeps at most one live reader thread that posts
 * gathered port data through messageHandler for toasting. onDestroy interrupts that reader.
 */
package com.example.a90apiservicestest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sdk.cp.R;
import com.melmerio.appsdk.binding.ConnectionListener;
import com.melmerio.ped.GetPinResultListener;
import com.melmerio.trans.api.Beeper;
import com.melmerio.trans.api.CommApi;
import com.melmerio.trans.api.DeviceApi;
import com.melmerio.util.ByteUtil;
import com.melmerio.util.HexDecoder;
import com.melmerio.util.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are touched from the main thread, listener callbacks and two kinds of worker thread;
 * only keyInputDone is volatile.
 */
public class MainActivity extends Activity {
	/**
	 * Static and shared by both listener sets; the callbacks write it from the binder side while
	 * a thread started by the click handler polls it.
	 */
	static volatile int keyInputDone;

	/**
	 * Flipped after the three bundle values are put, so the first click stores false in all three
	 * keys and the second stores true.
	 */
	boolean systemKeysHidden = false;
	/**
	 * openSerialPort toasts with this context, so it must not run before onCreate sets it.
	 */
	Context appContext;
	/**
	 * Static, so every instance of this activity shares one receiver; each onCreate registers it
	 * again for the filter built below.
	 */
	private static BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, intent.getStringExtra("state"),
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a90_main);

		Button button = (Button) this.findViewById(R.dimen.abc_action_button_min_width_material);
		Button button1 = (Button) this.findViewById(R.dimen.abc_action_button_min_width_overflow_material);

		appContext = this.getApplicationContext();

		// The principal goes into the JSON object as an object value and is read back with get and
		// a cast; if put throws, the key is absent, get throws too and cert stays null.
		X500Principal x500 = new X500Principal(
				"CN=Duke;OU=JavaSoft;O=Sun Microsystems;C=US");
		JSONObject cardInfo = new JSONObject();
		try {
			cardInfo.put("x500", x500);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		IntentFilter ittFilter = new IntentFilter("com.melmerio.system.base.state");
		appContext.registerReceiver(stateReceiver, ittFilter);

		byte[] aa = new byte[2];
		HexDecoder.encode(aa);
		
		X500Principal cert = null;
		try {
			cert = (X500Principal) cardInfo.get("x500");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		button.setText("禁用/启用home");
		button1.setText("扫码测试");
		
		
		button.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				bundle.putBoolean("STATUSBARKEY", systemKeysHidden);
				bundle.putBoolean("HOMEKEY", systemKeysHidden);
				bundle.putBoolean("FUNCTIONKEY", systemKeysHidden);
				systemKeysHidden = !systemKeysHidden;
				MainActivity.this.openSerialPort();
				CommApi.setKeyIndex(6);
				CommApi.setFlag(true);
				// Cleared before the first PIN call so the polling thread waits for this call's
				// callback rather than a 1 left from an earlier one.
				keyInputDone = 0;
				
				// Index 0 stays zero; indices 1 to 9 hold 0x04 through 0x0C.
				final byte[] testArray = new byte[10];
				testArray[1] = (byte) 0x04;
				testArray[2] = (byte) 0x05;
				testArray[3] = (byte) 0x06;
				testArray[4] = (byte) 0x07;
				testArray[5] = (byte) 0x08;
				testArray[6] = (byte) 0x09;
				testArray[7] = (byte) 0x0A;
				testArray[8] = (byte) 0x0B;
				testArray[9] = (byte) 0x0C;

				// The two PIN calls pass the same prompt, 19-byte string and array, and differ
				// only in the middle argument, 10 here and 60 below.
				CommApi.processData("请输入密码",
						"1234567890123456789".getBytes(),
						testArray, 3, 10, 3, new GetPinResultListener.Stub() {

							public void onCancel() throws RemoteException {
								keyInputDone = 1;
							}

							public void onError(int arg0, String arg1)
									throws RemoteException {
								keyInputDone = 1;
								LogUtil.log("onError  " + arg1);

							}

							public void onPinData(byte[] arg0)
									throws RemoteException {
								keyInputDone = 1;
								LogUtil.log("onEnter  ");

							}

							// Only logs and leaves the flag alone, so status updates do not end
							// the wait; the other four callbacks all set it to 1.
							public void onStatus(int arg0)
									throws RemoteException {
								LogUtil.log("onClick  " + arg0);

							}

							public void onTimeout() throws RemoteException {
								keyInputDone = 1;
								LogUtil.log("onCancle  ");

							}
						});
				// The wait runs on its own thread so the click handler returns at once; it checks
				// every 100 ms with no upper bound.
				new Thread(new Runnable() {
				public void run() {
				// wait until the first PIN entry has finished
				while (keyInputDone == 0) {
					Beeper.sleepMs(100);
				}
				// Reset so the flag reads 0 while the second entry is open.
				keyInputDone = 0;
				CommApi.processData("请输入密码",
						"1234567890123456789".getBytes(),
						testArray, 3, 60, 3, new GetPinResultListener.Stub() {

							public void onCancel() throws RemoteException {
								keyInputDone = 1;
							}

							public void onError(int arg0, String arg1)
									throws RemoteException {
								keyInputDone = 1;
								LogUtil.log("onError  " + arg1);

							}

							public void onPinData(byte[] arg0)
									throws RemoteException {
								keyInputDone = 1;
								LogUtil.log("onEnter  ");

							}

							public void onStatus(int arg0)
									throws RemoteException {
								LogUtil.log("onClick  " + arg0);

							}

							public void onTimeout() throws RemoteException {
								keyInputDone = 1;
								LogUtil.log("onCancle  ");

							}
						});
				}
				}).start();
			}
		});
		button1.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				 MainActivity.this.openSerialPort();
			}
		});
		
		// This start logs success or failure through the listener; the worker thread below starts
		// the SDK again without one.
		Beeper.startSdkWithConfig(0,"/mnt/sdcard/test".getBytes(),this,new ConnectionListener() {
			
			public void onDisconnected() {
				Log.e("MainActivity", "sdkInitFailed");
			}
			
			public void onConnected() {
				Log.e("MainActivity", "sdkInitSuccessed");
			}
		});
		// Everything after startSdk runs off the main thread, including the activity launch and
		// the network request.
		new Thread(new Runnable() {
			public void run() {
				Beeper.startSdk(0,"/mnt/sdcard/test".getBytes(),MainActivity.this);
				Log.i("getversion",Beeper.getSdkVersion().toString());
				Bundle sqf = Beeper.getPosParams(MainActivity.this);
				Log.e("systeminform", sqf.toString());
				Log.e("systeminform", sqf.getString("hardware"));
				Message msssg = new Message();
				msssg.obj = "openSuccess";
				msssg.what = 2;
				// All three key values are set true here, unlike the toggled values in the first
				// button's handler.
				Bundle bundle = new Bundle();
				bundle.putBoolean("STATUSBARKEY", true);
				bundle.putBoolean("HOMEKEY", true);
				bundle.putBoolean("FUNCTIONKEY", true);
				Beeper.setPosParams(bundle);
				Intent intent  = new Intent();
				intent.setClass(MainActivity.this, FingerActivity.class);
				startActivity(intent);
				Beeper.setEnabled(true);
				// test keys loaded into the PIN pad
				byte[] man = HexDecoder.decode("6F2A62CF498C0282AB903ED371564959");
				byte[] cn1 = HexDecoder.decode("42353DE2AB008877FAF3665E432CCF6A008EE1FA0AE2464448");
				byte[] cn2 = HexDecoder.decode("CCC5AA92AF99A0EABD2602EA8C7BB122025DD480543ECE6CE9");
				// Header bytes 0, 1 and 26 are rewritten before each call, so each layout does not
				// depend on what an earlier call left in the shared buffer.
				byte[] stRecvRacData= new byte[64];
				stRecvRacData[0] = (byte) 0xff;
				CommApi.processBlock(0, 0, man, 1, 48, stRecvRacData);  
				stRecvRacData[0] = 0;
				stRecvRacData[1] = 24;
				// The pairs of arguments take 17 bytes from offset 0 and 8 from offset 17, which
				// together span the 25 bytes of each 50-digit key string.
				ByteUtil.arrayCopy(stRecvRacData, 2, cn1, 0, 17);
				stRecvRacData[26] = 8;
				ByteUtil.arrayCopy(stRecvRacData, 27, cn1, 17, 8);
				CommApi.processBlock(0, 1, cn1, 1, 131, stRecvRacData);  
				stRecvRacData[0] = 0;
				stRecvRacData[1] = 24;
				ByteUtil.arrayCopy(stRecvRacData, 2, cn2, 0, 17);
				stRecvRacData[26] = 8;
				ByteUtil.arrayCopy(stRecvRacData, 27, cn2, 17, 8);
				
				CommApi.processBlock(1, 1, cn2, 2, 131, stRecvRacData);  

				// Failures of the request are only printed, so the thread ends normally.
				try {
					requestServerStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	

	@Override
	protected void onDestroy() {
		// The reader loop checks its interrupt flag only between transfers, so it stops after the
		// current transferBytes call returns.
		if (readerThread != null) {
			readerThread.interrupt();
		}
		super.onDestroy();
	}

	void requestServerStatus() throws Exception {
		// sends a fixed request over TLS and prints the first part of the reply;
		// the default trust managers verify the server certificate
		SSLContext sslContext = SSLContext.getInstance("SSL");
		// Null key and trust managers make the context use the platform defaults.
		sslContext.init(null, null, new java.security.SecureRandom());
		SSLSocketFactory ssf = sslContext.getSocketFactory();
		SSLSocket s = (SSLSocket) ssf.createSocket("pos-gateway.example", 443);
		try {
		s.startHandshake();
		// A raw SSLSocket handshake does not check the host name, so the default HTTPS verifier is
		// applied to the session; a mismatch throws before any byte is written.
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify("pos-gateway.example", s.getSession())) {
			throw new SSLPeerUnverifiedException("host name mismatch");
		}

		System.out.println("ok");

		OutputStream out = s.getOutputStream();
		InputStream in = s.getInputStream();
		// The request is one fixed byte block, not built from any value in this class.
		out.write(HexDecoder.decode("474554202F43434249532F496E7465726E6574506F73536572766C65743F4343425F49425356657273696F6E3D5635265458434F44453D49503130303126786D6C7374723D3C524551554553545F534E3E303030303030303030303030303031383C2F524551554553545F534E3E3C504F535F504B473E414179444D44417845774E554D69654A5745492533643C2F504F535F504B473E3C504F535F4E4F3E313330333534333232373839353834323C2F504F535F4E4F3E3C54585F434F44453E4950313030313C2F54585F434F44453E3C4252414E43485F49443E3031303030303030303C2F4252414E43485F49443E264348414E4E454C5F49443D313220485454502F312E310D0A4163636570743A20746578742F68746D6C2C206170706C69636174696F6E2F7868746D6C2B786D6C2C202A2F2A0D0A4163636570742D4C616E67756167653A207A682D434E0D0A557365722D4167656E743A204D6F7A696C6C612F352E302028636F6D70617469626C653B204D53494520392E303B2057696E646F7773204E5420362E313B2054726964656E742F352E30290D0A4163636570742D456E636F64696E673A20677A69702C206465666C6174650D0A486F73743A20486F73743A203130362E33372E3139332E36363A3434330D0A436F6E6E656374696F6E3A204B6565702D416C6976650D0A0D0A"));
		System.out.println("sent: alert");
		out.flush();
		byte[] buffer = new byte[1024];
		// A single read of at most 1024 bytes, so a longer reply or one split across reads is
		// shown only in part; 0 or -1 prints nothing.
		int read = in.read(buffer);
		if (read > 0) {
			System.out.println("received:" + new String(buffer, 0, read));
		}
		} finally {
			// Runs on every path, including a failed host check.
			s.close();
		}
	}

	String disconnectState = "disconnect";
	boolean connected = false;

	/**
	 * Built by a field initializer, so it is bound to the looper of the thread that creates the
	 * activity; what 1 gives a long toast, what 2 a short one, and other values are ignored.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String str = (String) msg.obj;
				Toast.makeText(MainActivity.this, "base:" +str, Toast.LENGTH_LONG).show();
				break;
			case 2:
				String serr = (String) msg.obj;
				Toast.makeText(MainActivity.this, "basePort:" + serr, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	int counter = 0;
	int pendingCount = 0;

	byte[] receiveBuffer;
	Thread readerThread;
	
	void openSerialPort(){
		// The port calls and their logging run on every click, even when a reader is already
		// alive; only thread creation is skipped.
		int result = DeviceApi.getDeviceValue(2);
		Log.w("MainActivity", "com 2 portOpen:"+result);
		Toast.makeText(appContext, "com 2 portOpen:"+result, Toast.LENGTH_SHORT).show();
		Log.w("MainActivity", "com 2 SetBaud:"+DeviceApi.operateDevice(2, 9600, 8, 0, 1));
		receiveBuffer = new byte[1024];
		// Both callers are click handlers on the main thread, so this check and the assignment
		// below do not race.
		if (readerThread != null && readerThread.isAlive()) {
			return;
		}
		readerThread = new Thread(new Runnable() {
			public void run() {
				Message m = new Message();
				m.obj = "run thread";
				m.what = 1;
				messageHandler.sendMessage(m);
				String str = "";
				// collect incoming data and post it once the port goes quiet
				while(!Thread.currentThread().isInterrupted()){
					byte[] buf = new byte[1024];
					// A positive count is appended, and zero or less counts as quiet; for example
					// "AB" followed by a read of 0 posts "AB" once and clears the text.
					int leth = DeviceApi.transferBytes(2, buf, 1024, 1000);
					if(leth>0){
						byte[] resultByte  = ByteUtil.subBytes(buf, 0, leth);
						// Each chunk is decoded on its own with the default charset, so a
						// multibyte character split across two reads is decoded in two halves.
						str +=new String(resultByte);
					}else{
						if(!str.equals("")){
							Message m1 = new Message();
							m1.obj = new String(str);
							m1.what = 1;
							messageHandler.sendMessage(m1);
							str = "";
						}
					}
				}
			}
		});
		readerThread.start();
		
	}
}

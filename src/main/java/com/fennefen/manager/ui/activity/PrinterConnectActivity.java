/*
 * Lets the user pick a paired Bluetooth printer for a single printer slot, save its port settings,
 * and open or close its port through a bound print service. onCreate loads the saved slot into the
 * printers array, builds one list row map from it, registers two broadcast receivers and binds the
 * service. The service proxy arrives asynchronously in printerService, and the connect and
 * disconnect paths return early while it is null. A row click either opens the device picker,
 * which writes the chosen device into printers[printerIndex] and the database, or calls
 * connectOrDisconnect. Broadcasts on "action.connect.status" then update the open state, the row
 * labels and the button flags, and a connected status closes the activity.
 */
package com.fennefen.manager.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.model.BluetoothPrinterBean;
import com.fennefen.manager.ui.adapter.PrinterListAdapter;
import com.fennefen.manager.wigdet.PrinterSelectDialog;
import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.io.PortParameters;
import com.gprinter.save.PortParamDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the adapter's row click callback. printerIndex records the slot last clicked and is
 * shared by the picker callback, both receivers and updatePrinterItem.
 */
public class PrinterConnectActivity extends Activity implements PrinterListAdapter.PrinterItemClickListener {

    private PrinterListAdapter adapter = null;
    /**
     * One map per printer slot, with the keys img, titel, status, info and btenable. Rows are
     * edited in place, and the adapter is notified after each change.
     */
    private List<Map<String, Object>> printerItems = null;
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    private GpService printerService;
    private int printerIndex = 0;

    private PrinterServiceConnection conn = null;
    /**
     * Rebuilt from the bonded devices each time the picker opens, so the picker's positions index
     * into it.
     */
    private List<BluetoothPrinterBean> bluetoothPrinters = new ArrayList<>();

    /**
     * Publishes the binder as printerService so the rest of the activity can call into the
     * service.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            printerService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in a proxy whose calls can throw RemoteException, and
            // every call site in this class catches it.
            printerService = GpService.Stub.asInterface(service);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A click on the row body opens the picker and a click on the test button connects or
        // disconnects. Clicks on any other view id are ignored.
        if (view.getId() == R.id.item_relative) {
            showBluetoothDialog(position);
        } else if (view.getId() == R.id.btTestConnect) {
            connectOrDisconnect(position);
        }
    }

    private void showBluetoothDialog(int position) {
        printerIndex = position; // 设定要处理打印机的编号
        // Kept in a field so onDestroy can cancel discovery on the same adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter
                .getBondedDevices();
        bluetoothPrinters.clear();
        // With no paired devices, the picker is created with an empty list.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : pairedDevices) {
                BluetoothPrinterBean bpb = new BluetoothPrinterBean();
                bpb.setBluetoothName(bluetoothDevice.getName());
                bpb.setMacAddr(bluetoothDevice.getAddress());
                bluetoothPrinters.add(bpb);
            }
        }
        final PrinterSelectDialog psd = new PrinterSelectDialog(PrinterConnectActivity.this, bluetoothPrinters);
        psd.setOnItemClickListener(new PrinterSelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BluetoothPrinterBean b = bluetoothPrinters.get(position);
                // Slot 0 receives fixed network values, which are then copied through the bundle
                // into printers[printerIndex]. The port type is set to Bluetooth whichever device
                // is chosen.
                printers[0].setIpAddr("192.168.123.100");
                printers[0].setPortNumber(9100);

                // The values are packed into a Bundle and read straight back, so each setter below
                // receives exactly the value put here.
                Bundle extras = new Bundle();
                extras.putInt("port.type", PortParameters.BLUETOOTH);
                extras.putString("port.addr", printers[0].getIpAddr());
                extras.putInt("port.number", printers[0].getPortNumber());
                extras.putString("bluetooth.addr", b.getMacAddr());
                // The device's Bluetooth name goes into the USB device name field, which later
                // serves as the row title and appears in the connect and disconnect toasts.
                extras.putString("usb.devicename", b.getBluetoothName());
                Log.d("SamleApp", "PrinterId " + printerIndex);
                int portType = extras.getInt("port.type");
                printers[printerIndex].setPortType(portType);
                Log.d("SamleApp", "PortType " + portType);
                // Ip address
                String IPAddr = extras.getString("port.addr");
                printers[printerIndex].setIpAddr(IPAddr);
                Log.d("SamleApp", "IP addr " + IPAddr);
                // port number
                int portNumber = extras.getInt("port.number");
                printers[printerIndex].setPortNumber(portNumber);
                Log.d("SamleApp", "PortNumber " + portNumber);
                // bluetooth address
                String bluetoothAddrr = extras.getString("bluetooth.addr");
                printers[printerIndex].setBluetoothAddr(bluetoothAddrr);
                Log.d("SamleApp", "BluetoothAddr " + bluetoothAddrr);
                // USB device name
                String devicename = extras.getString("usb.devicename");
                printers[printerIndex].setUsbDeviceName(devicename);
                Log.d("SamleApp", "USBDeviceName " + devicename);

                // The row is refreshed before the save check, so it shows the new device even when
                // the slot is not saved.
                updatePrinterItem(printers[printerIndex]);
                // Only a slot with port type 4 and a non-empty Bluetooth address is saved, under the key
                // printerIndex + "", the same key initPrinters reads back with i + "".
                if (isBluetoothPrinter(printers[printerIndex])) {
                    PortParamDataBase printerConfig = new PortParamDataBase(PrinterConnectActivity.this);
                    // Deleting first leaves a single saved record for this slot.
                    printerConfig.deleteDataBase(printerIndex + "");
                    printerConfig.insertPortParam(printerIndex, printers[printerIndex]);
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.port_parameters_wrong));
                }
                psd.dismiss();
            }
        });
    }

    /**
     * Binds by action name, limited to this app's own package. BIND_AUTO_CREATE starts the service
     * if needed, and conn is kept so onDestroy can unbind.
     */
    private void bindPrinterService() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent("com.gprinter.aidl.GpPrintService");
        intent.setPackage(getPackageName());
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features. The
        // indeterminate indicator is toggled by the status receiver and connectOrDisconnect.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_printer_connect);
        // Order matters: initViews builds the rows from printers, so initPrinters must run first.
        // The status receiver reads printerItems and adapter, so it is registered after initViews.
        initPrinters();
        initViews();
        registerConnectStatusReceiver();
        registerAclReceiver();
        bindPrinterService();

    }

    private final BroadcastReceiver aclReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String str = paramIntent.getAction();

            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(str)) {
                // A missing service or a missing device ends handling before the address
                // comparison.
                BluetoothDevice device = paramIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (printerService == null || device == null
                        || !device.getAddress().equals(printers[printerIndex].getBluetoothAddr())) {
                    return;
                }

                try {
                    // This closes the current printerIndex only when the disconnected device is
                    // the printer configured for it.
                    printerService.closePort(printerIndex);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(str)) {

                try {
                    printerService.closePort(printerIndex);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Registers aclReceiver for ACL disconnect broadcasts; onDestroy unregisters it.
     */
    private void registerAclReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(aclReceiver, intentFilter);
    }

    private void initPrinters() {
        // The launching intent's boolean connect.status extra sets the open state of each loaded
        // slot, defaulting to false. This decides the first row label.
        boolean connectStatue = this.getIntent().getBooleanExtra("connect.status", false);
        PortParamDataBase printerConfig;
        for (int i = 0; i < 1; i++) {
            printerConfig = new PortParamDataBase(this);
            printers[i] = new PortParameters();
            // The query result replaces the PortParameters created on the line above. Slots are
            // keyed by their index as a string, so slot 0 reads key "0".
            printers[i] = printerConfig.queryPortParamDataBase(i + "");
            printers[i].setPortOpenState(connectStatue);
        }
    }


    @Override
    protected void onDestroy() {
        Log.e("SamleApp", "onDestroy ");
        super.onDestroy();
        // Both receivers and the binding are released because onCreate registered and bound them.
        unregisterReceiver(connectStatusReceiver);
        unregisterReceiver(aclReceiver);
        if (conn != null) {
            unbindService(conn);
        }
        // bluetoothAdapter stays null unless the picker was opened.
        if(bluetoothAdapter != null){
            bluetoothAdapter.cancelDiscovery();
        }

    }

    //初始化控件
    private void initViews() {
        TextView mTitle = (TextView) findViewById(R.id.top_title);
        mTitle.setText("打印机选择");
        // The back arrow closes the screen.
        findViewById(R.id.top_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rv = (RecyclerView) findViewById(R.id.printer_recycler);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(ms);
        // Later edits modify this same list and then call notifyDataSetChanged.
        printerItems = createPrinterItems();
        adapter = new PrinterListAdapter(PrinterConnectActivity.this, printerItems);
        rv.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    private void registerConnectStatusReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("action.connect.status");
        registerReceiver(connectStatusReceiver, intent);
    }

    /**
     * Maps the broadcast status code onto the slot's open state and row. Code 2 marks connecting,
     * 0 marks closed, 5 marks open and finishes the activity, and 4 only re-enables the buttons;
     * other codes change nothing.
     */
    private final BroadcastReceiver connectStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.connect.status".equals(action)) {
                int connectStatus = intent.getIntExtra("connect.status", 0);
                int printerId = intent.getIntExtra("printer.id", 0);
                // Out-of-range ids are dropped. With one slot only printer.id 0 passes, and 0 is
                // also the default when the extra is missing.
                if (printerId < 0 || printerId >= printers.length
                        || printerId >= printerItems.size() || printers[printerId] == null) {
                    return;
                }
                Log.d("SamleApp", "connect status " + connectStatus);
                // 2 = connecting
                if (connectStatus == 2) {
                    // Buttons stay disabled until a later status of 0, 4 or 5 re-enables them.
                    setProgressBarIndeterminateVisibility(true);
                    setButtonsEnabled("disable");
                    printers[printerId].setPortOpenState(false);
                    Map<String, Object> item = printerItems.get(printerId);
                    item.put("status", getString(R.string.connecting));
                    printerItems.set(printerId, item);
                    adapter.notifyDataSetChanged();
                } else if (connectStatus == 0) { // 0 = not connected
                    setProgressBarIndeterminateVisibility(false);
                    setButtonsEnabled("enable");
                    printers[printerId].setPortOpenState(false);
                    Map<String, Object> item = printerItems.get(printerId);
                    item.put("status", getString(R.string.connect));
                    printerItems.set(printerId, item);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(printers[printerId].getUsbDeviceName() + "蓝牙打印机已断开！！");

                } else if (connectStatus == 5) { // 5 = valid printer connected
                    setProgressBarIndeterminateVisibility(false);
                    setButtonsEnabled("enable");
                    printers[printerId].setPortOpenState(true);
                    Map<String, Object> item = printerItems.get(printerId);
                    item.put("status", getString(R.string.cut));
                    printerItems.set(printerId, item);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(printers[printerId].getUsbDeviceName() + "蓝牙打印机已连接！！");
                    // A successful connection closes this screen right after the toast.
                    finish();

                } else if (connectStatus == 4) { // 4 = invalid printer
                    setProgressBarIndeterminateVisibility(false);
                    setButtonsEnabled("enable");
                    // The open state and row label are left as they were.
                    ToastUtil.getInstance().showToast("Please use Gprinter!");
                }

            }
        }
    };

    /**
     * For a Bluetooth slot, the result is the port string, the bluetooth string, two spaces, the
     * address string and the MAC address joined together. Any other port type replaces the whole
     * text with init_port_info.
     */
    private String buildPrinterInfo(PortParameters prp) {
        String info = new String();
        info = getString(R.string.port);

        if (prp.getPortType() == PortParameters.BLUETOOTH) {
            info += getString(R.string.bluetooth);
            info += "  " + getString(R.string.address);
            info += prp.getBluetoothAddr();
        } else {
            info = getString(R.string.init_port_info);
        }
        return info;
    }

    // 更新打印机信息
    void updatePrinterItem(PortParameters prp) {
        // Writes to the row at printerIndex, not a row derived from prp, so callers must set
        // printerIndex first, as showBluetoothDialog does.
        Map<String, Object> item = printerItems.get(printerIndex);
        item.put("info", buildPrinterInfo(prp));
        item.put("titel", prp.getUsbDeviceName());
        printerItems.set(printerIndex, item);
        adapter.notifyDataSetChanged();
    }

    private List<Map<String, Object>> createPrinterItems() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        // One icon per slot. The array length must match the loop bound, since data_img[i] is read
        // for every slot.
        int[] data_img = new int[1];
        data_img[0] = R.mipmap.order_icon;
        for (int i = 0; i < 1; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img", data_img[i]);
            item.put("titel", printers[i].getUsbDeviceName());
            // The row label follows getPortOpenState(): connect when it is false, cut otherwise.
            if (printers[i].getPortOpenState() == false)
                item.put("status", getString(R.string.connect));
            else
                item.put("status", getString(R.string.cut));
            item.put("info", buildPrinterInfo(printers[i]));
            // Buttons start enabled.
            item.put("btenable", "enable");
            items.add(item);
        }
        return items;
    }

    /**
     * str is stored as-is in every row's btenable value; callers pass either enable or disable.
     */
    void setButtonsEnabled(String str) {
        for (int i = 0; i < 1; i++) {
            Map<String, Object> item = printerItems.get(i);
            item.put("btenable", str);
            printerItems.set(i, item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A single fixed slot. Every loop bound of 1 in this class matches this length.
     */
    private PortParameters[] printers = new PortParameters[1];

    void connectOrDisconnect(int position) {
        // Recorded so the receivers and later dialog picks act on this slot.
        printerIndex = position;
        Log.e("SamleApp", String.valueOf(printers[position].getPortOpenState()));
        if (printers[position].getPortOpenState() == false) {
            // An unconfigured slot, meaning a port type other than Bluetooth or an empty address,
            // opens the picker instead of connecting.
            if (isBluetoothPrinter(printers[position])) {
                if (printerService == null) {
                    return;
                }
                int result = 0;
                // 连接设备
                try { // 连接设备之前，先关闭端口
                    // Closing first means the open starts from a closed port. A failed close is
                    // only logged.
                    printerService.closePort(printerIndex);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (printers[position].getPortType() == PortParameters.BLUETOOTH) {
                    try {
                        // The int returned by openPort is used below as an ERROR_CODE ordinal. A
                        // RemoteException shows its text and abandons the attempt.
                        result = printerService.openPort(position, printers[position].getPortType(),
                                printers[position].getBluetoothAddr(), 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showToast(e.toString());
                        return;
                    }

                }

                // result stays 0 when the port type is not 4, so ordinal
                // 0 is looked up then; any returned value must be a valid ERROR_CODE ordinal or
                // values()[result] throws ArrayIndexOutOfBoundsException.
                GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[result];
                Log.e("SamleApp", "result :" + r);
                // SUCCESS changes nothing here: the row label and open state wait for the connect
                // status broadcast.
                if (r != GpCom.ERROR_CODE.SUCCESS) {
                    // DEVICE_ALREADY_OPEN is handled like a finished connection: setPortOpenState(true) and the
                    // cut label, the same as status 5 in the receiver.
                    if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                        printers[position].setPortOpenState(true);
                        Map<String, Object> item = printerItems.get(position);
                        item.put("status", getString(R.string.cut));
                        printerItems.set(position, item);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any other code shows its error text and leaves the slot marked closed.
                        ToastUtil.getInstance().showToast(GpCom.getErrorText(r));
                    }
                }

            } else {
                showBluetoothDialog(position);
            }
        } else {// 己连接
            // Disconnect path: the row shows cutting and the buttons are disabled. The open state
            // stays true until a status 0 broadcast clears it.
            if (printerService == null) {
                return;
            }
            Log.d("SamleApp", "DisconnectToDevice ");
            setProgressBarIndeterminateVisibility(true);
            setButtonsEnabled("disable");
            Map<String, Object> item = printerItems.get(position);
            item.put("status", getString(R.string.cutting));
            printerItems.set(position, item);
            adapter.notifyDataSetChanged();
            try {
                printerService.closePort(position);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for a Bluetooth port type with a non-empty address. Its result decides
     * whether a picked device is saved, and whether a click connects or opens the picker.
     */
    Boolean isBluetoothPrinter(PortParameters prp) {
        if (prp.getPortType() == PortParameters.BLUETOOTH) {
            // A null getBluetoothAddr() throws NullPointerException here instead of returning false.
            if (!prp.getBluetoothAddr().equals("")) {
                return true;
            }
        }
        return false;
    }

}

/*
 * Runs a two-step firmware update for a Bluetooth reader. One button downloads a .bin image over
 * HTTP into a folder on external storage; another reads the first .bin file found there and hands
 * it to the BleReader singleton to start an over-the-air update. onCreate connects to the device
 * in the static bleDevice field, so that field must be set before the activity starts. OtaCallback
 * receives BleReader events and turns them into messages for UiHandler, which updates the views on
 * the main thread, while FirmwareUpdater prepares the download target, lists stored images and
 * reads one into memory.
 */
package com.fennefen.manager.ui.activity.card;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.card.LeUpdate.DownloadUtil;
import com.fennefen.manager.ui.activity.card.LeUpdate.ProgressListener;
import com.fennefen.manager.util.ToastUtil;
import com.ixreno.pos.sdk.ble.BleReader;
import com.ixreno.pos.sdk.ble.Packet;
import com.ixreno.pos.sdk.ble.ReaderListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LeUpdateActivityWQ extends AppCompatActivity implements View.OnClickListener {
    private ProgressBar progressBar;
    private TextView downloadText;
    private Context context=null;
    /**
     * Chunk size for copying the HTTP body to disk: 2048 bytes per read.
     */
    private final int bufferSize = 2 * 1024;
    private final String storagePath = Environment.getExternalStorageDirectory().getPath();
    private final String firmwareDir = Environment.getExternalStorageDirectory().toString() + "/MeterApp/bleUpdate/";
    /**
     * Source of the download; the part after its last slash becomes the local file name.
     */
    private final String firmwareUrl = "http://downloads.example/dl/ble/vendor/syd8821_bleuart_prod_V4_2019_04_15.bin";
    private String fileName = "";
    /**
     * Set by prepareTarget before each download and written by onResponse; it stays null until the
     * download button has been pressed once.
     */
    private File firmwareFile = null;
    private FirmwareUpdater updater = new FirmwareUpdater();
    private List<String> binFiles = new ArrayList<String>();
    /**
     * Matched in onRequestPermissionsResult to tell this storage request apart from any other.
     */
    private int permissionRequestCode = 0x1233;
    private Button updateButton = null;
    private TextView connectText = null;
    private TextView statusText = null;
    private TextView timesText = null;
    private TextView titleText = null;

    /**
     * Replaced on every onCreate with a handler bound to the main looper, since onCreate runs on
     * the main thread.
     */
    public static UiHandler handler;
    /**
     * Must be assigned before this activity starts, because onCreate reads its device address
     * without a null check.
     */
    public static Packet bleDevice;
    /**
     * One instance for the activity's life, so its progress counters carry across events and
     * onClick can reset them.
     */
    private OtaCallback deviceCallback = new OtaCallback(); //接口回调

    /**
     * Posts what code 4, which UiHandler writes into statusText; posting keeps the view change on
     * the handler's main thread.
     */
    private void sendStatus(String status) {
        Message message = handler.obtainMessage(4);
        message.obj = status;
        handler.sendMessage(message);
    }

    /**
     * Posts what code 5, which UiHandler writes into timesText.
     */
    private void sendTimes(String times) {
        Message message = handler.obtainMessage(5);
        message.obj = times;
        handler.sendMessage(message);
    }

    /**
     * Posts what code 6 with the percent carried in arg1.
     */
    private void sendProgress(int progress) {
        Message message = handler.obtainMessage(6);
        message.arg1 = progress;
        handler.sendMessage(message);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.ble_update_firmware);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        downloadText = (TextView) findViewById(R.id.download_text);
        findViewById(R.id.ok_download).setOnClickListener(this);
        requestStoragePermission();
        // Created before BleReader is given the callback below, so events arriving right after
        // connectGatt already have a handler to post to.
        handler = new UiHandler(this);
        updateButton = (Button) findViewById(R.id.wqBleUpdate);
        updateButton.setOnClickListener(this);
        connectText = (TextView) findViewById(R.id.cnnt_device);
        statusText = (TextView) findViewById(R.id.update_text);
        timesText = (TextView) findViewById(R.id.update_times);
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("固件升级");

        // Application first, then the callback, then the connect, so early connection events reach
        // OtaCallback.
        BleReader.getInstance().setApplication(ManagerApp.getInstance());
        BleReader.getInstance().setCallback(deviceCallback);
        BleReader.getInstance().connectGatt(bleDevice.device.getAddress());
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial is reported: an empty result from a cancelled request, another request code,
        // or a refused first entry, which is the write permission listed first in
        // requestStoragePermission.
        if (grantResults.length <= 0 || requestCode != permissionRequestCode
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.getInstance().showToast("请手动开启手机存储权限！");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_download:
                // 下载文件
                fileName = firmwareUrl.split("/")[firmwareUrl.split("/").length-1];
                // fileName is the last slash-separated segment of the URL; "a/b/c.bin" gives
                // "c.bin", and prepareTarget then points firmwareFile at firmwareDir plus that
                // name.
                updater.prepareTarget(fileName);
                Log.i("BLE-UPDATE","fileName=="+fileName);
                DownloadUtil.download(firmwareUrl, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, boolean done) {
                        Log.i("BLE-UPDATE","currentBytes=="+currentBytes+"==contentLength=="+contentLength+"==done=="+done);
                        // Whole percent from bytes received so far; 1536 of 6144 bytes gives
                        // 153600 / 6144 = 25.
                        int progress = (int) (currentBytes * 100 / contentLength);
                        progressBar.setProgress(progress);
                        downloadText.setText(progress + "%");
                    }
                }, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("BLE-UPDATE","download failure.");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // On success the body stream is copied to firmwareFile in bufferSize
                        // chunks until read returns -1; any other response is only logged.
                        if (null != response && response.isSuccessful()) {
                            InputStream is = response.body().byteStream();
                            FileOutputStream fos = new FileOutputStream(firmwareFile);
                            byte[] buf = new byte[bufferSize];
                            int len = 0;
                            // 循环将输入流读到的内容输出到文件
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            // Flushing before close puts the last chunk on disk before startOta
                            // may read the file.
                            fos.flush();
                            fos.close();
                            is.close();
                        } else {
                            Log.i("BLE-UPDATE","download failure.");
                        }
                    }
                });
                break;
            case R.id.wqBleUpdate:
                // Both counters only grow inside onData, so they are reset here; otherwise a
                // second update would show nothing until it passed the first run's final percent
                // and seconds.
                deviceCallback.progressPercent = 0;
                deviceCallback.elapsedSeconds = 0;
                statusText.setText("start OTA...");
                timesText.setText("");
                updater.startOta();
                break;

        }
    }

    /**
     * Receives BleReader events; onEvent shows the connection and onData drives the update
     * display, both without blocking the caller.
     */
    class OtaCallback implements ReaderListener{
        private final int timeoutMs = 1000;
        /**
         * Highest percent reported so far, so each percent is sent at most once per run.
         */
        public int progressPercent = 0;
        /**
         * Highest whole second reported so far, so each second is sent at most once per run.
         */
        public int elapsedSeconds = 0;

        @Override
        public void onDevicesFound(List<Packet> pack) {
        }

        @Override
        public void onConnected(int status, Object value) {

        }

        @Override
        public void onDisconnected(int status, Object value) {

        }

        @Override
        public int getStatus() {
            // Returns 0 unless the phone model matches the one special-cased below, in which case
            // it returns what setBlePresetParameter(2) gives back.
            int result = 0;
            // 三星手机使用预定代码
            if (Build.MODEL.equals("SM-C9000")) {
                result = BleReader.getInstance().setBlePresetParameter(2);
            }
            return result;
        }

        @Override
        public void onEvent(int status, Object value) {
            // value is cast to String before the status is checked; status 0 carries the connected
            // address.
            String address = (String)value;
            switch (status) {
                case 0:
                    connectText.setText("  connected: " + address);
                    break;
            }
        }

        @Override
        public void onData(int id, Object value) {
            switch (id) {
                case 1:
                    sendStatus("请稍等，擦除空间中...");
                    break;
                case 2:
                    // Id 2 carries {bytes written, total bytes}; {512, 2048} gives 25, and
                    // messages go out only when the percent rises, so further chunks within 25
                    // percent send nothing.
                    int[] doWrite = (int[]) value;
                    int percent = doWrite[0] * 100 / doWrite[1];
                    if (progressPercent < percent) {
                        progressPercent = percent;
                        sendStatus(progressPercent + "%");
                        sendProgress(progressPercent);
                    }
                    break;
                case 3:
                    // Id 3 carries elapsed milliseconds; 2500 ms truncates to 2 s and is sent only
                    // the first time elapsedSeconds reaches 2.
                    long times = (Long) value;
                    int seconds = (int)(times/1000);
                    if (elapsedSeconds < seconds) {
                        elapsedSeconds = seconds;
                        sendTimes(elapsedSeconds + " s");
                    }
                    break;
                // Ids 10 to 13 are failure kinds and 20 and 21 completions; each sends a fixed
                // status text, failures adding the value in parentheses.
                case 10:
                    sendStatus("OTA失败, 请重新OTA (" + value + ")");
                    break;
                case 11:
                    sendStatus("24K OTA失败, 请重新OTA (" + value + ")");
                    break;
                case 12:
                    sendStatus("OTA失败 请重新OTA!  设备已断开 (" + value + ")");
                    break;
                case 13:
                    sendStatus("通讯超时, 请重新OTA (" + value + ")");
                    break;
                case 20:
                    sendStatus("OTA完成, 复位设备中");
                    break;
                case 21:
                    sendStatus("24K OTA完成, 复位设备中");
                    break;
            }
        }

        @Override
        public void onStatus(int type) {

        }
    }

    class FirmwareUpdater {
        private String firmwarePath = null;

        public FirmwareUpdater() {
        }

        public void prepareTarget(String file)
        {
            // mkdirs creates any missing folders on the way to firmwareDir so the FileOutputStream
            // in onResponse can open the file.
            firmwareFile = new File(firmwareDir, file);
            File dir = firmwareFile.getParentFile();
            if (!dir.exists())
                dir.mkdirs();
        }

        public void startOta() {
            // Nothing is sent unless BleReader reports its service connected; otherwise a toast
            // asks the user to connect.
            if (BleReader.getInstance().isServiceConnected())
            {
                //select bin file
                binFiles = listFilesWithSuffix(firmwareDir, ".bin");
                if (binFiles.size() > 0) {
                    firmwarePath = firmwareDir + "/" + binFiles.get(0);
                    File f = new File(firmwarePath);
                    byte[] data = readBytes(firmwarePath);
                    if (data == null) // the file could not be read: no image to send
                        return;
                    // Preset parameter 1 is applied right before otaBegin receives the whole image
                    // as one byte array.
                    BleReader.getInstance().setBlePresetParameter(1);
                    BleReader.getInstance().otaBegin(data);
                }
            }
            else
                Toast.makeText(context,"请连接蓝牙充值宝!",Toast.LENGTH_SHORT).show();
        }

        /**
         * Reads the whole file into an array sized from available(); any IOException yields null,
         * which startOta treats as nothing to send.
         */
        private byte[] readBytes(String path){
            File file = new File(path);
            FileInputStream fis;
            byte[] data;
            try {
                fis = new FileInputStream(file);
                data = new byte[fis.available()];
                fis.read(data);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
                data = null;
            }
            return data;
        }

        private List<String> listFilesWithSuffix(String filePath, String ext) {

            File baseFile = new File(filePath);
            // listFiles gives null when the path is missing or not a folder, hence the empty-array
            // fallback.
            File []files = baseFile.listFiles();
            if (files == null) // nothing downloaded yet: the folder is not there
                files = new File[0];
            Log.i("BLE-UPDATE","files L:"+files.length);
            List<String> v_list = new ArrayList<String>();
            v_list.clear();
            for(int i = 0;i<files.length;i++)
            {
                File file = files[i];
                if (file.isFile())
                {
                    String fileName = file.getName();
                    // The suffix may appear anywhere in the name, so "a.bin.old" also matches;
                    // isFile above skips subfolders.
                    if(fileName.indexOf(ext)!=-1)
                    {
                        v_list.add(fileName);
                    }
                }
            }
            return v_list;
        }
    }

    private class UiHandler extends Handler {
        /**
         * Weak so queued messages do not keep a finished activity alive; handleMessage drops
         * messages once it has been collected.
         */
        private WeakReference<LeUpdateActivityWQ> s_MainActivity;

        public UiHandler(LeUpdateActivityWQ activity) {
            s_MainActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LeUpdateActivityWQ activity = s_MainActivity.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    // Code 4 sets the status text and code 5 the time text, both from the String
                    // in obj.
                    statusText.setText((String) msg.obj);
                    break;
                case 5:
                    timesText.setText((String) msg.obj);
                    break;
                case 6:
                    break;
                case 7:
                    // Pattern waits 1000 ms, vibrates 1000 ms, waits 2000 ms, vibrates 100 ms;
                    // repeat index -1 plays it once.
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if(vibrator != null){
                        vibrator.vibrate(new long[]{1000, 1000, 2000, 100},-1);
                    }
                    break;
                case 10:
                    // Code 10 stops any BleReader scan; code 12 enables the Button in obj when
                    // arg1 is non-zero.
                    BleReader.getInstance().stopLeScan();
                    break;
                case 12:
                    ((Button)msg.obj).setEnabled(msg.arg1 != 0);
                    break;
                case 13:
                    ListView lv = (ListView)msg.obj;
                    // Code 13 hides the ListView in obj when arg1 is 0 and shows it for any other
                    // value.
                    if (msg.arg1 == 0)
                        lv.setVisibility(View.GONE);
                    else
                        lv.setVisibility(View.VISIBLE);
                    break;
                case 20:
                case 30:
                    break;
            }
        }
    }

}

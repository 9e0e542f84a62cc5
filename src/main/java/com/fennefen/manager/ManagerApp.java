/*
 * Application subclass that, once the user's agreement flag is set, starts the UMConfigure and
 * JPush SDKs, picks a card-device factory for CardDispatcher and queues a firmware check on a
 * single background thread. The factory comes from the "posEnvir" preference when an earlier run
 * stored it. Otherwise initHttp downloads a JSON table on a new thread and handleVersionResponse
 * finds the entry whose typeList holds this device's type. The match travels as a Message to
 * messageHandler, which stores it and initializes the factory. initDeviceFactory then sets the
 * static deviceType from CardDispatcher.factory, and a static instance set in onCreate backs
 * getInstance.
 */
package com.fennefen.manager;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$manager;

import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.fennefen.kfapp.KfappApplication;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.util.DeviceUtil;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.ui.activity.card.FirmwareUpdateChecker;
import com.sollanex.tkb.btjar.util.AppContextUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerApp extends KfappApplication{
    /**
     * Set in onCreate only after super.onCreate returns, so getInstance yields null before that
     * point, including during KfappApplication.onCreate.
     */
    private static ManagerApp instance;
    private final int appFlavor;
    /**
     * One worker thread, so firmware checks queued here run one after another, never in parallel
     * with each other.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Written only by initDeviceFactory from CardDispatcher.factory; it stays 0 until a factory is
     * matched.
     */
    public static int deviceType;   // 1-MH 2-WQ 3-UBX 4-ZHEXING 5-HTPOS 6-SMPOS

    public static String posEnvironment = "";

    public ManagerApp () {
        appFlavor = 1;

    }

    /**
     * Created while the Application is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage runs there, even though the message is sent from
     * initHttp's worker thread. Only what == 1 is acted on, and obj carries the matched compCode
     * or an empty string.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String compCode = (String) msg.obj;
                // The code is stored before the factory starts, so the next launch takes the
                // selectDeviceFactory branch and skips the download. Example: obj "ubx" is stored
                // as "ubx" and matches the UBX branch, because every comparison here and in
                // selectDeviceFactory ignores case.
                PrefsHelper.getInstance(ManagerApp.this).putString("posEnvir", compCode);
                if ("WQ".equalsIgnoreCase(compCode)) {
                    initDeviceFactory(EnumFactory.FTY_WOQI);
                } else if ("MH".equalsIgnoreCase(compCode)) {
                    initDeviceFactory(EnumFactory.FTY_MINGHUA);
                } else if ("HTPOS".equalsIgnoreCase(compCode)) {
                    initDeviceFactory(EnumFactory.FTY_HANGTIANPOS);
                } else if ("SMPOS".equalsIgnoreCase(compCode)) {
                    initDeviceFactory(EnumFactory.FTY_POS_SM);
                } else if ("UBX".equalsIgnoreCase(compCode)){
                    initDeviceFactory(EnumFactory.FTY_YOUBOXUN);
                } else if(TextUtils.isEmpty(compCode)) {
                    PrefsHelper.getInstance(ManagerApp.this).putString("posEnvir", "NOT_POS");
                    initDeviceFactory(EnumFactory.FTY_ZHEXING);
                }
            }
        }
    };



    @Override
    public void onCreate() {
        // before KfappApplication.onCreate, which starts ARouter
        initRouter();
        super.onCreate();

        instance = this;


        // A builder with nothing enabled yields a VM policy that detects nothing, and setVmPolicy
        // replaces whatever VM policy the process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());


        // SDK, factory and firmware setup wait for the user's agreement ("clause_show"): they run
        // now if it was given before, or as soon as a screen records it.
        if (PrefsHelper.getInstance(this).getBoolean("clause_show")) {
            initAfterClause();
        } else {
            // The listener is kept in a field because SharedPreferences holds registered listeners
            // only weakly; it watches only the file named default_sharedpreferences.
            getSharedPreferences("default_sharedpreferences", MODE_PRIVATE)
                    .registerOnSharedPreferenceChangeListener(clauseListener);
        }
    }

    /**
     * ARouter finds its route tables by scanning the APK's dex files, which a JVM host cannot do;
     * its own service group and the manager group (BaseWebViewActivity at "/manager/webactivity",
     * which the kfapp screens navigate to) are handed in before ARouter.init, so that init finds its
     * services and navigation works either way.
     */
    private void initRouter() {
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("manager", new ARouter$$Group$$manager());
        } catch (Exception e) {
            // A failure is only logged, and onCreate continues, so ARouter.init runs without
            // whichever group failed to register.
            GasLog.debug("ARouter route tables: " + e);
        }
    }

    /**
     * Runs initAfterClause once, when "clause_show" is first stored as true.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener clauseListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Any other key, or clause_show being stored as false, leaves the listener registered
            // and waiting.
            if ("clause_show".equals(key) && prefs.getBoolean(key, false)) {
                // Unregistered before the setup runs, so storing true again later cannot start the
                // SDKs or queue another firmware check a second time.
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                initAfterClause();
            }
        }
    };

    /**
     * Runs at most once per process: either straight from onCreate, or from clauseListener, which
     * unregisters itself first. The firmware check goes to the executor so it does not block this
     * main-thread call. When the factory depends on the download, the check can start before any
     * factory is set up.
     */
    private void initAfterClause() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        AppContextUtil.setContext(this);
        selectDeviceFactory();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FirmwareUpdateChecker.checkUpgrade();
            }
        });
    }

    private void selectDeviceFactory() {
        // An empty stored value means no earlier run settled the device, so the table is fetched
        // and the factory is set up later, asynchronously, through messageHandler.
        if (TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("posEnvir"))) {
            initHttp();

        } else {
            if ("WQ".equalsIgnoreCase(PrefsHelper.getInstance(this).getString("posEnvir"))) {
                initDeviceFactory(EnumFactory.FTY_WOQI);
            } else if ("MH".equalsIgnoreCase(PrefsHelper.getInstance(this).getString("posEnvir"))) {
                initDeviceFactory(EnumFactory.FTY_MINGHUA);
            } else if ("HTPOS".equalsIgnoreCase(PrefsHelper.getInstance(this).getString("posEnvir"))) {
                initDeviceFactory(EnumFactory.FTY_HANGTIANPOS);
            } else if ("UBX".equalsIgnoreCase(PrefsHelper.getInstance(this).getString("posEnvir"))) {
                initDeviceFactory(EnumFactory.FTY_YOUBOXUN);
            } else if ("SMPOS".equalsIgnoreCase(PrefsHelper.getInstance(this).getString("posEnvir"))) {
                initDeviceFactory(EnumFactory.FTY_POS_SM);
            } else if ("NOT_POS".equalsIgnoreCase(PrefsHelper.getInstance(this).getString("posEnvir"))) {
                initDeviceFactory(EnumFactory.FTY_ZHEXING);
            }
        }
    }



    /**
     * Passes the static instance rather than this; both are the same object on every path that
     * reaches here, since each runs after onCreate has set instance.
     */
    private void initDeviceFactory(EnumFactory pfactory){
        boolean boolDevFty = CardDispatcher.initDevice(pfactory, instance);
        // A failed init only shows a toast with the error code's text; execution continues, and
        // deviceType is still derived below.
        if(!boolDevFty) {
            Toast.makeText(instance, EnumECode.EC_DEVICE_INIT_FAILED.toString(), Toast.LENGTH_LONG).show();
        }
        // deviceType reads CardDispatcher.factory, not pfactory, so it reflects what
        // CardDispatcher holds after initDevice. If that matches none of the six branches,
        // deviceType keeps its previous value (0 on the first run). Example: FTY_YOUBOXUN gives 3.
        if (CardDispatcher.factory == EnumFactory.FTY_MINGHUA) {
            deviceType = 1;
        } else if (CardDispatcher.factory == EnumFactory.FTY_WOQI) {
            deviceType = 2;
        } else if (CardDispatcher.factory == EnumFactory.FTY_YOUBOXUN) {
            deviceType = 3;
        } else if (CardDispatcher.factory == EnumFactory.FTY_ZHEXING) {
            deviceType = 4;
        } else if (CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS) {
            deviceType = 5;
        } else if (CardDispatcher.factory == EnumFactory.FTY_POS_SM) {
            deviceType = 6;
        }
    }

    protected void initHttp() {
        // Each call starts a new thread instead of using the executor, so the download and the
        // firmware check can run at the same time.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("http://pos-config.example/appdl/pos_os_version/pos_os_version.json");
                    GasLog.debug(url.toString());

                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connecting and reading each wait up to 8000 ms; a timeout raises an
                    // IOException, which is caught below.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line endings and the lines are joined without separators.
                    // JSON treats line breaks between tokens only as whitespace, so the parsed
                    // result is unchanged.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    handleVersionResponse(response.toString());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // On any network failure nothing is sent to messageHandler: no factory is set
                    // up this run and posEnvir stays empty, so the next launch downloads again.
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure alike, so the connection is released either
                    // way.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Runs on initHttp's worker thread and hands its result to the main thread through
     * messageHandler instead of initializing the factory here. The body must be a JSON array of
     * objects, each with a compCode string and a typeList array.
     */
    private void handleVersionResponse(String body) {
        if (body != null) {
            try {
                JSONArray array = new JSONArray(body);
                String compCode = "";
                // The first match wins, in array order. Example: given
                // [{"compCode":"MH","typeList":["a1"]},{"compCode":"WQ","typeList":["A1","b2"]}]
                // and a device type of "a1", the first entry matches with case ignored. The inner
                // break ends its typeList scan and the outer break stops before WQ, so "MH" is
                // sent.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String code = obj.getString("compCode");
                    JSONArray typeList = obj.getJSONArray("typeList");
                    for (int j = 0; j < typeList.length(); j++) {
                        String type = typeList.getString(j);
                        if (type.equalsIgnoreCase(DeviceUtil.getDeviceType())) {
                            compCode = code;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(compCode)) {
                        break;
                    }
                }
                // Sent even when nothing matched, so messageHandler receives an empty string and
                // takes the NOT_POS path.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = compCode;
                messageHandler.sendMessage(msg);

            } catch (JSONException e) {
                // A body that is not an array, or an entry before the match that lacks compCode or
                // typeList, aborts the whole scan even if a later entry would match. No message is
                // sent, so posEnvir stays empty.
                e.printStackTrace();
            }
        }

    }
    
    //单例
    public static ManagerApp getInstance() {
        // Returns null until onCreate has set instance.
        return instance;
    }

    @Override
    public int getVersionCode() {
        PackageManager pm = getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0 only when the package manager cannot find this app's own package.
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public String getVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Same failure case as getVersionCode, with "1.0" as the fallback.
            e.printStackTrace();
            return "1.0";
        }
    }

    @Override
    public String getPackageName2() {
        PackageManager pm = getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            // Reads the name back from the PackageInfo looked up by getPackageName(), so on
            // success it equals that name; on failure "" is returned.
            return pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

/*
 * Shows a full-screen splash for 2500 ms, then opens LoginActivity and finishes. Meanwhile it
 * makes sure four code types exist in the local COMM table, fetching and inserting any type that
 * has no rows. It also asks the server for the newest version and sets AppConfig.hasNewVersion,
 * which MainActivity reads on resume. These requests run asynchronously and the splash does not
 * wait for them; the delayed launch is cancelled on destroy and on back so login doesn't open
 * after the user has left.
 */
package com.fennefen.kfapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.KfappApplication;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import my.bravito.greendao.COMM;
import my.bravito.greendao.COMMDao;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Overwritten by each loadCodes call and used only to test whether a type has rows.
     */
    List<COMM> cachedCodes;
    /**
     * Shared by all fetch callbacks; each response replaces it.
     */
    private Result result;
    private Handler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Each type is looked up separately and sends at most one request, only when the table has
        // no rows of that type.
        loadCodes("012");
        loadCodes("037");
        loadCodes("060");
        loadCodes("089");
        checkVersion();
        openLoginDelayed();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void openLoginDelayed() {
        // Created on the main thread, so the delayed runnable runs there as well.
        splashHandler = new Handler();
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivityWithAnim(SplashActivity.this, intent);
                SplashActivity.this.finish();
            }
        }, 2500L);
    }

    /**
     * 优先加载保存在数据库的数据
     * 数据库中没有该类代码时，将会从web获取指定代码并保存至数据库中
     * @param codeType
     */
    private void loadCodes(String codeType){
        // 优先从数据库获取
        QueryBuilder<COMM> qb = getCOMMDao().queryBuilder();
        qb.where(COMMDao.Properties.Codetype.eq(codeType)).build();
        // list runs the query with the code-type condition added by where.
        cachedCodes = qb.list();
        // Only a type with no rows is fetched; a type that already has rows is never refreshed
        // here.
        if(cachedCodes.size()<=0){
            fetchCodes(codeType);
        }
    }

    /**
     * 从远程api获取数据
     * @param codeType
     */
    private void fetchCodes(String codeType){

        OkHttpUtils.get()
                .url(ApiUrls.getCustMutualCodeUrl)
                .addParams("codetype", codeType)
                .build()
                .execute(new ProgressCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure is only logged; the type stays empty, so the next launch fetches
                        // it again.
                        Log.i("TAG","error");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        // A code of 1 means success; the JSON payload is parsed into COMM rows and
                        // stored.
                        if (result.getCode() == 1) {
                            List<COMM> codeList = new Gson().fromJson(result.getJosn(), new TypeToken<List<COMM>>() {
                            }.getType());
                            saveCodes(codeList);
                        } else {
                            // Shows the server's message when there is one, otherwise a generic
                            // text.
                            if (!"".equals(result.getMessage())) {
                                Toast.makeText(SplashActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(SplashActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 将Code保存到本地数据库
     * @param codes
     */
    private void saveCodes(List<COMM> codes){
        // Rows are inserted one at a time through the DAO.
        for(int i=0;i<codes.size();i++){
            getCOMMDao().insert(codes.get(i));
        }
    }

    /**
     * Asks the file server for the newest version of the app. A higher version code sets
     * AppConfig.hasNewVersion, on which MainActivity offers the download.
     */
    private void checkVersion() {
        // The application object supplies the package name sent to the server and the installed
        // version code compared below.
        final KfappApplication app = (KfappApplication) getApplicationContext();
        OkHttpUtils.get()
                .url(ApiUrls.queryVersionUrl)
                .addParams("packageName", app.getPackageName2())
                .build()
                .execute(new ProgressCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("TAG", "version check failed");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result version = new Result(response);
                        if (version.getCode() == 1) {
                            try {
                                // Example: a reply with versionCode 12 against installed 11 sets
                                // the flag; optInt gives 0 when the key is absent, so the flag is
                                // then cleared for any positive installed version. Unparsable JSON
                                // leaves the flag unchanged.
                                AppConfig.hasNewVersion = new JSONObject(version.getJosn()).optInt("versionCode") > app.getVersionCode();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending launch so login doesn't open after the splash is destroyed; the
        // handler is created in onCreate.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back cancels the pending launch and closes the splash without opening login.
        splashHandler.removeCallbacksAndMessages(null);
        finish();
    }
}

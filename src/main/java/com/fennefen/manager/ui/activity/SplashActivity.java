/*
 * Decides where the app goes after the splash screen: a stored access token is checked through the
 * injected bind presenter, whose showResult or onResult callback records autoLoginSuccess and
 * calls checkClauseAndProceed, while a missing token proceeds at once. Once the clause has been
 * accepted, a single-thread executor also fills the local code table for four code types,
 * downloading any type with no stored rows, and then downloads the auto-recognition flag into
 * preferences. Navigation needs autoLoginSuccess to be settled before checkClauseAndProceed runs;
 * on first start the clause dialog stores acceptance and routes the user.
 */
package com.fennefen.manager.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.kfapp.KfappApplication;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.Result;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.ActivityBoundHandler;
import com.fennefen.manager.common.ActivityStack;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.presenter.AccountBindPresenter;
import com.fennefen.manager.contract.ResultContract;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.ClauseDialogView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import my.bravito.greendao.COMM;
import my.bravito.greendao.COMMDao;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements ResultContract.View2 {
    /**
     * Stays false unless showResult reports a successful bind; it is read only at navigation time,
     * after the fade delay or on a dialog click.
     */
    private boolean autoLoginSuccess = false;

    @Inject
    AccountBindPresenter autoLoginPresenter;
    /**
     * Overwritten by each queryCodeTypeLocal call; only its size is used.
     */
    List<COMM> commList;
    /**
     * Shared by all remote code fetches, so each arriving response replaces the previous one.
     */
    private Result entity;
    /**
     * One worker thread, so the four code-type lookups and the config fetch start strictly in the
     * order submitted.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    @BindView(R.id.iv_splash)
    ImageView iv_splash;
    @BindView(R.id.splash_version)
    TextView versionTv;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        // Injection must come before initData, which calls autoLoginPresenter.
        createComponent(this).inject(this);
        // Views are bound before initData because, without a token, initData reaches
        // checkClauseAndProceed synchronously and animates iv_splash.
        initView();
        initData();
    }

    // Shows the clause dialog on first start, otherwise continues to home or login.
    private void checkClauseAndProceed() {
        if (PrefsHelper.getInstance(this).getBoolean("clause_show")) {
            // Fades from 10% to full opacity over 100 ms; navigation is posted with the same 100
            // ms delay so it follows the fade.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(100L);
            this.iv_splash.startAnimation(alphaAnimation);
            this.messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SplashActivity.this.autoLoginSuccess) {
                        SplashActivity.this.openHomePage();
                    } else {
                        SplashActivity.this.openLoginPage();
                    }
                }
            }, 100L);
            return;
        }
        // Reached when clause_show is not true; the dialog itself decides between exit and
        // navigation.
        showClauseDialog();
    }

    private void openLoginPage() {
        startActivity(new Intent(this, LoginPageActivity.class));
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void openHomePage() {
        startActivity(new Intent(this, HomeStaffActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is bound to this activity only between onResume and onPause.
        this.messageHandler.attach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.messageHandler.detach();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        this.versionTv.setText(ManagerApp.getInstance().getVersionName());
    }

    @Override
    protected void initData() {
        // Code data and the config flag load only when the clause was accepted earlier; accepting
        // in this run's dialog does not start them until the next launch.
        if (PrefsHelper.getInstance(this).getBoolean("clause_show")) {
            this.executorService.execute(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.queryCodeTypeLocal("012");
                    SplashActivity.this.queryCodeTypeLocal("037");
                    SplashActivity.this.queryCodeTypeLocal("060");
                    SplashActivity.this.queryCodeTypeLocal("089");
                    // Queued after the four lookups, but it starts its own thread rather than
                    // using this executor thread for the download.
                    SplashActivity.this.fetchAutoRecoConfig();
                }
            });
        }
        // A missing or empty token skips the network login and routes straight to the login page.
        if (TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("accessToken"))) {
            this.autoLoginSuccess = false;
            checkClauseAndProceed();
            return;
        }
        // The outcome returns through showResult on success or onResult with a message on failure,
        // each of which continues navigation.
        this.autoLoginPresenter.bindAccount(PrefsHelper.getInstance(this).getString("userId"), PrefsHelper.getInstance(this).getString("accessToken"));
    }

    // Loads the codes of a code type from the local database, fetching them remotely when none are stored.
    private void queryCodeTypeLocal(String codeType) {
        KfappApplication kfappApplication = (KfappApplication) getApplicationContext();
        QueryBuilder<COMM> queryBuilder = kfappApplication.getDaoSession().getCOMMDao().queryBuilder();
        // The built query is discarded; list() below runs from the builder with the same where
        // condition.
        queryBuilder.where(COMMDao.Properties.Codetype.eq(codeType)).build();
        this.commList = queryBuilder.list();
        // Any stored row for the type skips the remote fetch, so a partly stored type is not
        // refetched.
        if (this.commList.size() > 0) {
            return;
        }
        fetchCodeTypeRemote(codeType);
    }

    private void fetchCodeTypeRemote(String codeType) {
        // The response arrives later in the callback, so this executor thread moves on to the next
        // code type without waiting.
        OkHttpUtils.get().url(ApiUrls.getCustMutualCodeUrl).addParams("codetype", codeType).build().execute(new ProgressCallback() {
            @Override
            public void onError(Call call, Exception exc, int i) {
                // Errors are only logged; nothing is stored, so the type is empty again next
                // launch and is fetched again.
                Log.i("TAG", "error");
            }

            @Override
            public void onResponse(String response, int i) {
                SplashActivity.this.entity = new Result(response);
                // Code 1 is treated as success; the TypeToken keeps the List<COMM> element type
                // for Gson.
                if (SplashActivity.this.entity.getCode() == 1) {
                    SplashActivity.this.saveCodeTypes(new Gson().fromJson(SplashActivity.this.entity.getJosn(), new TypeToken<List<COMM>>() {
                    }.getType()));
                    return;
                }
                String message = SplashActivity.this.entity.getMessage();
                // A non-empty server message is shown as is; otherwise a fixed fallback text is
                // shown.
                if (!"".equals(message)) {
                    Toast.makeText(SplashActivity.this, SplashActivity.this.entity.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(SplashActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inserts rows one at a time on a new thread; an empty list inserts nothing.
     */
    private void saveCodeTypes(final List<COMM> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    ((KfappApplication) SplashActivity.this.getApplicationContext()).getDaoSession().getCOMMDao().insert(list.get(i));
                }
            }
        }).start();
    }

    @Override
    public void setPresenter(ResultContract.Presenter presenter) {
    }

    @Override
    public void showResult(BaseDataBean baseDataBean) {
        // Success is recorded before navigation so checkClauseAndProceed sends the user to the
        // home screen.
        this.autoLoginSuccess = true;
        checkClauseAndProceed();
    }

    @Override
    public void onResult(String str) {
        this.autoLoginSuccess = false;
        checkClauseAndProceed();
        // The toast is shown after navigation has already been started.
        ToastUtil.getInstance().showToast(str);
    }

    /**
     * dispatchMessage ignores every message; the handler is used here only to post delayed
     * runnables.
     */
    ActivityBoundHandler messageHandler = new ActivityBoundHandler() {
        @Override
        protected void dispatchMessage(Activity activity, Message message) {
        }
    };

    // Downloads the auto-recognition flag and stores it in the preferences.
    protected void fetchAutoRecoConfig() {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL("http://config.example/appdl/pos_card_type/auto_reco.json").openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // Connect and read each time out after 8000 ms, ending in the IOException
                    // branch.
                    httpURLConnection.setConnectTimeout(8000);
                    httpURLConnection.setReadTimeout(8000);
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    // Lines are concatenated without separators, which a single JSON object
                    // tolerates.
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                    SplashActivity.this.parseAutoReco(sb.toString());
                    GasLog.debug("======" + sb.toString());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not reading succeeded, so the connection is released on
                    // every path.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }.start();
    }

    private void showClauseDialog() {
        final ClauseDialogView clauseDialogView = new ClauseDialogView();
        clauseDialogView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Cancel closes the dialog and exits the app; the update button stores acceptance
                // so later starts skip the dialog.
                if (id != R.id.clause_cancel) {
                    if (id == R.id.clause_update) {
                        clauseDialogView.dismiss();
                        PrefsHelper.getInstance(SplashActivity.this).putBoolean("clause_show", true);
                    }
                } else {
                    clauseDialogView.dismiss();
                    ActivityStack.exitApp();
                }
                // Every click that reaches here navigates, including after cancel, choosing home
                // or login from autoLoginSuccess.
                if (SplashActivity.this.autoLoginSuccess) {
                    SplashActivity.this.openHomePage();
                } else {
                    SplashActivity.this.openLoginPage();
                }
            }
        });
        clauseDialogView.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        clauseDialogView.show(this);
    }

    private void parseAutoReco(String str) {
        // A null body leaves the stored flag unchanged.
        if (str == null) {
            return;
        }
        try {
            // Malformed JSON or a missing autoReco key throws JSONException, which is logged and
            // leaves the previous preference value in place.
            PrefsHelper.getInstance(this).putBoolean("autoReco", new JSONObject(str).getBoolean("autoReco"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

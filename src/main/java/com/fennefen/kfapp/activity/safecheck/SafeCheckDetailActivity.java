/*
 * Shows one safe-check task, identified by the "rwbh" intent extra, as counts of its customer
 * records grouped by handling type, and lets the user open each group, close the task, delete it
 * or upload it. On resume it reads the records from the local greenDAO database. If none exist, it
 * offers to download them together with the task's equipment rows, stores them and then refreshes
 * customer balances. Uploading is a chain of network callbacks: the server task status is checked,
 * check photos go up in batches, the customer records are posted and marked uploaded, and then
 * hazard photos and hazard equipment data follow. The list fields, `result` and `uploadIndex` are
 * shared by these callbacks and worker threads, so each step relies on values that an earlier step
 * left there.
 */
package com.fennefen.kfapp.activity.safecheck;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.ImageUtil;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.api.SignUtil;
import com.fennefen.kfapp.entity.CustBalance;
import com.fennefen.kfapp.entity.Result;
import com.fennefen.kfapp.entity.SafeCheckState;
import com.fennefen.kfapp.entity.SafeCheckUserInfo;
import com.fennefen.kfapp.entity.SafeCheckYHUpload;
import com.fennefen.kfapp.view.ActionPopupMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.bravito.greendao.SecurityCheckEquip;
import my.bravito.greendao.SecurityCheckEquipDao;
import my.bravito.greendao.SecurityCheckInfo;
import my.bravito.greendao.SecurityCheckInfoDao;
import my.bravito.greendao.SecurityCheckTask;
import my.bravito.greendao.SecurityCheckTaskDao;

/**
 * 安检抄表册详情页面
 */

public class SafeCheckDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent in onCreate; every database query, server request and photo
     * directory path in this screen is keyed by it.
     */
    private String rwbh; //表册编号
    private String taskName; //任务名称
    private String caseStatus; //结案状态

    //布局控件声明
    private TextView rwbhText;//任务编号
    private TextView rwNameText;//任务名称
    private TextView hegeCountText;//合格用户数
    private TextView weijianCountText;//未检用户数
    private TextView qtCountText;//其他用户数
    /**
     * Shows the count of otherTypeInfos (dotype "04"); see showCounts.
     */
    private TextView dfbyCountText;
    private TextView totalCountText;//总户数

    /**
     * Tapping it opens the customer list with tag 4, the same as tapping dfbyLayout.
     */
    private TextView dfbyDetailText;
    private TextView qtDetailText;//其他用户详情
    private TextView wjDetailText;//未检用户详情
    private TextView hgDetailText;//合格用户详情

    private Button uploadButton;//上传按钮
    private LinearLayout hegeLayout;//合格
    private LinearLayout weijianLayout;//未检
    private LinearLayout qtLayout;//其他
    /**
     * Row for the dotype "04" group; onClick treats it like dfbyDetailText.
     */
    private LinearLayout dfbyLayout;

    /**
     * Created in initTitleBar, so bindListeners must run after it; its item positions follow the
     * order of menuItems.
     */
    private ActionPopupMenu popupMenu;
    private Button backButton, deleteButton;
    private ImageButton moreButton;
    private TextView titleText;
    /**
     * The order matters: bindListeners maps position 0 to confirmDelete and position 1 to
     * confirmClose.
     */
    private String[] menuItems = {"删除", "结案"};//菜单内容

    //用户信息集合
    List<SecurityCheckInfo> allInfos = new ArrayList<>();//所有安检数据集合
    /**
     * These four lists are filled only by classifyInfos, which appends to them, so onResume
     * empties them first.
     */
    List<SecurityCheckInfo> qualifiedInfos = new ArrayList<>();//合格用户
    List<SecurityCheckInfo> defectInfos = new ArrayList<>();//处理类型为01、02、03的用户
    List<SecurityCheckInfo> uncheckedInfos = new ArrayList<>();//未检用户
    List<SecurityCheckInfo> otherTypeInfos = new ArrayList<>();//处理类型为04的用户
    /**
     * Reloaded from the database in checkUnuploadedData and in confirmUpload. The upload steps
     * read whichever list was loaded last: uploadCheckImages picks the photos, uploadInfoAndImages
     * builds the post, and updateUserDatas marks the records.
     */
    List<SecurityCheckInfo> uploadableInfos;//可上传用户
    /**
     * Rebuilt on every upload attempt in uploadInfoAndImages and then serialised as the "datalist"
     * parameter.
     */
    List<SafeCheckUserInfo> userInfos = new ArrayList<>();//上传用户
    /**
     * Each dialog is shown on the UI thread before a worker thread starts, and is dismissed from
     * that thread through runOnUiThread.
     */
    ProgressDialog insertDialog, dbUpdateDialog;//插入和更新对话框

    //设备设施相关
    List<SecurityCheckEquip> equips, downloadedEquips;//设备设施
    /**
     * Cleared and refilled by buildYhUploadJson each time it is called.
     */
    List<SafeCheckYHUpload> yhUploads = new ArrayList<>();//隐患设备上传集合

    /**
     * Every network callback overwrites this shared field, so it holds only the latest response.
     */
    Result result;//接口返回结果
    /**
     * Set by syncCustBalances just before updateBalancesInDb reads it on a worker thread.
     */
    List<CustBalance> custBalances;//更新总欠气量和总欠表量集合

    private float scale = 1.0f;
    /**
     * The hazard photo batch that findAllFile is currently filling; uploadYhImages clears it
     * before each scan.
     */
    private Map<String, File> yhImageMap = new HashMap<>();//隐患照片放到这里
    /**
     * Server directory sent with each check photo batch. It is built from the current month and
     * day, which must match the paths produced by matchFilesToCustCode.
     */
    private String uploadDir;

    /**
     * Batches of check photos. uploadImageBatch sends them one after another, using uploadIndex to
     * pick the next one.
     */
    private List<Map> imageMaps = new ArrayList<>();//安检图片集合
    private List<Map> yhImageMaps = new ArrayList<>();//隐患图片集合
    /**
     * Shared by the check photo chain and the hazard photo chain. Each chain resets it to 0 before
     * its first batch, and the hazard chain starts only after the check data has been posted.
     */
    private int uploadIndex = 0;
    private String yhUploadDir;//隐患图片上传目录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safe_check_detail);
        // If the "jiean" extra is present with any value, the task is treated as closed in
        // initTitleBar.
        rwbh = this.getIntent().getStringExtra("rwbh");//抄表册编号
        taskName = this.getIntent().getStringExtra("rwname");//任务名称
        caseStatus = this.getIntent().getStringExtra("jiean");//是否结案
        initViews();//初始化控件
    }

    @Override
    protected void onResume() {
        super.onResume();
        // classifyInfos appends to these lists, so without this clearing every return to the
        // screen would add the same records again and inflate the counts.
        allInfos.clear();
        qualifiedInfos.clear();
        defectInfos.clear();
        uncheckedInfos.clear();
        otherTypeInfos.clear();

        loadCheckInfos();
    }

    /**
     * 从SQLite数据库加载安检信息
     * 如果抄表册详情列表为空，就弹出对话框警告是否需要下载安检计划
     */
    private void loadCheckInfos() {
        QueryBuilder<SecurityCheckInfo> qb = getSecurityCheckInfoDao().queryBuilder();
        // where() adds the condition to qb itself, so the list() call below is filtered by it; the
        // Query returned by build() is not kept.
        qb.where(SecurityCheckInfoDao.Properties.Rwbh.eq(rwbh)).build();
        allInfos = qb.list();
        //这种情况没有下载安检计划
        if (allInfos.size() <= 0) {
            // No rows for this task means it was never downloaded. The dialog cannot be cancelled,
            // so the user must either download the task or leave the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_warning);
            builder.setTitle("安检任务");
            builder.setMessage("暂无数据，是否下载安检任务？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //点击确定按钮，加载安检任务数据并更新到界面，needSyncBalance标识能不能下载余额
                    downloadMeterBook();
                    // The flag is cleared here because saveInfosToDb starts a balance sync on its
                    // own once the insert has finished.
                    AppConfig.needSyncBalance = false;

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //关闭界面并添加动画效果
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            //如果需要下载余额，就走以下流程
            if (AppConfig.needSyncBalance) {
                // The flag is cleared once the sync has started, so later resumes skip it until
                // other code sets the flag again.
                syncCustBalances();//更新总余额和总欠量
                AppConfig.needSyncBalance = false;
            }

            //检查是否有未上传的安检数据
            checkUnuploadedData();

            //安检信息重新分类
            classifyInfos();
        }
    }

    /**
     * Loads this task's records still marked "可上传" and checks whether any was last updated before
     * midnight today. For example, a record updated at 23:50 yesterday parses to a time before
     * today's 00:00, so the prompt appears. Confirming runs verifyTaskState, which begins the
     * upload chain.
     */
    private void checkUnuploadedData() {
        QueryBuilder<SecurityCheckInfo> qb = getSecurityCheckInfoDao().queryBuilder();
        //查询当前任务中可上传的数据
        qb.where(SecurityCheckInfoDao.Properties.Rwbh.eq(rwbh),
                SecurityCheckInfoDao.Properties.Scbz.eq("可上传")).build();
        uploadableInfos = qb.list();

        //获取今天零点的时间
        SimpleDateFormat sdf_ymd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar currentTime = Calendar.getInstance();//当前时间
        currentTime.setTime(new Date());
        currentTime.set(Calendar.HOUR_OF_DAY, 0);
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);

        Date todayStart = currentTime.getTime();//当天零时的时间对象


        //如果有可上传数据的最后更新时间早于今天零点，就提示先上传数据
        for (SecurityCheckInfo uploadableInfo : uploadableInfos) {
            try {
                // updatetime must be in the form yyyy-MM-dd HH:mm:ss. A value that does not parse
                // only prints a stack trace, and the loop goes on to the next record.
                if (sdf_ymd_hms.parse(uploadableInfo.getUpdatetime()).before(todayStart)) {
                    //弹出对话框警告先去上传数据，才可以进行安检
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(R.drawable.dialog_warning);
                    builder.setMessage("有安检数据未上传，请上传后再进行安检工作");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            verifyTaskState();//验证任务状态，是否可以上传安检数据
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    // Leaving the loop here shows at most one warning, however many stale records
                    // there are.
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 同步更新表册内所有用户的总欠气量和总欠表量
     */
    private void syncCustBalances() {
        // On a response with code 1, the JSON payload is parsed into CustBalance entries and
        // written to the local rows. Other codes show the server message, or a generic text when
        // the message is empty.
        OkHttpUtils.get().url(ApiUrls.getCustBalanceUrl).addParams("rwbh", rwbh)
                .addParams("compcode", AppConfig.compCode).addParams("userid", AppConfig.userId)
                .build().execute(new ProgressCallback(this, "更新总购气量...", false) {

            @Override
            public void onResponse(String response, int id) {
                result = new Result(response);
                if (result.getCode() == 1) {
                    Gson gs = new Gson();
                    custBalances = gs.fromJson(result.getJosn(), new TypeToken<List<CustBalance>>() {
                    }.getType());
                    updateBalancesInDb();
                } else {
                    if (!"".equals(result.getMessage()))
                        Toast.makeText(SafeCheckDetailActivity.this,
                                result.getMessage(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(SafeCheckDetailActivity.this, "返回值有误",
                                Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 将更新后的总欠气量和总欠表量写入数据库
     */
    private void updateBalancesInDb() {
        // The dialog cannot be dismissed by the user, which keeps the screen blocked until every
        // balance row has been written.
        dbUpdateDialog = new ProgressDialog(this);
        dbUpdateDialog.setMessage("正在更新数据库...");
        dbUpdateDialog.setCanceledOnTouchOutside(false);
        dbUpdateDialog.setCancelable(false);
        dbUpdateDialog.show();

        //开启一个子线程更新数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<SecurityCheckInfo> qb = getSecurityCheckInfoDao().queryBuilder();
                //生成查询的 query 对象，用户编号作为参数逐个替换
                Query<SecurityCheckInfo> query = qb.where(SecurityCheckInfoDao.Properties.Rwbh.eq(rwbh), SecurityCheckInfoDao.Properties.Custcode.eq("")).build();

                for (int i = 0; i < custBalances.size(); i++) {
                    // greenDAO parameters are zero-based in the order the conditions were added:
                    // index 0 is rwbh and index 1 is custcode. With balances for customers "A" and
                    // "B", the same query runs twice, once for each code.
                    query.setParameter(1, custBalances.get(i).getCustcode());

                    SecurityCheckInfo cbcMesUser = query.unique(); // 获取用户实体对象
                    // A balance for a customer that has no local row in this task is skipped.
                    if (cbcMesUser != null) {
                        // 更新用户实体对象的总欠气量和总欠表量
                        cbcMesUser.setQtyBalance(custBalances.get(i).getQtyBalance());
                        cbcMesUser.setQtyMeterBalance(custBalances.get(i).getQtyMeterBalance());
                        getSecurityCheckInfoDao().update(cbcMesUser); // 更新用户实体对象到数据库
                    }
                }
                //在子线程中，不能直接操作界面，需要借助runOnUiThread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dbUpdateDialog != null) {
                            dbUpdateDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 从远程服务器下载安检任务信息
     */
    private void downloadMeterBook() {
        // GET request with rwbh, compcode and userid. On code 1, allInfos is replaced by the
        // downloaded records. The equipment download then starts asynchronously, and the records
        // are marked and saved without waiting for it. On failure, showErrorAndExit closes the
        // screen.
        OkHttpUtils.get().url(ApiUrls.downSecurityCheckUserUrl)
                .addParams("rwbh", rwbh).addParams("compcode", AppConfig.compCode)
                .addParams("userid", AppConfig.userId).build().execute(new ProgressCallback(this, "正在下载抄表册...", false) {

            @Override
            public void onResponse(String response, int id) {
                result = new Result(response);
                if (result.getCode() == 1) {
                    Gson gs = new Gson();
                    allInfos = gs.fromJson(result.getJosn(),
                            new TypeToken<List<SecurityCheckInfo>>() {
                            }.getType());

                    // Runs in parallel with the steps that follow. A failure here only shows a
                    // toast and does not stop the customer data from being saved.
                    downloadEquipments();//下载设备设施信息
                    markNonUploadable();//标记不可上传信息
                } else {
                    String message = TextUtils.isEmpty(result.getMessage()) ? "返回值有误" : result.getMessage();
                    showErrorAndExit(message);
                }

            }
        });
    }

    /**
     * 下载安检任务对应的设备设施信息
     */
    private void downloadEquipments() {
        // Unlike the other downloads, this request carries no userid. It stores the equipment rows
        // that buildYhUploadJson later reads back by rwbh.
        OkHttpUtils.get().url(ApiUrls.downRqjsbjssUrl).addParams("rwbh", rwbh)
                .addParams("compcode", AppConfig.compCode).build().execute(new ProgressCallback(this, "正在下载设备设施...", false) {

            @Override
            public void onResponse(String response, int id) {
                result = new Result(response);
                if (result.getCode() == 1) {
                    Gson gs = new Gson();
                    downloadedEquips = gs.fromJson(result.getJosn(), new TypeToken<List<SecurityCheckEquip>>() {
                    }.getType());
                    saveEquipments();
                } else {
                    if (!"".equals(result.getMessage()))
                        Toast.makeText(SafeCheckDetailActivity.this,
                                result.getMessage(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(SafeCheckDetailActivity.this, "返回值有误",
                                Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 将获得的设备设施信息写入数据库
     */
    private void saveEquipments() {
        // An empty download writes nothing and starts no thread.
        if (downloadedEquips.size() <= 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //把任务编号，用户编号，设备类型组合起来作为设备编号
                for (int i = 0; i < downloadedEquips.size(); i++) {
                    // The key joins rwbh, custcode and sblx with no separator. For example, task
                    // "R1", customer "C9" and type "03" give "R1C903".
                    String primKey = downloadedEquips.get(i).getRwbh() + downloadedEquips.get(i).getCustcode() + downloadedEquips.get(i).getSblx();
                    downloadedEquips.get(i).setPrimKey(primKey);
                }

                //insertInTx()可以批量插入对象，免除了遍历数据的繁杂
                try {
                    // All rows go in one transaction. Any exception, such as a key clash with rows
                    // from an earlier download, is printed, and the log line below is still
                    // written.
                    getSecurityCheckEquipDao().insertInTx(downloadedEquips);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.info("SafeCheckDetailActivity","批量插入设备信息");
            }
        }).start();
    }


    /**
     * 按规则筛选安检数据，把不要上传的数据的状态置为‘不可上传’以便单独处理
     */
    private void markNonUploadable() {

        // Records with an empty or null dotype are left unchanged. A record with "00", "01" or
        // "03" becomes "不可上传", while "02" and "04" keep the state they were downloaded with. For
        // example, dotype "01" is marked "不可上传", and dotype "02" is not changed.
        for (int i = 0; i < allInfos.size(); i++) {
            if (allInfos.get(i).getDotype() != null && allInfos.get(i).getDotype().length() != 0) {
                if (!allInfos.get(i).getDotype().equals("04") && !allInfos.get(i).getDotype().equals("02")) {
                    allInfos.get(i).setScbz("不可上传");
                }
            }
        }
        saveInfosToDb();
    }

    /**
     * 将安检用户信息批量插入数据库
     * 并弹出对话框提示
     */
    private void saveInfosToDb() {
        // The insert runs on a worker thread, while classifyInfos at the end of this method runs
        // immediately on the UI thread using the in-memory allInfos. The counts therefore appear
        // without waiting for the insert.
        insertDialog = new ProgressDialog(this);
        insertDialog.setMessage("正在插入数据库...");
        insertDialog.setCanceledOnTouchOutside(false);
        insertDialog.setCancelable(false);
        insertDialog.show();

        //开启一个子线程插入数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                //如果安检任务没有数据
                if (allInfos.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SafeCheckDetailActivity.this, "安检任务没有数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    //insertInTx()可以批量插入对象，免除了遍历数据的繁杂
                    try {
                        // A failing batch insert is only printed, so the screen may show counts
                        // that were never stored.
                        getSecurityCheckInfoDao().insertInTx(allInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //在子线程中，不能直接操作界面，需要借助runOnUiThread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (insertDialog != null) {
                            insertDialog.dismiss();
                        }

                        //插入数据库后同步用户总余额和总欠量
                        syncCustBalances();//更新总余额和总欠量
                    }
                });
            }
        }).start();

        //安检信息重新分类
        classifyInfos();
    }

    /**
     * 安检信息重新分类
     */
    private void classifyInfos() {
        //按处理类型进行分类，没有处理类型的是未检用户
        for (int i = 0; i < allInfos.size(); i++) {
            // A null or empty dotype means the customer has not been checked. The other codes are
            // grouped as "00" qualified, "01", "02" and "03" defect, and "04" other.
            if (allInfos.get(i).getDotype() == null || allInfos.get(i).getDotype().length() == 0) {
                uncheckedInfos.add(allInfos.get(i));
            } else
                switch (allInfos.get(i).getDotype()) {
                    case "00":
                        qualifiedInfos.add(allInfos.get(i));
                        break;
                    case "01":
                        defectInfos.add(allInfos.get(i));
                        break;
                    case "02":
                        defectInfos.add(allInfos.get(i));
                        break;
                    case "03":
                        defectInfos.add(allInfos.get(i));
                        break;
                    case "04":
                        otherTypeInfos.add(allInfos.get(i));
                        break;
                    // Any other code goes into no group, so such a record counts toward the total
                    // only. For example, dotype "05" raises the total to one more than the sum of
                    // the four groups.
                    default:
                        break;
                }
        }
        showCounts();
    }

    /**
     * 更新详情界面的各项数值
     */
    private void showCounts() {
        // The total is allInfos.size(), so it also includes records that no group took.
        totalCountText.setText(allInfos.size() + "");
        hegeCountText.setText(qualifiedInfos.size() + "");
        weijianCountText.setText(uncheckedInfos.size() + "");
        // qtCountText shows the "01"/"02"/"03" group and dfbyCountText shows the "04" group;
        // onClick opens them with tags 3 and 4.
        qtCountText.setText(defectInfos.size() + "");
        dfbyCountText.setText(otherTypeInfos.size() + "");

        highlightNonZero(hegeCountText);
        highlightNonZero(weijianCountText);
        highlightNonZero(qtCountText);
        highlightNonZero(dfbyCountText);
    }

    /**
     * 大于零的字体变成红色
     * @param textView
     */
    private void highlightNonZero(TextView textView) {
        // The check compares the displayed text with "0". The colour is only set to red here and
        // is never set back for that view.
        if (!textView.getText().toString().equals("0")) {
            textView.setTextColor(0xFFFF0000);
        }
    }

    /**
     * 初始化控件
     */
    public void initViews() {

        /**获取控件*/
        backButton = (Button) findViewById(R.id.bar_button_left);//返回按钮
        // Shown only for closed tasks; open tasks reach delete through the popup menu instead.
        deleteButton = (Button) findViewById(R.id.bar_button_right_2);//删除按钮
        moreButton = (ImageButton) findViewById(R.id.bar_button_right);/**菜单按钮*/
        titleText = (TextView) findViewById(R.id.titlebar_txt);//标题

        rwNameText = (TextView) findViewById(R.id.tv_rwname);//任务名称
        rwbhText = (TextView) findViewById(R.id.tv_rwbh);//任务编号

        // openCustList reads these texts back to decide whether a group is empty, so they must
        // hold the plain counts.
        hegeCountText = (TextView) findViewById(R.id.tv_hege);
        weijianCountText = (TextView) findViewById(R.id.tv_weijian);
        qtCountText = (TextView) findViewById(R.id.tv_qt);
        dfbyCountText = (TextView) findViewById(R.id.tv_dfby);
        totalCountText = (TextView) findViewById(R.id.tv_total);

        dfbyDetailText = (TextView) findViewById(R.id.tv_dfby_detail);
        qtDetailText = (TextView) findViewById(R.id.tv_qt_detail);
        wjDetailText = (TextView) findViewById(R.id.tv_wj_detail);
        hgDetailText = (TextView) findViewById(R.id.tv_hg_detail);

        hegeLayout = (LinearLayout) findViewById(R.id.ll_sc_hg);//合格用户布局
        weijianLayout = (LinearLayout) findViewById(R.id.ll_sc_wj);//未检用户布局
        qtLayout = (LinearLayout) findViewById(R.id.ll_sc_qt);//其他信息布局
        dfbyLayout = (LinearLayout) findViewById(R.id.ll_sc_dfby);

        // Starts confirmUpload, the entry point of the upload chain.
        uploadButton = (Button) findViewById(R.id.bt_update_safecheck);//上传信息按钮
        /**设置标题栏文字和按钮文字*/
        initTitleBar();

        // Must run after initTitleBar, because it sets a listener on popupMenu, which initTitleBar
        // creates.
        bindListeners();//为组件绑定监听器
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        /**设置按钮文字及可见性*/
        backButton.setText("返回");
        backButton.setVisibility(View.VISIBLE);
        //根据是否传入结案标记判断是否已经结案
        if (caseStatus == null) {
            // A missing "jiean" extra means the task is open, so the menu button appears. Any
            // non-null value, even an empty one, gives the closed title and the separate delete
            // button instead.
            titleText.setText("安检抄表册");
            moreButton.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("安检抄表册[已结案]");
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setText("删除");
        }

        /**创建菜单选择项*/
        //240和350是popupMenu的宽高
        popupMenu = new ActionPopupMenu(SafeCheckDetailActivity.this, 240, 350);
        // 添加menuitem
        popupMenu.addItems(menuItems);


        /**设置抄表册名称*/
        rwbhText.setText(rwbh);
        // Displays the values taken from the intent extras in onCreate.
        rwNameText.setText(taskName);
    }


    /**
     * 绑定返回、更多按钮、菜单项的监听器
     */
    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the normal back handling, not finish() with the slide animation used
                // elsewhere.
                onBackPressed();
            }
        });

        /**设置菜单项的点击监听器*/
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of menuItems: 0 is "删除" and 1 is "结案".
                switch (position) {
                    case 0:
                        confirmDelete();//删除任务
                        break;
                    case 1:
                        confirmClose();//结案，修改标题栏和按钮
                        break;
                    default:
                        break;
                }
            }
        });

        //删除按钮的单击监听器
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDelete();//删除任务
            }
        });

        /**设置更多菜单按钮的监听器*/
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is anchored to the button that opened it.
                popupMenu.show(moreButton);
            }
        });

        //设置上传按钮监听器
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the confirmation; uploadable rows are loaded after the user confirms.
                confirmUpload();

            }
        });

        //项的单击监听器
        dfbyDetailText.setOnClickListener(this);
        // Each detail text and its row share one handler, the onClick of this activity.
        wjDetailText.setOnClickListener(this);
        qtDetailText.setOnClickListener(this);
        hgDetailText.setOnClickListener(this);
        hegeLayout.setOnClickListener(this);
        weijianLayout.setOnClickListener(this);
        qtLayout.setOnClickListener(this);
        dfbyLayout.setOnClickListener(this);
    }

    /**
     * 确认结案
     */
    private void confirmClose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle("结案");
        builder.setMessage("确认结案？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            // canCloseTask shows its own dialog and returns false when the task still has work
            // pending, so closeTask is called only when it returns true.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //如果能结案，那就首先结案

                if (canCloseTask())
                    closeTask();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 是否可以结案的逻辑判断
     *
     * @return
     */
    private boolean canCloseTask() {
        //如果还有未检和未上传都不能结案
        QueryBuilder<SecurityCheckInfo> qb = getSecurityCheckInfoDao().queryBuilder();
        // The pending-upload state is read fresh from the database, but the unchecked state comes
        // from the in-memory uncheckedInfos of the last classification.
        qb.where(SecurityCheckInfoDao.Properties.Rwbh.eq(rwbh),
                SecurityCheckInfoDao.Properties.Scbz.eq("可上传")).build();
        List<SecurityCheckInfo> uploadables = qb.list();
        // Either condition blocks closing. For example, zero unchecked customers but one row still
        // "可上传" is enough to refuse.
        if (uncheckedInfos.size() > 0 || uploadables.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SafeCheckDetailActivity.this);
            builder.setIcon(R.drawable.dialog_warning);
            builder.setMessage("该任务还有未检用户或未上传用户，不能结案");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();//弹出提示信息后关闭
            return false;
        } else
            return true;
    }

    /**
     * 远程服务器结案
     */
    private void closeTask() {
        // POST with compcode and rwbh. On code 1, the local task row is set to "已结案" and the title
        // bar switches to the closed layout without reloading the screen.
        OkHttpUtils.post().url(ApiUrls.endTaskUrl).addParams("compcode",
                AppConfig.compCode).addParams("rwbh", rwbh).build().execute(new ProgressCallback(this, "正在结案...", false) {

            @Override
            public void onResponse(String response, int id) {
                result = new Result(response);
                if (result.getCode() == 1) {
                    Toast.makeText(SafeCheckDetailActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT).show();

                    //更新本地抄表册信息
                    QueryBuilder<SecurityCheckTask> builder = getSecurityCheckTaskDao().queryBuilder();
                    // Looks up the single local task row for this rwbh, so that its closed state
                    // matches the server.
                    builder.where(SecurityCheckTaskDao.Properties.Rwbh.eq(rwbh)).build();
                    SecurityCheckTask task = builder.unique();
                    task.setIsjiean("已结案");
                    getSecurityCheckTaskDao().update(task);

                    //更新标题为已结案，隐藏更多按钮，显示删除按钮
                    titleText.setText("安检抄表册[已结案]");
                    // The menu button is hidden and the delete button shown, the same layout
                    // initTitleBar gives a task opened as closed.
                    moreButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteButton.setText("删除");
                    popupMenu.dismiss();
                } else if (!result.getMessage().equals("")) {
                    Toast.makeText(SafeCheckDetailActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(SafeCheckDetailActivity.this, "返回值有误",
                            Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 确认上传抄表册
     */
    private void confirmUpload() {
        // The dialog cannot be cancelled by tapping outside, so only its two buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle("上传");
        builder.setMessage("确认上传抄表册？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //先加载数据，判断是不是有数据可以上传
                QueryBuilder<SecurityCheckInfo> qb = getSecurityCheckInfoDao().queryBuilder();
                // The rows are reloaded here so that the following upload steps work on the
                // current "可上传" set, not on the one loaded at resume.
                qb.where(SecurityCheckInfoDao.Properties.Rwbh.eq(rwbh),
                        SecurityCheckInfoDao.Properties.Scbz.eq("可上传")).build();
                uploadableInfos = qb.list();
                // With nothing to upload, no request is sent and only a toast is shown.
                if (uploadableInfos.size() <= 0) {
                    Toast.makeText(SafeCheckDetailActivity.this, "没有可上传的数据", Toast.LENGTH_SHORT).show();
                } else {
                    //调整到“验证任务状态”
                    verifyTaskState();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 验证任务状态，是否可以上传安检数据
     */
    private void verifyTaskState() {
        // POST with compcode and rwbh. Only rwzt "2" lets the upload go on; "0", "1" and "3" show
        // their own messages, and any other value shows the warning dialog with no message.
        OkHttpUtils.post().url(ApiUrls.queryTaskStatusUrl).addParams("compcode",
                AppConfig.compCode).addParams("rwbh", rwbh)
                .build().execute(new ProgressCallback(this, "正在验证安检任务...", false) {

            @Override
            public void onResponse(String response, int id) {
                result = new Result(response);
                if (result.getCode() == 1) {
                    Gson gs = new Gson();
                    List<SafeCheckState> state = gs.fromJson(result.getJosn(),
                            new TypeToken<List<SafeCheckState>>() {
                            }.getType());
                    // Only the first element of the returned list is read.
                    if (!state.get(0).getRwzt().equals("2")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                SafeCheckDetailActivity.this);
                        builder.setIcon(R.drawable.dialog_warning);
                        switch (state.get(0).getRwzt()) {
                            case "0":
                                builder.setMessage("安检任务计划中");
                                break;
                            case "1":
                                builder.setMessage("安检任务派发中");
                                break;
                            case "3":
                                builder.setMessage("安检任务已结案");
                                break;
                            default:
                                break;
                        }
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    } else{
                        //开始上传安检图片,同时上传安检信息
                        uploadCheckImages();
                    }
                } else if (!result.getMessage().equals("")) {
                    Toast.makeText(SafeCheckDetailActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(SafeCheckDetailActivity.this, "返回值有误",
                            Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 组装安检用户信息并上传
     */
    private void uploadInfoAndImages(Map<String, File> map) {
        // Called on a worker thread, because it reads the disk for every record. It finishes by
        // switching back to the UI thread to post the data.
        Logger.info("postUrlUpdate，Thread:"+Thread.currentThread().getName());
        //获取sdcard上文件夹下的文件的名称（存储在String[]数组中）
        String path = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator + "SafeCheck" + File.separator + AppConfig.compCode
                + File.separator + rwbh;
        File file = new File(path);
        // list() gives null when the task's photo directory does not exist. In that case every
        // record is sent with an empty ZPMC.
        String[] list = file.list();

        //初始化数据之前，清空已存储的数据，避免重复
        userInfos.clear();
        // Builds one upload entry per uploadable record, copying its fields across one by one.
        for (int i = 0; i < uploadableInfos.size(); i++) {
            SafeCheckUserInfo userInfo = new SafeCheckUserInfo();
            userInfo.setZT(uploadableInfos.get(i).getZt());
            userInfo.setDOTYPE(uploadableInfos.get(i).getDotype());
            userInfo.setPROBLEM(uploadableInfos.get(i).getProblem());
            userInfo.setDONAME(uploadableInfos.get(i).getDoname());
            userInfo.setBDS(uploadableInfos.get(i).getBds());
            userInfo.setUPDATETIME(uploadableInfos.get(i).getUpdatetime());
            userInfo.setYFDJ(uploadableInfos.get(i).getYfdj());
            userInfo.setYT(uploadableInfos.get(i).getYt());
            userInfo.setICYL(uploadableInfos.get(i).getIcyl());

            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Set at the time the entry is built, not taken from the stored record.
            userInfo.setDATAUPTIME(format.format(new Date()));

            userInfo.setISXG(uploadableInfos.get(i).getIsxg());
            userInfo.setXGYY(uploadableInfos.get(i).getXgyy());
            userInfo.setNOTICENO(uploadableInfos.get(i).getNoticeno());
            userInfo.setYFBZ(uploadableInfos.get(i).getYhbz());
            userInfo.setAJCS(uploadableInfos.get(i).getAjcs());
            userInfo.setREPAIRFLAG(uploadableInfos.get(i).getRepairflag());
            userInfo.setYCYY(uploadableInfos.get(i).getYcyy());
            userInfo.setRWBH(uploadableInfos.get(i).getRwbh());
            userInfo.setCUSTCODE(uploadableInfos.get(i).getCustcode());

            // This local result holds the photo paths and hides the shared Result field inside
            // this loop.
            String result = "";
            if (list != null && list.length > 0) {
                // Photos are matched by the "custcode_" prefix in their file name, and names that
                // contain the uploaded suffix are excluded.
                result = matchFilesToCustCode(list, uploadableInfos.get(i).getCustcode(), "safecheck");
            }
            userInfo.setZPMC(result);//安检照片名称

            userInfos.add(userInfo);

            //统计各个客户的上传照片名称
            reportUploadEvent(result, userInfo);
        }

        Gson gson = new Gson();
        final String upData = gson.toJson(userInfos);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info("TAG","upData:"+upData);
                // Runs on the UI thread, which is where the network call and its callback expect
                // to start.
                postUserInfo(upData, map);//上传安检数据
            }
        });
    }

    /**
     * 拼接以用户编号开头且未上传过的照片在服务器上的路径，多个路径以“|”分隔
     */
    private String matchFilesToCustCode(String[] fileNames, String custCode, String type) {
        // Returns the server-side paths of this customer's local photos that have not yet been
        // uploaded, joined by "|". For example, the names "C1_a.jpg", "C1_b.jpg" and "C10_c.jpg"
        // with custCode "C1" give
        // "/SafeCheck/<compCode>/<yyyyMM>/<dd>/C1_a.jpg|/SafeCheck/<compCode>/<yyyyMM>/<dd>/C1_b.jpg".
        String dir = "";
        // Month and day come from the current date, the same parts used for uploadDir and
        // yhUploadDir, so the paths point where today's batches were stored.
        String month = new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime());
        String day = new SimpleDateFormat("dd").format(Calendar.getInstance().getTime());
        // Any type other than "safecheck" or "yh" leaves dir empty, so bare file names are
        // returned.
        switch (type) {
            case "safecheck":
                dir = "/SafeCheck/" + AppConfig.compCode + "/" + month + "/" + day + "/";
                break;
            case "yh":
                dir = "/SafeCheckYH/" + AppConfig.compCode + "/" + month + "/" + day + "/";
                break;
            default:
                break;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < fileNames.length; i++) {
            // The "_" after the code keeps customer "C1" from matching "C10_c.jpg".
            if (fileNames[i].startsWith(custCode + "_")) {
                String fileName = fileNames[i];
                if (!fileName.contains(AppConfig.loadImageSuffix)) {
                    // The separator goes only between entries. No matches gives an empty string.
                    if (buffer.length() != 0) {
                        buffer.append("|");
                    }
                    buffer.append(dir + fileName);
                }
            }
        }
        return buffer.toString();
    }

    // 上传安检数据
    private void postUserInfo(String upData, final Map<String, File> map) {
        // POST with userid and the JSON list as "datalist". On code 1, the records are marked
        // uploaded and the hazard upload starts; other codes only show a toast.
        OkHttpUtils.post().url(ApiUrls.uploadSecurityCheckUrl)
                .addParams("userid", AppConfig.userId).addParams("datalist",
                upData).build().execute(new ProgressCallback(this, "正在上传用户信息...", true) {

            @Override
            public void onResponse(String response, int id) {
                result = new Result(response);
                if (result.getCode() == 1) {
                    // The sent photos are passed on so updateUserDatas can rename them once the
                    // server has accepted the data.
                    updateUserDatas(map);//改变安检用户的状态，从‘可上传’变成‘已上传’
                    Toast.makeText(SafeCheckDetailActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (!result.getMessage().equals(""))
                    Toast.makeText(SafeCheckDetailActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(SafeCheckDetailActivity.this, "返回值有误",
                            Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 安检信息上传，首先要上传安检图片，图片超过3000张就分组传输
     */
    private void uploadCheckImages(){
        // The batches left from an earlier attempt are dropped before the files are scanned again.
        imageMaps.clear();
        String time = "yyyyMM";//存储安检图片的时间
        String time2 = "dd";
        SimpleDateFormat sdf = new SimpleDateFormat(time);
        String date = sdf.format(Calendar.getInstance().getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat(time2);
        String date2 = sdf2.format(Calendar.getInstance().getTime());
        // Built from today's month and day, matching the paths that matchFilesToCustCode writes
        // into ZPMC.
        uploadDir = "/SafeCheck/" + AppConfig.compCode + "/" + date + "/" + date2;

        Map<String, File> map = new HashMap<>();
        //获取sdcard上文件夹下的文件（存储在File[]数组中）
        String path = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator
                + "SafeCheck" + File.separator + AppConfig.compCode
                + File.separator + rwbh;
        File file = new File(path);
        // listFiles() gives null when the task's photo directory is missing. That case skips the
        // photo upload and posts the data directly.
        File[] files = file.listFiles();


        if(files!=null){
            int counts = 0;
            for (int i = 0; i < files.length; i++) {
                File temp = files[i];

                for (int j = 0; j < uploadableInfos.size(); j++) {
                    //排除已上传过的图片，只取属于可上传用户的图片
                    boolean notUploaded = !temp.getName().contains(AppConfig.loadImageSuffix);
                    // This match uses contains rather than the "custcode_" prefix used in
                    // matchFilesToCustCode. A file can match several customers: the map keeps it
                    // once by name, but counts goes up for each match and is not reset per file.
                    boolean ofCustomer = temp.getName().contains(uploadableInfos.get(j).getCustcode());
                    if (notUploaded && ofCustomer) {
                        map.put(temp.getName(), temp);
                        counts++;
                    }
                }
                Logger.info("KDIS==========updateImg: 添加了"
                        + counts + "张图片");
                // A batch is flushed once it grows past 3000 files. For example, 7000 matching
                // files give batches of 3001, 3001 and 998.
                if (map.size() > 3000) {
                    Map<String, File> temp_map = new HashMap<>();
                    temp_map.putAll(map);
                    imageMaps.add(temp_map);
                    map.clear();
                    Logger.info("pic:map.clear");
                }
            }
            // The remaining partial batch becomes the last one.
            if (map.size() > 0) {
                imageMaps.add(map);
                Logger.info("add last");
            }
            Logger.error("list_map.size:" + imageMaps.size());

            // Files exist but none belong to an uploadable customer, so the data is posted with
            // the empty map and no photos are renamed.
            if (imageMaps.size() <= 0) {
                Logger.info("SafeCheckDetailActivity","updateImg: 没有图片");
                //开始上传安检数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a worker thread because uploadInfoAndImages reads the disk.
                        uploadInfoAndImages(map);
                    }
                }).start();

            } else {
                uploadIndex = 0;//给上传图片安检下标赋予初始值
                // Only the first batch is sent here. Each successful response in uploadImageBatch
                // sends the next one.
                uploadImageBatch(imageMaps.get(0), uploadDir,0);
            }
        }else{
            //开始上传安检数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadInfoAndImages(map);
                }
            }).start();
        }
    }


    /**
     * 上传隐患图片
     * 同时需要上传隐患信息，上传对象yhUploads
     */
    private void uploadYhImages(){
        // The hazard batches are rebuilt from scratch on every run, after the customer data post
        // has succeeded.
        yhImageMaps.clear();
        String time = "yyyyMM";//存储隐患图片的时间
        String time2 = "dd";
        SimpleDateFormat sdf = new SimpleDateFormat(time);
        String date = sdf.format(Calendar.getInstance().getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat(time2);
        String date2 = sdf2.format(Calendar.getInstance().getTime());
        // Built from the current month and day, matching the "yh" paths produced by
        // matchFilesToCustCode.
        yhUploadDir = "/SafeCheckYH/" + AppConfig.compCode + "/" + date + "/" + date2;

        String yhPath = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator
                + "SafeCheckYH" + File.separator + AppConfig.compCode
                + File.separator + rwbh;
        // findAllFile fills this map, and flushes it into yhImageMaps whenever it grows past 3000.
        yhImageMap.clear();
        File yhDir = new File(yhPath);
        // Collects every file below the task's hazard directory at any depth, filtered only by the
        // uploaded suffix and not by customer.
        findAllFile(yhDir);

        // The map itself, not a copy, is added as the last batch.
        if (yhImageMap.size() > 0)
            yhImageMaps.add(yhImageMap);
        Logger.info("list_map.size" + yhImageMaps.size());
        // With no hazard photos, the hazard data is still posted if there is any equipment for the
        // task.
        if (yhImageMaps.size() <= 0) {
            // "0" is the value buildYhUploadJson returns when the task has no equipment rows.
            if (!buildYhUploadJson().equals("0")) {//有需要上传的隐患设备
               uploadYhInfo(buildYhUploadJson(), yhImageMap);
            }
        } else {
            // Starts the hazard chain at batch 0. uploadImageBatch then moves through yhImageMaps.
            uploadIndex = 0;
            uploadImageBatch(yhImageMaps.get(0), yhUploadDir, 1);
        }
    }

    // 递归遍历排除已上传的图片文件
    private void findAllFile(File f) {
        // listFiles() is null for a missing path, so a task without hazard photos adds nothing.
        File[] files = f.listFiles();
        if (files != null) { // 有多级文件夹的时候，遍历所有子目录
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {

                    File temp = files[i];
                    if (!temp.getName().contains(AppConfig.loadImageSuffix))// 排除已经上传的照片
                        yhImageMap.put(temp.getName(), temp);
                    // Uses the same threshold as the check photos, so full batches hold 3001
                    // files.
                    if (yhImageMap.size() > 3000) {// 分组上传
                        Map<String, File> temp_map = new HashMap<>();
                        temp_map.putAll(yhImageMap);
                        yhImageMaps.add(temp_map);
                        yhImageMap.clear();
                        Logger.info("pic:map.clear");
                    }
                } else {
                    // Directories are descended into, and their files are added to the same
                    // running batch.
                    findAllFile(files[i]);
                }
            }
        }
    }

    /**
     * Sends one batch of photos to dir. On success it either sends the next batch or finishes the
     * chain. type 0 is the check photo chain over imageMaps, and type 1 is the hazard chain over
     * yhImageMaps. Batches go out one at a time, and each new request starts only from the
     * callback of the previous one.
     */
    private void uploadImageBatch(final Map<String, File> images, final String dir,final int type){
        int max_size;
        String flag = "安检";
        if(type==1){
            flag = "隐患";
            max_size = yhImageMaps.size();
        }else{
            max_size = imageMaps.size();
        }
        // The parameters from SignUtil are sent together with the target directory.
        Map<String, String> param = SignUtil.buildSignParams();
        param.put("dir", dir);
        // Each file in the batch is sent under the same form field name, "blob".
        OkHttpUtils.post().url(ApiUrls.uploadUrl)
                .files("blob", images)
                .params(param).build()
                .execute(new ProgressCallback(this,"正在上传"+flag+"图片(" + uploadIndex + "/" + max_size + ")...",true, true) {

                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        // Image upload success is read from getReturnCode() equal to "200". The data
                        // endpoints in this class test getCode() == 1 instead.
                        if (result.getReturnCode().equals("200")) {

                            if(type==0){

                                // Counts completed batches. The value is compared with the batch
                                // count to decide whether to continue.
                                uploadIndex++;
                                if (uploadIndex < imageMaps.size()) {// 安检图片尚未传输完成
                                    uploadImageBatch(imageMaps.get(uploadIndex), dir, 0);// 递归上传
                                } else {
                                    // After the last batch, uploadIndex equals the batch count and
                                    // the user data is posted. All batches are merged into one map,
                                    // and that map is what later reaches updateUserDatas.
                                    if (uploadIndex == imageMaps.size()) {// 最后一组图片
                                        final Map<String, File> allImages = new HashMap<>();
                                        for (Map m : imageMaps) {
                                            allImages.putAll(m);
                                        }
                                        //开始上传安检数据
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploadInfoAndImages(allImages);
                                            }
                                        }).start();
                                    }
                                    // Shown once the last check batch has been answered, while the
                                    // data post runs on its own thread.
                                    Toast.makeText(SafeCheckDetailActivity.this.context, "安检图片上传成功",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }else if(type == 1){
                                // The hazard chain counts its batches in the same field as the
                                // check chain.
                                uploadIndex++;
                                if (uploadIndex < yhImageMaps.size()) {// 隐患图片尚未传输完成
                                    uploadImageBatch(yhImageMaps.get(uploadIndex), yhUploadDir, 1);// 递归上传
                                } else {
                                    Toast.makeText(SafeCheckDetailActivity.this.context, "隐患图片上传成功",
                                            Toast.LENGTH_SHORT).show();
                                    final String upData = buildYhUploadJson();
                                    if (!upData.equals("0")) {//有需要上传的隐患设备
                                        // All hazard batches are merged, and that map is
                                        // renamed after a successful post.
                                        Map<String, File> allYhImages = new HashMap<>();
                                        for (Map m : yhImageMaps) {
                                            allYhImages.putAll(m);
                                        }
                                        uploadYhInfo(upData, allYhImages);
                                    }
                                }
                            }
                        } else {
                            // A failed batch ends the chain: the remaining batches are not sent,
                            // no data is posted, and nothing is renamed.
                            Toast.makeText(SafeCheckDetailActivity.this.context, "上传失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 标记当前安检信息为“已上传”，然后上传隐患图片
     */
    private void updateUserDatas(final Map<String, File> map) {
        // The database update and the renaming run on a worker thread, while uploadYhImages,
        // called at the end of this method, starts at once on the UI thread without waiting for
        // them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < uploadableInfos.size(); i++) {
                    SecurityCheckInfo info = uploadableInfos.get(i);
                    if (info != null) {
                        info.setScbz("已上传");
                    }
                }
                //updateInTx()可以批量更改对象，免除了遍历数据的繁杂
                getSecurityCheckInfoDao().updateInTx(uploadableInfos);
                // Renames the photos that were sent, so the next scan skips them as already
                // uploaded.
                ImageUtil.renameImages(map);
            }
        }).start();
        uploadYhImages();
    }

    /**
     * 组装隐患设备上传数据，没有隐患设备时返回"0"
     */
    private String buildYhUploadJson() {
        //从数据库中读取隐患信息
        QueryBuilder<SecurityCheckEquip> qb = getSecurityCheckEquipDao().queryBuilder();
        // All equipment rows stored for this task are read, whether or not they have photos.
        qb.where(SecurityCheckEquipDao.Properties.Rwbh.eq(rwbh)).build();
        equips = qb.list();

        //检查隐患件数是否为0，如果为0根本没有什么好上传的
        if (equips.size() <= 0)
            return "0";

        // Cleared so that repeated calls do not send the same entries twice.
        yhUploads.clear();
        for (int i = 0; i < equips.size(); i++) {
            //一个用户下面可能有多个设施
            String yhFilepath = Environment.getExternalStorageDirectory().toString()
                    + File.separator + "kfappImage"
                    + File.separator + "SafeCheckYH"
                    + File.separator + AppConfig.compCode
                    + File.separator + rwbh
                    + File.separator + equips.get(i).getLb()
                    + File.separator + equips.get(i).getSblx();
            File dir = new File(yhFilepath);
            // Photos for an equipment row are looked up under <task>/<lb>/<sblx>. A missing
            // directory gives null and an empty ZPMC.
            String[] photoList = dir.list();
            SafeCheckYHUpload yhUpload = new SafeCheckYHUpload();
            yhUpload.setRWBH(equips.get(i).getRwbh());
            yhUpload.setCUSTCODE(equips.get(i).getCustcode());

            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Each entry is stamped with the time the JSON is built and with the logged-in user's
            // id and name.
            yhUpload.setAJSJ(format.format(new Date()));
            yhUpload.setAJRY(AppConfig.userId);
            yhUpload.setAJRYMC(AppConfig.userName);

            yhUpload.setJLID(equips.get(i).getJlid());
            yhUpload.setLB(equips.get(i).getLb());
            yhUpload.setSBLX(equips.get(i).getSblx());
            yhUpload.setSBMC(equips.get(i).getSbmc());

            yhUpload.setYWZYDG(equips.get(i).getYwzydg());
            yhUpload.setSYQK(equips.get(i).getSyqk());
            yhUpload.setYWGJ(equips.get(i).getYwgj());
            yhUpload.setQMX(equips.get(i).getQmx());
            // YWSS, GZQD and ZPADDR are always sent as empty strings, whatever the stored row
            // holds.
            yhUpload.setYWSS("");
            yhUpload.setGZQD("");
            yhUpload.setLQBW(equips.get(i).getLqbw());
            yhUpload.setYWYD(equips.get(i).getYwyd());
            yhUpload.setWAJSM(equips.get(i).getWajsm());
            yhUpload.setBZ(equips.get(i).getBz());
            yhUpload.setZPADDR("");

            String result = "";
            // Within one equipment directory, only files that start with "custcode_" and have not
            // been uploaded are listed.
            if (photoList != null && photoList.length > 0) {
                result = matchFilesToCustCode(photoList, equips.get(i).getCustcode(), "yh");
            }
            yhUpload.setZPMC(result);//照片名称
            yhUploads.add(yhUpload);
        }
        Gson yhGson = new Gson();
        // Non-empty when it is reached, because the empty case already returned "0".
        return yhGson.toJson(yhUploads);
    }

    /**
     * POST with userid and the hazard JSON as "datalist". map holds the hazard photos sent in this
     * run, and it is empty when there were none.
     */
    private void uploadYhInfo(String upData, final Map<String, File> map) {
        OkHttpUtils.post().url(ApiUrls.uploadDangerDetailUrl).addParams("userid", AppConfig.userId).addParams("datalist", upData).build().execute(new ProgressCallback(this, "正在上传隐患信息...", true) {
            @Override
            public void onResponse(String response, int id) {
                Log.i("====YDKF===", "+++response:" + response);
                result = new Result(response);
                if (result.getCode() == 1) {
                    // The images are renamed only after the server accepts the hazard data. map
                    // holds the hazard images that were sent.
                    ImageUtil.renameImages(map);
                    Toast.makeText(SafeCheckDetailActivity.this, "隐患信息已上传", Toast.LENGTH_SHORT).show();
                } else if (!"".equals(result.getMessage()))
                    Toast.makeText(SafeCheckDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(SafeCheckDetailActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row and its detail text open the same group: qualified uses tag 1, unchecked 0, the
        // "01"-"03" group 3 and the "04" group 4.
        int id = v.getId();
        // Each row and its detail text open the list. The tag set just before openCustList is the
        // value it reads back and sends as the "tag" extra.
        if (id == R.id.ll_sc_hg || id == R.id.tv_hg_detail) {
            hegeCountText.setTag(1);
            openCustList( hegeCountText);
        } else if (id == R.id.ll_sc_wj || id == R.id.tv_wj_detail) {
            weijianCountText.setTag(0);
            openCustList(weijianCountText);
        } else if (id == R.id.ll_sc_qt || id == R.id.tv_qt_detail) {
            qtCountText.setTag(3);
            openCustList(qtCountText);
        } else if (id == R.id.ll_sc_dfby || id == R.id.tv_dfby_detail) {
            dfbyCountText.setTag(4);
            openCustList(dfbyCountText);
        }
    }


    /**
     * 打开未检用户、合格用户和其他用户列表
     * @param textView
     */
    private void openCustList(TextView textView) {
        // The displayed count decides whether the group is empty, so the check is only as current
        // as the last showCounts.
        if (textView.getText().toString().equals("0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setIcon(R.drawable.dialog_warning);
            builder.setMessage("没有数据");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
            return;
        }
        Intent intent = new Intent(SafeCheckDetailActivity.this,
                SafeCheckCustListActivity.class);
        // The tag was set by onClick just before this call on each path that reaches here.
        intent.putExtra("tag", (int) textView.getTag());
        intent.putExtra("rwbh", rwbh);//抄表册编号
        // rwbh is passed along so the list screen can load the customers of the same task.
        startActivityWithAnim(this, intent);
    }


    /**
     * 删除抄表册，需要确认
     */
    private void confirmDelete() {
        // Deleting works the same whether or not the task is closed or uploaded; this confirmation
        // is the only guard.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle("删除");
        builder.setMessage("确认删除安检任务？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //删除本地数据库
                deleteLocalRecords();

                /**删除sdcard目录下的照片文件*/
                deleteLocalFiles();

                // The activity closes after the local data is gone, because the screen could not
                // show an empty task.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                Toast.makeText(SafeCheckDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**删除sdcard目录下的照片文件*/
    private void deleteLocalFiles() {
        // Both the check photo tree and the hazard photo tree of this task are removed.
        String path = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator
                + "SafeCheck" + File.separator + AppConfig.compCode
                + File.separator + rwbh;
        File file = new File(path);
        deleteRecursively(file);

        String yhFilePath = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator
                + "SafeCheckYH"
                + File.separator + AppConfig.compCode
                + File.separator + rwbh;
        File yhFile = new File(yhFilePath);
        deleteRecursively(yhFile);

    }

    /**删除本地数据库中保存的当前的抄表册*/
    private void deleteLocalRecords() {
        //删除安检用户、任务信息和设备设施
        getSecurityCheckInfoDao().queryBuilder()
                .where(SecurityCheckInfoDao.Properties.Rwbh.eq(rwbh))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The task row and its equipment rows are removed in the same way as the customer rows
        // above, all keyed by rwbh and deleted in bulk without loading them first.
        getSecurityCheckTaskDao().queryBuilder()
                .where(SecurityCheckTaskDao.Properties.Rwbh.eq(rwbh))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getSecurityCheckEquipDao().queryBuilder()
                .where(SecurityCheckEquipDao.Properties.Rwbh.eq(rwbh))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除文件，如果是目录则递归删除目录下所有文件和子目录
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        // A path that is neither a file nor a directory, such as one that does not exist, is left
        // alone.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // 空文件夹
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                // 递归删除
                deleteRecursively(childFiles[i]);
            }
            // The directory is deleted only after its children, because File.delete does not
            // remove a non-empty directory.
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so its window is not left open once the activity is destroyed.
        if (popupMenu != null)
            popupMenu.dismiss();
    }

    private void showErrorAndExit(String message) {
        // The dialog cannot be cancelled, so its only button is the way out, and that button
        // closes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle("提醒");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    private void reportUploadEvent(String photoNames, SafeCheckUserInfo info) {
        // An empty photo list is reported as the customer code followed by "zpmc no data", so the
        // event is never blank.
        if (TextUtils.isEmpty(photoNames))
            photoNames = info.getCUSTCODE() + "zpmc no data";
        else if (photoNames.length() > 230) {
            // Longer path lists are cut to their first 230 characters. For example, a
            // 300-character list keeps characters 0 to 229.
            photoNames = photoNames.substring(0, 230);
        }
        Log.i("umengUpload","upData:" + photoNames);
        //组装照片名称
        Map<String, String> photoNamesMap = new HashMap<>();
        photoNamesMap.put("rwbh", info.getRWBH());//抄表册编号
        photoNamesMap.put("custCode", info.getCUSTCODE());//用户编号
        photoNamesMap.put("zpmc", photoNames);//照片名称
        // Logs the "SafeCheckData" analytics event with the task number, customer code and photo
        // names.
        MobclickAgent.onEvent(this, "SafeCheckData", photoNamesMap);
    }

}

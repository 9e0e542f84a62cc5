/*
 * Shows one meter-reading volume, named by intent extras, and keeps its rows in the local greenDAO
 * tables. Each resume reloads the volume's CBCMes rows. If there are none, the user can download
 * them through a chain of steps: records, then user info, a merge thread, an insert thread that
 * waits for it, customer status, and finally balances, which start when the insert dialog is
 * dismissed. The rows are sorted by reading type into five buckets, and each bucket's count opens
 * CustListActivity. Uploading sends the rows marked "可上传" as JSON, then the volume's photos in
 * batches, then marks those rows "已上传". Deleting removes the volume's rows and its photo folder.
 */
package com.fennefen.kfapp.activity.readmeter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.ImageUtil;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.api.SignUtil;
import com.fennefen.kfapp.entity.CustBalance;
import com.fennefen.kfapp.entity.CustReadMeter;
import com.fennefen.kfapp.entity.CustReadMeterGsf;
import com.fennefen.kfapp.entity.Result;
import com.fennefen.kfapp.entity.UserInfoExtro;
import com.fennefen.kfapp.entity.CustStatusInfo;
import com.fennefen.kfapp.view.ActionPopupMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.bravito.greendao.CBCList;
import my.bravito.greendao.CBCListDao;
import my.bravito.greendao.CBCMes;
import my.bravito.greendao.CBCMesDao;

/**
 * 抄表册详情主页
 */

public class VolumeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown while downloaded rows are merged and inserted. It is dismissed in
     * fetchCustomerStatus's onAfter, or in insertRecordsAsync when the download is empty, and
     * either dismissal fires the listener that fetches balances.
     */
    ProgressDialog progressDialog;
    /**
     * Filled by fetchUserInfos and read only by the merge thread in mergeUserInfos.
     */
    List<UserInfoExtro> userInfos;
    List<CustStatusInfo> custStatusInfos;
    /**
     * Holds either the rows already stored for this volume (from loadRecords) or the freshly
     * downloaded list. The merge thread, the insert thread, classifyRecords and updateCountViews
     * all read it.
     */
    List<CBCMes> meterRecords;
    /**
     * Rebuilt from scratch on each upload in buildMeterReadList; the Gsf list below plays the same
     * role for buildMeterReadGsfList.
     */
    List<CustReadMeter> meterReadList = new ArrayList<CustReadMeter>();
    List<CustReadMeterGsf> meterReadGsfList = new ArrayList<CustReadMeterGsf>();
    /**
     * Parsed from the balance response and consumed by the worker thread in saveBalancesToDb.
     */
    List<CustBalance> custBalances;

    private Button backButton, updateButton;
    private TextView titleText, dateText, volumeNameText, volumeNoText, totalCountText,
            type01CountText, normalCountText, type02CountText, type11CountText, otherCountText;
    private TextView type01DetailText, normalDetailText, type02DetailText, type11DetailText, otherDetailText;
    private LinearLayout type01Layout, normalLayout, type02Layout, otherLayout, type11Layout;
    private ImageButton rightButton;
    /**
     * Each count view's colours as declared in the layout. They are captured in setupScreen before
     * any count is painted red, so a zero count can be returned to them.
     */
    private ColorStateList type01Colors, normalColors, type02Colors, type11Colors, otherColors;

    private String volumeNo, volumeName, volumeDate;
    /**
     * The merge thread. insertRecordsAsync joins it so that rows are inserted only after their
     * fields have been filled in.
     */
    private Thread insertThread;
    /**
     * The five buckets below are filled by classifyRecords and emptied in onResume before each
     * reload, so returning to the screen does not double the counts.
     */
    List<CBCMes> type01Records = new ArrayList<CBCMes>();
    List<CBCMes> normalRecords = new ArrayList<CBCMes>();
    List<CBCMes> type11Records = new ArrayList<CBCMes>();
    List<CBCMes> type02Records = new ArrayList<CBCMes>();
    List<CBCMes> otherRecords = new ArrayList<CBCMes>();
    /**
     * Rows queried at upload time. markRecordsUploaded later flags exactly these rows, so a new
     * build replaces the set that will be marked.
     */
    List<CBCMes> uploadableRecords;
    /**
     * Created with the activity. checkUnuploadedRecords moves it to today's midnight, and
     * showDayWarning reads its day of month.
     */
    Calendar calendar = Calendar.getInstance();
    ProgressDialog updateProgressDialog;

    /**
     * Overwritten by every response handler; it only holds the most recent server reply.
     */
    private Result lastResult;

    /**
     * The index in this array is the pos handled in setListeners, so entry 0 maps to the delete
     * confirmation.
     */
    private String[] menuItems = {"删除"};
    private ActionPopupMenu popupMenu;
    private float popupAlpha = 1f;

    String uploadDir;
    /**
     * Photo batches for the current image upload. It is cleared and refilled by uploadImages and
     * walked in order by uploadImageBatch.
     */
    List<Map> imageMapList = new ArrayList<Map>();
    /**
     * Index of the batch being sent. It is also shown in the progress text, so the first batch
     * reads "0/N".
     */
    private int uploadIndex = 0;

    /**
     * True once the user has confirmed a download in this screen. It enables showUploadWarning
     * and, with meterReadType "1", sends every row to the normal bucket. Loading stored rows sets
     * it back to false.
     */
    private boolean pendingDownload = false;

    /**
     * volume_date must have at least four characters, because updateCountViews splits it into year
     * and month. setupScreen runs here, and the data itself is loaded in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_detail);
        volumeNo = getIntent().getStringExtra("volume_no");
        volumeName = getIntent().getStringExtra("volume_name");
        volumeDate = getIntent().getStringExtra("volume_date");
        setupScreen();
    }


    @Override
    protected void onResume() {
        super.onResume();
        type01Records.clear();
        normalRecords.clear();
        type11Records.clear();
        type02Records.clear();
        otherRecords.clear();
        loadRecords();
    }

    /**
     * With stored rows, it refreshes balances only when AppConfig.refreshBalance is set, then
     * checks for stale unuploaded rows and rebuilds the buckets. Without rows, it asks to
     * download, and cancelling closes the screen.
     */
    private void loadRecords() {
        QueryBuilder<CBCMes> queryBuilder2 = getCBCMesDao().queryBuilder();
        // The object returned by build() is discarded; queryBuilder2.list() runs the where
        // condition itself.
        queryBuilder2.where(CBCMesDao.Properties.Volumeno.eq(volumeNo)).build();
        meterRecords = queryBuilder2.list();
        if (meterRecords.size() <= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_warning);
            builder.setTitle("抄表册");
            builder.setMessage("是否下载抄表册？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // fetchRecords only starts the request, so pendingDownload is already true
                    // when its callbacks and the later classifyRecords run.
                    fetchRecords();
                    pendingDownload = true;
                    // Cleared because the download chain ends by fetching balances itself, through
                    // the dismiss listener in insertRecordsAsync.
                    AppConfig.refreshBalance = false;
                    //记录每个任务单独的下载时间
                    AppConfig.putValue(AppConfig.meterTimeKey + volumeNo, System.currentTimeMillis());
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VolumeDetailActivity.this.finish();
                    VolumeDetailActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });
            // Not cancelable, so the user must either download or leave the screen.
            builder.setCancelable(false);
            builder.show();
        } else {
            if (AppConfig.refreshBalance) {
                fetchBalances();
                AppConfig.refreshBalance = false;
            }
            this.checkUnuploadedRecords();
            // Stored rows are sorted by their own reading type, and the post-download upload
            // warning stays silent.
            pendingDownload = false;
            classifyRecords();
        }
    }

    /**
     * Warns once if any uploadable row of this volume was read before today. Confirming starts
     * uploadRecords. On days 23 to 25 the message adds the same-day upload rule.
     */
    private void checkUnuploadedRecords() {
        QueryBuilder<CBCMes> queryBuilder = getCBCMesDao().queryBuilder();
        queryBuilder.where(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                CBCMesDao.Properties.Scbz.eq("可上传")).build();
        List<CBCMes> recordsToUpload = queryBuilder.list();
        int day;
        long todayTime;
        calendar.setTime(new Date());
        // MILLISECOND is not reset, so todayTime can be up to 999 ms past midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        day = calendar.get(Calendar.DATE);
        todayTime = calendar.getTimeInMillis();

        for (CBCMes record : recordsToUpload) {
            // getTimecurrecord must hold epoch milliseconds as digits, or parseLong throws.
            // Example: a reading taken at 23:00 yesterday is below todayTime and triggers the
            // dialog.
            if (Long.parseLong(record.getTimecurrecord()) < todayTime) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.dialog_warning);
                if (day == 23 || day == 24 || day == 25) {
                    builder.setMessage("有抄表数据未上传，请上传后再进行抄表工作，如在25号进行抄表，请于当天上传，否则会造成数据错误或丢失");
                } else {
                    builder.setMessage("有抄表数据未上传，请上传后再进行抄表工作");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadRecords();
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
                // Stops at the first stale row, so at most one dialog appears however many rows
                // are old.
                break;
            }
        }
    }

    /**
     * Only shown after a download confirmed in this screen. It is reached when saving balances
     * finishes or when the balance request returns a non-1 code.
     */
    private void showUploadWarning() {
        if (!pendingDownload) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setMessage("温馨提示：请于每月25号前上传抄表数据，否则会造成数据丢失");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 更新总购气量
     */
    private void fetchBalances() {
        // Requests balances for this volume, company and user. Code 1 hands the parsed list to
        // saveBalancesToDb; any other code shows the upload warning and a toast with the server
        // message, or a fallback when the message is empty.
        OkHttpUtils.get()
                .url(ApiUrls.getCustBalanceUrl)
                .addParams("volumeno", volumeNo)
                .addParams("compcode", AppConfig.compCode)
                .addParams("userid", AppConfig.userId).build()
                .execute(new ProgressCallback(this, "更新总购气量...", false) {
                    @Override
                    public void onResponse(String data, int id) {
                        lastResult = new Result(data);
                        if (lastResult.getCode() == 1) {
                            Gson gson = new Gson();
                            custBalances = gson.fromJson(lastResult.getJosn(),
                                    new TypeToken<List<CustBalance>>() {
                                    }.getType());
                            saveBalancesToDb();
                        } else {
                            showUploadWarning();
                            if (!"".equals(lastResult.getMessage())) {
                                Toast.makeText(VolumeDetailActivity.this,
                                        lastResult.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VolumeDetailActivity.this,
                                        "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Writes the fetched balances onto stored rows on a worker thread, behind a dialog that cannot
     * be cancelled. The dialog is closed on the UI thread, which then shows the upload warning.
     */
    private void saveBalancesToDb() {
        updateProgressDialog = new ProgressDialog(this);
        updateProgressDialog.setMessage("正在更新数据库...");
        updateProgressDialog.setCanceledOnTouchOutside(false);
        updateProgressDialog.setCancelable(false);
        updateProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One prepared query is reused for every customer; the "" value is only a
                // placeholder that setParameter(0, ...) replaces. It filters on customer code
                // alone, so matching rows from every stored volume receive the balance.
                Query<CBCMes> query = getCBCMesDao().queryBuilder().where(CBCMesDao.Properties.Custcode.eq("")).build();
                for (int i = 0; i < custBalances.size(); i++) {
                    query.setParameter(0, custBalances.get(i).getCustcode());
                    List<CBCMes> records = query.list();
                    if (records == null) continue;
                    for (int j = 0; j < records.size(); j++) {
                        records.get(j).setQtyBalance(custBalances.get(i).getQtyBalance());
                        records.get(j).setQtyMeterBalance(custBalances.get(i).getQtyMeterBalance());
                        Log.i("TAG", records.size() + "--" + records.get(j).getCustcode() + "---" + records.get(j).getMeterseq() + "----" + records.get(j).getMeterno() + "----" + custBalances.get(i).getQtyBalance());
                    }
                    // Each customer's rows are written in their own transaction.
                    getCBCMesDao().updateInTx(records);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (updateProgressDialog != null) {
                            updateProgressDialog.dismiss();
                        }
                        showUploadWarning();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the day from the calendar field, so it reflects when the activity was created. It runs
     * once per onCreate, from setupScreen.
     */
    private void showDayWarning() {
        int day = calendar.get(Calendar.DATE);
        if (day == 23 || day == 24 || day == 25) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_warning);
            builder.setMessage("如在25号进行抄表，请于当天上传，否则会造成数据错误或丢失");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private void fetchRecords() {
        // meterReadType "0" selects the user-based download and any other value the Gsf download.
        // Both continue to fetchUserInfos.
        if (AppConfig.meterReadType.equals("0")) {
            fetchRecordsByVolumeAlt();
        } else {
            fetchRecordsByVolume();
        }
    }

    /**
     * 按照抄表册获取抄表记录
     */
    private void fetchRecordsByVolume() {
        // First download step, Gsf variant. On code 1 the parsed rows replace the empty
        // meterRecords, and the chain continues to fetchUserInfos. On failure, showAlert closes
        // the screen when the user taps OK.
        OkHttpUtils.get()
                .url(ApiUrls.downloadVolumeGsfUrl)
                .addParams("volumeno", volumeNo)
                .addParams("compcode", AppConfig.compCode).build()
                .execute(new ProgressCallback(this, "正在下载抄表册...", false) {
                    @Override
                    public void onResponse(String data, int id) {
                        lastResult = new Result(data);
                        if (lastResult.getCode() == 1) {
                            Gson gson = new Gson();
                            meterRecords = gson.fromJson(lastResult.getJosn(),
                                    new TypeToken<List<CBCMes>>() {
                                    }.getType());
                            fetchUserInfos();
                        } else {
                            String errorText;
                            if (TextUtils.isEmpty(lastResult.getMessage())) {
                                errorText = "返回值有误";
                            } else {
                                errorText = lastResult.getMessage();
                            }
                            showAlert(errorText);
                        }
                    }
                });
    }

    /**
     * 按照抄表册获取抄表记录
     */
    private void fetchRecordsByVolumeAlt() {
        // First download step for meterReadType "0". It matches fetchRecordsByVolume except for
        // the URL.
        OkHttpUtils.get()
                .url(ApiUrls.downloadVolumeUserUrl)
                .addParams("volumeno", volumeNo)
                .addParams("compcode", AppConfig.compCode)
                .build()
                .execute(new ProgressCallback(this, "正在下载抄表册...", false) {
                    @Override
                    public void onResponse(String data, int id) {
                        lastResult = new Result(data);
                        if (lastResult.getCode() == 1) {
                            Gson gson = new Gson();
                            meterRecords = gson.fromJson(lastResult.getJosn(),
                                    new TypeToken<List<CBCMes>>() {
                                    }.getType());
                            fetchUserInfos();
                        } else {
                            String errorText;
                            if (TextUtils.isEmpty(lastResult.getMessage())) {
                                errorText = "返回值有误";
                            } else {
                                errorText = lastResult.getMessage();
                            }
                            showAlert(errorText);
                        }
                    }
                });
    }

    private void fetchUserInfos() {
        // Second download step. On failure it only shows a toast, so nothing is inserted and the
        // screen stays open without counts.
        OkHttpUtils.get()
                .url(ApiUrls.queryRelevanceInfoUrl)
                .addParams("volumeno", volumeNo)
                .addParams("compcode", AppConfig.compCode).build()
                .execute(new ProgressCallback(this, "正在下载抄表册关联信息并插入数据库...", false) {
                    @Override
                    public void onResponse(String data, int id) {
                        lastResult = new Result(data);
                        if (lastResult.getCode() == 1) {
                            Gson gson = new Gson();
                            userInfos = gson.fromJson(lastResult.getJosn(),
                                    new TypeToken<List<UserInfoExtro>>() {
                                    }.getType());
                            mergeUserInfos();
                        } else {
                            if (!"".equals(lastResult.getMessage())) {
                                Toast.makeText(VolumeDetailActivity.this,
                                        lastResult.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VolumeDetailActivity.this,
                                        "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void mergeUserInfos() {
        // The dialog is created here, before the thread starts, because insertRecordsAsync
        // attaches its dismiss listener to it right away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在插入数据库...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        insertThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Copies meter and balance fields from each user info onto every downloaded row
                // with the same customer code. The nested loop costs users times rows comparisons,
                // for example 200 by 300 gives 60,000. A user info with a null customer code would
                // throw here.
                for (int k = 0; k < userInfos.size(); k++) {
                    for (int i = 0; i < meterRecords.size(); i++) {
                        if (userInfos.get(k).getCustcode().equals(meterRecords.get(i).getCustcode())) {
                            meterRecords.get(i).setMeterType(userInfos.get(k).getMeterType());
                            meterRecords.get(i).setContrNo(userInfos.get(k).getContrNo());
                            meterRecords.get(i).setQtyBalance(userInfos.get(k).getQtyBalance());
                            meterRecords.get(i).setQtyMeterBalance(userInfos.get(k).getQtyMeterBalance());
                            meterRecords.get(i).setBlance(userInfos.get(k).getBlance());
                            meterRecords.get(i).setBoiler(userInfos.get(k).getBoiler());
                            meterRecords.get(i).setIcSpace(userInfos.get(k).getIcSpace());
                        }
                    }
                }

                //修改cbclist的ny字段
                Calendar now = Calendar.getInstance();
                // After the 25th the readings belong to next month. On the 26th of March the month
                // becomes April; from the 31st of January, add() clamps to February. Up to and
                // including the 25th, the current month is kept.
                if (now.get(Calendar.DATE) > 25) {
                    now.add(Calendar.MONTH, 1);
                }
                SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
                String nowTime = df.format(now.getTime());
                QueryBuilder<CBCList> query = getCBCListDao().queryBuilder();
                // Picks this user's CBCList row for the volume and the current meterReadType
                // category. Only the first match gets the new month.
                query.where(CBCListDao.Properties.Cblb.eq(AppConfig.meterReadType),
                        CBCListDao.Properties.Userid.eq(AppConfig.userId),
                        CBCListDao.Properties.Volumeno.eq(volumeNo))
                        .build();
                // get(0) needs at least one matching CBCList row; with none, the worker throws
                // here and the per-row loop below never runs.
                List<CBCList> tempList = query.list();
                tempList.get(0).setNy(nowTime);
                Logger.info("更新CBCList中的月份:" + new Gson().toJson(tempList));
                getCBCListDao().updateInTx(tempList);

                // With meterReadType "1" the reading type is cleared. Every row gets the month and
                // the key custcode plus meterseq, for example "C001" and "2" give "C0012", and a
                // null sequence leaves just "C001". A row whose non-empty type is anything other
                // than "04" or "11" is set to "不可上传".
                for (int i = 0; i < meterRecords.size(); i++) {
                    if (AppConfig.meterReadType.equals("1")) {
                        meterRecords.get(i).setCurrecordtype(null);
                    }
                    meterRecords.get(i).setNy(nowTime);
                    meterRecords.get(i).setCustcode_meterSeq(meterRecords.get(i).getCustcode()
                            + (meterRecords.get(i).getMeterseq() == null ? "" : meterRecords.get(i).getMeterseq()));
                    if (meterRecords.get(i).getCurrecordtype() != null && meterRecords.get(i).getCurrecordtype().length() != 0) {
                        if (!meterRecords.get(i).getCurrecordtype().equals("04") && !meterRecords.get(i).getCurrecordtype().equals("11")) {
                            meterRecords.get(i).setScbz("不可上传");
                        }
                    }
                }
            }
        });
        // Start the merge thread before insertRecordsAsync, because that method joins insertThread
        // and would throw on a null thread.
        insertThread.start();
        insertRecordsAsync();
    }

    /**
     * Last download step. It copies status, gas use and spec id onto stored rows by customer code
     * in a background thread, in one transaction per customer. onAfter closes the insert dialog,
     * whose listener then fetches balances even while that thread is still writing.
     */
    private void fetchCustomerStatus() {
        OkHttpUtils.get().url(ApiUrls.getCustomerInfoBatchUrl)
                .addParams("compcode", AppConfig.compCode)
                .addParams("volumeno", volumeNo).build()
                .execute(new ProgressCallback() {
                    @Override
                    public void onResponse(String data, int id) {
                        lastResult = new Result(data);
                        if (lastResult.getCode() == 1) {
                            Gson gson = new Gson();
                            custStatusInfos = gson.fromJson(lastResult.getJosn(),
                                    new TypeToken<List<CustStatusInfo>>() {
                                    }.getType());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same reusable placeholder query as in saveBalancesToDb; it
                                    // also matches the customer's rows in any stored volume.
                                    Query<CBCMes> query = getCBCMesDao().queryBuilder().where(CBCMesDao.Properties.Custcode.eq("")).build();
                                    for (int i = 0; i < custStatusInfos.size(); i++) {
                                        query.setParameter(0, custStatusInfos.get(i).getCUSTCODE());
                                        List<CBCMes> records = query.list();
                                        if (records == null) continue;
                                        for (int j = 0; j < records.size(); j++) {
                                            records.get(j).setCuststatus(custStatusInfos.get(i).getCUSTSTATUS());
                                            records.get(j).setGasuse(custStatusInfos.get(i).getGASUSE());
                                            records.get(j).setSpecid(custStatusInfos.get(i).getSPECID());
                                        }
                                        getCBCMesDao().updateInTx(records);
                                        Logger.info("第" + i + "组，客户信息已更新");
                                    }
                                }
                            }).start();
                        } else {
                            if (!"".equals(lastResult.getMessage())) {
                                Toast.makeText(VolumeDetailActivity.this,
                                        lastResult.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VolumeDetailActivity.this,
                                        "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            // Set to null after dismissal so this dialog is not dismissed again.
                            progressDialog = null;
                        }
                        Logger.info("saveDB请求结束");
                    }


                });

    }

    private void insertRecordsAsync() {
        // Waits for the merge thread, then inserts all rows in one transaction and moves to
        // customer status on the UI thread. An empty download only shows a toast, but its
        // dismissal still triggers fetchBalances.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    insertThread.join();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                if (meterRecords.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(VolumeDetailActivity.this, "抄表册没有数据", Toast.LENGTH_SHORT);
                            toast.show();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                } else {
                    try {
                        // A failed insert, for example a key clash, is only printed; the chain
                        // still continues to fetchCustomerStatus.
                        getCBCMesDao().insertInTx(meterRecords);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchCustomerStatus();
                        }
                    });

                }
            }
        }).start();

        // Attached on the UI thread before the worker can post its UI work, so the listener is
        // already in place when the dialog closes.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                fetchBalances();
            }
        });

        // Runs without waiting for the merge. The merge changes only the reading type, and only
        // for meterReadType "1". In that case pendingDownload is true here, so every row goes to
        // the normal bucket without its type being read.
        classifyRecords();
    }

    /**
     * Type null, "" or "04" goes to normal, "01", "02" and "11" to their own buckets, and anything
     * else to other. For example, "03" lands in other.
     */
    private void classifyRecords() {
        if (AppConfig.meterReadType.equals("1") && pendingDownload) {
            for (int i = 0; i < meterRecords.size(); i++) {
                normalRecords.add(meterRecords.get(i));
            }
        } else {
            for (int i = 0; i < meterRecords.size(); i++) {
                if (meterRecords.get(i).getCurrecordtype() == null
                        || meterRecords.get(i).getCurrecordtype().equals("04")
                        || meterRecords.get(i).getCurrecordtype().length() == 0) {
                    normalRecords.add(meterRecords.get(i));
                } else if (meterRecords.get(i).getCurrecordtype().equals("01")) {
                    type01Records.add(meterRecords.get(i));
                } else if (meterRecords.get(i).getCurrecordtype().equals("02")) {
                    type02Records.add(meterRecords.get(i));
                } else if (meterRecords.get(i).getCurrecordtype().equals("11")) {
                    type11Records.add(meterRecords.get(i));
                } else {
                    otherRecords.add(meterRecords.get(i));
                }
            }
        }
        updateCountViews();
    }

    /**
     * A volumeDate of "202403" displays as "2024年03月". The total is meterRecords.size(), which
     * equals the sum of the five buckets.
     */
    private void updateCountViews() {
        String year = volumeDate.substring(0, 4);
        String month = volumeDate.substring(4);
        dateText.setText(year + "年" + month + "月");
        volumeNameText.setText(volumeName);
        volumeNoText.setText(volumeNo);
        totalCountText.setText("" + meterRecords.size());
        type01CountText.setText("" + type01Records.size());
        // Non-zero counts are shown in red, zero counts in the original colour. Each check reads
        // the text just set.
        if (!type01CountText.getText().toString().equals("0")) {
            type01CountText.setTextColor(Color.RED);
        } else {
            type01CountText.setTextColor(type01Colors);
        }
        normalCountText.setText("" + normalRecords.size());
        if (!normalCountText.getText().toString().equals("0")) {
            normalCountText.setTextColor(Color.RED);
        } else {
            normalCountText.setTextColor(normalColors);
        }
        type02CountText.setText("" + type02Records.size());
        if (!type02CountText.getText().toString().equals("0")) {
            type02CountText.setTextColor(Color.RED);
        } else {
            type02CountText.setTextColor(type02Colors);
        }
        type11CountText.setText("" + type11Records.size());
        if (!type11CountText.getText().toString().equals("0")) {
            type11CountText.setTextColor(Color.RED);
        } else {
            type11CountText.setTextColor(type11Colors);
        }
        otherCountText.setText("" + otherRecords.size());
        if (!otherCountText.getText().toString().equals("0")) {
            otherCountText.setTextColor(Color.RED);
        } else {
            otherCountText.setTextColor(otherColors);
        }
    }


    /**
     * 查找并初始化控件
     */
    public void setupScreen() {

        // Runs once from onCreate, before any data exists. Every view lookup has to succeed here,
        // because the later methods use the fields without null checks.
        backButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (ImageButton) findViewById(R.id.bar_button_right);
        titleText = (TextView) findViewById(R.id.titlebar_txt);
        dateText = (TextView) findViewById(R.id.tv_date);
        volumeNameText = (TextView) findViewById(R.id.tv_volume_name);
        volumeNoText = (TextView) findViewById(R.id.tv_volume_numb);
        totalCountText = (TextView) findViewById(R.id.tv_yc);
        type01CountText = (TextView) findViewById(R.id.tv_sc);
        type01DetailText = (TextView) findViewById(R.id.tv_sc_detail);
        normalCountText = (TextView) findViewById(R.id.tv_wc);
        normalDetailText = (TextView) findViewById(R.id.tv_wc_detail);
        type02CountText = (TextView) findViewById(R.id.tv_gb);
        type02DetailText = (TextView) findViewById(R.id.tv_gb_detail);
        type11CountText = (TextView) findViewById(R.id.tv_dfby);
        type11DetailText = (TextView) findViewById(R.id.tv_dfby_detail);
        otherCountText = (TextView) findViewById(R.id.tv_qt);
        otherDetailText = (TextView) findViewById(R.id.tv_qt_detail);
        type01Layout = (LinearLayout) findViewById(R.id.ll_vd_sc);
        normalLayout = (LinearLayout) findViewById(R.id.ll_vd_wc);
        type02Layout = (LinearLayout) findViewById(R.id.ll_vd_gb);
        otherLayout = (LinearLayout) findViewById(R.id.ll_vd_qt);
        type11Layout = (LinearLayout) findViewById(R.id.ll_vd_dfby);

        updateButton = (Button) findViewById(R.id.bt_update_volum);
        // These colours must be read before updateCountViews runs, otherwise a red colour could be
        // saved as the default.
        type01Colors = type01CountText.getTextColors();
        normalColors = normalCountText.getTextColors();
        type02Colors = type02CountText.getTextColors();
        type11Colors = type11CountText.getTextColors();
        otherColors = otherCountText.getTextColors();
        initViews();
        setListeners();
        // The date warning appears once per creation, not on every resume.
        showDayWarning();
    }

    public void initViews() {
        backButton.setText("返回");
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("抄表册详情");
        rightButton.setVisibility(View.VISIBLE);
        // Created here because setListeners, called next, registers its item listener on it.
        popupMenu = new ActionPopupMenu(this, 120, 350);
        popupMenu.setItems(menuItems);
    }

    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Maps the popup position to an action: 0 deletes the volume and 1 asks to upload.
                switch (pos) {
                    case 0:
                        showDeleteConfirm();
                        break;
                    case 1:
                        showUploadConfirm();
                        break;
                    default:
                        break;
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMenu.show(rightButton);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUploadConfirm();
            }
        });
        // Both the detail label and the whole row of each bucket are routed to this activity's
        // onClick.
        type01DetailText.setOnClickListener(this);
        normalDetailText.setOnClickListener(this);
        type02DetailText.setOnClickListener(this);
        type11DetailText.setOnClickListener(this);
        otherDetailText.setOnClickListener(this);
        type01Layout.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        type02Layout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        type11Layout.setOnClickListener(this);
    }

    private void showUploadConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle("上传");
        builder.setMessage("确认上传抄表册？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                uploadRecords();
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
     * Confirming deletes the volume's database rows, then its photo folder, and then leaves the
     * screen.
     */
    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle("删除");
        builder.setMessage("确认删除抄表册？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVolumeRecords();
                deleteLocalImages();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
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
     * Refuses to upload when the volume's stored download time falls outside the billing period. A
     * volume with no stored time passes 0 to that check. Otherwise it builds the upload in the
     * same format the download used.
     */
    private void uploadRecords() {
        long currentMeterTime = AppConfig.getLong(AppConfig.meterTimeKey + volumeNo, Long.valueOf(0));
        if (!AppConfig.isInBillingPeriod(currentMeterTime)) {
            Toast.makeText(VolumeDetailActivity.this, "该任务不属于本月任务，请删除当前任务，重新下载当月任务后再进行抄表上传工作", Toast.LENGTH_SHORT).show();
            return;
        }

        // The same meterReadType switch as fetchRecords: "0" uploads user-based rows, and any other
        // value uploads the Gsf rows with meter sequence.
        if (AppConfig.meterReadType.equals("0")) {
            buildMeterReadList();
        } else {
            buildMeterReadGsfList();
        }
    }

    /**
     * Build MeterReadList
     */
    private void buildMeterReadList() {
        QueryBuilder<CBCMes> queryBuilder = getCBCMesDao().queryBuilder();
        queryBuilder.where(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                CBCMesDao.Properties.Scbz.eq("可上传")).build();
        uploadableRecords = queryBuilder.list();
        if (uploadableRecords.size() <= 0) {
            Toast.makeText(VolumeDetailActivity.this, "没有可上传的数据", Toast.LENGTH_SHORT).show();
            return;
        }

        File file = Environment.getExternalStorageDirectory();
        String path = file.toString() + File.separator + "kfappImage" + File.separator + "MeterRead" + File.separator + AppConfig.compCode + File.separator + volumeNo;
        // The folder is listed once for all rows; list() gives null when the folder does not
        // exist, which leaves every photo field empty.
        String[] strs = new File(path).list();
        meterReadList.clear();
        for (int i = 0; i < uploadableRecords.size(); i++) {
            CustReadMeter meterRead = new CustReadMeter();
            meterRead.setCUSTCODE(uploadableRecords.get(i).getCustcode());
            meterRead.setRECORDMONTH(uploadableRecords.get(i).getNy());
            meterRead.setCURRECORD(uploadableRecords.get(i).getCurrecord());
            meterRead.setCURRECORDTYPE(uploadableRecords.get(i).getCurrecordtype());
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored timestamp is in epoch milliseconds and is sent as "yyyy-MM-dd HH:mm:ss"
            // in the device's time zone.
            String timeMeterRead = df.format(new Date(Long.valueOf(uploadableRecords.get(i).getTimecurrecord())));
            meterRead.setTIMECURRECORD(timeMeterRead);
            meterRead.setCREATEBY(AppConfig.userId);
            meterRead.setCHGBY(AppConfig.userId);
            meterRead.setREASON(uploadableRecords.get(i).getReason());
            meterRead.setICSPACE(uploadableRecords.get(i).getIcSpace());
            String photoname = "";
            if (strs != null && strs.length > 0) {
                photoname = buildPhotoPaths(strs,uploadableRecords.get(i).getCustcode());
            }
            Log.i("TAG", "photoname" + photoname);
            meterRead.setPHONE(photoname);
            meterReadList.add(meterRead);
        }
        Gson gson = new Gson();
        String upData = gson.toJson(meterReadList);
        Log.i("TAG", "upData:" + upData);
        uploadMeterReads(upData);
    }

    /**
     * Build MeterReadGsfList
     */
    private void buildMeterReadGsfList() {
        QueryBuilder<CBCMes> queryBuilder = getCBCMesDao().queryBuilder();
        queryBuilder.where(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                CBCMesDao.Properties.Scbz.eq("可上传")).build();
        uploadableRecords = queryBuilder.list();
        if (uploadableRecords.size() <= 0) {
            Toast.makeText(VolumeDetailActivity.this, "没有可上传的数据", Toast.LENGTH_SHORT).show();
            return;
        }

        File file = Environment.getExternalStorageDirectory();
        String path = file.toString() + File.separator + "kfappImage" + File.separator + "MeterRead" + File.separator + AppConfig.compCode + File.separator + volumeNo;
        String[] strs = new File(path).list();
        meterReadGsfList.clear();
        for (int i = 0; i < uploadableRecords.size(); i++) {
            CustReadMeterGsf meterReadGsf = new CustReadMeterGsf();
            meterReadGsf.setCUSTCODE(uploadableRecords.get(i).getCustcode());
            meterReadGsf.setRECORDMONTH(uploadableRecords.get(i).getNy());
            meterReadGsf.setCURRECORD(uploadableRecords.get(i).getCurrecord());
            meterReadGsf.setCURRECORDTYPE(uploadableRecords.get(i).getCurrecordtype());
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeMeterRead = df.format(new Date(Long.valueOf(uploadableRecords.get(i).getTimecurrecord())));
            meterReadGsf.setTIMECURRECORD(timeMeterRead);
            meterReadGsf.setCREATEBY(AppConfig.userId);
            meterReadGsf.setCHGBY(AppConfig.userId);
            meterReadGsf.setREASON(uploadableRecords.get(i).getReason());
            meterReadGsf.setICSPACE(uploadableRecords.get(i).getIcSpace());
            meterReadGsf.setMETERSEQ(uploadableRecords.get(i).getMeterseq());
            String photoname = "";
            if (strs != null && strs.length > 0) {
                photoname = buildPhotoPaths(strs, uploadableRecords.get(i).getCustcode());
            }
            Log.i("TAG", "photoname" + photoname);
            meterReadGsf.setPHONE(photoname);
            meterReadGsfList.add(meterReadGsf);
        }
        Gson gson = new Gson();
        String upData = gson.toJson(meterReadGsfList);
        Logger.info("TAG", "upData:" + upData);
        uploadMeterReadsGsf(upData);
    }

    /**
     * Photos are uploaded in either case. The flag only decides whether rows are marked uploaded
     * once the images finish. A second toast always repeats the server message.
     */
    private void uploadMeterReads(final String datalist) {
        OkHttpUtils.post().url(ApiUrls.uploadVolumeUserUrl)
                .addParams("userid", AppConfig.userId)
                .addParams("datalist", datalist).build()
                .execute(new ProgressCallback(this, "正在上传抄表册...", true) {
                    @Override
                    public void onResponse(String data, int id) {
                        lastResult = new Result(data);
                        if (lastResult.getCode() == 1) {
                            uploadImages(true);
                        } else {
                            if (!"".equals(lastResult.getMessage())) {
                                Toast.makeText(VolumeDetailActivity.this,
                                        lastResult.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VolumeDetailActivity.this,
                                        "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                            uploadImages(false);
                        }
                        Toast.makeText(VolumeDetailActivity.this, lastResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Collects the volume's photos whose names lack AppConfig.loadImageSuffix into batches. A
     * batch is closed when it exceeds 3000 entries, so 7000 new photos give batches of 3001, 3001
     * and 998. Batches are sent in order by uploadImageBatch.
     */
    private void uploadImages(boolean uploadSuccess) {

        imageMapList.clear();
        Map<String, File> map_pictures = new HashMap();
        File file = Environment.getExternalStorageDirectory();
        String path = file.toString() + File.separator + "kfappImage" + File.separator + "MeterRead" + File.separator + AppConfig.compCode + File.separator + volumeNo;
        File[] pictures = (new File(path)).listFiles();
        if(pictures!=null) {
            for (int i= 0; i< pictures.length; i++){
                File readmeter_pic = pictures[i];
                //只上传没有完成后缀的照片
                if(!readmeter_pic.getName().contains(AppConfig.loadImageSuffix)){
                    map_pictures.put(readmeter_pic.getName(), readmeter_pic);
                }
                Logger.info("updateImg: 添加了"+i+"张图片");

                if(map_pictures.size()>3000){
                    imageMapList.add(map_pictures);
                    map_pictures = new HashMap();
                    Logger.info("pic:map.clear");
                }
            }
            if(map_pictures.size()>0) {
                imageMapList.add(map_pictures);
            }

            Logger.info("list_map.size："+imageMapList.size());
            // When every file already carries the suffix there is nothing to send, so rows are
            // marked at once if the data upload succeeded.
            if(imageMapList.size()<=0){
                Log.d("VolumeDetailActivity", "updateImg: 没有图片");
                if(uploadSuccess){
                    markRecordsUploaded();
                }
                return;
            }
            uploadIndex = 0;
            uploadImageBatch(imageMapList.get(uploadIndex), uploadSuccess);
        }else {
            if(uploadSuccess){
                markRecordsUploaded();
            }
        }
    }

    /**
     * Gsf counterpart of uploadMeterReads, posting to the Gsf upload URL.
     */
    private void uploadMeterReadsGsf(final String datalist) {
        OkHttpUtils.post().url(ApiUrls.uploadVolumeGsfUrl)
                .addParams("userid", AppConfig.userId)
                .addParams("datalist", datalist).build()
                .execute(new ProgressCallback(this, "抄表册上传...", true) {
                    @Override
                    public void onResponse(String data, int id) {
                        lastResult = new Result(data);
                        if (lastResult.getCode() == 1) {
                            uploadImages(true);
                        } else {
                            if (!"".equals(lastResult.getMessage())) {
                                Toast.makeText(VolumeDetailActivity.this,
                                        lastResult.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VolumeDetailActivity.this,
                                        "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                            uploadImages(false);
                        }
                        Toast.makeText(VolumeDetailActivity.this, lastResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 批量上传图片
     */
    private void uploadImageBatch(final Map imageMap, final boolean uploadSuccess) {
        //按月份分类保存图片
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMM");
        // The server folder uses the upload-time month and day. It matches the paths written by
        // buildPhotoPaths only when both run on the same calendar day.
        String yearMonth = myFmt.format(Calendar.getInstance().getTime());
        SimpleDateFormat day = new SimpleDateFormat("dd");
        String dayOfMonth = day.format(Calendar.getInstance().getTime());
        uploadDir = "/MeterRead/" + AppConfig.compCode + "/" + yearMonth + "/" + dayOfMonth;
        Log.e("VolumeDetailActivity", "dir: " + uploadDir);

        // SignUtil's signing parameters are sent as form fields together with the target folder,
        // and the batch's files go under the field "blob".
        Map<String, String> signMap = SignUtil.buildSignParams();
        signMap.put("dir", uploadDir);
        PostFormBuilder postBuilder = OkHttpUtils.post().url(ApiUrls.uploadUrl);
        postBuilder.files("blob", imageMap)
                .params(signMap)
                .build()
                .execute(new ProgressCallback(this, "正在上传图片(" + uploadIndex + "/" + imageMapList.size() + ")...",
                        Boolean.valueOf(true), true) {
                    @Override
                    public void onResponse(String data, int id) {
                        lastResult = new Result(data);
                        // Image upload success is judged by getReturnCode() equal to "200", not by
                        // getCode() == 1 as for the data requests.
                        if (lastResult.getReturnCode().equals("200")) {
                            ImageUtil.renameImages(imageMap);
                            Toast.makeText(VolumeDetailActivity.this.context, "上传成功", Toast.LENGTH_SHORT).show();
                            // Batches are sent one after another: the next starts only after a
                            // "200" reply. Any other reply stops the chain, so later batches are
                            // not sent and rows are not marked.
                            uploadIndex++;
                            if (uploadIndex < imageMapList.size()) {
                                uploadImageBatch(imageMapList.get(uploadIndex),uploadSuccess);
                            } else {
                                if (uploadSuccess) {
                                    markRecordsUploaded();
                                }
                            }
                        } else {
                            Toast.makeText(VolumeDetailActivity.this.context, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Sets "已上传" on the rows from the last build and saves them in one transaction on a worker
     * thread. Those rows then drop out of every "可上传" query in this screen.
     */
    private void markRecordsUploaded() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < uploadableRecords.size(); i++) {
                    CBCMes record = uploadableRecords.get(i);
                    if (record != null)
                        record.setScbz("已上传");
                }
                getCBCMesDao().updateInTx(uploadableRecords);
                Log.i("TAG", "上传标志已批量更改为已上传");
                Logger.info(new Gson().toJson(uploadableRecords));
            }
        }).start();
    }
    /**
     * Joins the server paths of one customer's photos with "|". For "C001" and names C001_1.jpg,
     * C001_2.jpg and C0012_1.jpg, it gives two "/MeterRead/<comp>/<yyyyMM>/<dd>/" paths.
     * C0012_1.jpg is excluded because the prefix must be "C001_". With no match the result is "".
     */
    private String buildPhotoPaths(String[] strs,String custCode){
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMM");
        String ym = myFmt.format(Calendar.getInstance().getTime());
        SimpleDateFormat day = new SimpleDateFormat("dd");
        String dd = day.format(Calendar.getInstance().getTime());
        String strUrl = "/MeterRead/" + AppConfig.compCode + "/" + ym + "/" + dd + "/";
        StringBuffer stringBuffer = new StringBuffer();
        for(int j = 0;j<strs.length;j++) {
            if (strs[j].startsWith(custCode + "_")) {
                String photoname = strs[j];
                // Names carrying the suffix have every "_load" removed, so the path lists the name
                // without it.
                if(photoname.contains(AppConfig.loadImageSuffix)){
                    photoname = photoname.replace("_load","");
                }
                if(stringBuffer.length()==0) {
                    stringBuffer.append(strUrl + photoname);
                } else {
                    stringBuffer.append("|");
                    stringBuffer.append(strUrl + photoname);
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 删除本地图片
     */
    private void deleteLocalImages() {
        // Removes the same per-volume folder that the upload methods read, including every photo
        // in it.
        File file = Environment.getExternalStorageDirectory();
        String path = file.toString() + File.separator + "kfappImage" + File.separator + "MeterRead" + File.separator + AppConfig.compCode + File.separator + volumeNo;
        File roomFile = new File(path);
        deleteRecursively(roomFile);
    }

    private void deleteVolumeRecords() {
        // Deletes every CBCMes and CBCList row for this volume number, whatever the user or
        // category. Rows are removed without detaching, so entities cached in the session are left
        // as they are.
        getCBCMesDao().queryBuilder()
                .where(CBCMesDao.Properties.Volumeno.eq(volumeNo))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        getCBCListDao().queryBuilder()
                .where(CBCListDao.Properties.Volumeno.eq(volumeNo))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除指定文件夹及包含的所有子目录
     *
     * @param fileOrDirectory 要删除的文件或者文件夹
     */
    public static void deleteRecursively(File fileOrDirectory) {


        // Depth-first: children go before their folder, since a folder must be empty to be
        // deleted. A path that is neither a file nor a folder, such as a missing one, is left
        // untouched, and failed deletes are ignored.
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();//如果是文件则直接删除
        } else if (fileOrDirectory.isDirectory()) {

            File[] files = fileOrDirectory.listFiles();//listFiles()返回的是File类型的数组

            if (files == null || files.length == 0) {
                fileOrDirectory.delete();
                return;
            }

            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);//对每个子文件递归调用本函数，即实现了对子文件的删除
            }

            fileOrDirectory.delete();//删除子文件后将父文件夹删除
        }

    }


    @Override
    public void onClick(View view) {
        // The tag given to CustListActivity selects the bucket: 0 normal, 1 type 01, 2 type 02, 3
        // other, 4 type 11. It is set just before the call, because openCustomerList casts it.
        int id = view.getId();
        if (id == R.id.ll_vd_sc || id == R.id.tv_sc_detail) {
            type01CountText.setTag(1);
            openCustomerList(type01CountText);
        } else if (id == R.id.ll_vd_wc || id == R.id.tv_wc_detail) {
            normalCountText.setTag(0);
            openCustomerList(normalCountText);
        } else if (id == R.id.ll_vd_gb || id == R.id.tv_gb_detail) {
            type02CountText.setTag(2);
            openCustomerList(type02CountText);
        } else if (id == R.id.ll_vd_qt || id == R.id.tv_qt_detail) {
            otherCountText.setTag(3);
            openCustomerList(otherCountText);
        } else if (id == R.id.ll_vd_dfby || id == R.id.tv_dfby_detail) {
            type11CountText.setTag(4);
            openCustomerList(type11CountText);
        }
    }

    private void openCustomerList(TextView tv_tag) {
        // Decides by the count text on screen, so a "0" bucket shows a no-data dialog instead of
        // opening an empty list.
        if (tv_tag.getText().toString().equals("0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_warning);
            builder.setMessage("没有数据");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            Intent intent = new Intent(this, CustListActivity.class);
            intent.putExtra("tv_tag", ((Integer) tv_tag.getTag()).intValue());
            intent.putExtra("volume_no", volumeNo);
            startActivityWithAnim(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the popup is not left attached to a destroyed activity.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * Used when a download fails. Tapping OK closes the screen, and the dialog cannot be
     * cancelled, so the user cannot stay on a volume with no rows.
     */
    private void showAlert(String message) {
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

}

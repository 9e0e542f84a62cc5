/*
 * Downloads the volumes available to the current company and user, hides those already stored
 * locally, and lets the user tick some to store. onCreate reads every local CBCList row into
 * existingVolumes, turns them into selectedVolumeNos, and then starts the request. The callback
 * parses the reply, and showVolumes filters it and fills the checkable list. The confirm button
 * gathers the ticked rows into chosenVolumes, and saveVolumes inserts each one with the current
 * user, reading type and month stamped on it before the screen closes. onResume and onPause report
 * to the analytics agent.
 */
package com.fennefen.kfapp.activity.readmeter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.adapter.VolumeSelectAdapter;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.Result;
import com.fennefen.kfapp.entity.VolumeSelect;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import my.bravito.greendao.CBCList;

//抄表册选择界面
public class VolumeSelectActivity extends BaseActivity {
private TextView titleText;
private TextView emptyText;
private Button leftButton;
private Button confirmButton;
private ListView listView;
/**
 * Volume numbers of all locally stored rows, whatever their user or reading type. showVolumes
 * drops server rows that match any of them.
 */
private String[] selectedVolumeNos;
private List<CBCList> existingVolumes;
/**
 * Last server reply, wrapped by the request callback.
 */
private Result result;
private List<CBCList> volumeList;
private VolumeSelectAdapter adapter;
/**
 * Wrapper rows carrying a check flag. Each starts unchecked and is toggled by tapping it.
 */
private List<VolumeSelect> volumeSelects = new ArrayList<>();
/**
 * Rows gathered by collectChecked; only these are inserted.
 */
private List<CBCList> chosenVolumes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_select);
        initViews();

        // The query has no condition, so rows of every user and reading type are read.
        existingVolumes = getCBCListDao().queryBuilder().list();
        // Runs before loadVolumes, so the exclusion list exists when the reply arrives.
        collectExistingNos();
        loadVolumes();


    }
    @Override
   public void onResume(){
      super.onResume();
      MobclickAgent.onResume(this);
     }

     @Override
     public void onPause(){
      super.onPause();
      MobclickAgent.onPause(this);

     }
    private void collectExistingNos(){
        selectedVolumeNos = new String[existingVolumes.size()];
        for (int i=0;i<existingVolumes.size();i++){
            selectedVolumeNos[i] = existingVolumes.get(i).getVolumeno();
        }
    }

    private void loadVolumes(){
        Log.i("TAG",ApiUrls.queryVolumeUrl);
    OkHttpUtils.get().url(ApiUrls.queryVolumeUrl)
            .addParams("compcode", AppConfig.compCode)
            .addParams("userid", AppConfig.userId)
            .build()
            .execute(new ProgressCallback(VolumeSelectActivity.this,"获取抄表册...",false) {
               @Override
               public void onResponse(String s, int i) {
                  result = new Result(s);
                   // Only a code of 1 leads to parsing. The payload is read as a JSON array of
                   // CBCList, and the TypeToken keeps the element type for Gson.
                   if (result.getCode() == 1){
                      Gson gson = new Gson();
                       volumeList = gson.fromJson(result.getJosn(),new TypeToken<List<CBCList>>(){}.getType());
                       showVolumes();
                   }else if (!"".equals(result.getMessage())){
                       Toast.makeText(VolumeSelectActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                   }else {
                       Toast.makeText(VolumeSelectActivity.this,"返回值有误",Toast.LENGTH_SHORT).show();
                   }
               }
           });
    }

    private void showVolumes(){
        for (int i=0;i<volumeList.size();i++){
            volumeSelects.add(new VolumeSelect(volumeList.get(i),false));
        }
        //去掉本地已有的抄表册
        if (selectedVolumeNos!=null){
        // For each local number, the first matching row is removed and the inner loop stops, so
        // removing by index skips nothing. For example, local {A, C} against server [A, B, C]
        // leaves [B].
        for (int i=0;i<selectedVolumeNos.length;i++){
            for (int j=0;j<volumeSelects.size();j++){
                if (selectedVolumeNos[i].equals(volumeSelects.get(j).getCbcList().getVolumeno())){
                    volumeSelects.remove(j);
                    break;
                }
            }
        }}
       // The no-selection hint is only made visible here and is never hidden again.
       if (volumeSelects.size()<=0){
            emptyText.setVisibility(View.VISIBLE);
       }
        adapter = new VolumeSelectAdapter(VolumeSelectActivity.this,volumeSelects);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag and redraws the rows so the check mark follows the tap.
                if (volumeSelects.get(position).getIsCheck()){
                    volumeSelects.get(position).setIsCheck(false);
                }else {
                    volumeSelects.get(position).setIsCheck(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void initViews(){
        leftButton = (Button) findViewById(R.id.bar_button_left);//返回按钮
        confirmButton = (Button) findViewById(R.id.bar_button_right_2);
        titleText = (TextView) findViewById(R.id.titlebar_txt);//抄表册标题
        emptyText = (TextView) findViewById(R.id.tv_no_select);//无可选
        listView = (ListView) findViewById(R.id.lv_volume);//抄表册
        setupBar();
        bindListeners();
    }

    public void setupBar(){
        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText("抄表册选择");
        confirmButton.setText("确定");
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void bindListeners(){
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectChecked();
                // Both branches close with the same slide-out transition. The insert step runs
                // only when the list has rows.
                if (volumeSelects.size() == 0){
                    finish();
                    overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                }else {
                    saveVolumes();
                    finish();
                    overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                }

            }
        });
    }

    private void collectChecked(){
       for (int i=0;i<volumeSelects.size();i++){
           if (volumeSelects.get(i).getIsCheck()){
               // Keeps the CBCList objects themselves, so saveVolumes changes and inserts these
               // same instances.
               chosenVolumes.add(volumeSelects.get(i).getCbcList());
           }
       }
    }

    private void saveVolumes(){
       for (int i=0;i<chosenVolumes.size();i++){
           // The user id and reading type stamped here are the two values VolumeListActivity
           // filters its query on.
           chosenVolumes.get(i).setUserid(AppConfig.userId);
           chosenVolumes.get(i).setCblb(AppConfig.meterReadType);
           Calendar c = Calendar.getInstance();//获取系统的日期
           //25号以后算下个月
           if (c.get(Calendar.DAY_OF_MONTH)>25){
            c.add(Calendar.MONTH,1);
           }
           SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
           String time = sdf.format(c.getTime());
           chosenVolumes.get(i).setNy(time);
           // Each row is written right after its fields are set. The Calendar is created inside
           // the loop, so each row gets the month as of its own iteration.
           getCBCListDao().insert(chosenVolumes.get(i));
       }
    }
}

/*
 * Shows the current user's safety-check tasks, merging tasks stored in greenDAO with those
 * downloaded from the server. onCreate binds the views, then loadTasks reads the stored tasks for
 * AppConfig.userId. When the network is up, it posts to the task-list URL, and on result code 1
 * saveNewTasks inserts only the tasks whose rwbh is not stored yet. It then reports the ids to
 * Umeng, and reloadTasks re-queries and rebuilds the list. Offline with no stored tasks, a dialog
 * that cannot be cancelled closes the screen, and onResume re-reads the database each time the
 * screen returns.
 */
package com.fennefen.kfapp.activity.safecheck;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.adapter.SecurityTaskAdapter;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import my.bravito.greendao.SecurityCheckTask;
import my.bravito.greendao.SecurityCheckTaskDao;

public class SafeCheckTaskListActivity extends BaseActivity {
    /**
     * Kept so showTaskList can detach the previous item listener before attaching a new one on
     * each rebuild.
     */
    private OnItemClickListener itemClickListener;

	private Button backButton;
	private ImageButton rightButton;
	private TextView titleText;
	private TextView noDataText;
	private List<SecurityCheckTask> taskList;
	private RecyclerView taskRecycler;
	/**
	 * newTaskList is created once and cleared at the start of every save, so it holds only the
	 * tasks added by the latest download.
	 */
	private List<SecurityCheckTask> serverTaskList,newTaskList=new ArrayList<>();
	private Result result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_check_task_list);
		initViews();
		// initViews has already called showTaskList while taskList was still null; that first
		// render hides the no-data text, and this call then loads the real list.
		loadTasks();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the list is re-read from the database at startup
		// before any download finishes; the download later refreshes it again through
		// saveNewTasks.
		reloadTasks();
		MobclickAgent.onResume(this);
	}

	/*加载安检任务列表*/
	private void loadTasks(){
		QueryBuilder<SecurityCheckTask> qb=getSecurityCheckTaskDao().queryBuilder();
		qb.where(SecurityCheckTaskDao.Properties.Userid.eq(AppConfig.userId)).build();
		taskList=qb.list();
		if (AppConfig.isNetworkAvailable(this)) {
			downloadTasks();
		}else{
			// Offline, stored tasks are still shown; only an empty local list forces the error
			// dialog.
			if(taskList.size()>0){
				showTaskList();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("网络错误，请检查网络");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SafeCheckTaskListActivity.this.finish();
						SafeCheckTaskListActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}
				});
				// Not cancellable, so the only way out is the button, which finishes the screen
				// with the slide-back animation.
				builder.setCancelable(false);
				builder.show();
			}
		}
	}

	private void downloadTasks() {
		final String message = "正在下载安检任务...";
		OkHttpUtils.post().url(ApiUrls.downSecurityTaskListUrl).addParams("userId", AppConfig.userId).addParams("compcode", AppConfig.compCode).build()
				.execute(new ProgressCallback(this,message,false) {
					@Override
					public void onResponse(String response, int id) {
						result = new Result(response);
						// Code 1 means success; any other code shows the server's message, or a
						// generic toast when that message is the empty string.
						if (result.getCode() == 1) {
							Gson gson=new Gson();
							// The TypeToken keeps the generic element type so Gson builds
							// SecurityCheckTask objects rather than maps.
							serverTaskList=gson.fromJson(result.getJosn(),new TypeToken<List<SecurityCheckTask>>(){}.getType());
							saveNewTasks();
						} else {
							if (!"".equals(result.getMessage())) {
								Toast.makeText(SafeCheckTaskListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(SafeCheckTaskListActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	//保存新获取的任务
	private void saveNewTasks() {
		//serverTaskList不为空时，给其中的任务都设置当前用户的userid
		if(serverTaskList.size()>0) {
			// Each downloaded task is stamped with the current user id so the Userid query in
			// reloadTasks finds it after insertion.
			for (int i = 0; i < serverTaskList.size(); i++) {
				serverTaskList.get(i).setUserid(AppConfig.userId);
			}
		}
		int k,m = 0;
		newTaskList.clear();
		// m becomes 0 when the server task's rwbh already exists in taskList. For example, stored
		// A,B and server A,C add only C, and taskList becomes A,B,C. Because new tasks are
		// appended to taskList as they are found, a rwbh repeated in the server response is added
		// only once.
		for (k = 0; k < serverTaskList.size(); k++) {
			m = 1;
			for ( int j = 0; j < taskList.size(); j++) {
				if (serverTaskList.get(k).getRwbh().equals(taskList.get(j).getRwbh())) {
					m = 0;
					break;
				} else {
					m = 1;
				}
			}
			if (m == 1) {
				newTaskList.add(serverTaskList.get(k));
				taskList.add(serverTaskList.get(k));
			}
		}
		Logger.info("TAG", "dataList:" +taskList.size() + "!!!!data_list_from_post:" + serverTaskList.size() + "!!!dataNew:" + newTaskList.size());
		// taskList already includes the new tasks at this point, so the "old" id string sent to
		// analytics contains them too.
		reportTaskIds(newTaskList, taskList);
		for (int i = 0; i < newTaskList.size(); i++) {
			getSecurityCheckTaskDao().insert(newTaskList.get(i));
		}
		// Re-reading from the database replaces taskList with the stored rows, so the screen shows
		// exactly what was inserted.
		reloadTasks();
	}

	private void reloadTasks(){
		QueryBuilder<SecurityCheckTask> qb=getSecurityCheckTaskDao().queryBuilder();
		qb.where(SecurityCheckTaskDao.Properties.Userid.eq(AppConfig.userId)).build();
		taskList=qb.list();
		showTaskList();
	}

	public void initViews() {
		backButton = (Button) findViewById(R.id.bar_button_left);
		rightButton = (ImageButton) findViewById(R.id.bar_button_right);
		titleText = (TextView) findViewById(R.id.titlebar_txt);
		noDataText=(TextView) findViewById(R.id.tv_no_dota);
		taskRecycler=(RecyclerView)findViewById(R.id.rv_task_list);
		initTitleBar();
		showTaskList();
		setListeners();
	}

	private void showTaskList() {
		// An empty list shows the no-data text, while a null list hides it.
		if(taskList != null  && taskList.size() <= 0){
			noDataText.setVisibility(View.VISIBLE);
		}else{
			noDataText.setVisibility(View.GONE);
		}
		taskRecycler.setLayoutManager(new LinearLayoutManager(this));
		SecurityTaskAdapter mAdapter=new SecurityTaskAdapter(R.layout.item_safe_check_task,taskList);
		// Only one click listener at a time: a refresh would otherwise stack another one.
		if (itemClickListener != null) {
		    taskRecycler.removeOnItemTouchListener(itemClickListener);
		}
		// The listener reads the taskList field at click time, so after a reload it indexes the
		// newest list by the clicked position.
		taskRecycler.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
                                                @Override
                                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                    Intent intent = new Intent(SafeCheckTaskListActivity.this, SafeCheckDetailActivity.class);
                                                    intent.putExtra("rwbh", taskList.get(position).getRwbh());
                                                    intent.putExtra("rwname", taskList.get(position).getRwms());
                                                    intent.putExtra("jiean", taskList.get(position).getIsjiean());
                                                    startActivityWithAnim(SafeCheckTaskListActivity.this, intent);
                                                }
                                            }
		);
		taskRecycler.setAdapter(mAdapter);
	}

	public void initTitleBar() {
		backButton.setText("返回");
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("安检任务");
	}

	public void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	private void reportTaskIds(List<SecurityCheckTask> dataNew, List<SecurityCheckTask> dataList) {
		StringBuilder newId = new StringBuilder();
		StringBuilder oldId = new StringBuilder();
		// An event is sent only when at least one new task was found. For example, new C with list
		// A,B,C sends "C,==A,B,C,".
		if (dataNew != null && dataNew.size() > 0) {
			for (SecurityCheckTask temp : dataNew) {
				newId.append(temp.getRwbh() + ",");
			}
			if (dataList != null && dataList.size() > 0) {
				for (SecurityCheckTask temp : dataList) {
					oldId.append(temp.getRwbh() + ",");
				}
			}
			MobclickAgent.onEvent(SafeCheckTaskListActivity.this, "loadRWBH", newId.toString() + "==" + oldId.toString());
		}
	}
}

/*
 * Shows a read-only preview of one customer's safety-check report. onCreate reads the check
 * record, customer code, result text and signature path from the intent, then initViews binds the
 * views and fills them once. onResume loads the stored equipment rows for this task and customer
 * from greenDAO and rebuilds the list. The displayed check time is the moment the screen is built,
 * not a stored value.
 */
package com.fennefen.kfapp.activity.safecheck;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.adapter.SecurityEquipAdapter;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.Logger;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import my.bravito.greendao.SecurityCheckEquip;
import my.bravito.greendao.SecurityCheckEquipDao;
import my.bravito.greendao.SecurityCheckInfo;

/*展示安检报告的界面*/
public class SafeCheckReportActivity extends BaseActivity{


	private Button backButton;
	private TextView titleText;
	private TextView custCodeText,custNameText,checkTimeText,addrText;
	private TextView phoneText,ajResultText,yhdjText,userNameText;
	private SecurityCheckInfo checkInfo;
	/**
	 * signPaths is a file path to the signature image; when null or empty the image view is left
	 * untouched.
	 */
	private String custCode,ajResult,signPaths;
	private List<SecurityCheckEquip> equipList;
	private RecyclerView recyclerView;
	private ImageView signImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_check_report);
		// The caller must attach a bundle under "bundle" holding the SecurityCheckInfo under
		// "data"; if the bundle is absent, the call to get on a null reference throws.
		checkInfo = (SecurityCheckInfo) getIntent().getBundleExtra("bundle").get("data");
		custCode  = getIntent().getStringExtra("custcode");
		ajResult = getIntent().getStringExtra("aj_result");
		signPaths = getIntent().getStringExtra("sign_paths");
		Logger.info("sign_paths:"+signPaths);
		// initViews calls fillData, which dereferences checkInfo and custCode, so all extras must
		// be read before this call.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the equipment list is re-queried whenever the user returns to
		// this screen; a row must match both the task number and the customer code.
		QueryBuilder<SecurityCheckEquip> qb=getSecurityCheckEquipDao().queryBuilder();
		qb.where(SecurityCheckEquipDao.Properties.Rwbh.eq(checkInfo.getRwbh()),SecurityCheckEquipDao.Properties.Custcode.eq(custCode)).build();
		equipList =qb.list();
		// A new layout manager and adapter are built on each resume rather than updating the old
		// adapter.
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		SecurityEquipAdapter mAdapter=new SecurityEquipAdapter(R.layout.item_rv_ajbg,equipList);
		recyclerView.setAdapter(mAdapter);
	}

	private void initViews(){
		backButton=(Button)findViewById(R.id.bar_button_left);
		titleText=(TextView)findViewById(R.id.titlebar_txt);

		custCodeText=(TextView)findViewById(R.id.tv_custcode);
		custNameText=(TextView)findViewById(R.id.tv_custname);
		checkTimeText=(TextView)findViewById(R.id.tv_check_time);
		addrText=(TextView)findViewById(R.id.tv_addr);
		phoneText=(TextView)findViewById(R.id.tv_phone_number);
		ajResultText=(TextView)findViewById(R.id.tv_aj_result);
		yhdjText=(TextView)findViewById(R.id.tv_yhdj);
		userNameText=(TextView)findViewById(R.id.tv_user_name);
		signImage=(ImageView) findViewById(R.id.iv_usersign_pic);
		recyclerView=(RecyclerView)findViewById(R.id.rv_list);
		backButton.setText("返回");
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("安检报告预览");
		fillData();
		setListeners();
	}

	/*根据传过来的参数填充页面*/
	private void fillData() {
		custCodeText.setText(custCode);
		custNameText.setText(checkInfo.getCustname());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		checkTimeText.setText(format.format(curDate));
		// The address parts are joined with no separator, in the order district, street, quarter,
		// then the free-text address.
		addrText.setText(checkInfo.getDistrictno()+checkInfo.getStreetno()+checkInfo.getQuarterno()+checkInfo.getAddr());
		phoneText.setText(checkInfo.getLxdh());
		ajResultText.setText(ajResult);
		yhdjText.setText(checkInfo.getYfdj());
		userNameText.setText(AppConfig.userName);
		// Skipping both the disk and memory caches makes Glide read the file each time, so a
		// signature re-saved at the same path is not shown from an older cached bitmap.
		if(signPaths!=null&&!signPaths.equals("")){
			Glide.with(this)
					.load(new File(signPaths))
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
					.fitCenter()
					.into(signImage);
		}

	}

	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

}

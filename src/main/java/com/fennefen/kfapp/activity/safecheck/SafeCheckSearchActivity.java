/*
 * Collects up to four search criteria for a safety-check task (customer code, name, quarter
 * number, address) and opens the customer list screen with them. The task number, title and tv_tag
 * from the launching intent are read once in onCreate and forwarded unchanged. A search with every
 * field blank is refused with a dialog instead of starting the list screen. Umeng session tracking
 * is paired in onResume and onPause.
 */
package com.fennefen.kfapp.activity.safecheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.api.Logger;
import com.umeng.analytics.MobclickAgent;

public class SafeCheckSearchActivity extends BaseActivity {

	private Button backButton,searchButton;
	private TextView titleText;
	private EditText custCodeEdit,custNameEdit,quarterNoEdit,addEdit;

	/**
	 * rwbh and tvTag are not used here beyond being forwarded to the customer list screen.
	 */
	private String rwbh,title;
	private int tvTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_check_search);
		title = getIntent().getStringExtra("title");
		rwbh = getIntent().getStringExtra("rwbh");
		// tv_tag falls back to 0 when the launching intent does not carry it.
		tvTag = getIntent().getIntExtra("tv_tag", 0);
		findViews();
		// initTitleBar builds the title from the title extra, so the intent must be read before
		// this call.
		initTitleBar();
		setListeners();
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

	private void findViews() {
		backButton = (Button) findViewById(R.id.bar_button_left);
		titleText = (TextView) findViewById(R.id.titlebar_txt);

		searchButton = (Button) findViewById(R.id.bt_user_search);
		custCodeEdit = (EditText) findViewById(R.id.et_custcode);
		custNameEdit = (EditText) findViewById(R.id.et_custname);
		quarterNoEdit = (EditText) findViewById(R.id.et_quarterno);
		addEdit = (EditText) findViewById(R.id.et_add);

	}

	private void initTitleBar() {
		backButton.setText("返回");
		backButton.setVisibility(View.VISIBLE);
		titleText.setText(title + "用户查询");
	}

	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// checkEmptyInput returns true when every field is blank; it has already shown the
				// warning dialog by then, so the click only needs to stop here.
				if(checkEmptyInput()){
					return;
				}
				Intent intent = new Intent(SafeCheckSearchActivity.this,SafeCheckCustListActivity.class);
				// All field values are trimmed, so a field holding only spaces is sent as an empty
				// string; the "ReadSearch" extra is a fixed marker with the same key and value.
				intent.putExtra("ReadSearch","ReadSearch");
				intent.putExtra("custcode", custCodeEdit.getText().toString().trim());
				intent.putExtra("custname", custNameEdit.getText().toString().trim());
				intent.putExtra("quarterno", quarterNoEdit.getText().toString().trim());
				intent.putExtra("add", addEdit.getText().toString().trim());
				intent.putExtra("tv_tag", tvTag);
				intent.putExtra("rwbh", rwbh);
				Logger.info("custName:"+ custNameEdit.getText().toString().trim());
				startActivityWithAnim(SafeCheckSearchActivity.this,intent);
			}
		});
	}



	/*判断查询条件是否全为空，全为空时弹窗提示*/
	private Boolean checkEmptyInput() {
		String custCodestr = custCodeEdit.getText().toString().trim();
		String custNamestr = custNameEdit.getText().toString().trim();
		String quarternostr = quarterNoEdit.getText().toString().trim();
		String addstr = addEdit.getText().toString().trim();
		// A single non-blank field is enough to pass; for example, a name alone with the other
		// three fields blank returns false and the search proceeds.
		if (custCodestr.equals("") && custNamestr.equals("") && quarternostr.equals("") && addstr.equals("")) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.dialog_warning);
			dialog.setTitle("星河客服");
			dialog.setMessage("请输入查询条件");
			dialog.setPositiveButton("确定", new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			dialog.show();
			return true;
		} else {
			return false;
		}
	}
}

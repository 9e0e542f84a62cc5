/*
 * Shows one household equipment record for a customer and lets the user create or edit it.
 * onCreate reads the equipment name and customer code from the intent, binds the views, then posts
 * a list query. When the response arrives, fillViews looks for an entry whose equipment name
 * matches; if it finds one, it fills the form and switches optionType to update mode. The right
 * title-bar button checks three required fields, copies every form field into either the matched
 * entry or a new HomeOthersInfo, serializes it with Gson and posts it with optionType. Subclasses
 * decide which rows and choice lists appear after super.onCreate returns.
 */
package com.fennefen.kfapp.activity.custinfo.CustomerInfor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.HttpUtil;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.HomeOthersInfo;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class IncrementEqBaseActivity extends BaseActivity implements
		View.OnClickListener {
	private Button leftButton, rightButton;
	private String equipName,custCode;
	public TextView titleText, equipmentNameText, applianceExistText,
			fenneFenText, brandText,specificationText,materialText, performsText, technologyText,
			functionText, energyConsumptionText, buyDateText, productStatusText,replacementDateText;
	public EditText remarkEdit;
	// 0: insert a new record, 1: update the existing one
	private int optionType = 0;
	public LinearLayout specificationLayout,performsLayout,technologyLayout,functionLayout,
			replacementDateLayout,energyLayout;
	private int selectedIndex;// 选择的设备在集合中的位置

	/**
	 * Filled only by a successful list response and null until then, so fillViews returns early
	 * and submitEquipment stays in its insert branch, which never touches this list.
	 */
	private List<HomeOthersInfo> homeOthersInfos;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_increment_eq);
		// equipName is the key later matched against each entry's equipment name; custCode is sent
		// with both the list query and the save request.
		equipName = getIntent().getStringExtra("equipName");
		custCode = getIntent().getStringExtra("custcode");
		Logger.info("GasBase: equipName:" + equipName +",custcode:" + custCode);
		initViews();
		// Must follow initViews, because the asynchronous callback writes into the views that
		// initViews binds.
		loadHomeOthersInfo();
	}

	private void loadHomeOthersInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("custCode", custCode);
		params.put("compCode",AppConfig.compCode);
		// The list is parsed only when the result code is 1; any other code leaves homeOthersInfos
		// and optionType as they were, so the form stays in insert mode.
		HttpUtil.postRequest(ApiUrls.getHomeOthersInfoListJsonUrl, params, new ProgressCallback(this, "正在查询厨房器具信息...", false) {
            @Override
            public void onResponse(String arg0, int arg1) {
                Result result = new Result(arg0);
                if (result.getCode() == 1) {
                    Gson gson = new Gson();
                                // The payload from getJosn is deserialized through a TypeToken so
                                // Gson knows the element type of the List; a plain List.class
                                // would lose it.
                                homeOthersInfos = gson.fromJson(result.getJosn(), new TypeToken<List<HomeOthersInfo>>() {
                                }.getType());
                                fillViews();
                }
            }
        });
	}

	private void fillViews() {
		if (homeOthersInfos == null) {
			return;
		}
		// Example: if the second entry's name equals equipName, selectedIndex becomes 1 and a
		// later submit updates that entry; with no match the method stops in insert mode and
		// leaves the form as the subclass set it.
		selectedIndex = findSelectedIndex();
		if (selectedIndex == -1) {
			optionType = 0;
			return;
		}
		optionType = 1;
		equipmentNameText.setText(homeOthersInfos.get(selectedIndex).getEquipmentName());
		// The appliance row shows yes only when the entry has a non-empty appliance ID; this value
		// is derived on display and is never written back by submitEquipment.
		if (homeOthersInfos.get(selectedIndex).getApplianceID() != null && !homeOthersInfos.get(selectedIndex).getApplianceID().equals("")) {
			applianceExistText.setText("是");
		}else {
			applianceExistText.setText("否");
		}
		fenneFenText.setText(homeOthersInfos.get(selectedIndex).getIsFenneFen());
		brandText.setText(homeOthersInfos.get(selectedIndex).getBrand());
		specificationText.setText(homeOthersInfos.get(selectedIndex).getSpecification());
		// The material row is backed by the otherClass field, both here and when saving.
		materialText.setText(homeOthersInfos.get(selectedIndex).getOtherClass());
		performsText.setText(homeOthersInfos.get(selectedIndex).getPerforms());
		technologyText.setText(homeOthersInfos.get(selectedIndex).getTechnology());
		functionText.setText(homeOthersInfos.get(selectedIndex).getEquipmentFunction());
		energyConsumptionText.setText(homeOthersInfos.get(selectedIndex).getEnergyConsumption());
		buyDateText.setText(homeOthersInfos.get(selectedIndex).getBuyDate());
		productStatusText.setText(homeOthersInfos.get(selectedIndex).getProductionStatus());
		replacementDateText.setText(homeOthersInfos.get(selectedIndex).getReplacementDate());
		remarkEdit.setText(homeOthersInfos.get(selectedIndex).getRemark());
	}

	/**
	 * A linear scan that returns the first matching index, so with duplicate names only the first
	 * entry can be edited; -1 means no entry matched.
	 */
	private int findSelectedIndex() {
		for (int i = 0; i < homeOthersInfos.size(); i++) {
			if (homeOthersInfos.get(i).getEquipmentName().equals(equipName)) {
				return i;
			}
		}
		return -1;
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.bar_button_left);
		rightButton = (Button) findViewById(R.id.bar_button_right);
		titleText = (TextView) findViewById(R.id.titlebar_txt);
		equipmentNameText = (TextView) findViewById(R.id.tv_mc);
		applianceExistText = (TextView) findViewById(R.id.tv_dialog_sfy);
		fenneFenText = (TextView) findViewById(R.id.tv_dialog_sfwsgm);
		brandText = (TextView) findViewById(R.id.tv_dialog_pp);
		specificationText = (TextView) findViewById(R.id.tv_dialog_gg);
		materialText = (TextView) findViewById(R.id.tv_dialog_zl);
		performsText = (TextView) findViewById(R.id.tv_dialog_wx);
		technologyText = (TextView) findViewById(R.id.tv_dialog_js);
		functionText = (TextView) findViewById(R.id.tv_dialog_gn);
		energyConsumptionText = (TextView) findViewById(R.id.tv_dialog_nhbs);
		buyDateText = (TextView) findViewById(R.id.tv_dialog_rq);
		productStatusText = (TextView) findViewById(R.id.tv_dialog_cpxz);
		replacementDateText = (TextView) findViewById(R.id.tv_dialog_cpyjghsj);
		remarkEdit = (EditText) findViewById(R.id.ed_bz);
		specificationLayout = (LinearLayout) findViewById(R.id.ll_gg);
		performsLayout = (LinearLayout) findViewById(R.id.ll_wx);
		technologyLayout = (LinearLayout) findViewById(R.id.ll_js);
		functionLayout = (LinearLayout) findViewById(R.id.ll_gn);
		replacementDateLayout = (LinearLayout) findViewById(R.id.ll_cpyjghsj);
		energyLayout = (LinearLayout) findViewById(R.id.ll_nhbs);

		onViewsReady();


		bindClickListeners();
	}

	private void onViewsReady() {

	}

	/**
	 * Only these five rows and the two title buttons get the shared onClick; brand, material,
	 * specification and similar rows get their pickers from a subclass.
	 */
	private void bindClickListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		applianceExistText.setOnClickListener(this);
		fenneFenText.setOnClickListener(this);
		buyDateText.setOnClickListener(this);
		productStatusText.setOnClickListener(this);
		energyConsumptionText.setOnClickListener(this);
	}

	private void submitEquipment() {

		// Update mode overwrites the matched entry in place, so the in-memory list holds the edit
		// even before the server answers, then sends only that entry.
		if (optionType == 1) {
			homeOthersInfos.get(selectedIndex).setEquipmentName(
					equipmentNameText.getText().toString().trim()
			);
			homeOthersInfos.get(selectedIndex).setIsFenneFen(
					fenneFenText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setBuyDate(
					buyDateText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setBrand(
					brandText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setSpecification(
					specificationText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setOtherClass(
					materialText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setPerforms(
					performsText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setTechnology(
					technologyText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setEquipmentFunction(
					functionText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setEnergyConsumption(
					energyConsumptionText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setProductionStatus(
					productStatusText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setReplacementDate(
					replacementDateText.getText().toString().trim()
			);homeOthersInfos.get(selectedIndex).setRemark(
					remarkEdit.getText().toString().trim()
			);
			uploadEquipment(new Gson().toJson(homeOthersInfos.get(selectedIndex)));
		} else {
			// Insert mode builds a fresh record tagged with AppConfig's householder ID; the update
			// branch keeps whatever householder ID the fetched entry already had.
			HomeOthersInfo info = new HomeOthersInfo();

			info.setHouseholderID(AppConfig.householderID);
			info.setEquipmentName(
					equipmentNameText.getText().toString().trim()
			);
			info.setIsFenneFen(
					fenneFenText.getText().toString().trim()
			);
			info.setBuyDate(
					buyDateText.getText().toString().trim()
			);
			info.setBrand(
					brandText.getText().toString().trim()
			);
			info.setSpecification(
					specificationText.getText().toString().trim()
			);
			info.setOtherClass(	materialText.getText().toString().trim());
			info.setPerforms(
					performsText.getText().toString().trim()
			);
			info.setTechnology(technologyText.getText().toString().trim());
			info.setEquipmentFunction(functionText.getText().toString().trim()
			);info.setEnergyConsumption(
					energyConsumptionText.getText().toString().trim()
			);
			info.setProductionStatus( productStatusText.getText().toString().trim());
			info.setReplacementDate( replacementDateText.getText().toString().trim());
			info.setRemark(
					remarkEdit.getText().toString().trim()
			);
			uploadEquipment(new Gson().toJson(info));
		}

	}

	/**
	 * Only the appliance-exists, fenneFenText and brand rows are required; if any is empty after
	 * trimming, a warning dialog appears and false makes onClick skip the submission.
	 */
	private boolean validateInput() {
		if (!applianceExistText.getText().toString().trim().equals("") && !fenneFenText.getText().toString().trim().equals("")
				&& !brandText.getText().toString().trim().equals("") ) {
			return true;
		} else {
			AlertDialog.Builder
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.dialog_warning);
			builder.setTitle("示例客服");
			builder.setMessage("请在*中填入信息！");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.show();
			return false;
		}
	}

	/**
	 * Posts one JSON-encoded record as datalist, plus optionType as the string "0" or "1",
	 * custCode and compCode.
	 */
	private void uploadEquipment(String datalist) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("datalist", datalist);
		params.put("optionType", optionType + "");
		params.put("custCode", custCode);
		params.put("compCode",AppConfig.compCode);
		HttpUtil.postRequest(ApiUrls.saveHomeOthersJsonInfoUrl, params, new ProgressCallback(this, "正在上传燃气设施信息...", true) {
            @Override
            public void onResponse(String arg0, int arg1) {
                Result result = new Result(arg0);
                // On code 1 a dialog that cannot be cancelled makes the user confirm before the
                // activity finishes; otherwise the server's message is toasted, or a generic error
                // when that message is empty.
                if (result.getCode() == 1) {
                    AlertDialog.Builder
                            builder = new AlertDialog.Builder(IncrementEqBaseActivity.this);
                    builder.setIcon(R.drawable.dialog_warning);
                    builder.setMessage("上传成功");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    IncrementEqBaseActivity.this.finish();
                                }
                            });
                    builder.setCancelable(false);
                    builder.show();
                } else if (!result.getMessage().equals("")) {
                    Toast.makeText(IncrementEqBaseActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IncrementEqBaseActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		if (R.id.bar_button_left == v.getId()) {
			onBackPressed();
		} else if (R.id.bar_button_right == v.getId()) {
			if (validateInput()) {
				submitEquipment();
			}
		}else if (R.id.tv_dialog_sfy == v.getId()) {
			String strClick[] = {"是","否"};
			showSingleChoice(applianceExistText, strClick);
		} else if (R.id.tv_dialog_sfwsgm == v.getId()) {
			String strClick[] = {"是","否"};
			showSingleChoice(fenneFenText, strClick);
		} else if (R.id.tv_dialog_rq == v.getId()) {
			showDatePicker(buyDateText);
		} else if (R.id.tv_dialog_cpxz == v.getId()) {
			String strClick[] = {"新","一般","老旧/破损"};
			showSingleChoice(productStatusText, strClick);
		} else if (R.id.tv_dialog_nhbs == v.getId()) {
			String strClick[] = {"1","2","3","4","5"};
			showSingleChoice(energyConsumptionText, strClick);
		}
	}
}

/*
 * Loads, shows and saves one kitchen appliance record for a customer, picked by the device type
 * name passed in the Intent. onCreate reads the extras, binds the views and posts a query. The
 * response is parsed into a list, and the first entry whose facility name equals equipName fills
 * the form and switches to modify mode; with no match the form stays blank and saving adds a new
 * record. Clicking a choice line opens a picker for it. The right bar button validates the form,
 * copies it into the matched record or a new one, serializes that single record with Gson and
 * posts it together with the mode.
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

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.HttpUtil;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.KichenInfo;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every bound view, so one onClick dispatches on the view ID.
 */
public class CookBaseActivity extends BaseActivity implements View.OnClickListener {

	private Button leftButton;
	private Button rightButton;
	public TextView titleText;
	public LinearLayout modelLayout;
	public LinearLayout brandLayout;
	public LinearLayout colorLayout;
	public LinearLayout shapeLayout;
	public LinearLayout lvxLayout;
	public LinearLayout cupboardLayout;
	public LinearLayout flameoutLayout;
	public LinearLayout energyConsumptionLayout;
	public LinearLayout materialLayout;
	public LinearLayout installLayout;
	public LinearLayout specificationLayout;
	public LinearLayout functionLayout;
	public LinearLayout energyLayout;
	public LinearLayout replacementLayout;

	public TextView kitchenNameText;
	public TextView hasFacilityText;
	public TextView isFenneFenText;
	public TextView buyDateText;
	public TextView productionStatusText;
	public TextView energyText;
	public TextView brandText;
	public TextView specificationText;
	public TextView materialText;
	public TextView functionText;
	public TextView modeText;
	public TextView installModeText;
	public TextView energyConsumptionText;
	public TextView replacementDateText;
	public TextView modeLabelText;
	public TextView colorText;
	public TextView shapeText;
	public TextView cupboardMaterialText;
	public TextView lvxText;// 滤芯

	public EditText modelEdit;
	public EditText remarkEdit;
	public EditText brandEdit;
	public EditText functionModeEdit;
	public EditText replacementPeriodEdit;
	public EditText energyEdit;
	public EditText specificationEdit;

	/**
	 * Null until the query returns code 1. Modify-mode saves write into the element at
	 * selectedIndex in place, so that element is both the form source and the upload payload.
	 */
	private List<KichenInfo> kitchenInfos;
	private String equipName;// 设备名称
	private String custCode;// 客户编号
	/**
	 * Sent unchanged as the optionType upload parameter. It stays 0 unless fillViews finds a
	 * record matching equipName.
	 */
	private int editMode = 0;// 编辑模式 0：增加 1：修改

	/**
	 * Set by fillViews from findKitchenIndex. It is -1 when nothing matched, but saveKitchenInfo
	 * reads it only when editMode is 1, which means a match was found.
	 */
	private int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cook_base);
		// The customer code extra uses the lowercase key "custcode", unlike "equipName". It scopes
		// both the query and the upload.
		equipName = getIntent().getStringExtra("equipName");
		custCode = getIntent().getStringExtra("custcode");
		Logger.info("GasBase: equipName:" + equipName + ",custcode:" + custCode);
		// initViews has to run before queryKitchenInfo, because the response callback calls
		// fillViews, which writes into the fields bound here.
		initViews();
		queryKitchenInfo();
	}

	private void queryKitchenInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("custCode", custCode);
		// The query is limited to this customer and to the company code held in AppConfig.
		params.put("compCode", AppConfig.compCode);
		HttpUtil.postRequest(ApiUrls.getKitchenFacilityInfoListJsonUrl, params,
				new ProgressCallback(this, "正在查询厨房器具信息...", false) {

					@Override
					public void onResponse(String string, int id) {
						Result result = new Result(string);
						// Any code other than 1 leaves kitchenInfos untouched and shows nothing.
						// The form stays empty and editMode stays 0, so a later save adds a
						// record.
						if (result.getCode() == 1) {// 调用成功
							Gson gson = new Gson();
							// The TypeToken gives Gson the full List<KichenInfo> type, so the
							// elements are built as KichenInfo objects and not generic maps.
							kitchenInfos = gson.fromJson(result.getJosn(),
									new TypeToken<List<KichenInfo>>() {
									}.getType());

							fillViews();

						}
					}
				});

	}

	private void fillViews() {
		// Guards the case where the response was parsed but yielded no list.
		if (kitchenInfos == null) {
			return;
		}
		selectedIndex = findKitchenIndex();
		// With no record for this device type, every view keeps its layout default and the next
		// save creates a new record.
		if (selectedIndex == -1) {
			// 如果没有找到相同数据
			editMode = 0;
		} else {
			editMode = 1;
			kitchenNameText
					.setText(kitchenInfos.get(selectedIndex).getKichenFacName());

			// The yes/no line is derived from the facility ID, for example a null or "" ID shows
			// "否". saveKitchenInfo never writes this line back; validateInput only requires it to
			// be non-empty.
			if (kitchenInfos.get(selectedIndex).getFacilityID() == null
					|| kitchenInfos.get(selectedIndex).getFacilityID()
							.equals("")) {
				hasFacilityText.setText("否");
			} else {
				hasFacilityText.setText("是");
			}

			isFenneFenText.setText(kitchenInfos.get(selectedIndex)
					.getIsFenneFen());
			buyDateText.setText(kitchenInfos.get(selectedIndex).getBuyDate());
			productionStatusText.setText(kitchenInfos.get(selectedIndex)
					.getProductionStatus());
			energyText.setText(kitchenInfos.get(selectedIndex).getEnergy());
			brandText.setText(kitchenInfos.get(selectedIndex).getBrand());
			specificationText.setText(kitchenInfos.get(selectedIndex)
					.getSpecification());
			// One view shows appearance for "抽油烟机" and material otherwise. On save, the text goes into
			// material only for "燃气灶" and into appearance only for "抽油烟机". For any other equipName
			// it is not stored.
			materialText.setText(equipName.equals("抽油烟机") ? kitchenInfos.get(
					selectedIndex).getAppearance() : kitchenInfos.get(
					selectedIndex).getMarterial());

			functionText.setText(kitchenInfos.get(selectedIndex)
					.getKichenFacFunction());
			// The mode line shows the one mode field chosen by equipName. On save, the text goes
			// back into that same field.
			modeText.setText(modeOf(kitchenInfos.get(selectedIndex)));
			installModeText.setText(kitchenInfos.get(selectedIndex)
					.getInstallMode());
			energyConsumptionText.setText(kitchenInfos.get(selectedIndex)
					.getEnergyConsumption());
			replacementDateText.setText(kitchenInfos.get(selectedIndex)
					.getReplacementDate());
			colorText.setText(kitchenInfos.get(selectedIndex).getColor());
			shapeText.setText(kitchenInfos.get(selectedIndex).getShape());
			cupboardMaterialText.setText(kitchenInfos.get(selectedIndex)
					.getCupboardMaterial());
			// The edit fields are filled with the same stored values as their choice lines, for
			// example brand goes to both brandText and brandEdit. This lets the save path compare
			// typed text against the stored value.
			modelEdit.setText(kitchenInfos.get(selectedIndex).getModel());
			remarkEdit.setText(kitchenInfos.get(selectedIndex).getRemark());
			brandEdit.setText(kitchenInfos.get(selectedIndex).getBrand());
			functionModeEdit.setText(modeOf(kitchenInfos.get(selectedIndex)));
		}
	}

	/**
	 * Maps five device names to one mode field each, for example "热水器" returns the exhaust mode.
	 * Any other name, including "抽油烟机", yields "". saveKitchenInfo uses the same name chain to
	 * write the mode back, so reading and writing stay on the same field.
	 */
	private String modeOf(KichenInfo info) {
		if (equipName.equals("燃气灶")) {
			return info.getFlameoutProtect();
		} else if (equipName.equals("热水器")) {
			return info.getExhaustMode();
		} else if (equipName.equals("壁挂炉")) {
			return info.getHeatingMethod();
		} else if (equipName.equals("消毒柜")) {
			return info.getDisinfectionPrinciple();
		} else if (equipName.equals("净水器")) {
			return info.getFilterElement();
		}
		return "";
	}

	/**
	 * Linear scan by facility name. When several records share a name, the first one wins, and a
	 * later duplicate can never be edited from here.
	 */
	private int findKitchenIndex() {
		// 根据equipName 找到kitchenInfo item
		for (int i = 0; i < kitchenInfos.size(); i++) {
			if (kitchenInfos.get(i).getKichenFacName().equals(equipName)) {
				return i;
			}
		}
		return -1;

	}

	/**
	 * Binds every view by ID, then attaches the listeners. bindClickListeners must come after the
	 * lookups, since it dereferences the fields set here. The layouts are bound so validateInput
	 * can test their visibility.
	 */
	private void initViews() {
		leftButton = (Button) findViewById(R.id.bar_button_left);
		rightButton = (Button) findViewById(R.id.bar_button_right);
		titleText = (TextView) findViewById(R.id.titlebar_txt);

		kitchenNameText = (TextView) findViewById(R.id.tv_mc);
		hasFacilityText = (TextView) findViewById(R.id.tv_dialog_sfy);
		isFenneFenText = (TextView) findViewById(R.id.tv_dialog_sfwsgm);
		buyDateText = (TextView) findViewById(R.id.tv_dialog_rq);
		productionStatusText = (TextView) findViewById(R.id.tv_dialog_cpxz);

		energyText = (TextView) findViewById(R.id.tv_dialog_syny);
		brandText = (TextView) findViewById(R.id.tv_dialog_pp);
		specificationText = (TextView) findViewById(R.id.tv_dialog_gg);
		materialText = (TextView) findViewById(R.id.tv_dialog_cl_wg_cz);
		functionText = (TextView) findViewById(R.id.tv_dialog_gn);
		modeText = (TextView) findViewById(R.id.tv_dialog_fs);
		installModeText = (TextView) findViewById(R.id.tv_dialog_azfs);
		energyConsumptionText = (TextView) findViewById(R.id.tv_dialog_nhbs);
		replacementDateText = (TextView) findViewById(R.id.tv_dialog_cpyjghsj);
		lvxText = (TextView) findViewById(R.id.tv_dialog_lvx);
		modeLabelText = (TextView) findViewById(R.id.tv_fs);
		colorText = (TextView) findViewById(R.id.tv_dialog_cgys);
		shapeText = (TextView) findViewById(R.id.tv_dialog_cgxz);
		cupboardMaterialText = (TextView) findViewById(R.id.tv_dialog_cgcy);

		modelEdit = (EditText) findViewById(R.id.et_xh);
		remarkEdit = (EditText) findViewById(R.id.ed_bz);
		brandEdit = (EditText) findViewById(R.id.et_pp);
		functionModeEdit = (EditText) findViewById(R.id.et_fs);
		replacementPeriodEdit = (EditText) findViewById(R.id.et_cpyjghsj);

		energyEdit = (EditText) findViewById(R.id.et_syny);
		specificationEdit = (EditText) findViewById(R.id.et_gg);

		energyLayout = (LinearLayout) findViewById(R.id.ll_syny);
		functionLayout = (LinearLayout) findViewById(R.id.ll_gn);
		materialLayout = (LinearLayout) findViewById(R.id.ll_cl_wg_cz);
		specificationLayout = (LinearLayout) findViewById(R.id.ll_gg);
		installLayout = (LinearLayout) findViewById(R.id.ll_azfs);
		replacementLayout = (LinearLayout) findViewById(R.id.ll_cpyjghsj);

		modelLayout = (LinearLayout) findViewById(R.id.ll_xh);
		colorLayout = (LinearLayout) findViewById(R.id.ll_cgys);
		shapeLayout = (LinearLayout) findViewById(R.id.ll_cgxz);
		cupboardLayout = (LinearLayout) findViewById(R.id.ll_cgcz);
		flameoutLayout = (LinearLayout) findViewById(R.id.ll_fs);
		energyConsumptionLayout = (LinearLayout) findViewById(R.id.ll_nhbs);
		lvxLayout = (LinearLayout) findViewById(R.id.ll_lvx);
		brandLayout = (LinearLayout) findViewById(R.id.ll_pp);

		onInitDone();
		bindClickListeners();
	}

	private void onInitDone() {

	}

	/**
	 * Only the two bar buttons and thirteen choice lines get this listener. The color, shape and
	 * cupboard lines and the edit fields have no branch in onClick, so tapping them does nothing
	 * here.
	 */
	private void bindClickListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		hasFacilityText.setOnClickListener(this);
		isFenneFenText.setOnClickListener(this);
		buyDateText.setOnClickListener(this);
		productionStatusText.setOnClickListener(this);
		energyText.setOnClickListener(this);
		brandText.setOnClickListener(this);
		specificationText.setOnClickListener(this);
		materialText.setOnClickListener(this);
		functionText.setOnClickListener(this);
		modeText.setOnClickListener(this);
		installModeText.setOnClickListener(this);
		energyConsumptionText.setOnClickListener(this);
		replacementDateText.setOnClickListener(this);
	}

	// 保存厨房设施信息
	private void saveKitchenInfo() {

		// Modify mode mutates the existing record, so any field not assigned below, such as the
		// facility ID, keeps its server value in the uploaded JSON.
		if (editMode == 1) {
			// The name is read back from the line fillViews set from the record, so it normally
			// stays equal to equipName.
			kitchenInfos.get(selectedIndex).setKichenFacName(
					kitchenNameText.getText().toString().trim());
			kitchenInfos.get(selectedIndex).setIsFenneFen(
					isFenneFenText.getText().toString().trim());
			kitchenInfos.get(selectedIndex).setBuyDate(
					buyDateText.getText().toString().trim());
			kitchenInfos.get(selectedIndex).setProductionStatus(
					productionStatusText.getText().toString().trim());
			// Each of these takes what was typed into the field under its choice line, if anything
			// other than the stored value, and the choice otherwise.
			kitchenInfos.get(selectedIndex).setEnergy(typedOr(energyEdit,
					kitchenInfos.get(selectedIndex).getEnergy(), energyText));
			kitchenInfos.get(selectedIndex).setBrand(typedOr(brandEdit,
					kitchenInfos.get(selectedIndex).getBrand(), brandText));
			kitchenInfos.get(selectedIndex).setSpecification(typedOr(
					specificationEdit, kitchenInfos.get(selectedIndex)
							.getSpecification(), specificationText));

			if (equipName.equals("燃气灶")) {
				kitchenInfos.get(selectedIndex).setMarterial(
						materialText.getText().toString().trim());
			} else if (equipName.equals("抽油烟机")) {
				kitchenInfos.get(selectedIndex).setAppearance(
						materialText.getText().toString().trim());
			}
			kitchenInfos.get(selectedIndex).setKichenFacFunction(
					functionText.getText().toString().trim());

			// The mode feeds a different field for each device type: flameout protection, exhaust
			// mode, heating method, disinfection principle or filter element.
			String mode = typedOr(functionModeEdit,
					modeOf(kitchenInfos.get(selectedIndex)), modeText);
			if (equipName.equals("燃气灶")) {
				kitchenInfos.get(selectedIndex).setFlameoutProtect(mode);
			} else if (equipName.equals("热水器")) {
				kitchenInfos.get(selectedIndex).setExhaustMode(mode);
			} else if (equipName.equals("壁挂炉")) {
				kitchenInfos.get(selectedIndex).setHeatingMethod(mode);
			} else if (equipName.equals("消毒柜")) {
				kitchenInfos.get(selectedIndex).setDisinfectionPrinciple(mode);
			} else if (equipName.equals("净水器")) {
				kitchenInfos.get(selectedIndex).setFilterElement(mode);
			}

			kitchenInfos.get(selectedIndex).setInstallMode(
					installModeText.getText().toString().trim());
			kitchenInfos.get(selectedIndex).setEnergyConsumption(
					energyConsumptionText.getText().toString().trim());
			kitchenInfos.get(selectedIndex).setReplacementDate(typedOr(
					replacementPeriodEdit, kitchenInfos.get(selectedIndex)
							.getReplacementDate(), replacementDateText));
			kitchenInfos.get(selectedIndex).setColor(
					colorText.getText().toString().trim());
			kitchenInfos.get(selectedIndex).setShape(
					shapeText.getText().toString().trim());
			kitchenInfos.get(selectedIndex).setCupboardMaterial(
					cupboardMaterialText.getText().toString().trim());
			kitchenInfos.get(selectedIndex).setModel(
					modelEdit.getText().toString().trim());
			kitchenInfos.get(selectedIndex).setRemark(
					remarkEdit.getText().toString().trim());

			// Only the edited record is serialized, not the whole list.
			String uploadString = new Gson().toJson(kitchenInfos
					.get(selectedIndex));
			uploadKitchenInfo(uploadString);

		} else {
			// Add mode builds a fresh record. Only the fields set below are assigned; everything
			// else keeps KichenInfo's own defaults.
			KichenInfo kichenInfo = new KichenInfo();

			// New records always carry AppConfig.householderID as their householder ID.
			kichenInfo.setHouseholderID(AppConfig.householderID);
			kichenInfo.setKichenFacName(kitchenNameText.getText().toString()
					.trim());
			kichenInfo.setIsFenneFen(isFenneFenText.getText().toString().trim());
			kichenInfo.setBuyDate(buyDateText.getText().toString().trim());
			kichenInfo.setProductionStatus(productionStatusText.getText()
					.toString().trim());
			kichenInfo.setEnergy(typedOr(energyEdit, null, energyText));
			kichenInfo.setBrand(typedOr(brandEdit, null, brandText));
			kichenInfo.setSpecification(typedOr(specificationEdit, null,
					specificationText));

			if (equipName.equals("燃气灶")) {
				kichenInfo.setMarterial(materialText.getText().toString().trim());
			} else if (equipName.equals("抽油烟机")) {
				kichenInfo.setAppearance(materialText.getText().toString()
						.trim());
			}
			kichenInfo.setKichenFacFunction(functionText.getText().toString()
					.trim());

			// Mirrors the modify branch, but with no stored value to compare against.
			String mode = typedOr(functionModeEdit, null, modeText);
			if (equipName.equals("燃气灶")) {
				kichenInfo.setFlameoutProtect(mode);
			} else if (equipName.equals("热水器")) {
				kichenInfo.setExhaustMode(mode);
			} else if (equipName.equals("壁挂炉")) {
				kichenInfo.setHeatingMethod(mode);
			} else if (equipName.equals("消毒柜")) {
				kichenInfo.setDisinfectionPrinciple(mode);
			} else if (equipName.equals("净水器")) {
				kichenInfo.setFilterElement(mode);
			}

			kichenInfo.setInstallMode(installModeText.getText().toString()
					.trim());
			kichenInfo.setEnergyConsumption(energyConsumptionText.getText()
					.toString().trim());
			kichenInfo.setReplacementDate(typedOr(replacementPeriodEdit, null,
					replacementDateText));
			kichenInfo.setColor(colorText.getText().toString().trim());
			kichenInfo.setShape(shapeText.getText().toString().trim());
			kichenInfo.setCupboardMaterial(cupboardMaterialText.getText()
					.toString().trim());
			kichenInfo.setModel(modelEdit.getText().toString().trim());
			kichenInfo.setRemark(remarkEdit.getText().toString().trim());
			String uploadString = new Gson().toJson(kichenInfo);
			uploadKitchenInfo(uploadString);
		}
	}

	/**
	 * The has-facility, bought-here, buy date and condition lines are always required. Energy,
	 * brand and model are required only while their layout is VISIBLE. For example, with
	 * brandLayout hidden, an empty brand still passes. Energy and brand are judged through the
	 * same typedOr call the add path uses, so either a typed value or a picked choice satisfies
	 * them.
	 */
	private boolean validateInput() {
		if (hasFacilityText.getText().toString().trim().equals("")
				|| isFenneFenText.getText().toString().trim().equals("")
				|| buyDateText.getText().toString().trim().equals("")
				|| productionStatusText.getText().toString().trim().equals("")
				|| (energyLayout.getVisibility() == View.VISIBLE && typedOr(
						energyEdit, null, energyText).equals(""))
				|| (brandLayout.getVisibility() == View.VISIBLE && typedOr(
						brandEdit, null, brandText).equals(""))
				|| (modelLayout.getVisibility() == View.VISIBLE && modelEdit
						.getText().toString().trim().equals(""))) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.dialog_warning);
			builder.setTitle("示例客服");
			builder.setMessage("请在*中填入信息！");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
			// Returning false stops onClick from calling saveKitchenInfo; the dialog only informs.
			return false;
		}
		return true;
	}

	// 上传厨房信息
	private void uploadKitchenInfo(String uploadString) {
		HashMap<String, String> params = new HashMap<String, String>();
		// datalist carries one JSON object, and optionType is "0" to add or "1" to modify.
		params.put("datalist", uploadString);
		params.put("optionType", "" + editMode);
		params.put("custCode", custCode);
		params.put("compCode", AppConfig.compCode);

		HttpUtil.postRequest(ApiUrls.saveKitchenFacilityJsonInfoUrl, params,
				new ProgressCallback(this, "正在上传燃气设施信息...", true) {

					@Override
					public void onResponse(String string, int id) {
						Result result = new Result(string);
						// On success the only way out of the dialog is its button, which also
						// finishes the activity. setCancelable(false) keeps back or an outside tap
						// from dismissing it while leaving the screen open.
						if (result.getCode() == 1) {// 调用成功

							AlertDialog.Builder builder = new AlertDialog.Builder(
									CookBaseActivity.this);
							builder.setIcon(R.drawable.dialog_warning);
							builder.setMessage("上传成功");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											CookBaseActivity.this.finish();
										}
									});
							builder.setCancelable(false);
							builder.show();
						} else {
							// On failure the activity stays open so the user can retry. The server
							// message is shown when it is non-empty, and a fixed error text
							// otherwise.
							if (!result.getMessage().equals("")) {
								Toast.makeText(CookBaseActivity.this,
										result.getMessage(), Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(CookBaseActivity.this,
										"返回值有误", Toast.LENGTH_SHORT).show();
							}

						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (R.id.bar_button_left == v.getId()) {
			// The left bar button behaves exactly like the system back key.
			onBackPressed();
		} else if (R.id.bar_button_right == v.getId()) {
			// Nothing is sent unless every required line is filled.
			if (validateInput()) {
				saveKitchenInfo();
			}

		} else if (R.id.tv_dialog_sfy == v.getId()) {
			// Each branch passes its fixed option list and target line to the inherited
			// showSingleChoice; the buy date line uses showDatePicker instead. The yes/no lists
			// are shared by the first two lines.
			String[] items = { "是", "否" };
			showSingleChoice(hasFacilityText, items);
		} else if (R.id.tv_dialog_sfwsgm == v.getId()) {
			String[] items = { "是", "否" };
			showSingleChoice(isFenneFenText, items);
		} else if (R.id.tv_dialog_rq == v.getId()) {
			showDatePicker(buyDateText);
		} else if (R.id.tv_dialog_cpxz == v.getId()) {
			String[] items = { "新", "一般", "老旧/破损" };
			showSingleChoice(productionStatusText, items);
		} else if (R.id.tv_dialog_syny == v.getId()) {
			String[] items = { "天然气", "液化气" };
			showSingleChoice(energyText, items);
		} else if (R.id.tv_dialog_pp == v.getId()) {
			// The last entry "其他" is one of the choices; a brand typed into brandEdit can be used
			// in its place through the typedOr path.
			String[] items = { "老板", "小米（Mi)", "安吉尔", "A.O.史密斯", "海尔", "沁园",
					"3M", "SKG", "美的", "四季沐歌", "怡口", "森乐", "美特佳", "其他" };
			showSingleChoice(brandText, items);
		} else if (R.id.tv_dialog_gg == v.getId()) {
			String[] items = { "单眼灶", "双眼灶" };
			showSingleChoice(specificationText, items);
		} else if (R.id.tv_dialog_cl_wg_cz == v.getId()) {
			String[] items = { "不锈钢", "钢化玻璃" };
			showSingleChoice(materialText, items);
		} else if (R.id.tv_dialog_gn == v.getId()) {
			String[] items = { "单功能", "采暖洗浴" };
			showSingleChoice(functionText, items);
		} else if (R.id.tv_dialog_fs == v.getId()) {
			// This one list serves the mode line for every device type, whichever field modeOf and
			// the save path map it to.
			String[] items = { "无", "热敏式", "热电式", "光电式" };
			showSingleChoice(modeText, items);
		} else if (R.id.tv_dialog_azfs == v.getId()) {
			String[] items = { "嵌入式", "台式" };
			showSingleChoice(installModeText, items);
		} else if (R.id.tv_dialog_nhbs == v.getId()) {
			// Energy consumption grades are offered and stored as text "1" to "5", not as numbers.
			String[] items = { "1", "2", "3", "4", "5" };
			showSingleChoice(energyConsumptionText, items);
		} else if (R.id.tv_dialog_cpyjghsj == v.getId()) {
			// The chosen text, for example "8年", is stored as-is in the replacement date field
			// unless replacementPeriodEdit supplies another value through typedOr.
			String[] items = { "8年", "9年", "10年" };
			showSingleChoice(replacementDateText, items);
		}
	}

}

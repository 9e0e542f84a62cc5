/*
 * Shows and edits one gas facility record of a customer, chosen by the equipment name passed in
 * the intent. On create it binds the views and registers itself as click handler. It then posts
 * the customer and company codes to fetch the customer's facility list. If an entry's name
 * matches, its values fill the form and a save becomes an update; otherwise a save creates a new
 * record. The right title bar button checks the required fields, then uploads the record as JSON
 * with the optionType flag, and a successful upload closes the screen. Subclasses replace picker
 * lists and layout visibility per equipment type after this class's onCreate has run.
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
import com.fennefen.kfapp.entity.GasEq;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class GasEqBaseActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Both come from the intent extras "custcode" and "equipName": custCode keys the facility
     * query and equipName selects which loaded entry this screen edits.
     */
    private String custCode;
    private String equipName;

    /**
     * Stays null until a query response with code 1 is parsed; saveFacility only reads it when
     * optionType is 1, which showSelectedFacility sets only after the list exists.
     */
    private List<GasEq> gasEqs;
    private Button leftBarButton;
    private Button rightBarButton;
    public TextView titleView;
    public TextView facilityNameView;
    public TextView facilityTypeView;
    public TextView installLocationView;
    public TextView installMethodView;
    public TextView usageView;
    public TextView installDateView;
    public TextView brandView;
    public TextView locationBrandView;
    public EditText remarkEdit;
    public EditText usageEdit;
    public EditText installMethodEdit;
    public EditText installLocationEdit;
    public EditText facilityTypeEdit;

    // 0 = new facility, 1 = update of an existing one
    private int optionType = 0;
    /**
     * Position in gasEqs of the entry being edited; meaningful only while optionType is 1, and -1
     * after a search that found no match.
     */
    private int selectedIndex;

    public LinearLayout locationBrandLayout;
    public LinearLayout brandLayout;
    public LinearLayout installMethodLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindViews, because findViewById only finds views of the
        // layout already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_eq_base);

        equipName = getIntent().getStringExtra("equipName");
        custCode = getIntent().getStringExtra("custcode");
        Logger.info("GasBase: equipName:" + equipName + ",custcode:" + custCode);
        // Views are bound before the query starts because the response handler writes into them.
        bindViews();
        loadFacilities();
    }

    /**
     * Queries the facilities of custCode within AppConfig.compCode. Only a response whose Result
     * code is 1 is parsed; any other code leaves gasEqs null and optionType 0, so a later save
     * creates a new record.
     */
    private void loadFacilities() {
        HashMap<String, String> params = new HashMap<>();
        params.put("custCode", custCode);
        params.put("compCode", AppConfig.compCode);

        HttpUtil.postRequest(ApiUrls.getGasFacilityInfoJsonUrl, params, new ProgressCallback(this, "正在查询设施数据。。。", false) {
            @Override
            public void onResponse(String response, int id) {
                Result result = new Result(response);
                if (result.getCode() == 1) {
                    Gson gson = new Gson();
                    // The payload is a JSON array, and the TypeToken keeps the generic element
                    // type so Gson builds GasEq objects rather than maps.
                    gasEqs = gson.fromJson(result.getJosn(), new TypeToken<List<GasEq>>() {
                    }.getType());
                    showSelectedFacility();
                }
            }
        });

    }

    /**
     * Decides between update and create. With a match, the matched entry's values overwrite the
     * form and optionType becomes 1; without one, the form keeps what the subclass filled in and
     * optionType becomes 0.
     */
    private void showSelectedFacility() {
        if (gasEqs == null) {
            return;
        }
        selectedIndex = findSelectedIndex();

        int index = selectedIndex;
        if (index == -1) {
            optionType = 0;
            return;
        }
        optionType = 1;
        facilityNameView.setText(gasEqs.get(index).getFacilityName());
        facilityTypeView.setText(gasEqs.get(selectedIndex).getFacilityType());
        installLocationView.setText(gasEqs.get(selectedIndex).getInstallLocation());
        installMethodView.setText(gasEqs.get(selectedIndex).getInstallMethod());
        brandView.setText(gasEqs.get(selectedIndex).getBrand());
        usageView.setText(gasEqs.get(selectedIndex).getUsage());
        installDateView.setText(gasEqs.get(selectedIndex).getInstallDate());
        remarkEdit.setText(gasEqs.get(selectedIndex).getRemark());
    }

    /**
     * Linear search by exact facility name, so with duplicate names the first one wins: two
     * entries named 表具 at positions 2 and 5 give 2. Returns -1 for no match or an empty list.
     */
    private int findSelectedIndex() {
        for (int i = 0; i < gasEqs.size(); i++) {
            if (gasEqs.get(i).getFacilityName().equals(equipName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Binds every widget the form uses. Subclasses reconfigure these public fields, so they may
     * only touch them after super.onCreate has returned.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.titlebar_txt);
        leftBarButton = (Button) findViewById(R.id.bar_button_left);
        rightBarButton = (Button) findViewById(R.id.bar_button_right);
        facilityNameView = (TextView) findViewById(R.id.tv_mc);
        facilityTypeView = (TextView) findViewById(R.id.tv_dialog_lx);
        installLocationView = (TextView) findViewById(R.id.tv_dialog_azwz_pp);
        installMethodView = (TextView) findViewById(R.id.tv_dialog_azfs);
        usageView = (TextView) findViewById(R.id.tv_dialog_syqk);
        installDateView = (TextView) findViewById(R.id.tv_date_dialog_azsj);
        brandView = (TextView) findViewById(R.id.tv_dialog_pp);
        locationBrandView = (TextView) findViewById(R.id.tv_azwz_pp);
        remarkEdit = (EditText) findViewById(R.id.ed_bz);
        usageEdit = (EditText) findViewById(R.id.et_syqk);
        installMethodEdit = (EditText) findViewById(R.id.et_azfs);
        installLocationEdit = (EditText) findViewById(R.id.et_azwz);
        facilityTypeEdit = (EditText) findViewById(R.id.et_lx);
        locationBrandLayout = (LinearLayout) findViewById(R.id.ll_azwz_pp);
        brandLayout = (LinearLayout) findViewById(R.id.ll_pp);
        installMethodLayout = (LinearLayout) findViewById(R.id.ll_azfs);
        initExtras();
        bindClickListeners();
    }

    private void initExtras() {

    }

    /**
     * Makes this activity the default handler for the title buttons and the five pickers.
     * brandView gets no default handler, so it reacts only where a subclass sets one. A later
     * setOnClickListener on the same view replaces the handler set here.
     */
    private void bindClickListeners() {
        leftBarButton.setOnClickListener(this);
        rightBarButton.setOnClickListener(this);
        facilityTypeView.setOnClickListener(this);
        installLocationView.setOnClickListener(this);
        installMethodView.setOnClickListener(this);
        usageView.setOnClickListener(this);
        installDateView.setOnClickListener(this);

    }

    /**
     * Builds the record from the form and uploads it. In update mode the loaded entry is changed
     * in place, so any GasEq fields the form does not set keep the values the server sent. In
     * create mode a fresh GasEq is filled and given AppConfig.householderID. Each text is trimmed
     * before it is stored.
     */
    private void saveFacility() {
        if (optionType == 1) {

            gasEqs.get(selectedIndex).setFacilityName(facilityNameView.getText().toString().trim());
            gasEqs.get(selectedIndex).setFacilityType(typedOr(facilityTypeEdit, null, facilityTypeView));
            gasEqs.get(selectedIndex).setInstallLocation(typedOr(installLocationEdit, null, installLocationView));
            gasEqs.get(selectedIndex).setInstallMethod(typedOr(installMethodEdit, null, installMethodView));
            gasEqs.get(selectedIndex).setBrand(brandView.getText().toString().trim());
            gasEqs.get(selectedIndex).setUsage(typedOr(usageEdit, null, usageView));
            gasEqs.get(selectedIndex).setInstallDate(installDateView.getText().toString().trim());
            gasEqs.get(selectedIndex).setRemark(remarkEdit.getText().toString().trim());
            Gson gson = new Gson();
            String json = gson.toJson(gasEqs.get(selectedIndex));
            uploadFacility(json);
        } else {
            GasEq eq = new GasEq();
            eq.setHouseholderID(AppConfig.householderID);
            eq.setFacilityName(facilityNameView.getText().toString().trim());
            eq.setFacilityType(typedOr(facilityTypeEdit, null, facilityTypeView));
            eq.setInstallLocation(typedOr(installLocationEdit, null, installLocationView));
            eq.setInstallMethod(typedOr(installMethodEdit, null, installMethodView));
            eq.setBrand(brandView.getText().toString().trim());
            eq.setUsage(typedOr(usageEdit, null, usageView));
            eq.setInstallDate(installDateView.getText().toString().trim());
            eq.setRemark(remarkEdit.getText().toString().trim());
            Gson gson = new Gson();
            String json = gson.toJson(eq);
            uploadFacility(json);
        }
    }

    /**
     * Returns true when every required field is non-empty after trimming; otherwise it shows a
     * warning dialog and returns false. Name, type, install date and usage are always required.
     * Install method, install location and brand are required only while their layout is visible:
     * a subclass that hides installMethodLayout lets an empty install method pass.
     */
    private boolean validateInput() {
        if (!facilityNameView.getText().toString().trim().equals("")
                && !typedOr(facilityTypeEdit, null, facilityTypeView).equals("")
                && !installDateView.getText().toString().trim().equals("")
                && !typedOr(usageEdit, null, usageView).equals("")
                && (installMethodLayout.getVisibility() != View.VISIBLE || !typedOr(installMethodEdit, null, installMethodView).equals(""))
                && (locationBrandLayout.getVisibility() != View.VISIBLE || !typedOr(installLocationEdit, null, installLocationView).equals(""))
                && (brandLayout.getVisibility() != View.VISIBLE || !brandView.getText().toString().trim().equals(""))) {
            return true;
        } else {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setIcon(R.drawable.dialog_warning);
            dialog.setTitle("示例助手");
            dialog.setMessage("请在*中填入信息！");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
        return false;
    }


    /**
     * Posts the JSON record under datalist together with optionType as text, "0" for create or "1"
     * for update.
     */
    private void uploadFacility(final String params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("datalist", params);
        map.put("optionType", optionType + "");
        HttpUtil.postRequest(ApiUrls.saveGasFacilityJsonInfoUrl, map, new ProgressCallback(this, "正在上传燃气设施信息。。。", true) {
            @Override
            public void onResponse(String response, int id) {
                Result result = new Result(response);
                if (result.getCode() == 1) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(GasEqBaseActivity.this);
                    dialog.setIcon(R.drawable.dialog_warning);
                    dialog.setMessage("上传成功");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GasEqBaseActivity.this.finish();
                        }
                    });
                    // The dialog cannot be cancelled, so the only way out is the button, which
                    // also finishes the activity.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    // On the error path a non-empty server message is shown as is; otherwise a
                    // fixed fallback text appears.
                    if (!result.getMessage().equals("")) {
                        Toast.makeText(GasEqBaseActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GasEqBaseActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                    }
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
                saveFacility();
            }
        } else if (R.id.tv_dialog_lx == v.getId()) {
            String[] arrayItems = {"无", "不锈钢波纹管", "胶管", "其他"};
            showSingleChoice(facilityTypeView, arrayItems);
        } else if (R.id.tv_dialog_azwz_pp == v.getId()) {
            String[] arrayItems = {"厨房", "卫生间", "阳台", "客厅", "卧室"};
            showSingleChoice(installLocationView, arrayItems);
        } else if (R.id.tv_dialog_azfs == v.getId()) {
            String[] arrayItems = {"明设", "暗设", "墙内暗埋", "其他"};
            showSingleChoice(installMethodView, arrayItems);
        } else if (R.id.tv_dialog_syqk == v.getId()) {
            String[] arrayItems = {"状况良好", "手柄损坏", "无法开闭", "锈蚀", "其他"};
            showSingleChoice(usageView, arrayItems);
        } else if (R.id.tv_date_dialog_azsj == v.getId()) {
            // The install date has no choice list; it is filled through showDatePicker.
            showDatePicker(installDateView);
        }
    }
}

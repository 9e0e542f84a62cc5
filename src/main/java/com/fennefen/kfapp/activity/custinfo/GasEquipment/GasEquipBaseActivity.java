/*
 * Shows an editable form for one gas appliance of a customer, loads its saved record from the
 * server and posts the edited record back. onCreate reads the customer code, sblx and sblb from
 * the launching Intent, binds views through initViews (which then calls initTitles and
 * bindListeners), and finally calls queryEquipment, whose callback fills the form through
 * fillViews. The shared equipment object carries the JLID of the loaded record forward to the
 * save. The right title-bar button runs submitEquipment, which copies the form into that object
 * and passes it, as a one-element JSON array, to updateEquipment.
 */
package com.fennefen.kfapp.activity.custinfo.GasEquipment;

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
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.Equipment;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import static com.fennefen.kfapp.R.id.*;

public class GasEquipBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Latest parsed server reply; both the query callback and the update callback overwrite it.
     */
    private Result result;
    /**
     * Records decoded from the query reply, of which only the first is used. It stays null when
     * the reply is "[]" or the code is not 1, and fillViews then returns without touching the
     * form.
     */
    private List<Equipment> equipments;
    private Button leftButton, rightButton;
    private TextView titleText, titleBarText;
    public TextView qmxText, lxText, installDateText;
    private String equipName, equipType, equipCategory, customerCode;

    public EditText nameEdit, brandEdit, modelEdit, lxEdit, installUnitEdit, sfywxzEdit;
    public EditText rqyqmsEdit, remarkEdit, termOfUseEdit, repairEdit, repairDeptEdit;
    public LinearLayout lxEditLayout, lxTextLayout, installPlaceLayout, installUnitLayout, tfqkLayout,
            sfywxzLayout, ywgjLayout, qmxLayout, bxwsLayout, bxczLayout, hwbxLayout;
    public TextView gzqdText, installPlaceText, tfqkText, ywzydgText, syqkText, ywgjText;

    /**
     * The one object sent on every save. It starts empty and only receives a JLID in fillViews, so
     * a save made before a record has loaded carries no JLID set by this class.
     */
    private Equipment equipment = new Equipment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_equip_base);
        // The extras must be read before initViews, because initTitles shows equipName and
        // queryEquipment sends the other three values as query parameters.
        equipName = getIntent().getStringExtra("equipName");
        equipType = getIntent().getStringExtra("sblx");
        equipCategory = getIntent().getStringExtra("sblb");
        customerCode = getIntent().getStringExtra("custcode");

        // Views must be bound before the query starts, because its callback writes into them
        // through fillViews.
        initViews();

        queryEquipment();
    }

    /**
     * Sends a GET with custcode, sblx and sblb. Code 1 with a non-empty body decodes the list and
     * fills the form. Code 1 with "[]" leaves the form unchanged. Any other code shows a toast.
     */
    private void queryEquipment() {
        OkHttpUtils.get()
                .url(ApiUrls.querySSSBUrl)
                .addParams("custcode", customerCode)
                .addParams("sblx", equipType)
                .addParams("sblb", equipCategory)
                .build()
                .execute(new ProgressCallback(this, "正在查询设备信息...", false) {
                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        if (result.getCode() == 1) {
                            // This is an exact text comparison, so only the literal "[]" skips
                            // decoding; any other body goes to Gson.
                            if (!result.getJosn().equals("[]")) {
                                equipments = new Gson().fromJson(result.getJosn(),
                                        new TypeToken<List<Equipment>>() {
                                        }.getType());
                                fillViews();
                            }
                        } else {
                            // An empty server message is replaced by a fixed fallback toast, so
                            // the user always sees some feedback on failure.
                            if (!result.getMessage().equals("")) {
                                Toast.makeText(GasEquipBaseActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(GasEquipBaseActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Copies the fields of the first record into the form's edit and text views.
     */
    private void fillViews() {
        if (equipments == null) {
            return;
        }
        brandEdit.setText(equipments.get(0).getPP());
        modelEdit.setText(equipments.get(0).getXH());
        lxText.setText(equipments.get(0).getLX());
        // The same value goes into both the lx text view and the lx edit, so whichever of their
        // two layouts is visible shows it.
        lxEdit.setText(equipments.get(0).getLX());
        gzqdText.setText(equipments.get(0).getGZQD());
        installPlaceText.setText(equipments.get(0).getAZWZ());
        installUnitEdit.setText(equipments.get(0).getAZDW());
        tfqkText.setText(equipments.get(0).getTFQK());
        ywzydgText.setText(equipments.get(0).getYWZYDG());
        sfywxzEdit.setText(equipments.get(0).getSFYWXZ());
        syqkText.setText(equipments.get(0).getSYQK());
        ywgjText.setText(equipments.get(0).getYWGJ());
        qmxText.setText(equipments.get(0).getQMX());
        rqyqmsEdit.setText(equipments.get(0).getRQYQMS());
        remarkEdit.setText(equipments.get(0).getBZ());
        installDateText.setText(equipments.get(0).getAZSJ());
        termOfUseEdit.setText(equipments.get(0).getTERMOFUSE());
        repairEdit.setText(equipments.get(0).getBXCZ());
        repairDeptEdit.setText(equipments.get(0).getBXWS());

        // Keeping the loaded JLID on the shared object makes the later save refer to the same
        // record.
        equipment.setJLID(equipments.get(0).getJLID());
    }

    /**
     * Looks up every view by id through the static R.id import. It then calls initTitles and
     * bindListeners, both of which dereference the fields assigned here, so the order must stay.
     */
    public void initViews() {
        leftButton = (Button) findViewById(bar_button_left);
        rightButton = (Button) findViewById(bar_button_right);
        titleBarText = (TextView) findViewById(titlebar_txt);
        titleText = (TextView) findViewById(tv_title);
        gzqdText = (TextView) findViewById(tv_dialog_gzqd);
        installPlaceText = (TextView) findViewById(tv_dialog_azwz);
        tfqkText = (TextView) findViewById(tv_dialog_tfqk);
        ywzydgText = (TextView) findViewById(tv_dialog_ywzwdg);
        syqkText = (TextView) findViewById(tv_dialog_syqk);
        ywgjText = (TextView) findViewById(tv_dialog_ywjg);
        qmxText = (TextView) findViewById(tv_dialog_qmx);
        installDateText = (TextView) findViewById(tv_date_dialog_azsj);
        lxText = (TextView) findViewById(tv_dialog_lx);

        nameEdit = (EditText) findViewById(ed_mc);
        brandEdit = (EditText) findViewById(ed_pp);
        modelEdit = (EditText) findViewById(ed_xh);
        lxEdit = (EditText) findViewById(ed_lx);
        installUnitEdit = (EditText) findViewById(ed_azdw);
        sfywxzEdit = (EditText) findViewById(ed_sfywxz);
        rqyqmsEdit = (EditText) findViewById(ed_rqyjms);
        remarkEdit = (EditText) findViewById(ed_bz);
        termOfUseEdit = (EditText) findViewById(ed_synx);
        repairEdit = (EditText) findViewById(ed_bxcz);
        repairDeptEdit = (EditText) findViewById(ed_bxws);

        // These layouts are public and are only looked up here; this class never changes their
        // visibility.
        lxEditLayout = (LinearLayout) findViewById(ll_et_lx);
        lxTextLayout = (LinearLayout) findViewById(ll_tv_lx);
        installPlaceLayout = (LinearLayout) findViewById(ll_azwz);
        installUnitLayout = (LinearLayout) findViewById(ll_azdw);
        tfqkLayout = (LinearLayout) findViewById(ll_tfqk);
        sfywxzLayout = (LinearLayout) findViewById(ll_sfywxz);
        ywgjLayout = (LinearLayout) findViewById(ll_ywgj);
        qmxLayout = (LinearLayout) findViewById(ll_qmx);
        bxwsLayout = (LinearLayout) findViewById(ll_bxws);
        bxczLayout = (LinearLayout) findViewById(ll_bxcz);
        hwbxLayout = (LinearLayout) findViewById(ll_hwbx);

        initTitles();

        bindListeners();
    }

    /**
     * equipName fills the title bar, the page title and the name edit. The name edit is not read
     * back in submitEquipment.
     */
    public void initTitles() {
        titleBarText.setText(equipName);
        titleText.setText(equipName);
        nameEdit.setText(equipName);
    }

    /**
     * Every clickable view routes to this activity's onClick, which tells them apart by id.
     */
    public void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        gzqdText.setOnClickListener(this);
        installPlaceText.setOnClickListener(this);
        tfqkText.setOnClickListener(this);
        ywzydgText.setOnClickListener(this);
        syqkText.setOnClickListener(this);
        ywgjText.setOnClickListener(this);
        qmxText.setOnClickListener(this);
        installDateText.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Back leaves the screen, and the right button saves. Each picker text
     * view passes itself and a fixed option array to showSingleChoice, and the install-date view
     * goes to showDatePicker.
     */
    @Override
    public void onClick(View v) {
        if (bar_button_left == v.getId()) {
            onBackPressed();
        } else if (bar_button_right == v.getId()) {
            submitEquipment();
        } else if (tv_dialog_gzqd == v.getId()) {
            // The first option is the literal " --", with a leading space, and it is stored as-is
            // if chosen.
            String[] data = {" --", "公司自营", "公司代理", "专卖店", "商场", "网店", "私人网点", "开发商", "其他"};
            showSingleChoice(gzqdText, data);
        } else if (tv_dialog_azwz == v.getId()) {
            String[] data = {"厨房", "客厅", "卧室"};
            showSingleChoice(installPlaceText, data);
        } else if (tv_dialog_tfqk == v.getId()) {
            String[] data = {"否", "是"};
            showSingleChoice(tfqkText, data);
        } else if (tv_dialog_ywzwdg == v.getId()) {
            String[] data = {"无", "有"};
            showSingleChoice(ywzydgText, data);
        } else if (tv_dialog_syqk == v.getId()) {
            String[] data = {"正常", "过期"};
            showSingleChoice(syqkText, data);
        } else if (tv_dialog_ywjg == v.getId()) {
            String[] data = {"无", "有"};
            showSingleChoice(ywgjText, data);
        } else if (tv_dialog_qmx == v.getId()) {
            String[] data = {"正常", "漏气"};
            showSingleChoice(qmxText, data);
        } else if (tv_date_dialog_azsj == v.getId()) {
            showDatePicker(installDateText);
        }
    }

    /**
     * Builds the payload from the current form. EditText values are trimmed, while picker TextView
     * values are taken as shown, except installDateText, which is trimmed too.
     */
    private void submitEquipment() {
        equipment.setCUSTCODE(customerCode);
        equipment.setSBLX(equipType);
        equipment.setLB(equipCategory);
        equipment.setPP(brandEdit.getText().toString().trim());
        equipment.setXH(modelEdit.getText().toString().trim());
        // A non-blank lx edit wins; otherwise the lx text view is used. For example, an edit of "
        // " with text "A" gives "A", and an edit of " B " gives "B".
        equipment.setLX(lxEdit.getText().toString().trim().equals("") ?
                lxText.getText().toString() : lxEdit.getText().toString().trim());
        equipment.setGZQD(gzqdText.getText().toString());
        equipment.setAZWZ(installPlaceText.getText().toString());
        equipment.setAZDW(installUnitEdit.getText().toString().trim());
        equipment.setTFQK(tfqkText.getText().toString());
        equipment.setYWZYDG(ywzydgText.getText().toString());
        equipment.setSFYWXZ(sfywxzEdit.getText().toString().trim());
        equipment.setSYQK(syqkText.getText().toString());
        equipment.setYWGJ(ywgjText.getText().toString());
        equipment.setQMX(qmxText.getText().toString());
        equipment.setRQYQMS(rqyqmsEdit.getText().toString().trim());
        equipment.setBZ(remarkEdit.getText().toString().trim());
        equipment.setAZSJ(installDateText.getText().toString().trim());
        equipment.setTERMOFUSE(termOfUseEdit.getText().toString().trim());
        equipment.setBXCZ(repairEdit.getText().toString().trim());
        equipment.setBXWS(repairDeptEdit.getText().toString().trim());

        // Wraps the single object in brackets so it goes out as a one-element JSON array, the same
        // list shape the query reply uses.
        String data = "[" + new Gson().toJson(equipment) + "]";
        updateEquipment(data);
    }

    /**
     * Logs the payload, then POSTs it as the datalist parameter. On code 1 it only shows a success
     * toast; the form is neither reloaded nor closed.
     */
    private void updateEquipment(String data) {
        Logger.error(data);
        OkHttpUtils.post()
                .url(ApiUrls.updateSSSBUrl)
                .addParams("datalist", data)
                .build()
                .execute(new ProgressCallback(this, "正在更新设备信息...", false) {
                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        if (result.getCode() == 1) {
                            Toast.makeText(GasEquipBaseActivity.this.context, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // Failure handling mirrors the query: the server message if it is
                            // non-empty, otherwise the fixed fallback.
                            if (!result.getMessage().equals("")) {
                                Toast.makeText(GasEquipBaseActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(GasEquipBaseActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

}

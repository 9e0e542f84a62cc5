/*
 * Edits one household member of a customer, or adds a new one. onCreate reads the customer code
 * and list position from the intent and, when editing, loadMember fetches the member list and
 * keeps the entry at that position in member. The save button checks the name, and saveMember then
 * copies the six form fields into member and posts it as JSON. The shared member field decides the
 * request type: null means a new member (optionType "0"), and a loaded one means an update ("1").
 * A successful save closes the screen.
 */
package com.fennefen.kfapp.activity.custinfo.CustomerInfor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.HttpUtil;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.HouseMember;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * One member of the customer's household. With the "position" extra it edits that member of the
 * list getMemberInfoListJson.do returns; with "more" it adds a member to the householder.
 */
public class HouseMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "custcode" extra and sent with both the load and the save request.
     */
    private String custCode;
    /**
     * Index into the list the server returns; -1 when the extra is absent, which skips loading.
     */
    private int position;
    /**
     * Stays null until loadMember finds the entry at position; saveMember creates it when still
     * null.
     */
    private HouseMember member;
    private EditText nameEdit, ageEdit, mobileEdit, professionEdit, remarkEdit;
    private TextView sexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_member);
        custCode = getIntent().getStringExtra("custcode");
        position = getIntent().getIntExtra("position", -1);
        ((TextView) findViewById(R.id.titlebar_txt)).setText("家庭成员");
        nameEdit = (EditText) findViewById(R.id.et_member_name);
        sexText = (TextView) findViewById(R.id.tv_member_sex);
        ageEdit = (EditText) findViewById(R.id.et_member_age);
        mobileEdit = (EditText) findViewById(R.id.et_member_mobile);
        professionEdit = (EditText) findViewById(R.id.et_member_profession);
        remarkEdit = (EditText) findViewById(R.id.et_member_remark);
        findViewById(R.id.bar_button_left).setOnClickListener(this);
        findViewById(R.id.bar_button_right_2).setOnClickListener(this);
        sexText.setOnClickListener(this);
        // The "more" extra wins over position: with it set, nothing is loaded even if a position
        // was passed, so the form starts empty and saves as a new member.
        if (getIntent().getStringExtra("more") == null && position >= 0) {
            loadMember();
        }
    }

    private void loadMember() {
        HashMap<String, String> params = new HashMap<>();
        params.put("custCode", custCode);
        params.put("compCode", AppConfig.compCode);
        // false gives a spinner rather than a progress bar, since this request uploads nothing.
        HttpUtil.postRequest(ApiUrls.getMemberInfoListJsonUrl, params, new ProgressCallback(this, "正在查询家庭成员...", false) {
            @Override
            public void onResponse(String response, int id) {
                Result result = new Result(response);
                // Only code 1 fills the form; any other reply leaves the fields empty and member
                // null.
                if (result.getCode() == 1) {
                    // The TypeToken is needed because a generic List type cannot be named as a
                    // class literal for Gson.
                    List<HouseMember> members = new Gson().fromJson(result.getJosn(), new TypeToken<List<HouseMember>>() {}.getType());
                    // If the list is shorter than expected, e.g. position 3 with only 2 members,
                    // member stays null and a later save adds a new member instead of editing.
                    if (members != null && position < members.size()) {
                        member = members.get(position);
                        nameEdit.setText(member.getMemberName());
                        sexText.setText(member.getSex());
                        ageEdit.setText(member.getAgeRange());
                        mobileEdit.setText(member.getMobile());
                        professionEdit.setText(member.getProfession());
                        remarkEdit.setText(member.getRemark());
                    }
                }
            }
        });
    }

    private void saveMember() {
        // Decided before the null check below creates member; deciding it after would always yield
        // "1".
        String optionType = member == null ? "0" : "1";
        if (member == null) {
            member = new HouseMember();
            member.setHouseholderID(AppConfig.householderID);
        }
        member.setMemberName(nameEdit.getText().toString().trim());
        member.setSex(sexText.getText().toString().trim());
        member.setAgeRange(ageEdit.getText().toString().trim());
        member.setMobile(mobileEdit.getText().toString().trim());
        member.setProfession(professionEdit.getText().toString().trim());
        member.setRemark(remarkEdit.getText().toString().trim());
        HashMap<String, String> params = new HashMap<>();
        // The whole member object is sent, so values a loaded member carried beyond the six form
        // fields go back unchanged.
        params.put("datalist", new Gson().toJson(member));
        params.put("optionType", optionType);
        params.put("custCode", custCode);
        params.put("compCode", AppConfig.compCode);
        // true shows a horizontal bar that follows the upload progress.
        HttpUtil.postRequest(ApiUrls.saveMemberJsonInfoUrl, params, new ProgressCallback(this, "正在上传家庭成员...", true) {
            @Override
            public void onResponse(String response, int id) {
                Result result = new Result(response);
                if (result.getCode() == 1) {
                    Toast.makeText(HouseMemberActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(HouseMemberActivity.this, "上传失败" + result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_button_left) {
            onBackPressed();
        } else if (v.getId() == R.id.bar_button_right_2) {
            // Trimmed first, so a name of only spaces counts as missing and nothing is sent.
            if (nameEdit.getText().toString().trim().isEmpty()) {
                showToast("请填写成员姓名");
            } else {
                saveMember();
            }
        } else if (v.getId() == R.id.tv_member_sex) {
            // saveMember later reads the sex back from this TextView's text, so the form keeps no
            // separate field for it.
            showSingleChoice(sexText, new String[]{"男", "女"});
        }
    }
}

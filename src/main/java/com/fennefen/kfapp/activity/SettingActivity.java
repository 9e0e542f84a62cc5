/*
 * Shows and edits the remember-password flag through two radio buttons and shows the stored server
 * address. setupViews checks a button from AppConfig.isSaveLoaded before setListeners attaches the
 * change listener, so setting the initial state does not write the flag back. Each later change is
 * stored at once through setSaveLoaded; LoginActivity reads it when prefilling fields and when
 * saving a login.
 */
package com.fennefen.kfapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;

public class SettingActivity extends BaseActivity {

    private RadioGroup switchGroup;
    private RadioButton enableButton;
    private RadioButton disableButton;
    private TextView titleView;
    private Button backButton;
    private ImageButton rightButton;
    private EditText serverAddressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViews();
        setupViews();
        setListeners();
    }

    private void findViews() {
        titleView = (TextView)findViewById(R.id.titlebar_txt);
        backButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (ImageButton) findViewById(R.id.bar_button_right);
        switchGroup = (RadioGroup)findViewById(R.id.radioGroup);
        enableButton = (RadioButton)findViewById(R.id.radioTrue);
        disableButton = (RadioButton)findViewById(R.id.radioFalse);
        serverAddressEdit = (EditText) findViewById(R.id.edit_server_address);

    }

    private void setupViews() {
        // Exactly one of the two buttons starts checked, matching the stored flag.
        if (AppConfig.isSaveLoaded()) {
            enableButton.setChecked(true);
        } else {
            disableButton.setChecked(true);
        }
        titleView.setText("设置");
        backButton.setText("返回");
        backButton.setVisibility(View.VISIBLE);
        // Shows the fallback text when nothing is stored under clientKey.
        serverAddressEdit.setText(AppConfig.getString(AppConfig.clientKey,"服务器地址及接口"));

    }

    private void setListeners() {
        // Attached only after setupViews has set the initial check.
        switchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the enable button, including -1 when the group is
                // cleared, turns the flag off.
                if(checkedId == enableButton.getId()) {
                    AppConfig.setSaveLoaded(true);
                } else {
                    AppConfig.setSaveLoaded(false);
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


}

/*
 * Lets the user choose between two meter-reading categories, then opens VolumeListActivity. The
 * civil button uses code "0" and the business button uses code "1". Each button writes its code
 * both to the shared AppConfig.meterReadType and to the "CBLB" extra of the intent, so later
 * screens can read the choice from either.
 */
package com.fennefen.kfapp.activity.readmeter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.api.AppConfig;

public class TypeSelectActivity extends BaseActivity {
    private Button backButton;
    private TextView titleText;
    private Button civilButton;
    private Button businessButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);
        findViews();
        setupTitle();
        bindListeners();
    }

    private void findViews() {
        backButton = (Button) findViewById(R.id.bar_button_left);
        titleText = (TextView) findViewById(R.id.titlebar_txt);
        civilButton = (Button) findViewById(R.id.bt_civil_reading);
        businessButton = (Button) findViewById(R.id.bt_busins_reading);
    }

    private void setupTitle() {
        backButton.setText("返回");
        backButton.setVisibility(Button.VISIBLE);
        titleText.setText("抄表类型选择");
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        civilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared value is set before launch and stays until another selection
                // overwrites it, so pressing back and choosing the other button switches it.
                AppConfig.meterReadType = "0";
                Intent intent = new Intent(TypeSelectActivity.this, VolumeListActivity.class);
                // Carries the same code as meterReadType, so the two must change together if the
                // codes change.
                intent.putExtra("CBLB", "0");
                startActivityWithAnim(TypeSelectActivity.this, intent);
            }
        });
        businessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.meterReadType = "1";
                Intent intent = new Intent(TypeSelectActivity.this, VolumeListActivity.class);
                intent.putExtra("CBLB", "1");
                startActivityWithAnim(TypeSelectActivity.this, intent);
            }
        });
    }
}

/*
 * Sets up the message screen's title bar with a visible back button; findViews must run first,
 * because setupViews and setListeners use the fields it fills.
 */
package com.fennefen.kfapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;

public class MessageActivity extends BaseActivity {

    private Button backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findViews();
        setupViews();
        setListeners();
    }

    private void findViews() {
        backButton = (Button)findViewById(R.id.bar_button_left);
        titleView = (TextView)findViewById(R.id.titlebar_txt);

        // The back button is made visible here, before setupViews gives it its text.
        backButton.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        titleView.setText("我的消息");
        backButton.setText("返回");
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the title-bar button through the same path as the system back key.
                onBackPressed();
            }
        });
    }

}

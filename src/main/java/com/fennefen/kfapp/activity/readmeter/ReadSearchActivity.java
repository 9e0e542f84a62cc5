/*
 * Collects up to five customer search criteria and opens CustListActivity with them. The title and
 * volume number arrive as intent extras. The title builds the title bar text, while the volume
 * number and tv_tag are passed through unchanged to the list screen. A search only starts if at
 * least one field is non-blank after trimming; otherwise a warning dialog is shown and nothing is
 * launched. Page visibility is reported to Umeng analytics in onResume and onPause.
 */
package com.fennefen.kfapp.activity.readmeter;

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
import com.umeng.analytics.MobclickAgent;

public class ReadSearchActivity extends BaseActivity {
    private Button backButton;
    private TextView titleText;
    private Button searchButton;
    private EditText custCodeInput;
    private EditText custNameInput;
    private EditText quarterNoInput;
    private EditText addressInput;
    private EditText meterNoInput;
    private String title;
    private String volumeNo;
    /**
     * Value from the caller's "tv_tag" extra, 0 when absent, forwarded unchanged to the list
     * screen.
     */
    private int tvTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_search);
        title = getIntent().getStringExtra("title");
        volumeNo = getIntent().getStringExtra("volume_no");
        tvTag = getIntent().getIntExtra("tv_tag", 0);
        // findViews must run first, because setupTitle and bindListeners use the view fields it
        // fills.
        findViews();
        setupTitle();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng can record when this page is visible.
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
        custCodeInput = (EditText) findViewById(R.id.et_custcode);
        custNameInput = (EditText) findViewById(R.id.et_custname);
        quarterNoInput = (EditText) findViewById(R.id.et_quarterno);
        addressInput = (EditText) findViewById(R.id.et_add);
        meterNoInput = (EditText) findViewById(R.id.et_biaobh);
    }

    private void setupTitle() {
        backButton.setText("返回");
        backButton.setVisibility(Button.VISIBLE);
        titleText.setText(title + "用户查询");
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInputEmpty already shows its own dialog, so the listener only needs to
                // return.
                if (checkInputEmpty()) {
                    return;
                }
                Intent intent = new Intent(ReadSearchActivity.this, CustListActivity.class);
                // A fixed marker value under the key "ReadSearch" tells the list screen this
                // launch came from a search.
                intent.putExtra("ReadSearch", "ReadSearch");
                // Values are trimmed the same way checkInputEmpty trims them, so blank fields are
                // sent as "" rather than as whitespace.
                intent.putExtra("custcode", custCodeInput.getText().toString().trim());
                intent.putExtra("custname", custNameInput.getText().toString().trim());
                intent.putExtra("quarterno", quarterNoInput.getText().toString().trim());
                intent.putExtra("add", addressInput.getText().toString().trim());
                intent.putExtra("biaobh", meterNoInput.getText().toString().trim());
                intent.putExtra("tv_tag", tvTag);
                intent.putExtra("volume_no", volumeNo);
                startActivityWithAnim(ReadSearchActivity.this, intent);
            }
        });
    }

    /**
     * Returns true, after showing a warning dialog, only when all five trimmed fields are empty.
     * For example, if only the meter number holds "  123 ", it trims to "123", so the method
     * returns false and the search goes ahead. The Boolean result is unboxed by the caller's if.
     */
    private Boolean checkInputEmpty() {
        String custCode = custCodeInput.getText().toString().trim();
        String custName = custNameInput.getText().toString().trim();
        String quarterNo = quarterNoInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        String meterNo = meterNoInput.getText().toString().trim();
        if (custCode.equals("")
                && custName.equals("")
                && quarterNo.equals("")
                && address.equals("")
                && meterNo.equals("")) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setIcon(R.drawable.dialog_warning);
            dialogBuilder.setTitle("示例服务");
            dialogBuilder.setMessage("请输入查询条件");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The button only dismisses the dialog; the form and its inputs stay as they
                    // were.
                    dialog.dismiss();
                }
            });
            dialogBuilder.show();
            return true;
        }
        return false;
    }
}

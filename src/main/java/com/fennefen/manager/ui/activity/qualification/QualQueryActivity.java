/*
 * Lets the user type or scan a keyword, then opens QualListActivity with it under the "keyword"
 * extra. A TextWatcher keeps the query button and the clear icon in step with the input. The
 * button becomes clickable only when the input reaches 10 characters, and the watcher is also run
 * once by hand at startup. Scanning starts CaptureActivity with request code 0x01. Its "result"
 * extra, cut at the first '&', is used as the keyword without the length check.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.zxing.CaptureActivity;

public class QualQueryActivity extends BaseActivity {

    @BindView(R.id.qual_scan_image)
    ImageView qualScanImage;
    @BindView(R.id.qual_query_edit)
    EditText qualQueryEdit;
    @BindView(R.id.clear_input_image)
    ImageView clearInputImage;
    @BindView(R.id.qual_query_button)
    Button qualQueryButton;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qual_query);
        initView();
        initData();
    }

    @Override
    protected void initView()
    {
        ButterKnife.bind(this);
        mToolbarTitle.setText("燃气具合格证");
        initToolbar(mToolbar);
        qualQueryEdit.addTextChangedListener(inputWatcher);
        // A TextWatcher fires only on changes, so calling it once here sets the button and icon
        // state for the text already in the field.
        inputWatcher.afterTextChanged(qualQueryEdit.getText());
    }

    @Override
    protected void initData()
    {

    }

    @OnClick({R.id.qual_scan_image, R.id.qual_query_button, R.id.clear_input_image})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.qual_scan_image:
                // 0x01 is the code that onActivityResult checks for the scan result.
                startActivityForResult(new Intent(this, CaptureActivity.class), 0x01);
                break;
            case R.id.qual_query_button:
                // The text is trimmed only here, after the length check, so surrounding spaces
                // count toward the 10-character minimum; "12345678  " enables the button but sends
                // "12345678".
                openQualList(qualQueryEdit.getText().toString().trim());
                break;
            case R.id.clear_input_image:
                // Clearing the text fires the watcher, which disables the button and hides this
                // clear icon.
                qualQueryEdit.setText("");
                break;
        }

    }

    private void openQualList(String keyword)
    {
        Intent intent = new Intent(this, QualListActivity.class);
        intent.putExtra("keyword", keyword);
        // The list is started without expecting a result, so this screen keeps its input when the
        // user comes back.
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 0x01 && data != null)
            {
                String result = data.getStringExtra("result");
                // Only the part before the first '&' is kept; for example, "ABC&x=1" becomes
                // "ABC".
                if (result.contains("&"))
                {
                    result = result.split("&")[0];
                }
                // A scanned value goes straight to the list without the 10-character check that
                // typed input must pass.
                openQualList(result);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private TextWatcher inputWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String input = s.toString();
            // Input shorter than 10 characters, including empty input, makes the button
            // unclickable and unselected; clickable and selected always change together.
            if (TextUtils.isEmpty(input) || input.length() < 10)
            {
                qualQueryButton.setClickable(false);
                qualQueryButton.setSelected(false);
            }
            else
            {
                qualQueryButton.setClickable(true);
                qualQueryButton.setSelected(true);
            }
            // The clear icon is shown for any non-empty input, independent of the 10-character
            // rule.
            clearInputImage.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };
}

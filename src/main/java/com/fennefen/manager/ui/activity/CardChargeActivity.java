/*
 * Shows a screen with a titled toolbar around an empty frame container for card charging, and
 * treats the toolbar's home button as Back. Views are bound at the start of initView, so the title
 * and toolbar calls after it find non-null fields.
 */
package com.fennefen.manager.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;

public class CardChargeActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.charge_container)
    FrameLayout chargeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_container);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mToolbarTitle.setText(getString(R.string.charge_card));
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the home (up) item, so the base class never handles it as well;
        // every other item falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

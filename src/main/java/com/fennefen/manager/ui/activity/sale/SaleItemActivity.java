/*
 * Serves as an entry menu for sale project lists. initData reads the "project_permission"
 * preference, and unless it is exactly "111111" the menu is skipped entirely. In that case the
 * screen opens SaleListActivity with saleType "30" and closes itself. Otherwise, the three menu
 * rows open SaleListActivity with saleType "10", "20" or "30".
 */
package com.fennefen.manager.ui.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.util.PrefsHelper;

/**
 * Des: 营销信息入口
 */

public class SaleItemActivity extends BaseActivity {

    @BindView(R.id.top_title)
    TextView topTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_item);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        topTitleTv.setText("项目信息");

        // 权限值不是 "111111" 时直接打开历史列表并关闭本页
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        // The value read here decides whether this screen stays open.
        String permission = prefsHelper.getString("project_permission");

        // equals is called on the literal, so a missing preference (null) counts as "not 111111"
        // and redirects instead of throwing.
        if (!"111111".equals(permission)) {
            Intent intent = new Intent(this, SaleListActivity.class);
            intent.putExtra("saleType", "30");
            startActivity(intent);
            // finish() closes the menu, so going back from the list skips it.
            finish();
        }
    }

    @OnClick({R.id.top_left_image, R.id.new_sale_ll, R.id.intent_sale_ll, R.id.history_sale_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_image:
                finish();
                break;

            case R.id.new_sale_ll:
            case R.id.intent_sale_ll:
            case R.id.history_sale_ll:
                // All three rows share one handler, which receives the id to pick the list type.
                openSaleList(view.getId());
                break;

            default:
                break;
        }
    }

    private void openSaleList(int id) {
        Intent intent = new Intent(this, SaleListActivity.class);

        // Ids map to list types as history → "30", intent → "20" and new → "10". An id matching
        // none of these starts the list without a saleType extra.
        if (id == R.id.history_sale_ll) {
            intent.putExtra("saleType", "30");
        } else if (id == R.id.intent_sale_ll) {
            intent.putExtra("saleType", "20");
        } else if (id == R.id.new_sale_ll) {
            intent.putExtra("saleType", "10");
        }

        startActivity(intent);
    }
}

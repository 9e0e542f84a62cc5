/*
 * Shows a fixed HTML guide in a WebView. onCreate sets the layout, wires the back icon to close
 * the screen, and then loads the page text from a string resource, so the text is bundled with the
 * app and localised like any other string.
 */
package com.fennefen.manager.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;

/**
 * The guide to buying gas (a page kept in the strings), opened from the purchase screen's toolbar.
 */
public class BuyGasGuideActivity extends BaseActivity {
    ImageView back;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_gas_guide);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a WebViewClient a tapped link is handed to another app; with this default
        // client, links open inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadDataWithBaseURL(null, getString(R.string.buy_gas_guide_html), "text/html", "UTF-8", null);
    }
}

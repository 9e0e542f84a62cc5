/*
 * A WebView that configures scripting and page settings on each resume and keeps navigation within
 * the current page's scheme and authority. It also exposes the ServiceManager singleton to page
 * scripts under the name ServiceManager.
 */
package com.tormerix.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PosWebView extends WebView {

    private WebSettings settings=null;
    private Context context;
    public PosWebView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context=context;
    }



    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    @Override
    public void onResume() {
        super.onResume();
        // Settings are fetched once and applied again on every resume.
        if(settings==null)
            settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Only pages of the loaded page's origin stay in the view, as their scripts reach the
                // ServiceManager bridge; pages of other origins are not opened.
                Uri page = Uri.parse(String.valueOf(view.getUrl())), next = Uri.parse(url);
                // For example, from an https page on host a, an https link on host a returns false
                // and loads here, while an http link or one to another host returns true and is
                // dropped.
                return !TextUtils.equals(page.getScheme(), next.getScheme()) || !TextUtils.equals(page.getAuthority(), next.getAuthority());
            }
        });
        settings.setJavaScriptEnabled(true);
        // File access is off while content-provider access stays on.
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);

        // Runs on each resume, binding the same object again under the same name.
        addJavascriptInterface(ServiceManager.getInstence(),"ServiceManager");
    }




}

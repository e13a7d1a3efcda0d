package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvalio.Base.BaseActivity;

/**
 * 用户协议. Opened from the registration screens (DocRegisterActivity.toProtocol, RegisteredActivity
 * tv_xieyi) without extras; shows the agreement page shipped in the assets.
 */
public class WebActivity extends BaseActivity {

    private static final String AGREEMENT_URL = "file:///android_asset/agreement.html";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = $(R.id.webview);
        // Links of the page open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AGREEMENT_URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

package com.galtarex.sierraleonejobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page given in the "webPageLink" extra with JavaScript and zoom controls enabled.
 */
public class WebpageViewLoader extends Activity {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.webpageview);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new LinkWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        Intent intent = getIntent();
        Bundle bundle1 = intent.getExtras();
        // Assumes the extra is present; with no extras bundle1 is null and this line throws.
        String argument = bundle1.getString("webPageLink");
        webView.loadUrl(argument);

    }



    public static final class LinkWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

}

/*
 * Opens the page given in the "webPageLink" extra inside a WebView, with JavaScript and zoom
 * controls on. LinkWebViewClient loads every link the user follows in the same WebView.
 */
package com.galtarex.sierraleonejobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebpageViewLoader extends Activity {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.webpageview);

        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new LinkWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the pages that are loaded, which the lint suppression above
        // acknowledges.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Assumes the extra is present; with no extras getExtras() returns null and this line throws.
        String webPageLink = extras.getString("webPageLink");
        webView.loadUrl(webPageLink);

    }



    public static final class LinkWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Loading the URL here and returning true keeps each followed link in this WebView
            // instead of passing it to another app.
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

}

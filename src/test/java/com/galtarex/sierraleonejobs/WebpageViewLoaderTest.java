package com.galtarex.sierraleonejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class WebpageViewLoaderTest extends AppTest {

    @Test
    public void showsTheLinkedPageAndFollowsItsLinksInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebpageViewLoader.class)
                .putExtra("webPageLink", "https://www.directaid.example/women-health");
        WebpageViewLoader page = Robolectric.buildActivity(WebpageViewLoader.class, intent).setup().get();

        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://www.directaid.example/women-health", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDisplayZoomControls());

        Uri link = Uri.parse("https://www.directaid.example/apply");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }));
        assertEquals("https://www.directaid.example/apply", shadowOf(web).getLastLoadedUrl());
    }
}

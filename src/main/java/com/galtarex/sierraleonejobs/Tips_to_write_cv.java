/*
 * Shows the fixed CV-writing tips layout with one anchored adaptive banner at the width of the
 * screen. The banner's pause, resume and destroy follow the activity's lifecycle.
 */
package com.galtarex.sierraleonejobs;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Tips_to_write_cv extends Activity {

    public AdView bannerAd;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tips_to_write_cv);

        WebView webView = new WebView(Tips_to_write_cv.this);

        RelativeLayout adContainerView = findViewById(R.id.gAd_placement_banner_cv);
        bannerAd = new AdView(Tips_to_write_cv.this);

        Display display = Tips_to_write_cv.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        // Screen width in dp; 1440 px at density 4.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Tips_to_write_cv.this, adWidth);
        bannerAd.setAdSize(adSize);
        bannerAd.setAdUnitId(Tips_to_write_cv.this.getString(R.string.ad_top_banner_cv_tips));

        // The banner is added to its container before loading starts, so it appears in the layout
        // once it loads.
        adContainerView.addView(bannerAd);
        AdRequest.Builder builder = new AdRequest.Builder();

        bannerAd.loadAd(builder.build());

    }

    @Override
    public final void onDestroy() {
        // Releases the banner's resources before the activity itself is torn down.
        bannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public final void onPause() {
        // Pauses the banner while the screen is not in the foreground, before the superclass pause
        // runs.
        bannerAd.pause();
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public final void onResume() {
        // Restarts the banner when the screen returns to the foreground.
        bannerAd.resume();
        super.onResume();
    }

}

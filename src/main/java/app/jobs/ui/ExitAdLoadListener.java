/*
 * Native-ad load listener for the exit dialog. It gets the dialog, header, footer and background
 * through the constructor and does its work only when an ad arrives. The template gets the style
 * first and the ad second, and only then are the placement, header and footer made visible, so all
 * three stay hidden until an ad is delivered.
 */
package app.jobs.ui;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtarex.sierraleonejobs.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

// Renders a native ad into dialog template and reveals related header/footer views
public final class ExitAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final ColorDrawable background;
    public final AlertDialog dialog;
    public final TextView adHeaderView;
    public final TextView adFooterView;

    public ExitAdLoadListener(ColorDrawable background, AlertDialog dialog,
                              TextView adHeaderView, TextView adFooterView) {
        this.background = background;
        this.dialog = dialog;
        this.adHeaderView = adHeaderView;
        this.adFooterView = adFooterView;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
        // The dialog's content must already contain exit_app_native_ad_placement, or findViewById
        // returns null and setStyles throws.
        TemplateView nativeAdPlacement = dialog.findViewById(R.id.exit_app_native_ad_placement);
        nativeAdPlacement.setStyles(styles);
        nativeAdPlacement.setNativeAd(nativeAd);
        nativeAdPlacement.setVisibility(View.VISIBLE);
        adHeaderView.setVisibility(View.VISIBLE);
        adFooterView.setVisibility(View.VISIBLE);
    }
}

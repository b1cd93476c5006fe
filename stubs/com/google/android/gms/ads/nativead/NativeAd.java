// Stand-in for Google Mobile Ads' NativeAd (the ad service is not rebuilt): a loaded native ad.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

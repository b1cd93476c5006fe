/*
 * Empty ad listener: every callback for a banner's close, open, load and click is overridden to do
 * nothing.
 */
package com.galtarex.sierraleonejobs;

import com.google.android.gms.ads.AdListener;

public final class JobSummaryAdListener extends AdListener {
    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdOpened() {
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdClicked() {
    }
}

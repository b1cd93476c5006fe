package com.galtarex.sierraleonejobs;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization listener for the ads SDK that ignores the completion callback.
 */
public final class NoOpAdListener implements OnInitializationCompleteListener {
    /**
     * Nothing is done when setup finishes; ads are loaded on each screen on their own.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}

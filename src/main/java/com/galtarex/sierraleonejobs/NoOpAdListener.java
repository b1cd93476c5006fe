package com.galtarex.sierraleonejobs;

import c3.b_2;

/**
 * Initialization listener for the ads SDK that ignores the completion callback.
 */
public final class NoOpAdListener implements b_2 {
    /**
     * Nothing is done when setup finishes; ads are loaded on each screen on their own.
     */
    @Override
    public final void a() {
    }
}

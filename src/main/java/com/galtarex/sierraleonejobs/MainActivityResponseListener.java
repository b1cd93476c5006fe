package com.galtarex.sierraleonejobs;

import com.android.volley.Response;

/**
 * The server reply is not used.
 */
public final class MainActivityResponseListener implements Response.Listener<String> {
    @Override
    public final void onResponse(String response) {
    }
}

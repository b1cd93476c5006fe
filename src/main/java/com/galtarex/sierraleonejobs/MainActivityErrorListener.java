/*
 * Volley error listener for the notification status post; errors are ignored.
 */
package com.galtarex.sierraleonejobs;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MainActivityErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error)
    {
    }
}

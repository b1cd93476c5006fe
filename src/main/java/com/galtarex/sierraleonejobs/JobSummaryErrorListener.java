/*
 * Volley error listener that ignores every failed request, so nothing on screen changes when one
 * fails.
 */
package com.galtarex.sierraleonejobs;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class JobSummaryErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error)
    {
    }
}

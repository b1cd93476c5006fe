package app.jobs.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Ignores VolleyError value
public final class IgnoreFailureCallbackAlt implements Response.ErrorListener {
    /**
     * Failures are dropped with no retry or log.
     */
    @Override public void onErrorResponse(VolleyError error) {}
}

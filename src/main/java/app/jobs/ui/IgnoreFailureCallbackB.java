package app.jobs.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Ignores VolleyError
public final class IgnoreFailureCallbackB implements Response.ErrorListener {
    @Override public void onErrorResponse(VolleyError volleyError) {}
}

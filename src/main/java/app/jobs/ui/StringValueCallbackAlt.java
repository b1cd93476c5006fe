package app.jobs.ui;

import com.android.volley.Response;

// Ignores String response value
public final class StringValueCallbackAlt implements Response.Listener<String> {
    /**
     * The response body is discarded.
     */
    @Override public void onResponse(String response) {}
}

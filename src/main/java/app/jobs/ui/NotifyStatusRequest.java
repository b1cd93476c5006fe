/*
 * Volley POST that registers the FCM token and country. Like LoginNotifyRequest, it builds its
 * fields in getParams, so the date is taken when Volley builds the body. It sends no login_date.
 * Its notification_received holds the current date, not a value passed in.
 */
package app.jobs.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// Token registration
// Parameters: fcm_token + country + latest_date + notification_status="Y" + version-tag
public final class NotifyStatusRequest extends StringRequest {
    public final String fcmToken;
    public final String country;

    public NotifyStatusRequest(String url, Response.Listener<String> listener, @Nullable Response.ErrorListener errorListener,
                               @NonNull String fcmToken, @NonNull String country) {
        // POST is needed for Volley to send the getParams map as the request body.
        super(Request.Method.POST, url, listener, errorListener);
        this.fcmToken = fcmToken;
        this.country = country;
    }

    @Override
    public Map<String, String> getParams() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c.getTime());

        Map<String, String> params = new HashMap<>();
        params.put("fcm_token", fcmToken);
        params.put("country", country);
        params.put("latest_date", formattedDate);
        params.put("notification_status", "Y");
        // The value is the day formatted as yyyy-MM-dd followed by :V5, the same date as
        // latest_date.
        params.put("notification_received", formattedDate + ":V5");
        return params;
    }
}

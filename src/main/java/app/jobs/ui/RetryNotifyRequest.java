/*
 * Volley POST that reports received notifications for the FCM token and country. Its fields are
 * built in getParams when Volley assembles the body, so latest_date is the local date at send
 * time. Unlike NotifyStatusRequest and LoginNotifyRequest, it sends no notification_status. It
 * tags the received value with :R5 instead of :V5 and adds a count field.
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

// Notification received report
// Parameters: fcm_token + country + latest_date + notification_received(...:R5) + num_of_times_notification_received
public final class RetryNotifyRequest extends StringRequest {
    public final String fcmToken;
    public final String country;
    public final String notificationReceived;
    public final int num_of_times_notification_received;

    public RetryNotifyRequest(String url, Response.Listener<String> listener, @Nullable Response.ErrorListener errorListener,
                              @NonNull String fcmToken, @NonNull String country,
                              @NonNull String notificationReceived, int num_of_times_notification_received) {
        // POST is needed because Volley only puts the getParams map into the body for POST and
        // PUT.
        super(Request.Method.POST, url, listener, errorListener);
        this.fcmToken = fcmToken;
        this.country = country;
        this.notificationReceived = notificationReceived;
        this.num_of_times_notification_received = num_of_times_notification_received;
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
        // The suffix is appended to the given value, so "abc" becomes "abc:R5".
        params.put("notification_received", notificationReceived + ":R5");
        // The count is sent as a decimal string, for example 3 as "3". A negative count is passed
        // through unchanged, such as "-1".
        params.put("num_of_times_notification_received", String.valueOf(num_of_times_notification_received));
        return params;
    }
}

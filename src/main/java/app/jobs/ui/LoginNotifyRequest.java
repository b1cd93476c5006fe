/*
 * Volley POST that reports a login with the FCM token and country. The form fields are built in
 * getParams when Volley assembles the request body, not in the constructor. The date therefore
 * reflects when the request is sent. Apart from the date, every value is fixed at construction.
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

// Active-user report
// Parameters: fcm_token + login_date + country + latest_date + notification_status="Y" + version tag
public final class LoginNotifyRequest extends StringRequest {
    public final String fcmToken;
    public final String country;
    public final String notificationReceived;

    public LoginNotifyRequest(String url, Response.Listener<String> listener, @Nullable Response.ErrorListener errorListener,
                              @NonNull String fcmToken, @NonNull String country,
                              @NonNull String notificationReceived) {
        // POST is needed because Volley puts the getParams map into the body only for POST and PUT
        // requests.
        super(Request.Method.POST, url, listener, errorListener);
        this.fcmToken = fcmToken;
        this.country = country;
        this.notificationReceived = notificationReceived;
    }

    @Override
    public Map<String, String> getParams() {
        // Calendar.getInstance uses the device's default time zone, so the date is the local
        // calendar day.
        Calendar c = Calendar.getInstance();
        // format -> yyyy-MM-dd
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c.getTime());

        Map<String, String> params = new HashMap<>();
        params.put("fcm_token", fcmToken);
        params.put("login_date", formattedDate);
        params.put("country", country);
        // login_date and latest_date always get the same value.
        params.put("latest_date", formattedDate);
        params.put("notification_status", "Y");
        // The given value is sent with :V5 appended, so "abc" is sent as "abc:V5".
        params.put("notification_received", notificationReceived + ":V5");
        return params;
    }
}

/*
 * Volley POST that reports a device's FCM token, country and notification status, with today's
 * date. The three values are fixed at construction, and getParams builds the form fields from them
 * each time Volley asks for the body.
 */
package com.galtarex.sierraleonejobs;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class NotificationStatusRequest extends StringRequest {
    public final String fcmToken;
    public final String country;

    public final String status;

    public NotificationStatusRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String fcmToken, String country, String status) {
        // POST, so Volley sends the map from getParams as a URL-encoded form body.
        super(Request.Method.POST, url, listener, errorListener);
        this.fcmToken = fcmToken;
        this.country = country;
        this.status = status;
    }

    @Override
    public Map<String, String> getParams() {
        // The date is taken when the body is built, not when the request is created.
        Date c = Calendar.getInstance().getTime();
        // Uses the device's default time zone, with ASCII digits whatever the locale, e.g.
        // "2024-03-05".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c);
        // Field names are the keys the server reads; the status is whatever the caller passes, "Y"
        // or "N" in MainActivity.
        Map<String, String> params = new HashMap<>();
        params.put("fcm_token", this.fcmToken);
        params.put("country", this.country);
        params.put("notification_status",this.status);
        params.put("latest_date", formattedDate);

        return params;
    }
}

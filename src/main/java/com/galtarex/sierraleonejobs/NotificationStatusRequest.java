package com.galtarex.sierraleonejobs;

import d2.q_2;

import e2.k_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Request that sends the token, country, permission status ("Y"/"N") and today's date as
 * parameters.
 */
public final class NotificationStatusRequest extends k_2 {
    public final String fcmToken;
    public final String country;

    public final String status;

    public NotificationStatusRequest(String url, q_2.b_2 listener, q_2.a_2 errorListener, String fcmToken, String country, String status) {
        super(url, listener, errorListener);
        this.fcmToken = fcmToken;
        this.country = country;
        this.status = status;
    }

    @Override
    public Map<String, String> q() {
        Date c = Calendar.getInstance().getTime();
        // Uses the device's default time zone and locale, e.g. "2024-03-05" format.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        HashMap params = new HashMap();
        params.put("fcm_token", this.fcmToken);
        params.put("country", this.country);
        params.put("notification_status",this.status);
        params.put("latest_date", formattedDate);

        return (Map)params;
    }
}

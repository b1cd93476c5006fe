/*
 * Volley success listener for a MainActivity request. It stores the token given at construction,
 * not anything from the response, and runs only when the request succeeds. A failed request leaves
 * these preferences unchanged.
 */
package app.jobs.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.galtarex.sierraleonejobs.MainActivity;

// Saves FCM token to shared preferences on success
// Sets notification_permission = "Y"
public final class TokenPreferenceSaver implements Response.Listener<String> {
    public final MainActivity activity;
    public final String fcmToken;

    public TokenPreferenceSaver(MainActivity activity, String fcmToken) {
        this.activity = activity;
        this.fcmToken = fcmToken;
    }

    @Override
    public void onResponse(String response) {
        // save status on this device
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("fcm_token", fcmToken);
        editor.putString("notification_permission", "Y");
        // Both keys go in one edit; apply saves them asynchronously.
        editor.apply();
    }
}

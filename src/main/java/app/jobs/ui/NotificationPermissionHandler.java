package app.jobs.ui;

import android.app.AlertDialog;

import androidx.activity.result.ActivityResultCallback;

import com.galtarex.sierraleonejobs.MainActivity;
import com.galtarex.sierraleonejobs.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import f7.m0_2;

// === Callback: NotificationPermissionHandler ===
// Shared callback; the owner object depends on which interface is used
public final class NotificationPermissionHandler implements ActivityResultCallback,
        u2.b_2.a_2, OnSuccessListener {
    /**
     * Its type depends on the callback: FirebaseMessaging for onSuccess, MainActivity for
     * onActivityResult and t2.d_2 for c. A mismatch throws ClassCastException.
     */
    public final Object owner;
    public NotificationPermissionHandler(Object activity) { this.owner = activity;}
    // Topic subscriber available: start a sync when none is running
    @Override
    public void onSuccess(Object result) {
        FirebaseMessaging fm = (FirebaseMessaging) owner;
        m0_2 detector = (m0_2) result;
        if (fm.g.b() && detector.h.a() != null) {
            boolean syncRunning;
            // The flag is read under the detector's lock so a concurrent start is seen.
            synchronized (detector) {
                syncRunning = detector.g;
            }
            if (!syncRunning) {
                // Starts only when nothing is already running, to avoid a duplicate sync.
                detector.g(0L);
            }
        }
    }

    // Notification permission result
    @Override
    public void onActivityResult(Object ignored) {
        MainActivity a = (MainActivity) owner;
        Boolean isGranted = (Boolean) ignored;

        // Unboxing throws if the result is null.
        if (isGranted) {
            a.fetchFcmToken();
        } else {
            // Notify user
            AlertDialog alertDialog = new AlertDialog.Builder(a).create();
            // Not cancelable, so the Ok button is the only way to close the dialog.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(a.getString(R.string.app_name));
            alertDialog.setIcon(R.drawable.sierraleonejobs_notification);
            alertDialog.setMessage("Allowing permission for this App to send notification whenever new jobs are posted.  " +
                    "After which, you will stay update with all new jobs. Please grant Notification permission from App Settings.");
            alertDialog.setButton("Ok", new DismissDialogListener());
            alertDialog.show();
        }
    }

    @Override
    public Object c() {
        return ((t2.d_2) owner).h();
    }
}

/*
 * Result callback for MainActivity's notification permission request. A grant continues with
 * owner.fetchFcmToken. A denial shows an alert that asks the user to enable the permission in the
 * app settings.
 */
package app.jobs.ui;

import android.app.AlertDialog;

import androidx.activity.result.ActivityResultCallback;

import com.galtarex.sierraleonejobs.MainActivity;
import com.galtarex.sierraleonejobs.R;

// Answers the notification permission request of MainActivity
public final class NotificationPermissionHandler implements ActivityResultCallback<Boolean> {
    /**
     * The MainActivity that asked for the permission.
     */
    public final MainActivity owner;
    public NotificationPermissionHandler(MainActivity activity) { this.owner = activity;}
    // Notification permission result
    @Override
    public void onActivityResult(Boolean isGranted) {
        // isGranted is a boxed Boolean, so a null result would throw on unboxing.
        if (isGranted) {
            owner.fetchFcmToken();
        } else {
            // Notify user
            AlertDialog alertDialog = new AlertDialog.Builder(owner).create();
            // With setCancelable(false), back and outside taps do not close the alert. The Ok
            // button is the way out: DismissDialogListener does nothing itself, and the alert
            // dismisses after the button click.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(owner.getString(R.string.app_name));
            alertDialog.setIcon(R.drawable.sierraleonejobs_notification);
            alertDialog.setMessage("Allowing permission for this App to send notification whenever new jobs are posted.  " +
                    "After which, you will stay update with all new jobs. Please grant Notification permission from App Settings.");
            alertDialog.setButton("Ok", new DismissDialogListener());
            alertDialog.show();
        }
    }
}

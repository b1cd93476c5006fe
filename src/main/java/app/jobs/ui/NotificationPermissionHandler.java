package app.jobs.ui;

import android.app.AlertDialog;

import androidx.activity.result.ActivityResultCallback;

import com.galtarex.sierraleonejobs.MainActivity;
import com.galtarex.sierraleonejobs.R;

// Answers the notification permission request of MainActivity
public final class NotificationPermissionHandler implements ActivityResultCallback {
    /**
     * The MainActivity that asked for the permission.
     */
    public final Object owner;
    public NotificationPermissionHandler(Object activity) { this.owner = activity;}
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
}

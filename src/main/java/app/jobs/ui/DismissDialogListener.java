package app.jobs.ui;

import android.content.DialogInterface;

// Button listener with no action of its own
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

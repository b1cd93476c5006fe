package app.jobs.ui;

import android.content.DialogInterface;

// Ignores user click
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) { }
}

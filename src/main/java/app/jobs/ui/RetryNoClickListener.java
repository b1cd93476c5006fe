/*
 * Dialog button handler that ends the app: it sends the SearchResults task to the back, then kills
 * its own process, with System.exit after that.
 */
package app.jobs.ui;

import android.content.DialogInterface;

import com.galtarex.sierraleonejobs.SearchResults;

// NO on the connection problem dialog: closes the app
public final class RetryNoClickListener implements DialogInterface.OnClickListener {
    public final SearchResults results;

    public RetryNoClickListener(SearchResults results) {
        this.results = results;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With true, the task moves back even when SearchResults is not the task's root activity.
        results.moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}

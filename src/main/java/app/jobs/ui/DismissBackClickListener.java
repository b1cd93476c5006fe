/*
 * Click handler for a dialog button: it sends the SearchResults activity through its back-press
 * handling and then dismisses the dialog it was given.
 */
package app.jobs.ui;

import android.app.AlertDialog;
import android.view.View;

import com.galtarex.sierraleonejobs.SearchResults;

public final class DismissBackClickListener implements View.OnClickListener {
    public final SearchResults results;
    public final AlertDialog dialog;

    public DismissBackClickListener(SearchResults results, AlertDialog dialog) {
        this.results = results;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        results.onBackPressed();
        dialog.dismiss();
    }
}

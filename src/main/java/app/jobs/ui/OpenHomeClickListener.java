/*
 * Click handler for a dialog button: it starts HomePage from the SearchResults activity with
 * FLAG_ACTIVITY_SINGLE_TOP, which reuses a HomePage already at the top of the stack instead of
 * adding another, then dismisses the dialog.
 */
package app.jobs.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galtarex.sierraleonejobs.HomePage;
import com.galtarex.sierraleonejobs.SearchResults;

public final class OpenHomeClickListener implements View.OnClickListener {
    public final SearchResults results;
    public final AlertDialog dialog;

    public OpenHomeClickListener(SearchResults resultsInstance, AlertDialog dismissDialog) {
        this.results = resultsInstance;
        this.dialog = dismissDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(results, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        results.startActivity(intent);
        dialog.dismiss();
    }
}

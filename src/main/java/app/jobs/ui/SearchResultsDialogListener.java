/*
 * Dialog button handler that ignores which button was pressed and asks SearchResults to fetch JSON
 * again from the static SearchResults.searchUrl.
 */
package app.jobs.ui;

import android.content.DialogInterface;

import com.galtarex.sierraleonejobs.SearchResults;

public final class SearchResultsDialogListener implements DialogInterface.OnClickListener {
    public final SearchResults results;

    public SearchResultsDialogListener(SearchResults results) {
        this.results = results;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        results.getJSON(SearchResults.searchUrl);
    }
}

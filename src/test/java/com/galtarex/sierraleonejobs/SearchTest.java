package com.galtarex.sierraleonejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.jobs.ui.JobCardAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTest {

    static SearchJobs openSearch() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.b_search).performClick();
        return started(home, SearchJobs.class);
    }

    static void fillIn(SearchJobs search, String keyword, String location) {
        search.keyWordSearchText.setText(keyword);
        search.locationSearchText.setText(location);
        search.findViewById(R.id.search_button).performClick();
    }

    static SearchResults searchFor(String keyword, String location) {
        SearchJobs search = openSearch();
        fillIn(search, keyword, location);
        return started(search, SearchResults.class);
    }

    static List<String> titles(SearchResults results) {
        await("the search results", () -> results.resultsList.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results.resultsList.getAdapter().getItemCount(); i++) {
            View row = row(results.resultsList, i);
            titles.add(row.findViewById(R.id.titleText) == null ? "banner" : text(row, R.id.titleText));
        }
        return titles;
    }

    @Test
    public void keywordLocationOrBothGoToTheResultsAsKeyWordsWithStarsForSpaces() {
        SearchJobs search = openSearch();

        fillIn(search, "data entry", "");
        assertEquals("key_words=data*entry,", shadowOf(search).getNextStartedActivity().getStringExtra("searchArgs"));
        fillIn(search, "", "Port Loko");
        assertEquals("key_words=Port*Loko,", shadowOf(search).getNextStartedActivity().getStringExtra("searchArgs"));
        fillIn(search, "nurse", "Kenema");
        assertEquals("key_words=nurse,Kenema,", shadowOf(search).getNextStartedActivity().getStringExtra("searchArgs"));
    }

    @Test
    public void emptyFieldsShowTheHintAndOpenNothing() {
        SearchJobs search = openSearch();

        fillIn(search, "", "");

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You should search either by keyword only or location only"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aKeywordListsJustTheMatchingJobs() {
        assertEquals(List.of("Staff Nurse", "Nurse Midwife", "Community Nurse"), titles(searchFor("nurse", "")));
    }

    @Test
    public void keywordAndLocationMustBothMatch() {
        assertEquals(List.of("Data Entry Clerk"), titles(searchFor("data entry", "Freetown")));
    }

    @Test
    public void manyResultsGetBannersFrom8OnEveryFourth() {
        SearchResults results = searchFor("time", "");

        assertEquals(List.of("Staff Nurse", "Accountant", "Secondary School Teacher", "Women's Health Officer",
                "Data Entry Clerk", "Nurse Midwife", "Project Manager", "Security Guard", "banner",
                "Mining Engineer", "Pharmacy Assistant", "Community Nurse", "banner"), titles(results));
        assertTrue(((ViewGroup) row(results.resultsList, 8)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void aTapOnAResultOpensItAndTheSecondTapShowsTheInterstitialFirst() {
        SearchResults results = searchFor("nurse", "");
        titles(results);

        tap(row(results.resultsList, 1), R.id.titleText);
        assertEquals(7, shadowOf(results).getNextStartedActivity().getIntExtra("webPageLink", 0));
        tap(row(results.resultsList, 2), R.id.descriptionText);
        Job_summary summary = started(results, Job_summary.class);
        assertEquals(2, JobCardAdapter.remainingClicks);
        assertNull(JobCardAdapter.interstitialAd);

        await("the job", () -> summary.titleView.getText().length() > 0);
        assertEquals("Community Nurse", summary.titleView.getText().toString());
        assertEquals("Ministry of Health", summary.companyView.getText().toString());
        assertEquals("Apply on health.example", ((TextView) summary.findViewById(R.id.applyButton)).getText().toString());
    }

    @Test
    public void noMatchShowsTheDialogWhoseCancelOpensHome() {
        SearchResults results = searchFor("astronaut", "");

        await("the no-results dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.exit_app_native_ad_placement).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ans_exit).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ans_cancel).getVisibility());
        assertTrue("back closes it, even with no ad", shadowOf(dialog).isCancelable());
        assertEquals(0, results.objectArrayList.size());

        dialog.findViewById(R.id.ans_cancel).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNoNetworkTheConnectionDialogShowsAndYesSearchesAgain() {
        SearchJobs search = openSearch();
        NetworkInfo up = network(null);
        fillIn(search, "driver", "");
        SearchResults results = started(search, SearchResults.class);

        AlertDialog dialog = connectionDialog();
        network(up);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("Driver"), titles(results));
    }

    @Test
    public void whenTheServerCannotBeReachedTheSpinnerStopsAndTheDialogsYesSearchesAgain() throws IOException {
        server.stop();
        SearchResults results = searchFor("driver", "");

        AlertDialog dialog = connectionDialog();
        assertFalse(results.swipeRefresh.isRefreshing());
        startServer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("Driver"), titles(results));
    }

    @Test
    public void rotatingTheResultsRecreatesThem() {
        SearchJobs search = openSearch();
        fillIn(search, "driver", "");

        SearchResults rotated = Robolectric.buildActivity(SearchResults.class, shadowOf(search).getNextStartedActivity()).setup().recreate().get();

        assertEquals(List.of("Driver"), titles(rotated));
    }
}

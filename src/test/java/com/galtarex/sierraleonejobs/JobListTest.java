/*
 * Robolectric tests of the job list screen, MainActivity, run against the job server that AppTest
 * starts. Tests reach the list through HomePage's view-current-jobs button and wait with await
 * until the RecyclerView has an adapter, taking that as the sign that the server's jobs have
 * arrived. They check the rows and their banners and what a card shows. They also check that
 * tapping a card starts Job_summary with the job's id and via value, that every second tap shows
 * the interstitial first, that the connection dialog's retry works when the network or the server
 * is missing, and that a recreated list loads again. JobSummaryTest and NotificationsTest reuse
 * openJobList, loadedJobList and openJob.
 */
package com.galtarex.sierraleonejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.jobs.ui.JobListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JobListTest extends AppTest {

    /**
     * Returns as soon as the list is started, before its jobs arrive; tests that need rows use
     * loadedJobList.
     */
    static MainActivity openJobList() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.b_view_current_jobs).performClick();
        return started(home, MainActivity.class);
    }

    static MainActivity loadedJobList() {
        MainActivity list = openJobList();
        // An adapter is only there once the jobs are in, so its presence is what the test waits
        // for.
        await("the job list", () -> list.recyclerView.getAdapter() != null);
        return list;
    }

    @Test
    public void showsEveryJobOfTheServerInOrderWithBannersFrom8OnEveryFourth() {
        MainActivity list = loadedJobList();

        RecyclerView.Adapter adapter = list.recyclerView.getAdapter();
        // 17 rows: 14 jobs plus 3 banners, at positions 8, 12 and 16, one every fourth row from 8.
        assertEquals(17, adapter.getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = row(list.recyclerView, i);
            // Banner rows hold an AdView as their first child and have no title, so they are left
            // out of titles.
            if (i == 8 || i == 12 || i == 16) {
                assertTrue(((ViewGroup) row).getChildAt(0) instanceof AdView);
            } else {
                titles.add(text(row, R.id.titleText));
            }
        }
        // The titles follow the server's order once the banner rows are skipped.
        assertEquals(List.of("Staff Nurse", "Accountant", "Driver", "Secondary School Teacher", "Women's Health Officer",
                "Data Entry Clerk", "Nurse Midwife", "Electrician", "Project Manager", "Security Guard",
                "Sales Representative", "Mining Engineer", "Pharmacy Assistant", "Community Nurse"), titles);
        // Besides the banners in the list, the screen has its own top and bottom banner slots.
        assertTrue(((ViewGroup) list.findViewById(R.id.gAd_placement)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) list.findViewById(R.id.gAd_placement_bottom)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void aCardShowsTheJobWithTheLinksHostAsViaAndTheAgencysLetter() {
        RecyclerView jobs = loadedJobList().recyclerView;

        View card = row(jobs, 0);
        assertEquals("Connaught Hospital", text(card, R.id.institutionText));
        assertEquals("Freetown", text(card, R.id.stateText));
        assertEquals("Care for patients on the medical wards and keep their records. Read more...", text(card, R.id.descriptionText));
        assertEquals("Full time", text(card, R.id.jobTypeText));
        assertEquals("Le 4,500,000", text(card, R.id.salaryText));
        assertEquals("Open", text(card, R.id.open_closeText));
        // The image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.c_x, shadowOf(((ImageView) card.findViewById(R.id.institute_image)).getDrawable()).getCreatedFromResId());
        // Via shows the host of each job's link; row 2 keeps its careers subdomain, so the whole
        // host is shown, not a shortened domain.
        assertEquals("connaughthospital.example", text(card, R.id.ViaText));
        assertEquals("westcoastbank.example", text(row(jobs, 1), R.id.ViaText));
        assertEquals("careers.agrounion.example", text(row(jobs, 2), R.id.ViaText));
        assertEquals("education.example", text(row(jobs, 3), R.id.ViaText));
        // Position 10 is the tenth job, Security Guard, because the banner at 8 shifts every later
        // job by one; the apostrophe must come through as it is.
        assertEquals("The client's premises", "Guard the client's premises on day and night shifts. Read more...", text(row(jobs, 10), R.id.descriptionText));
    }

    /**
     * Taps the card's title link, then waits until Job_summary shows a title, which means its own
     * request has answered.
     */
    static Job_summary openJob(int position) {
        MainActivity list = loadedJobList();
        tap(row(list.recyclerView, position), R.id.titleText);
        Job_summary summary = started(list, Job_summary.class);
        await("the job", () -> summary.titleView.getText().length() > 0);
        return summary;
    }

    @Test
    public void aTapOpensTheJobAndEverySecondTapShowsTheInterstitialFirst() {
        MainActivity list = loadedJobList();

        tap(row(list.recyclerView, 0), R.id.titleText);
        Intent first = shadowOf(list).getNextStartedActivity();
        // webPageLink carries the job's id (1 for the first card), not a URL.
        assertEquals(1, first.getIntExtra("webPageLink", 0));
        assertEquals("connaughthospital.example", first.getStringExtra("via_web"));
        // The first tap opens the job at once and leaves an interstitial loaded for the next tap.
        assertNotNull(JobListAdapter.interstitialAd);

        // The second tap goes through the description's link, the one at the end of the text, and
        // passes through the interstitial before the job opens.
        tap(row(list.recyclerView, 1), R.id.descriptionText);
        Intent second = shadowOf(list).getNextStartedActivity();
        assertEquals(2, second.getIntExtra("webPageLink", 0));
        assertEquals("westcoastbank.example", second.getStringExtra("via_web"));
        // The interstitial was shown and dismissed: the cooldown starts again and the ad is spent.
        assertEquals(2, JobListAdapter.adCooldownCounter);
        assertNull(JobListAdapter.interstitialAd);
    }

    @Test
    public void theThirdCardOpensItsDetailsAndApplyViewsItsLink() {
        Job_summary summary = openJob(2);

        assertEquals("Driver", summary.titleView.getText().toString());
        assertEquals("Agro Farmers Union", summary.companyView.getText().toString());
        assertTrue(summary.summaryView.getText().toString().contains("Drive the union's truck"));
        Button apply = summary.findViewById(R.id.applyButton);
        assertEquals("Apply on careers.agrounion.example", apply.getText().toString());

        apply.performClick();
        Intent view = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://careers.agrounion.example/driver", view.getDataString());
        // No package is set on this plain view; JobSummaryTest covers the custom tab case, where
        // one is.
        assertNull(view.getPackage());
    }

    @Test
    public void withNoNetworkTheConnectionDialogShowsAndYesLoadsAgain() {
        // Removes the active network and keeps the one there was, so it can be put back before the
        // retry.
        NetworkInfo up = network(null);
        MainActivity list = openJobList();

        AlertDialog dialog = connectionDialog();
        network(up);
        // YES retries on the same activity, which then fills its list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the job list", () -> list.recyclerView.getAdapter() != null);
        assertEquals(17, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void whenTheServerCannotBeReachedTheSpinnerStopsAndTheDialogsYesLoadsAgain() throws IOException {
        // With the server stopped the network is up but the request fails, which is the other way
        // the dialog can appear.
        server.stop();
        MainActivity list = openJobList();

        AlertDialog dialog = connectionDialog();
        // The spinner must stop when the load fails; otherwise it would keep turning under the
        // dialog.
        assertFalse(list.refreshLayout.isRefreshing());
        // Calls the @Before method again, which starts a new server on the same port and also
        // resets the ad counters.
        startServer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the job list", () -> list.recyclerView.getAdapter() != null);
        assertEquals(17, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rotatingTheListRecreatesItWithItsJobs() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.b_view_current_jobs).performClick();
        // Kept as a controller so that recreate can destroy and rebuild the activity, as on a
        // configuration change.
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();

        MainActivity rotated = list.recreate().get();

        // The wait is on the new instance, which must load the jobs for itself.
        await("the job list", () -> rotated.recyclerView.getAdapter() != null);
        assertEquals(17, rotated.recyclerView.getAdapter().getItemCount());
    }
}

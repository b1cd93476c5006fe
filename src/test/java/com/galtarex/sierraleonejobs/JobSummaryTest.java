/*
 * Robolectric tests of the job detail screen, Job_summary: opening the apply link in a custom tab,
 * pull to refresh, the connection dialog's retry, and apply before any job has loaded. Three of
 * the four tests come through a loaded job list, so the screen is started with the intent a card
 * tap builds; the fourth builds that intent by hand for a job id the server lacks. Loads answer on
 * the main looper, which await and settle run.
 */
package com.galtarex.sierraleonejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class JobSummaryTest extends AppTest {

    @Test
    public void applyOpensACustomTabWhenABrowserOffersOne() {
        // Position 4 is the fifth job, Women's Health Officer.
        Job_summary summary = JobListTest.openJob(4);
        // Registers a browser package for http VIEW intents, so the custom tabs code finds a
        // browser.
        PackageManager packages = summary.getPackageManager();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.chrome";
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("http", "", null)), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "com.android.chrome";
        // Also registers a custom tabs service in that same package; with both in place, apply
        // opens a tab bound to it.
        shadowOf(packages).addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService")
                .setPackage("com.android.chrome"), tabs);

        summary.findViewById(R.id.applyButton).performClick();

        Intent tab = shadowOf(summary).getNextStartedActivity();
        // Unlike the plain view in JobListTest, the tab intent names the browser package.
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://www.directaid.example/women-health", tab.getDataString());
        // The session extra is what makes the intent a custom tab.
        assertTrue(tab.getExtras().containsKey("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void pullToRefreshLoadsTheJobAgain() throws ReflectiveOperationException {
        Job_summary summary = JobListTest.openJob(0);
        settle();
        // What a refresh loads is the screen's current URL; pointing it at another job tells the
        // refresh apart from the loads still on their way.
        Job_summary.currentUrl = summary.getString(R.string.URL_GET_REQUESTED_JOB) + "?_ID=8";

        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(summary.refreshLayout)).onRefresh();

        // _ID=8 is the eighth job, Electrician, so this title can only come from the refresh.
        await("the job reloaded", () -> summary.titleView.getText().toString().equals("Electrician"));
    }

    @Test
    public void withNoNetworkTheConnectionDialogShowsAndYesLoadsAgain() {
        MainActivity list = JobListTest.loadedJobList();
        // The tap comes before the network is cut, so the list has loaded; the summary starts
        // after network(null), so its own load finds no network.
        tap(row(list.recyclerView, 1), R.id.titleText);
        NetworkInfo up = network(null);
        Job_summary summary = started(list, Job_summary.class);

        AlertDialog dialog = connectionDialog();
        network(up);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the job", () -> summary.titleView.getText().length() > 0);
        // Position 1 is the second job, Accountant.
        assertEquals("Accountant", summary.titleView.getText().toString());
    }

    @Test
    public void applyWhileNoJobHasLoadedOpensNothing() {
        // A job that the server no longer has: its answer is not a success, so no link arrives.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), Job_summary.class)
                .putExtra("webPageLink", 99).putExtra("via_web", "example.org");
        // Id 99 is not among the server's jobs, so the screen's load does not succeed.
        Job_summary summary = Robolectric.buildActivity(Job_summary.class, gone).setup().get();
        // settle gives that failing answer time to arrive before apply is tried.
        settle();

        summary.findViewById(R.id.applyButton).performClick();

        // Null means no activity was started at all.
        assertNull(shadowOf(summary).getNextStartedActivity());
    }
}

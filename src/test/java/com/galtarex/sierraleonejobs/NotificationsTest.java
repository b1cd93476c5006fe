/*
 * Robolectric tests of push notifications and of the reports the app sends about them to the job
 * server. FirebaseInitProvider is set up before each test and Firebase's instances are cleared
 * after it, so each test starts with a fresh default FirebaseApp. push feeds a message intent to
 * FirebaseMessageReceiver and returns the first notification posted. report waits for a request at
 * a path on the server, and settled waits half a second and then returns what arrived there, for
 * checks that nothing came or that an exact number came. The app and the tests share state through
 * the default SharedPreferences: fcm_token, the counts of opens and of received notifications, and
 * the stored permission answer.
 */
package com.galtarex.sierraleonejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.jobs.ui.AdManager;
import app.jobs.ui.IgnoreFailureCallback;
import app.jobs.ui.NotifyStatusRequest;
import app.jobs.ui.TokenPreferenceSaver;

public class NotificationsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Reports carry the day in this format, so the expected value is built the same way.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void startFirebase() {
        // Creating the provider initialises the default FirebaseApp that the messaging service
        // needs.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.galtarex.sierraleonejobs.firebaseinitprovider");
    }

    @After
    public void clearFirebase() {
        // Clears the instances so the next test's provider can initialise a new one.
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * extras come as key, value, key, value; an odd count throws ArrayIndexOutOfBoundsException on
     * the last key.
     */
    private Notification push(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        // Delivers the intent as an incoming message, the way the messaging library hands it to
        // the service.
        Robolectric.setupService(FirebaseMessageReceiver.class).handleIntent(message);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Null when nothing was posted, as for a data-only message.
        return posted.isEmpty() ? null : posted.get(0);
    }

    /** Gives the sends on their way time to arrive, then the reports the server has at path. */
    private List<Map<String, String>> settled(String path) {
        settle();
        return server.received(path);
    }

    private Map<String, String> report(String path) {
        await("a report to " + path, () -> !server.received(path).isEmpty());
        return server.received(path).get(0);
    }

    @Test
    public void aPushWithANotificationPostsItAndItsTapOpensHomeWhichReportsIt() {
        // The gcm.n keys are what the messaging library reads as a notification payload, with a
        // title and a body.
        Notification notification = push("gcm.n.e", "1", "gcm.n.title", "New jobs", "gcm.n.body", "Five jobs posted today");

        assertEquals("notification_channel", notification.getChannelId());
        // Inflates the notification's custom view to read its title and message.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("New jobs", text(shown, R.id.title));
        assertEquals("Five jobs posted today", text(shown, R.id.message));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomePage.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("NotificationReceived", 0));

        // A token is stored first, because without one the open is counted but not reported (see
        // the test below).
        preferences.edit().putString("fcm_token", "token-1").commit();
        // HomePage is built with the notification's own intent, as a tap would start it.
        HomePage home = Robolectric.buildActivity(HomePage.class, tap).setup().get();

        assertEquals("View new jobs", text(home.getWindow().getDecorView(), R.id.b_view_current_jobs));
        // Here notification_received is the day followed by ':R5', while the active user and token
        // reports carry ':V5'.
        assertEquals(Map.of("fcm_token", "token-1", "country", "Sierra Leone", "latest_date", today,
                "notification_received", today + ":R5", "num_of_times_notification_received", "1"), report("/notification_received"));
    }

    @Test
    public void aDataOnlyPushPostsNothing() {
        assertNull(push("jobs", "5"));
    }

    @Test
    public void withNoStoredTokenANotificationOpenIsCountedButNotReported() {
        Intent opened = new Intent(app, HomePage.class).putExtra("NotificationReceived", 1);
        // Two opens with the extra raise the stored count to 2 even when there is no token.
        Robolectric.buildActivity(HomePage.class, opened).setup();
        Robolectric.buildActivity(HomePage.class, opened).setup();

        assertEquals(2, preferences.getInt("num_of_times_notification_received", 0));
        // settled waits first, so an empty list means no report came, not that it was still on its
        // way.
        assertTrue(settled("/notification_received").isEmpty());
    }

    @Test
    public void viewCurrentJobsReportsTheActiveUser() {
        preferences.edit().putString("fcm_token", "token-2").commit();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();

        // Besides starting the list, this tap sends the active user report.
        home.findViewById(R.id.b_view_current_jobs).performClick();

        assertEquals(Map.of("fcm_token", "token-2", "login_date", today, "country", "Sierra Leone", "latest_date", today,
                "notification_status", "Y", "notification_received", today + ":V5"), report("/active_user"));
    }

    @Test
    public void aGrantedPermissionFetchesTheToken() {
        // openTimes at 3 makes the next list open the fourth, the one that deals with the
        // permission; since it is granted, the token is fetched rather than asked for.
        preferences.edit().putInt("openTimes", 3).commit();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        JobListTest.openJobList();

        // Google Play services, which gives the token, is not on this machine: the library answers
        // with a failure, which fetchFcmToken logs.
        await("the token's answer", () -> ShadowLog.getLogsForTag("Test Notification").stream()
                .anyMatch(log -> log.msg.equals("Fetching FCM registration token failed")));
        // The failure leaves no token stored.
        assertEquals("", preferences.getString("fcm_token", ""));
    }

    @Test
    public void theFourthOpenAsksForThePermissionAndARefusalIsExplained() {
        // The first three opens of the list request no permission.
        for (int open = 1; open <= 3; open++) {
            assertNull(shadowOf(JobListTest.openJobList()).getLastRequestedPermission());
        }
        MainActivity list = JobListTest.openJobList();

        // Passes back a refusal with the request code the activity used.
        list.onRequestPermissionsResult(shadowOf(list).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {PackageManager.PERMISSION_DENIED});

        AlertDialog explained = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sierra Leone Jobs", shadowOf(explained).getTitle().toString());
        assertTrue(shadowOf(explained).getMessage().toString().startsWith("Allowing permission for this App to send notification"));
    }

    @Test
    public void aTokenFromTheLibraryIsSentAndStoredOnTheServersAnswer() {
        MainActivity list = JobListTest.openJobList();

        // Sends the token report through the app's shared request queue; TokenPreferenceSaver is
        // given the token to store once the server answers.
        AdManager.getInstance(list).enqueue(new NotifyStatusRequest(list.getString(R.string.app_server_url),
                new TokenPreferenceSaver(list, "token-3"), new IgnoreFailureCallback(), "token-3", "Sierra Leone"));

        assertEquals(Map.of("fcm_token", "token-3", "country", "Sierra Leone", "latest_date", today,
                "notification_status", "Y", "notification_received", today + ":V5"), report("/token"));
        // The token is stored only on the server's answer, which comes after the request is
        // received, so it is awaited on its own.
        await("the stored token", () -> preferences.getString("fcm_token", "").equals("token-3"));
        assertEquals("Y", preferences.getString("notification_permission", ""));
    }

    @Test
    public void afterThreeOpensTheStatusIsSentOnceWhileGrantedAndOnceWhileRefused() {
        // openTimes_afterInstall at 3 puts the next opens past the third.
        preferences.edit().putString("fcm_token", "token-4").putInt("openTimes_afterInstall", 3).commit();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Two opens while the permission is granted still give a single status report.
        JobListTest.openJobList();
        JobListTest.openJobList();
        assertEquals(Map.of("fcm_token", "token-4", "country", "Sierra Leone", "latest_date", today,
                "notification_status", "Y"), report("/notification_status"));

        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Two more opens while it is refused add exactly one report, with N, for two in all.
        JobListTest.openJobList();
        JobListTest.openJobList();

        List<Map<String, String>> sent = settled("/notification_status");
        assertEquals(2, sent.size());
        assertEquals("N", sent.get(1).get("notification_status"));
        assertEquals("N", preferences.getString("notification_permission", ""));
    }
}

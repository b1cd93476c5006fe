/*
 * Robolectric tests of the launcher screen HomePage: its title, its three button labels, and the
 * exit dialog that back opens. Each test builds a fresh HomePage after AppTest's setup has reset
 * the ad counters and started the job server. Dialogs are found with
 * ShadowAlertDialog.getLatestAlertDialog, so each check reads the dialog opened by the most recent
 * back press.
 */
package com.galtarex.sierraleonejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomePageTest extends AppTest {

    @Test
    public void launcherShowsCountryPortalAndItsThreeButtons() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();

        assertEquals("Sierra Leone Jobs Portal", ((TextView) home.findViewById(R.id.titleText)).getText().toString());
        assertEquals("View current jobs", ((Button) home.findViewById(R.id.b_view_current_jobs)).getText().toString());
        assertEquals("Search jobs", ((Button) home.findViewById(R.id.b_search)).getText().toString());
        assertEquals("Tips for a successful interview", ((Button) home.findViewById(R.id.b_tips_successful_interview)).getText().toString());
    }

    @Test
    public void backShowsTheExitDialogWhoseCancelClosesItAndQuitClosesTheApp() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();

        // On this screen back does not finish the activity; it opens the exit dialog.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to leave the Sierra Leone jobs portal?", text(dialog.getWindow().getDecorView(), R.id.txtQuestion_app_exit));
        // The native ad slot is visible in the dialog alongside the buttons.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.exit_app_native_ad_placement).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ans_cancel).getVisibility());
        // Cancel only dismisses the dialog, and the activity must stay open.
        dialog.findViewById(R.id.ans_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // A second back press must open a new dialog, which shows that cancel left the screen able
        // to ask again.
        home.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ans_exit).getVisibility());
        // Quit both dismisses the dialog and finishes HomePage.
        again.findViewById(R.id.ans_exit).performClick();
        assertFalse(again.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnTheExitDialogClosesItSoNoAdLeavesTheUserStuck() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();

        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back is sent to the dialog itself, not to the activity, and must dismiss it without
        // finishing HomePage.
        dialog.onBackPressed();

        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }
}

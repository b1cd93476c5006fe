/*
 * Robolectric tests of the interview tips screen, Job_interview_tips, and its rewarded ad offer.
 * Each test reaches the screen through HomePage's tips button, then scrolls it, and that scroll is
 * what can bring up the 'CV tips....' offer dialog. The tests show how a counter stored under
 * r_ad_show_time in the default SharedPreferences drives the offer. With no stored value a scroll
 * offers, and the counter ends at 2 after OK and at 1 after NO; a stored 1 offers nothing and
 * moves on to 2. Accepting reveals the write-CV button, which opens Tips_to_write_cv.
 */
package com.galtarex.sierraleonejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.jobs.ui.InterviewTipsAdListener;

public class InterviewTipsTest extends AppTest {

    /**
     * Goes through HomePage, so the tips screen is started with the intent the app itself builds.
     */
    static Job_interview_tips openTips() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.b_tips_successful_interview).performClick();
        return started(home, Job_interview_tips.class);
    }

    /** The user scrolls the tips, on a screen shorter than they are. */
    static void scroll(Job_interview_tips tips) {
        // Measuring and laying out at exactly 480 by 100 makes the content taller than the view,
        // so scrollTo(0, 50) really moves it; unlaid out, the scroll would stay at 0.
        ScrollView scroll = tips.findViewById(R.id.job_interview_tips);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 100);
        scroll.scrollTo(0, 50);
    }

    static int storedCounter() {
        // Gives -1 when the key was never stored, which tells an unset counter apart from 0.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("r_ad_show_time", -1);
    }

    @Test
    public void okOnTheOfferShowsTheAdWhoseRewardRevealsWriteCvThatOpensTheCvTips() {
        Job_interview_tips tips = openTips();
        // Before any reward the write-CV button is hidden, while both banner slots already hold an
        // AdView.
        assertEquals(View.GONE, tips.writeCvButton.getVisibility());
        assertTrue(((ViewGroup) tips.findViewById(R.id.gAd_placement_banner)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) tips.findViewById(R.id.gAd_placement_banner_big)).getChildAt(0) instanceof AdView);

        scroll(tips);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("CV tips....", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, tips.writeCvButton.getVisibility());
        // From an unset counter, accepting stores 2, while refusing stores 1 (next test).
        assertEquals(2, storedCounter());
        tips.writeCvButton.performClick();
        Tips_to_write_cv cv = started(tips, Tips_to_write_cv.class);
        ViewGroup banner = cv.findViewById(R.id.gAd_placement_banner_cv);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The CV text is the second child of the banner's parent, after the banner slot.
        assertEquals(cv.getString(R.string.cv_tips), ((TextView) ((ViewGroup) banner.getParent()).getChildAt(1)).getText().toString());
    }

    @Test
    public void noThanksLeavesWriteCvHidden() {
        Job_interview_tips tips = openTips();

        scroll(tips);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, tips.writeCvButton.getVisibility());
        assertEquals(1, storedCounter());
    }

    @Test
    public void anOddCounterOffersNothingAndCountsOn() {
        // commit() writes synchronously, so the value is in place before the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("r_ad_show_time", 1).commit();
        Job_interview_tips tips = openTips();

        scroll(tips);

        // Robolectric resets the latest dialog between tests, so null means this scroll opened
        // none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, storedCounter());
    }

    @Test
    public void aRewardedAdThatFailsToLoadLeavesTheScreenUpAndOffersNothing() {
        Job_interview_tips tips = openTips();

        // Calls the screen's ad listener directly with a no-fill load error, as the ads library
        // would report a failed load.
        new InterviewTipsAdListener(tips).onAdFailedToLoad(new LoadAdError(3, "No fill.", "ads"));
        scroll(tips);

        // The failure leaves rewardedAd null, and a later scroll then offers nothing.
        assertNull(tips.rewardedAd);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

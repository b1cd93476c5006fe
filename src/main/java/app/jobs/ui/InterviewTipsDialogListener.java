/*
 * Dialog button handler for the interview tips activity. It reads the rewardedAd field that
 * InterviewTipsAdListener fills and keeps a click count in the activity and in default shared
 * preferences.
 */
package app.jobs.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.galtarex.sierraleonejobs.Job_interview_tips;
import com.google.android.gms.ads.rewarded.RewardedAd;

// Shows the rewarded ad when available, otherwise hides the Write CV button, and counts ad shows
public final class InterviewTipsDialogListener implements DialogInterface.OnClickListener {
    public final Job_interview_tips activity;

    public InterviewTipsDialogListener(Job_interview_tips activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        RewardedAd rewardedAd = activity.rewardedAd;
        if (rewardedAd != null) {
            // RewardListener makes the Write CV button visible only once the user earns the
            // reward.
            rewardedAd.show(activity, new RewardListener(activity));
        } else {
            activity.writeCvButton.setVisibility(View.GONE);
        }

        // The count rises on every click, with or without an ad, and is saved under
        // r_ad_show_time; apply writes it asynchronously.
        activity.adShowTime++;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("r_ad_show_time", activity.adShowTime);
        editor.apply();
    }
}

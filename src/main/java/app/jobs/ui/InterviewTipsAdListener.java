/*
 * Rewarded-ad load callback that puts the loaded ad in the interview tips activity's rewardedAd
 * field. On failure it logs the message under the activity's tag.
 */
package app.jobs.ui;

import android.util.Log;

import com.galtarex.sierraleonejobs.Job_interview_tips;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

// Handles rewarded ad load/fail callbacks in host activity
public final class InterviewTipsAdListener extends RewardedAdLoadCallback {
    public final Job_interview_tips activity;

    public InterviewTipsAdListener(Job_interview_tips activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d(activity.tag, loadAdError.getMessage());
        // A null here makes InterviewTipsDialogListener hide the Write CV button instead of
        // showing an ad.
        activity.rewardedAd = null;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        activity.rewardedAd = ad;
    }
}

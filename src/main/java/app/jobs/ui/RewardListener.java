package app.jobs.ui;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.galtarex.sierraleonejobs.Job_interview_tips;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

// Shows the Write CV button and marks reward shown after user earns reward
public final class RewardListener implements OnUserEarnedRewardListener {
    public final Job_interview_tips activity;

    public RewardListener(Job_interview_tips activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.d("TAG", "The user earned the reward.");
        // reward amount
        rewardItem.getAmount();
        // reward type
        rewardItem.getType();
        activity.writeCvButton.setVisibility(View.VISIBLE);
        activity.rewardShown = true;
    }
}

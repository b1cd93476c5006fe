package app.jobs.ui;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.galtarex.sierraleonejobs.Job_interview_tips;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import l4.fz;
import l4.n20;

// === Callback: RewardListener ===
// Shows the Write CV button and marks reward shown after user earns reward
public final class RewardListener implements OnUserEarnedRewardListener {
    public final Job_interview_tips activity;

    public RewardListener(Job_interview_tips activity) {
        this.activity = activity;
    }

    @Override
    public void b(@NonNull e.h_2 rewardItem) {
        Log.d("TAG", "The user earned the reward.");
        // reward amount
        fz amountDelegate = (fz) rewardItem.q;
        if (amountDelegate != null) {
            try {
                amountDelegate.d();
            } catch (RemoteException e) {
                n20.h("Could not forward getAmount to RewardItem", e);
            }
        }
        // reward type
        fz typeDelegate = (fz) rewardItem.q;
        if (typeDelegate != null) {
            try {
                typeDelegate.e();
            } catch (RemoteException e) {
                n20.h("Could not forward getType to RewardItem", e);
            }
        }
        activity.writeCvButton.setVisibility(View.VISIBLE);
        activity.rewardShown = true;
    }
}

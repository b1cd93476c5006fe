/*
 * Full-screen ad callback tied to a JobListAdapter.AdHolder. Closing the ad opens the job summary
 * for the job in JobListAdapter's static last-job fields and sets the cooldown counter to 2. All
 * three events clear the shared interstitialAd.
 */
package app.jobs.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdDismissCallback extends FullScreenContentCallback {
    public final JobListAdapter.AdHolder holder;

    public AdDismissCallback(JobListAdapter.AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // open job summary
        JobListAdapter.openJobSummary(holder.adapter, JobListAdapter.lastJobId, JobListAdapter.lastViaWeb);

        // reset the ad cooldown counter
        JobListAdapter.adCooldownCounter = 2;
        JobListAdapter.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) { JobListAdapter.interstitialAd = null; }

    @Override
    public void onAdShowedFullScreenContent() { JobListAdapter.interstitialAd = null; }
}

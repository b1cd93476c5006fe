/*
 * Resumes a job open that an interstitial ad interrupted, working only through JobCardAdapter's
 * static fields. On dismissal it opens the pending job and resets the click count, and each of the
 * three callbacks clears the shared interstitialAd.
 */
package app.jobs.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// JobCardAdapter's interstitial: the pending job opens once the ad is dismissed
public final class JobCardAdCallback extends FullScreenContentCallback {
    public final JobCardAdapter adapter;

    public JobCardAdCallback(JobCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The job id and via value are read from statics, so they must be stored before the ad is
        // shown.
        JobCardAdapter.openJobSummary(adapter, JobCardAdapter.pendingJobId, JobCardAdapter.pendingViaWeb);
        JobCardAdapter.remainingClicks = 2;
        JobCardAdapter.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) { JobCardAdapter.interstitialAd = null; }

    @Override
    public void onAdShowedFullScreenContent() { JobCardAdapter.interstitialAd = null; }
}

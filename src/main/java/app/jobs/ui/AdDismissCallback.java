package app.jobs.ui;

public final class AdDismissCallback extends androidx.activity.result.c_2 {
    public final JobListAdapter.AdHolder outerHolder;

    public AdDismissCallback(JobListAdapter.AdHolder holder) {
        outerHolder = holder;
    }

    /**
     * After the ad is dismissed, the job that triggered it opens. The static ad is cleared so a
     * new one must load before the next show.
     */
    @Override
    public void s() {
        // open job summary
        JobListAdapter.openJobSummary(outerHolder.adapter, JobListAdapter.lastJobId, JobListAdapter.lastViaWeb);

        // reset the ad cooldown counter
        JobListAdapter.adCooldownCounter = 2;
        JobListAdapter.interstitialAd = null;
    }

    @Override
    public void u() { JobListAdapter.interstitialAd = null; }

    @Override
    public void w() { JobListAdapter.interstitialAd = null; }
}

package com.galtarex.sierraleonejobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.jobs.ui.InterviewTipsAdListener;
import app.jobs.ui.InterviewTipsDialogListener;
import app.jobs.ui.DismissDialogListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Interview tips screen with two adaptive banners and a rewarded ad that is offered when the user
 * reaches the bottom.
 */
public class Job_interview_tips extends Activity {

    public AdView topBannerAd;

    public AdView largeBannerAd;

    public Button writeCvButton;
    public RewardedAd rewardedAd;

    public int adShowTime = 0;
    public int dialogShown = 0;


    // Whether the user has earned the reward for the current ad they are watching.
    public boolean rewardShown = false;

    public final String tag;

    public Job_interview_tips() {
        tag = "SearchJobs";
    }


    /**
     * Returns the screen width in dp, for example 1080 px at density 2.75 gives 392.
     */
    public final int getAdWidth() {
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        //DisplayMetrics is used to store a generic collection of information that describes a display
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);

        final float density = displayMetrics.density;
        final float widthPixels = displayMetrics.widthPixels;

        return (int) (widthPixels / density);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_interview_tips);
        WebView webView = new WebView(Job_interview_tips.this);

        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        final AdRequest adRequest = adRequestBuilder.build();
        final String testRewardedAdUnitId = getString(R.string.ad_rewardAds_test_adUnitID);
        final String rewardedAdUnitId = getString(R.string.ad_reward_ads_job_interview_tips);

        // The rewarded ad loads in the background. Until its listener sets rewardedAd,
        // showRewardDialog shows nothing.
        RewardedAd.load(Job_interview_tips.this, rewardedAdUnitId, adRequest, new InterviewTipsAdListener(this));

        //TOP BANNER ADVERTISING UNIT: Getting a reference of the ad placement from an Android XML layout with the id "gAd_placement_banner"
        //Finding the AdPlacement with the id and assign it to the adTemplate parameter
        final RelativeLayout topAdPlacement = this.findViewById(R.id.gAd_placement_banner);
        topBannerAd = new AdView(Job_interview_tips.this);
        topBannerAd.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Job_interview_tips.this, this.getAdWidth()));
        topBannerAd.setAdUnitId(this.getString(R.string.ad_top_banner_ads_job_interview_tips));
        topAdPlacement.addView(topBannerAd);

        //LARGE BANNER ADVERTISING UNIT: Getting a reference of the ad placement from an Android XML layout with the id "gAd_placement_banner_big"
        //Finding the AdPlacement with the id and assign it to the adTemplate parameter
        final RelativeLayout largeAdPlacement = this.findViewById(R.id.gAd_placement_banner_big);
        largeBannerAd = new AdView(Job_interview_tips.this);
        largeBannerAd.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(Job_interview_tips.this, this.getAdWidth()));
        largeBannerAd.setAdUnitId(this.getString(R.string.ad_large_banner_ads_job_interview_tips));
        largeAdPlacement.addView(largeBannerAd);

        //A button appears allowing a user to begin application process
        writeCvButton = findViewById(R.id.write_cv_button);
        writeCvButton.setTransformationMethod(null);
        writeCvButton.setVisibility(View.GONE);

        writeCvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent(Job_interview_tips.this, Tips_to_write_cv.class);
                Job_interview_tips.this.startActivity(intent);

            }
        });


        this.topBannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(final LoadAdError error) {
                // On a load failure the banner is torn down, so its space stays empty.
                Job_interview_tips.this.topBannerAd.destroy();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });

//        Loading ad into the advertising placement
        final AdRequest.Builder topAdRequestBuilder = new AdRequest.Builder();
        topBannerAd.loadAd(topAdRequestBuilder.build());

        this.largeBannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(final LoadAdError error) {
                Job_interview_tips.this.largeBannerAd.destroy();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });

        //Loading ad into the advertising PLACEMENT for Job_interview_tips activity
        final AdRequest.Builder largeAdRequestBuilder = new AdRequest.Builder();
        largeBannerAd.loadAd(largeAdRequestBuilder.build());

        //offer the rewarded ad once the user has scrolled to the bottom of the tips
        final ScrollView mScrollView = findViewById(R.id.job_interview_tips);

        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                final View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                final int diff = (view.getBottom() + mScrollView.getPaddingBottom()) - (mScrollView.getHeight() + mScrollView.getScrollY());

                // diff is 0 only when the bottom of the last child lines up with the bottom of the
                // visible area, that is, when the view is scrolled fully down.
                if (diff == 0) {
                    if (!Job_interview_tips.this.rewardShown && dialogShown == 0) {
                        Job_interview_tips.showRewardDialog(Job_interview_tips.this);

                    }
                }

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, this listener fires on every scroll, not just at the bottom, so
            // the dialog may appear before the end is reached.
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {


                    // dialogShown stays 1 for the life of this screen, so the dialog appears at
                    // most once per visit.
                    if (!Job_interview_tips.this.rewardShown && dialogShown == 0) {
                        Job_interview_tips.showRewardDialog(Job_interview_tips.this);

                    }

                }
            });

        }


    }

    /**
     * Offers the rewarded ad when the stored counter is even, 0 included. The counter goes up on
     * every call, so a call at count 1 does nothing and the next call, at count 2, can offer the
     * ad.
     */
    public static void showRewardDialog(final Job_interview_tips job_interview_tips) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(job_interview_tips);

        job_interview_tips.adShowTime = defaultSharedPreferences.getInt("r_ad_show_time", 0);

        // ask the user for a view request when the stored count is zero or even
        // and a rewarded ad has been loaded.


        if ((job_interview_tips.adShowTime == 0 | (job_interview_tips.adShowTime % 2 == 0)) && job_interview_tips.rewardedAd != null) {
            job_interview_tips.dialogShown = 1;

            //Asking User whether (s)he wishes to see a rewarded Ad
            final AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(job_interview_tips);

            alertDialog_builder.setCancelable(false);
            alertDialog_builder.setTitle("CV tips....")
                    .setMessage(job_interview_tips.getString(R.string.watch_rewarded_ad))
                    .setPositiveButton("OK", new InterviewTipsDialogListener(job_interview_tips))
                    .setNegativeButton("NO thanks", new DismissDialogListener())
                    .show();
        }

        //  increment the stored reward ad counter
        job_interview_tips.adShowTime = job_interview_tips.adShowTime + 1;
        // get Instance  of Shared Preference
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        // Set the counter to Key r_ad_show_time
        edit.putInt("r_ad_show_time", job_interview_tips.adShowTime);
        // Apply the edit.
        edit.apply();
    }


    @Override
    public final void onPause() {
        // Banners are paused before the super call and resumed before it too, keeping the ad
        // lifecycle in step with the activity.
        this.topBannerAd.pause();
        this.largeBannerAd.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        this.topBannerAd.resume();
        this.largeBannerAd.resume();


        super.onResume();
    }


    @Override
    public final void onDestroy() {
        this.topBannerAd.destroy();
        this.largeBannerAd.destroy();
        // Dropping the reference stops a late ad callback from keeping this activity alive through
        // the field.
        rewardedAd = null;
        super.onDestroy(); // a method that destroy the activity
    }

}

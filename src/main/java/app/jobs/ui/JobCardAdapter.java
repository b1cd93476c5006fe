/*
 * RecyclerView adapter for a list that mixes JobItem and AdView objects. getItemViewType picks the
 * layout from the position alone, so the list must hold a JobItem or AdView where that rule
 * expects one. A job card shows the item's texts, an image chosen by the institution's first
 * letter, and clickable spans on the title and on the end of the description. Each click updates
 * static counters shared by every adapter. It then either shows the shared interstitial, after
 * saving the job in the static pending fields, or starts Job_summary through openJobSummary. Each
 * onCreateViewHolder call also starts an interstitial load whose result replaces that shared ad.
 */
package app.jobs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtarex.sierraleonejobs.Job_summary;
import com.galtarex.sierraleonejobs.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public final class JobCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Holds JobItem and AdView objects. Binding skips silently when the object at a position is
     * not of the kind its view type expects.
     */
    public final List<Object> items;

    public JobCardAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    // ViewHolder for a normal job item
    public static final class JobCardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView institutionView;
        public final TextView stateView;
        public final TextView descriptionView;
        public final TextView jobTypeView;
        public final TextView salaryView;
        public final TextView openCloseView;
        public final TextView viaView;

        /**
         * Every id must exist in the job_card layout, or the matching field is null and binding
         * throws.
         */
        public JobCardViewHolder(View itemView) {
            super(itemView);
            titleView       = itemView.findViewById(R.id.titleText);
            institutionView = itemView.findViewById(R.id.institutionText);
            stateView       = itemView.findViewById(R.id.stateText);
            imageView       = itemView.findViewById(R.id.institute_image);
            descriptionView = itemView.findViewById(R.id.descriptionText);
            jobTypeView     = itemView.findViewById(R.id.jobTypeText);
            salaryView      = itemView.findViewById(R.id.salaryText);
            openCloseView   = itemView.findViewById(R.id.open_closeText);
            viaView         = itemView.findViewById(R.id.ViaText);
        }
    }

    // ViewHolder for a banner ad item
    public static final class BannerAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * The root view is used as the container for the AdView in onBindViewHolder, so
         * banner_ad_container's root must be a ViewGroup.
         */
        public BannerAdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without this test, positions 0 and 4 would also pass the multiple-of-4 check below and
        // become banners.
        if (position < 8) {
            return 0; // no ad before the first banner, which SearchResults.insertBannerAds puts at 8
        }
        // Worked example: positions 8, 12 and 16 give type 1, while 0 to 7, 9 to 11 and so on give
        // type 0.
        return (position % 4 == 0) ? 1 : 0; // banner ad every 4th item
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Load the interstitial ad used by the job links
        AdRequest adRequest = new AdRequest.Builder().build();
        String test_interstitialAdUnitID = context.getString(R.string.ad_interstitial_test_adUnitID);
        String ad_interstitialAdUnitID = context.getString(R.string.ad_recyclerview_interstitial_search);

        // A load starts every time a holder is created, not once per adapter. Each success
        // overwrites the static interstitialAd shared by all adapters, and each failure clears it
        // even if an earlier load succeeded.
        InterstitialAd.load(context, ad_interstitialAdUnitID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new JobCardAdCallback(JobCardAdapter.this));
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });

        // Any type other than 0 gets the banner container.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_card, parent, false);
            return new JobCardViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            return new BannerAdViewHolder(view);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder. The casts
        // below rely on onCreateViewHolder having built this holder for the same type.
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            // Job item
            Object object = items.get(position);
            // A non-JobItem at a job position returns early, so a recycled holder keeps the texts
            // it last showed.
            if (!(object instanceof JobItem)) return;

            JobCardViewHolder jobHolder = (JobCardViewHolder) holder;
            JobItem item = (JobItem) items.get(position);

            jobHolder.titleView.setText(item.title);
            jobHolder.institutionView.setText(item.institution);
            jobHolder.stateView.setText(item.state);
            jobHolder.descriptionView.setText(item.description);
            jobHolder.jobTypeView.setText(item.jobType);
            jobHolder.salaryView.setText(item.salary);
            jobHolder.openCloseView.setText(item.openClose);
            jobHolder.viaView.setText(item.viaWeb);

            // image selection by the first letter of the institution
            String firstLetter = item.institution.substring(0,1).toLowerCase();
            // substring(0,1) throws on an empty institution. A first character outside a to z
            // matches no case and leaves the image a recycled view last had. Example: "Ministry"
            // gives "m", then "m_x", then drawable m_x.
            switch (firstLetter+"_x") {
                case "a_x" -> jobHolder.imageView.setImageResource(R.drawable.a_x);
                case "b_x" -> jobHolder.imageView.setImageResource(R.drawable.b_x);
                case "c_x" -> jobHolder.imageView.setImageResource(R.drawable.c_x);
                case "d_x" -> jobHolder.imageView.setImageResource(R.drawable.d_x);
                case "e_x" -> jobHolder.imageView.setImageResource(R.drawable.e_x);
                case "f_x" -> jobHolder.imageView.setImageResource(R.drawable.f_x);
                case "g_x" -> jobHolder.imageView.setImageResource(R.drawable.g_x);
                case "h_x" -> jobHolder.imageView.setImageResource(R.drawable.h_x);
                case "i_x" -> jobHolder.imageView.setImageResource(R.drawable.i_x);
                case "j_x" -> jobHolder.imageView.setImageResource(R.drawable.j_x);
                case "k_x" -> jobHolder.imageView.setImageResource(R.drawable.k_x);
                case "l_x" -> jobHolder.imageView.setImageResource(R.drawable.l_x);
                case "m_x" -> jobHolder.imageView.setImageResource(R.drawable.m_x);
                case "n_x" -> jobHolder.imageView.setImageResource(R.drawable.n_x);
                case "o_x" -> jobHolder.imageView.setImageResource(R.drawable.o_x);
                case "p_x" -> jobHolder.imageView.setImageResource(R.drawable.p_x);
                case "q_x" -> jobHolder.imageView.setImageResource(R.drawable.q_x);
                case "r_x" -> jobHolder.imageView.setImageResource(R.drawable.r_x);
                case "s_x" -> jobHolder.imageView.setImageResource(R.drawable.s_x);
                case "t_x" -> jobHolder.imageView.setImageResource(R.drawable.t_x);
                case "u_x" -> jobHolder.imageView.setImageResource(R.drawable.u_x);
                case "v_x" -> jobHolder.imageView.setImageResource(R.drawable.v_x);
                case "w_x" -> jobHolder.imageView.setImageResource(R.drawable.w_x);
                case "x_x" -> jobHolder.imageView.setImageResource(R.drawable.x_x);
                case "y_x" -> jobHolder.imageView.setImageResource(R.drawable.y_x);
                case "z_x" -> jobHolder.imageView.setImageResource(R.drawable.z_x);
            }

            // clickable title/description
            ClickableSpan clickableTitleSpan = new ClickableSpan() {
                // Each click lowers remainingClicks and raises clickCounter, both static and
                // shared with the description span and every adapter. The ad shows only if one is
                // loaded, remainingClicks is at most 0 and the new count is even. Example: 1 and 3
                // become 0 and 4, so a loaded ad is shown; 0 and 4 would become -1 and 5, and the
                // summary opens at once.
                @Override
                public void onClick(View view) {
                    remainingClicks--;
                    clickCounter++;
                    if (interstitialAd != null
                            && remainingClicks <= 0
                            && clickCounter % 2 == 0) {
                        // On this path the clicked job goes into the static pending fields and no
                        // summary is started here.
                        pendingJobId = item.jobId;
                        pendingViaWeb = item.viaWeb;
                        interstitialAd.show(null);
                    } else {
                        openJobSummary(JobCardAdapter.this, item.jobId, item.viaWeb);
                    }
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(jobHolder.titleView.isPressed() ? Color.DKGRAY : Color.BLUE);
                    jobHolder.titleView.invalidate();
                }
            };
            SpannableString spannableTitleString = new SpannableString(item.title);
            // The span covers the whole title; an empty title gives a zero-length span that
            // nothing can click.
            spannableTitleString.setSpan(clickableTitleSpan, 0, item.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This replaces the plain title set above with the spannable version.
            jobHolder.titleView.setText(spannableTitleString, TextView.BufferType.SPANNABLE);
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
            jobHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());

            ClickableSpan clickableDescriptionSpan = new ClickableSpan() {
                // Same counters and rule as the title span, so title and description clicks add up
                // together.
                @Override
                public void onClick(View view) {
                    remainingClicks--;
                    clickCounter++;
                    if (interstitialAd != null
                            && remainingClicks <= 0
                            && clickCounter % 2 == 0) {
                        pendingJobId = item.jobId;
                        pendingViaWeb = item.viaWeb;
                        interstitialAd.show(null);
                    } else {
                        openJobSummary(JobCardAdapter.this, item.jobId, item.viaWeb);
                    }
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(jobHolder.descriptionView.isPressed() ? Color.DKGRAY : Color.BLUE);
                    jobHolder.descriptionView.invalidate();
                }
            };
            SpannableString spannableDescriptionString = new SpannableString(item.description);
            // Only the last 12 characters are clickable. Example: a 100-character description gets
            // a span from 88 to 100. Descriptions must have at least 12 characters, or the
            // negative start makes setSpan throw.
            spannableDescriptionString.setSpan(
                    clickableDescriptionSpan,
                    item.description.length() - 12,
                    item.description.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            jobHolder.descriptionView.setText(spannableDescriptionString, TextView.BufferType.SPANNABLE);
            jobHolder.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        } else if (viewType == 1){
            // Ad item

            Object object = items.get(position);
            // Anything other than an AdView at a banner position leaves the container as it was.
            if ((object instanceof AdView)) {
                BannerAdViewHolder adHolder = (BannerAdViewHolder) holder;
                AdView adView = (AdView) items.get(position);

                // Remove ad from previous parent if any
                ViewGroup adContainer = (ViewGroup) adHolder.itemView;
                // The container is emptied so a recycled holder does not keep an earlier ad. The
                // AdView is then detached from the container it was last bound into, because a
                // view can have only one parent and addView throws otherwise.
                if (adContainer.getChildCount() > 0) adContainer.removeAllViews();
                if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);

                adContainer.addView(adView);
            }
        }
    }


    /**
     * Static click and ad state shared by every adapter instance and both click spans, kept for
     * the life of the process.
     */
    public static int remainingClicks;
    public static int clickCounter;
    public static InterstitialAd interstitialAd;
    /**
     * Job id and via value of the click that last triggered the ad. Each later ad-triggering click
     * overwrites them.
     */
    public static int pendingJobId;
    public static String pendingViaWeb;


    /**
     * Starts Job_summary with the job id under webPageLink and the via value under via_web. No
     * new-task flag is added, so adapter.context must be a context that can start activities this
     * way.
     */
    public static void openJobSummary(JobCardAdapter adapter, int jobId, String viaWeb) {
        Intent intent = new Intent(adapter.context, Job_summary.class);
        Bundle bundle = new Bundle();
        bundle.putInt("webPageLink", jobId);
        bundle.putString("via_web", viaWeb);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }

} // end JobCardAdapter

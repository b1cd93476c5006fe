/*
 * Binds a mixed list of job entries and banner AdViews to a RecyclerView, choosing the row type by
 * position and checking each item's class before filling the row. Job rows get their text fields,
 * an image picked from the institution's first letter, and clickable spans on the title and on the
 * tail of the description. Every span click passes through one gate built on static counters. The
 * gate either opens the Job_summary activity directly through openJobSummary, or shows the
 * interstitial that AdHolder last received from the loads onCreateViewHolder starts. Because the
 * ad state is static, all adapter instances share it.
 */
package app.jobs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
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

///This class populates the recycler view -accessing the Job_card xml to format each cell
@SuppressWarnings("UnusedAssignment")
public final class JobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the ad-unit strings, the ad load and the activity launches in openJobSummary.
     */
    public final Context context;
    /**
     * Holds JobItem and AdView objects side by side; the position decides which class is expected,
     * as set by getItemViewType.
     */
    public final List<Object> items;

    /**
     * Records the job behind the interstitial just before show is called, since the show call
     * itself carries no job data.
     */
    public static int lastJobId;
    public static String lastViaWeb;
    /**
     * Decremented on every span click; an ad may show only while this is zero or below. Starting
     * from 0, it is already negative on the first click.
     */
    public static int adCooldownCounter;
    /**
     * Incremented on every span click; an ad may show only on even counts, so at most on every
     * second click.
     */
    public static int adClickCounter;
    /**
     * Holds the latest loaded interstitial, or null after a failed load; because it is static, the
     * spans of every adapter share it.
     */
    public static InterstitialAd interstitialAd;


    public JobListAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder creation starts a new interstitial load, so the shared ad is replaced as
        // rows are built.
        AdRequest adRequest = new AdRequest.Builder().build();
        context.getString(R.string.ad_interstitial_test_adUnitID);
        InterstitialAd.load(context,
                context.getString(R.string.ad_recyclerview_interstitial_home),
                adRequest, new AdHolder());

        // viewType 0 builds a job card; any other value, here only 1, builds an empty banner
        // container.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_card, parent, false);
            return new JobViewHolder(view);
        } else {
            View adContainerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            return new BannerViewHolder(adContainerView);
        }
    }

    // Loads the interstitial for this adapter's job links
    public final class AdHolder extends InterstitialAdLoadCallback {
        public final JobListAdapter adapter = JobListAdapter.this;

        @Override
        public final void onAdLoaded(@NonNull InterstitialAd ad) {
            // Stored in the static field so that span clicks in any adapter see the newest ad.
            interstitialAd = ad;
            // Registered before any show call, so the full-screen callback is in place for the
            // first display.
            ad.setFullScreenContentCallback(new AdDismissCallback(this));
        }

        @Override
        public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // The message goes to logcat only. Clearing the field makes every later click open the
            // summary directly until a load succeeds.
            Log.i("ContentValues", loadAdError.getMessage());
            interstitialAd = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 7 are job rows; from 8 on every fourth position (8, 12, 16...) is a
        // banner slot, where MainActivity.insertBannerAds puts the AdViews.
        return (position < 8 ? 0 : (position % 4 == 0 ? 1 : 0));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the position instead of read from the holder, so the item class and the
        // holder class must both agree with getItemViewType.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                // An item of the wrong class for this position is skipped, and the holder keeps
                // its previous content.
                if (items.get(position) instanceof JobItem) {
                    populateJobViewHolder((JobViewHolder) holder, (JobItem) items.get(position));
                }
                break;
            case 1:
                if (items.get(position) instanceof AdView) {
                    populateBannerViewHolder((BannerViewHolder) holder, (AdView) items.get(position));
                }
                break;
        }
    }

    private void populateJobViewHolder(JobViewHolder holder, JobItem job) {
        holder.titleView.setText(job.title);
        holder.institutionView.setText(job.institution);
        holder.stateView.setText(job.state);
        holder.descriptionView.setText(job.description);
        holder.jobTypeView.setText(job.jobType);
        holder.salaryView.setText(job.salary);
        holder.openCloseView.setText(job.openClose);
        holder.viaView.setText(job.viaWeb);
        // Keys the image on the lower-cased first letter plus _x, for example Ministry → m_x. An
        // empty institution throws at substring. A first character outside a–z matches no case and
        // leaves the image view as it was.
        switch ((job.institution.substring(0, 1).toLowerCase() + "_x")) {
            case "a_x":
                holder.instituteImage.setImageResource(R.drawable.a_x);
                break;
            case "b_x":
                holder.instituteImage.setImageResource(R.drawable.b_x);
                break;
            case "c_x":
                holder.instituteImage.setImageResource(R.drawable.c_x);
                break;
            case "d_x":
                holder.instituteImage.setImageResource(R.drawable.d_x);
                break;
            case "e_x":
                holder.instituteImage.setImageResource(R.drawable.e_x);
                break;
            case "f_x":
                holder.instituteImage.setImageResource(R.drawable.f_x);
                break;
            case "g_x":
                holder.instituteImage.setImageResource(R.drawable.g_x);
                break;
            case "h_x":
                holder.instituteImage.setImageResource(R.drawable.h_x);
                break;
            case "i_x":
                holder.instituteImage.setImageResource(R.drawable.i_x);
                break;
            case "j_x":
                holder.instituteImage.setImageResource(R.drawable.j_x);
                break;
            case "k_x":
                holder.instituteImage.setImageResource(R.drawable.k_x);
                break;
            case "l_x":
                holder.instituteImage.setImageResource(R.drawable.l_x);
                break;
            case "m_x":
                holder.instituteImage.setImageResource(R.drawable.m_x);
                break;
            case "n_x":
                holder.instituteImage.setImageResource(R.drawable.n_x);
                break;
            case "o_x":
                holder.instituteImage.setImageResource(R.drawable.o_x);
                break;
            case "p_x":
                holder.instituteImage.setImageResource(R.drawable.p_x);
                break;
            case "q_x":
                holder.instituteImage.setImageResource(R.drawable.q_x);
                break;
            case "r_x":
                holder.instituteImage.setImageResource(R.drawable.r_x);
                break;
            case "s_x":
                holder.instituteImage.setImageResource(R.drawable.s_x);
                break;
            case "t_x":
                holder.instituteImage.setImageResource(R.drawable.t_x);
                break;
            case "u_x":
                holder.instituteImage.setImageResource(R.drawable.u_x);
                break;
            case "v_x":
                holder.instituteImage.setImageResource(R.drawable.v_x);
                break;
            case "w_x":
                holder.instituteImage.setImageResource(R.drawable.w_x);
                break;
            case "x_x":
                holder.instituteImage.setImageResource(R.drawable.x_x);
                break;
            case "y_x":
                holder.instituteImage.setImageResource(R.drawable.y_x);
                break;
            case "z_x":
                holder.instituteImage.setImageResource(R.drawable.z_x);
                break;
        }

        // The title span covers the whole title.
        int titleLen = job.title.length();
        ClickableSpan titleClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                adCooldownCounter -= 1;
                adClickCounter += 1;
                // With fresh counters, click 1 gives cooldown -1 and clicks 1 (odd), so the
                // summary opens; click 2 gives cooldown -2 and clicks 2 (even), so a loaded ad is
                // shown instead. A null ad always falls through to the direct open.
                if (interstitialAd == null || adCooldownCounter > 0 ||  adClickCounter % 2 != 0) {
                    openJobSummary(JobListAdapter.this, job.jobId, job.viaWeb);
                } else {
                    // No summary is opened on this branch; the job is only recorded before the ad
                    // is shown.
                    lastJobId = job.jobId;
                    lastViaWeb = job.viaWeb;
                    interstitialAd.show(null);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Dark gray while the title is pressed, blue otherwise; invalidate redraws the
                // view so the colour change appears.
                ds.setColor(holder.titleView.isPressed() ? Color.DKGRAY : Color.BLUE);
                holder.titleView.invalidate();
            }
        };

        SpannableString titleSpan = new SpannableString(job.title);
        titleSpan.setSpan(titleClick, 0, titleLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleView.setText(titleSpan, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so the
        // span's onClick would never run.
        holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());

        int descrLen = job.description.length();
        ClickableSpan descrClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                adCooldownCounter -= 1;
                adClickCounter += 1;
                // Uses the same gate and counters as the title span, so title clicks and
                // description clicks count together.
                if (interstitialAd == null || adCooldownCounter > 0 ||  adClickCounter % 2 != 0) {
                    openJobSummary(JobListAdapter.this, job.jobId, job.viaWeb);
                } else {
                    lastJobId = job.jobId;
                    lastViaWeb = job.viaWeb;
                    interstitialAd.show(null);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(holder.descriptionView.isPressed() ? Color.DKGRAY : Color.BLUE);
                holder.descriptionView.invalidate();
            }
        };

        // Only the last 12 characters of the description are clickable
        SpannableString descrSpan = new SpannableString(job.description);
        // For a 50-character description the span runs from 38 to 50. A description under 12
        // characters gives a negative start, which setSpan rejects with an exception.
        descrSpan.setSpan(descrClick, (descrLen - 12), descrLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.descriptionView.setText(descrSpan, TextView.BufferType.SPANNABLE);
        holder.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Static, and takes the adapter explicitly, so the span handlers can launch the summary with
     * that adapter's context. jobId travels under the key webPageLink and viaWeb under via_web.
     */
    public static void openJobSummary(JobListAdapter adapter, int jobId, String viaWeb) {
        Intent summary = new Intent(adapter.context, Job_summary.class);
        Bundle summaryBundle = new Bundle();
        summaryBundle.putInt("webPageLink", jobId);
        summaryBundle.putString("via_web", viaWeb);
        summary.putExtras(summaryBundle);
        adapter.context.startActivity(summary);
    }

    private void populateBannerViewHolder(BannerViewHolder holder, AdView adView) {
        ViewGroup adCardView = (ViewGroup) holder.itemView;
        // A recycled container may still hold an AdView from an earlier binding; clearing it keeps
        // one ad per row.
        if (adCardView.getChildCount() > 0) {
            adCardView.removeAllViews();
        }

        // An AdView can have only one parent, and addView throws IllegalStateException if the view
        // is still attached elsewhere, for example after its earlier row was recycled.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        adCardView.addView(adView);
    }

    @Override
    public int getItemCount() {
        // Counts job items and ad items together, since both occupy positions.
        return items.size();
    }

    /**
     * Looks up the card's views once per holder, so binding only sets text, image and spans.
     */
    public static final class JobViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView institutionView;
        public final TextView stateView;
        public final TextView descriptionView;
        public final TextView jobTypeView;
        public final TextView salaryView;
        public final TextView openCloseView;
        public final TextView viaView;
        public final ImageView instituteImage;

        public JobViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleText);
            institutionView = itemView.findViewById(R.id.institutionText);
            stateView = itemView.findViewById(R.id.stateText);
            instituteImage = itemView.findViewById(R.id.institute_image);
            descriptionView = itemView.findViewById(R.id.descriptionText);
            jobTypeView = itemView.findViewById(R.id.jobTypeText);
            salaryView = itemView.findViewById(R.id.salaryText);
            openCloseView = itemView.findViewById(R.id.open_closeText);
            viaView = itemView.findViewById(R.id.ViaText);
        }
    }

    /**
     * Carries only the container; the AdView itself is attached in populateBannerViewHolder on
     * each bind.
     */
    public static final class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerViewHolder(View itemView) {
            super(itemView);
        }
    }
}

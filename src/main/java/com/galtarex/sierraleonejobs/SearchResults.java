/*
 * Shows the jobs that match the search arguments passed in the "searchArgs" extra. onCreate adds
 * two anchored banners, appends the arguments to the search URL and calls getJSON. getJSON fetches
 * the results with Volley and turns each result into a JobItem. insertBannerAds then mixes inline
 * AdViews into the same list, the list is handed to JobCardAdapter, and loadAdAt loads those
 * banners one after another. If there is no network, a connection-error dialog is shown; if the
 * server reports no success, a no-results dialog with a native ad is shown. Leaving this screen
 * ends the app's process.
 */
package com.galtarex.sierraleonejobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.jobs.ui.JobCardAdapter;
import app.jobs.ui.JobItem;
import app.jobs.ui.ExitAdLoadListener;
import app.jobs.ui.DismissBackClickListener;
import app.jobs.ui.OpenHomeClickListener;
import app.jobs.ui.RetryNoClickListener;
import app.jobs.ui.SearchResultsDialogListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResults extends Activity {

    public AdView topBannerAd;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the "searchedresults" array from the latest successful response.
     */
    public JSONArray searchedResults = null;
    /**
     * Holds JobItem and AdView objects in display order; the adapter receives this same list.
     * Nothing here clears it, so another successful getJSON appends to the items already there.
     */
    public final ArrayList<Object> objectArrayList = new ArrayList<Object>();
    /**
     * Static copy of the full request URL, set in onCreate and shared by every instance of this
     * class.
     */
    public static String searchUrl;
    /**
     * Starts as the base search URL from resources, then onCreate replaces it with the base URL
     * plus the query string.
     */
    public String searchJobsUrl;
    public RecyclerView resultsList;


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.search_results);

       WebView webView = new WebView(SearchResults.this);

        searchJobsUrl = getString(R.string.URL_GET_ALL_SEARCHED_JOBS);
        
        //Top banner ads
        RelativeLayout adContainerView = findViewById(R.id.gAd_placement);
        topBannerAd = new AdView(SearchResults.this);
        // The adaptive banner takes its height from the screen width in dp that getAdWidth
        // returns.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SearchResults.this, getAdWidth());
        topBannerAd.setAdSize(adSize);
        topBannerAd.setAdUnitId(SearchResults.this.getString(R.string.ad_top_banner_searchResults));

        adContainerView.addView(topBannerAd);
        AdRequest.Builder builder = new AdRequest.Builder();
        topBannerAd.loadAd(builder.build());
        
        //bottom banner ads
        RelativeLayout adContainerViewbottom = findViewById(R.id.gAd_placement_bottom);
        AdView bottomAd = new AdView(SearchResults.this);
        AdSize adSizeNew = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SearchResults.this, getAdWidth());
        bottomAd.setAdSize(adSizeNew);
        bottomAd.setAdUnitId(SearchResults.this.getString(R.string.ad_bottom_banner_searchResults));

        adContainerViewbottom.addView(bottomAd);
        AdRequest.Builder builderBottom = new AdRequest.Builder();
        bottomAd.loadAd(builderBottom.build());

        resultsList = findViewById(R.id.recyclerView_Search_results);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        resultsList.setHasFixedSize(true);
        // Vertical list, not reversed, so the first item is at the top.
        resultsList.setLayoutManager(new LinearLayoutManager(SearchResults.this ,RecyclerView.VERTICAL,false));

        //get values from search page
       Intent intent = getIntent();
       Bundle extras = intent.getExtras();
       // Assumes the starting intent carries "searchArgs"; with no extras at all, extras is null
       // and this line throws.
       String argument = extras.getString("searchArgs");

        // The argument string becomes the query string; "key_words=nurse,Bo," gives
        // "<base>?key_words=nurse,Bo,".
        String secondUrl = searchJobsUrl+"?"+argument;
        searchJobsUrl = secondUrl;
        searchUrl = secondUrl;
        Log.d("HttpSearch_URL", searchUrl);

        //pull down refresh
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down only hides the spinner; it does not run the search again.
                swipeRefresh.setRefreshing(false);
            }
        });


        //method to get all jobs call
        swipeRefresh.setRefreshing(true);
        getJSON(searchJobsUrl);
    }

    public final void getJSON(String url){
        ConnectivityManager cm = (ConnectivityManager) SearchResults.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means there is no active network, so no request is sent and the
        // connection dialog is shown at once.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null){
            // A JsonObjectRequest built from a URL and two listeners is a GET, and Volley delivers
            // both callbacks on the main thread, so the views can be changed directly in them.
            Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response){
                    try {
                        // Only success == 1 fills the list; any other value opens the no-results
                        // dialog. A missing key throws JSONException, which is caught below.
                        if (response.getInt("success") == 1){
                            searchedResults = response.getJSONArray("searchedresults");

                            for (int i=0; i<searchedResults.length(); i++){
                                JSONObject jobObject = searchedResults.getJSONObject(i);
                                String jobN = jobObject.getString("job_name");
                                // "^" is turned back into an apostrophe here and in the agency,
                                // location, description and type fields, but not in salary or
                                // open/close.
                                jobN = jobN.replace("^","'");

                                String job_link = jobObject.getString("apply_job_link");
                                if (job_link.startsWith("https://www.")){
                                    int index1 = job_link.indexOf("/", 12);	//12 = 8+4 = 4 chrs for "www." and 8 chr for "https://"
                                    if (index1 < 0) index1 = job_link.length();
                                    job_link = job_link.substring(12,index1);
                                }else if(job_link.startsWith("http://www.")){
                                    int index1 = job_link.indexOf("/", 11);    //11 = 7+4 = 4 chrs for "www." and 7 chr for "http://"
                                    if (index1 < 0) index1 = job_link.length();
                                    job_link = job_link.substring(11,index1);
                                }else if (job_link.startsWith("https://")){
                                    int index1 = job_link.indexOf("/", 8);	//8 chrs for "https://"
                                    if (index1 < 0) index1 = job_link.length();
                                    job_link = job_link.substring(8,index1);
                                } else if (job_link.startsWith("http://")) {
                                    int index1 = job_link.indexOf("/", 7);    //7 chrs for "http://"
                                    if (index1 < 0) index1 = job_link.length();
                                    job_link = job_link.substring(7,index1);
                                }

                                int ID = jobObject.getInt("_ID");
                                String agencyName = jobObject.getString("job_agency");
                                agencyName = agencyName.replace("^","'");
                                String jobLoc = jobObject.getString("job_location");
                                jobLoc = jobLoc.replace("^","'");
                                String shortDesc = jobObject.getString("job_short_description");
                                shortDesc = shortDesc.replace("^","'");
                                // The trimmed "read more" text is added after one space at the end
                                // of the short description.
                                String readMore = SearchResults.this.getString(R.string.read_more).trim();

                                shortDesc = shortDesc+" " +readMore;

                                String jobType = jobObject.getString("job_type");
                                jobType = jobType.replace("^","'");
                                String jobSalary = jobObject.getString("job_salary");
                                String jobOpenClose = jobObject.getString("job_open_close");
                                JobItem jobItem = new JobItem(jobN,ID,agencyName,jobLoc,shortDesc,jobType,jobSalary,jobOpenClose,job_link);
                                // Jobs are appended in the order the server sends them.
                                objectArrayList.add(jobItem);
                            }

                            //code for placing banner ads
                            insertBannerAds(SearchResults.this);

                            //End of code for placing banner ads

                            JobCardAdapter jobCardAdapter = new JobCardAdapter(SearchResults.this, objectArrayList);
                            resultsList.setAdapter(jobCardAdapter);

                            //Load first ad
                            loadAdAt(8);

                            swipeRefresh.setRefreshing(false);

                        }else {
                            showNoResults(SearchResults.this);
                        }

                    }catch (JSONException e) {
                        // A malformed response is only logged, and the spinner stops.
                        e.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }, new Response.ErrorListener() {		//error block
                @Override
                public void onErrorResponse(VolleyError e){
                    // Errors other than timeout and no-connection only stop the spinner and show
                    // no message.
                    swipeRefresh.setRefreshing(false);
                    // On timeout and no-connection errors the connection dialog's YES searches
                    // again.
                    if (e instanceof TimeoutError || e instanceof NoConnectionError){
                        showConnectionError();
                    }
                }
            });
            // Each attempt waits up to 10 seconds, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // A new request queue is created for every call to getJSON.
            Volley.newRequestQueue(SearchResults.this).add(jsonObjectRequest);

        }else {
            showConnectionError();
        }
    }

    // Connection error alert: YES searches again, NO closes the app
    public final void showConnectionError() {
        // Reached both when there is no active network and when a request times out or cannot
        // connect.
        final AlertDialog.Builder builder = new AlertDialog.Builder(SearchResults.this);
        builder.setTitle("Connection Problem");
        builder.setMessage("Try Again!");
        builder.setPositiveButton("YES", new SearchResultsDialogListener(SearchResults.this));
        builder.setNegativeButton("NO", new RetryNoClickListener(SearchResults.this));
        builder.show();
    }

    // Screen width in dp, used for the adaptive banner size
    public final int getAdWidth(){
        // The pixel width is divided by the density to give dp; 1080 px at density 3.0 gives 360,
        // and the cast drops any fraction.
        Display display = SearchResults.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        return (int) (widthPixels / density);
    }

    /**
     * Inserts a banner at index 8 and then every 4 positions. Each insert lengthens the list, so
     * with 11 jobs banners land at 8 and 12, leaving 3 jobs between them; fewer than 8 jobs gives
     * no banners.
     */
    public static void insertBannerAds(SearchResults results){
        // The bound is checked against the growing size, and h <= size allows add at the end. With
        // exactly 8 jobs, a banner is appended at 8, the size becomes 9, and the loop stops at h =
        // 12.
        for (int h=8; h<=results.objectArrayList.size(); h +=4){
            final AdView adView = new AdView(results);
            
        //Ads Banner  parameters

            AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(results, results.getAdWidth());
            adView.setAdSize(adSize);
            adView.setAdUnitId(results.getString(R.string.ad_recyclerview_large_banner_home_page));

            // add(h, ...) shifts every item at h and above one place to the right.
            results.objectArrayList.add(h, adView);

        }
        Log.d("MyActivity at Ads:", Integer.toString(results.objectArrayList.size()));
    }

    @Override
    public final void onDestroy() {
        topBannerAd.destroy();
        resultsList.removeAllViewsInLayout();
        // Clears the static interstitial held by JobCardAdapter, so it does not carry over past
        // this screen.
        JobCardAdapter.interstitialAd = null;
        super.onDestroy();
        // Ends the whole process, not only this screen, so nothing outlives leaving the results;
        // a rotation recreates the screen.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
    }

    @Override
    public final void onBackPressed() {
        JobCardAdapter.interstitialAd = null;
        super.onBackPressed();
        // onDestroy is called directly here, so its cleanup and the process exit run as soon as
        // back is pressed.
        onDestroy();
    }

    /**
     * Shown when the search returns no success; back closes the dialog, and the exit and cancel
     * texts appear once the native ad loads.
     */
    public static void showNoResults(SearchResults results) {

        AlertDialog.Builder builder = new AlertDialog.Builder(results);
        LayoutInflater layoutInflater = results.getLayoutInflater();
        builder.setView(layoutInflater.inflate(R.layout.search_dialogue_with_nativead, null));
        // The dialog is built from the inflated layout with its native-ad area; the inflater gets
        // no parent, so the dialog supplies the container.
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        // A transparent window background lets the inflated layout set the dialog's shape and
        // colour.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The dialog's views are looked up after show(), when its content has been installed;
        // before that these lookups would return null.
        TextView ans_exit = dialog.findViewById(R.id.ans_exit);    //exit
        TextView ans_cancel = dialog.findViewById(R.id.ans_cancel);   //cancel
        ans_exit.setVisibility(View.GONE);
        ans_cancel.setVisibility(View.GONE);

        final ColorDrawable backgroundColor = new ColorDrawable();

        results.getString(R.string.ad_ext_native_ads_test);
        //search jobs native ads
        String adUnitId = results.getString(R.string.search_jobs_native_ads_sierraleonejobs);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(results, adUnitId);

        // The native-ad listener receives the dialog, both text views and a background drawable.
        ExitAdLoadListener nativeAdListener = new ExitAdLoadListener(backgroundColor, dialog, ans_exit, ans_cancel);
        adLoaderBuilder.forNativeAd(nativeAdListener);

        AdLoader adLoader = adLoaderBuilder.build();

        AdRequest googleAdsRequest = new AdRequest.Builder().build();
        adLoader.loadAd(googleAdsRequest);

        // Exit uses DismissBackClickListener and cancel uses OpenHomeClickListener, each given
        // this activity and the dialog.
        ans_exit.setOnClickListener(new DismissBackClickListener(results, dialog));

        ans_cancel.setOnClickListener(new OpenHomeClickListener(results, dialog));

    }

    public final void loadAdAt(final int index) {
        try {
            // An index past the end stops the chain; with banners at 8 and 12 in a list of 13,
            // index 16 returns here.
            if (index >= objectArrayList.size()) {
                return;
            }
            Object adObject = objectArrayList.get(index);
            if (adObject instanceof AdView) {
                AdView adView = (AdView) adObject;
                // Both success and failure start the next banner, so the banners load one at a
                // time and not all at once.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // A failed banner does not stop the later ones.
                        loadAdAt(index + 4);
                    }

                    @Override
                    public void onAdLoaded() {
                        // Load the next banner in the list
                        loadAdAt(index + 4);
                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                AdRequest.Builder builder = new AdRequest.Builder();

                adView.loadAd(builder.build());
            } else {
                // insertBannerAds places a banner at 8 and then every 4 positions, so these
                // indexes normally hold an AdView. If one does not, this throw is caught below and
                // no later index is tried.
                throw new ClassCastException(
                        "Expected item at index " + index + " to be a banner ad.");
            }
        } catch (RuntimeException e) {
            // Items that are not banner ads are skipped.
        }
    }
}

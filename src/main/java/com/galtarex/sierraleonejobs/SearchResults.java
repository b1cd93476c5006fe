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
import android.os.RemoteException;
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

import d2.f_2;
import d2.o_2;
import d2.q_2;
import d2.t_2;
import d2.u_2;

import e2.m_2;

import e3.a3_2;
import e3.g0_2;
import e3.j_2;
import e3.n;
import e3.p_2;
import e3.z2_2;

import app.jobs.ui.JobCardAdapter;
import ui.JobItem;
import ui.NativeAdListener;
import app.jobs.ui.DismissBackClickListener;
import app.jobs.ui.OpenHomeClickListener;
import ui.RetryNoClickListener;
import app.jobs.ui.SearchResultsDialogListener;

import java.util.ArrayList;

import l4.cw;
import l4.it;
import l4.n20;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x2.c_2;
import x2.d_2;
import x2.e_2;
import x2.g_2;
import x2.i_2;

/**
 * Shows search results as job cards with banner ads placed among them; the adapter list holds both
 * JobItem and banner objects.
 */
public class SearchResults extends Activity {

    public g_2 topBannerAd;
    public SwipeRefreshLayout swipeRefresh;
    public JSONArray searchedResults = null;
    public final ArrayList<Object> objectArrayList = new ArrayList<Object>();
    /**
     * Static, so the retry in the error callback can rebuild the request from the same URL.
     */
    public static String searchUrl;
    public String searchJobsUrl;
    public RecyclerView resultsList;


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.search_results);

       WebView webView = new WebView(SearchResults.this);

        searchJobsUrl = getString(R.string.URL_GET_ALL_SEARCHED_JOBS);
        
        //Top banner ads
        RelativeLayout adContainerView = (RelativeLayout) findViewById(R.id.gAd_placement);
        topBannerAd = new g_2(SearchResults.this);
        // The banner is sized from the screen width in dp returned by getAdWidth.
        x2.f_2 adSize = x2.f_2.a(SearchResults.this, getAdWidth());
        topBannerAd.setAdSize(adSize);
        topBannerAd.setAdUnitId(SearchResults.this.getString(R.string.ad_top_banner_searchResults));

        adContainerView.addView(topBannerAd);
        e_2.a_2 builder = new e_2.a_2();
        topBannerAd.b(new e_2(builder));
        
        //bottom banner ads
        RelativeLayout adContainerViewbottom = (RelativeLayout) findViewById(R.id.gAd_placement_bottom);
        g_2 bottomAd = new g_2(SearchResults.this);
        x2.f_2 adSizeNew = x2.f_2.a(SearchResults.this, getAdWidth());
        bottomAd.setAdSize(adSizeNew);
        bottomAd.setAdUnitId(SearchResults.this.getString(R.string.ad_bottom_banner_searchResults));

        adContainerViewbottom.addView(bottomAd);
        e_2.a_2 builderBottom = new e_2.a_2();
        bottomAd.b(new e_2(builderBottom));

        resultsList = (RecyclerView) findViewById(R.id.recyclerView_Search_results);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        resultsList.setHasFixedSize(true);
        resultsList.setLayoutManager(new LinearLayoutManager(SearchResults.this ,RecyclerView.VERTICAL,false));
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager)resultsList.getLayoutManager();

        //get values from search page
       Intent intent = getIntent();
       Bundle bundle1 = intent.getExtras();
       // Assumes the starting intent carries "searchArgs"; if it has no extras, bundle1 is null
       // and this line throws.
       String argument = bundle1.getString("searchArgs");

        // The arguments are appended as the query string, e.g. base "…/search" plus
        // "key_words=nurse," gives "…/search?key_words=nurse,".
        String secondUrl = searchJobsUrl+"?"+argument;
        searchJobsUrl = secondUrl;
        searchUrl = secondUrl;
        Log.d("HttpSearch_URL", searchUrl);

        //pull down refresh
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.h_2() {
            @Override
            public void a() {
                // Pulling down only stops the spinner; it does not request the results again.
                swipeRefresh.setRefreshing(false);
            }
        });


        //method to get all jobs call
        swipeRefresh.setRefreshing(true);
        getJSON(searchJobsUrl);
    }

    /**
     * Requests the search URL; with no active network it shows a retry dialog instead of sending.
     */
    public final void getJSON(String url){
        boolean valid = true;
        ConnectivityManager cma = (ConnectivityManager) SearchResults.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cma.getActiveNetworkInfo();
        if (networkInfo != null){
            valid = true;
        }else{
            valid = false;
        }
        if (valid){
            o_2 stringRequest = new e2.g_2(url, new q_2.b_2() {
                @Override
                public void a(Object o){
                    JSONObject j = (JSONObject) o;
                    try {
                        // Any "success" value other than 1 shows the no-results dialog; the list
                        // is then left empty.
                        if (j.getInt("success") == 1){
                            searchedResults = j.getJSONArray("searchedresults");

                            // Each result appends to objectArrayList without clearing it first, so
                            // a second successful load would stack new items after the old ones.
                            for (int i=0; i<searchedResults.length(); i++){
                                JSONObject jobObject = searchedResults.getJSONObject(i);
                                String jobN = jobObject.getString("job_name");
                                // "^" in server text is turned back into an apostrophe; the same
                                // is done for agency, location, short description and type.
                                jobN = jobN.replace("^","'");

                                String job_link = jobObject.getString("apply_job_link");
                                String finalApplyLink = job_link;
                                if (job_link.startsWith("https://www.")){
                                    int index1 = job_link.indexOf("/", 12);	//12 = 8+4 = 4 chrs for "www." and 8 chr for "https://"
                                    if (index1 < 0) index1 = job_link.length();
                                    job_link = job_link.substring(12,index1);
                                    finalApplyLink = job_link;
                                }else if(job_link.startsWith("http://www.")){
                                    int index1 = job_link.indexOf("/", 11);    //11 = 7+4 = 4 chrs for "www." and 7 chr for "http://"
                                    if (index1 < 0) index1 = job_link.length();
                                    job_link = job_link.substring(11,index1);
                                    finalApplyLink = job_link;
                                }else if (job_link.startsWith("https://")){
                                    int index1 = job_link.indexOf("/", 8);	//8 chrs for "https://"
                                    if (index1 < 0) index1 = job_link.length();
                                    job_link = job_link.substring(8,index1);
                                    finalApplyLink = job_link;
                                } else if (job_link.startsWith("http://")) {
                                    int index1 = job_link.indexOf("/", 7);    //7 chrs for "http://"
                                    if (index1 < 0) index1 = job_link.length();
                                    job_link = job_link.substring(7,index1);
                                    finalApplyLink = job_link;
                                }

                                int ID = jobObject.getInt("_ID");
                                String agencyName = jobObject.getString("job_agency");
                                agencyName = agencyName.replace("^","'");
                                String jobLoc = jobObject.getString("job_location");
                                jobLoc = jobLoc.replace("^","'");
                                String shortDesc = jobObject.getString("job_short_description");
                                shortDesc = shortDesc.replace("^","'");
                                String readMore = SearchResults.this.getString(R.string.read_more).trim();

                                shortDesc = shortDesc+" " +readMore;

                                String jobType = jobObject.getString("job_type");
                                jobType = jobType.replace("^","'");
                                String jobSalary = jobObject.getString("job_salary");
                                String jobOpenClose = jobObject.getString("job_open_close");
                                // Salary and open/close status are passed through without the "^"
                                // replacement.
                                JobItem jobItem = new JobItem(jobN,ID,agencyName,jobLoc,shortDesc,jobType,jobSalary,jobOpenClose,finalApplyLink);
                                objectArrayList.add(jobItem);
                            }

                            //code for placing banner ads
                            insertBannerAds(SearchResults.this);

                            //End of code for placing banner ads

                            JobCardAdapter gListenAdp = new JobCardAdapter(SearchResults.this, objectArrayList);
                            resultsList.setAdapter(gListenAdp);

                            //Load first ad
                            loadAdAt(8);

                            swipeRefresh.setRefreshing(false);

                        }else {
                            showIT(SearchResults.this);
                        }

                    }catch (JSONException e) {
                        // A malformed response is only logged; the spinner keeps running because
                        // setRefreshing(false) is skipped.
                        e.printStackTrace();
                    }
                }
            }, new q_2.a_2() {		//error block
                @Override
                public void a(u_2 e){
                    // Only errors of types t_2 and k_2 retry, at once and with no limit; other
                    // errors leave the spinner running.
                    if (e instanceof t_2 || e instanceof d2.k_2){
                        getJSON(searchUrl);
                    }
                }
            });
            // Sets the request's retry policy with a 10000 ms timeout.
            stringRequest.z = new f_2(10000);
            m_2.a(SearchResults.this).a(stringRequest);

        }else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SearchResults.this);
            builder.setTitle("Connection Problem");
            builder.setMessage("Try Again!");
            builder.setPositiveButton("YES", new SearchResultsDialogListener(SearchResults.this));
            builder.setNegativeButton("NO", new RetryNoClickListener(SearchResults.this));
            builder.show();
        }
    }

    // Screen width in dp, used for the adaptive banner size
    public final int getAdWidth(){
        Display display = SearchResults.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float densityDpi = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        return (int) (widthPixels / densityDpi);
    }

    /**
     * Inserts a banner at index 8 and then every 4 positions. Each insert lengthens the list, so
     * with 10 jobs banners land at 8 and 12, leaving 4 jobs between them; fewer than 8 jobs gives
     * no banners.
     */
    public static void insertBannerAds(SearchResults results){
        for (int h=8; h<=results.objectArrayList.size(); h +=4){
            final g_2 adView = new g_2(results);
            
        //Ads Banner  parameters

            x2.f_2 adSize = x2.f_2.b(results, results.getAdWidth());
            adView.setAdSize(adSize);
            adView.setAdUnitId(results.getString(R.string.ad_recyclerview_large_banner_home_page));

            results.objectArrayList.add(h, adView);

        }
        Log.d("MyActivity at Ads:", Integer.toString(results.objectArrayList.size()));
    }

    @Override
    public final void onDestroy() {
        topBannerAd.a();
        resultsList.removeAllViewsInLayout();
        JobCardAdapter.interstitialAd = null;
        super.onDestroy();
        // Ends the whole process, not only this screen, so nothing outlives leaving the results.
        System.exit(0);
    }

    @Override
    public final void onBackPressed() {
        JobCardAdapter.interstitialAd = null;
        super.onBackPressed();
        // onDestroy is called directly here, and because it exits the process, the normal
        // lifecycle destroy never follows.
        onDestroy();
    }

    /**
     * Shown when the search returns no success; the dialog cannot be cancelled, so the exit and
     * cancel texts are the only way out once they appear.
     */
    public static void showIT(SearchResults results) {

        AlertDialog.Builder builder = new AlertDialog.Builder(results);
        LayoutInflater layoutInflater = results.getLayoutInflater();
        builder.setView(layoutInflater.inflate(R.layout.search_dialogue_with_nativead, null));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView tv_NA_headline = dialog.findViewById(R.id.ans_exit);    //exit
        TextView tv_NA_advertiser = dialog.findViewById(R.id.ans_cancel);   //cancel
        // Both actions stay hidden at first; the native ad listener receives these views and is
        // expected to reveal them.
        tv_NA_headline.setVisibility(View.GONE);
        tv_NA_advertiser.setVisibility(View.GONE);

        final ColorDrawable backgroundColor = new ColorDrawable();

        results.getString(R.string.ad_ext_native_ads_test);
        //search jobs native ads
        String adUnitId = results.getString(R.string.search_jobs_native_ads_sierraleonejobs);
        n clientFactory = p_2.f.b;
        it adapterCreator = new it();
        g0_2 adLoaderBuilder = (g0_2) new j_2(clientFactory, results, adUnitId, adapterCreator).d(results, false);

        NativeAdListener nativeAdListener = new NativeAdListener(backgroundColor, dialog, tv_NA_headline, tv_NA_advertiser);
        try {
            adLoaderBuilder.a3(new cw(nativeAdListener));
        } catch (RemoteException e) {
            n20.h("Failed to add google native ad listener", e);
        }

        d_2 adLoader;
        try {
            adLoader = new d_2(results, adLoaderBuilder.d());
        } catch (RemoteException e) {
            n20.e("Failed to build AdLoader.", e);
            // When building the loader fails, it falls back to a z2_2 built on an a3_2 so the
            // request below still has a loader to run on.
            adLoader = new d_2(results, new z2_2(new a3_2()));
        }

        e_2 googleAdsRequest = new e_2(new e_2.a_2());
        adLoader.a(googleAdsRequest);

        tv_NA_headline.setOnClickListener(new DismissBackClickListener(results, dialog));

        tv_NA_advertiser.setOnClickListener(new OpenHomeClickListener(results, dialog));

    }

    /**
     * Loads the banner at index; positions past the end of the list end the chain quietly.
     */
    public final void loadAdAt(final int index) {
        try {
            if (index >= objectArrayList.size()) {
                return;
            }
            Object adObject = objectArrayList.get(index);
            if (adObject instanceof g_2) {
                i_2 adView = (g_2) adObject;
                adView.setAdListener(new c_2() {
                    @Override
                    public void M() {

                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void b(x2.j_2 adError) {
                        // Code to be executed when an ad request fails.
                    }

                    @Override
                    public void d() {
                        // Load the next banner in the list
                        loadAdAt(index + 4);
                    }

                    @Override
                    public void e() {

                    }
                });
                e_2.a_2 builder = new e_2.a_2();

                adView.b(new e_2(builder));
            } else {
                // The exception is caught just below, so a non-banner item stops the chain without
                // crashing.
                throw new ClassCastException(
                        "Expected item at index " + index + " to be a banner ad.");
            }
        } catch (RuntimeException e) {
            // Items that are not banner ads are skipped.
        }
    }
}

/*
 * Shows one job's details. onCreate reads a job id and a site name from the launching intent,
 * builds the query URL into the static currentUrl, and loadJob fetches it with Volley, filling the
 * title, company and summary views and keeping the apply link. The apply button opens that link in
 * a Chrome Custom Tab when some installed browser offers the Custom Tabs service, and in a plain
 * browser view otherwise. A banner ad is sized to the screen width and follows the activity's
 * pause, resume and destroy. Without a network, showConnectionError offers a retry or ends the
 * process.
 */
package com.galtarex.sierraleonejobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Job_summary extends Activity{

    /**
     * Holds the last "searchedresults" array from a successful reply; it stays null until one
     * arrives.
     */
    public JSONArray searchResults = null;
    /**
     * Static, so it is shared by every instance and keeps the last job URL built in onCreate.
     */
    public static String currentUrl;
    public TextView titleView,companyView,summaryView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set by each successful reply; while it is null, the apply button's click does nothing.
     */
    public String applyLink;
    /**
     * Created in onCreate and then paused, resumed and destroyed in step with the activity's own
     * callbacks.
     */
    public AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        String URL_GET_REQUESTED_JOB = getString(R.string.URL_GET_REQUESTED_JOB);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_summary);
        refreshLayout = findViewById(R.id.swipeRefreshLayout_jobSummary);
        titleView = findViewById(R.id.job_title);
        companyView = findViewById(R.id.job_company_name);
        summaryView = findViewById(R.id.job_summary);
        WebView myWebView = new WebView(this);
        RelativeLayout view = findViewById(R.id.gAd_placement);

        //banner ad
        // Create an ad view.
        adView = new AdView(this);
        AdSize adSize = getAdSize();
        // Set the ad view's ad size and ad unit ID.
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.ad_top_banner_job_summary));
        // Add the ad view to your activity
        view.addView(adView);
        // Initiate a generic request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the adView with the ad request
        adView.loadAd(adRequest);

        //getting values passed to this activity
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras() returns null otherwise and
        // this line would throw. The int under this key becomes the _ID in the query, and
        // Bundle.getInt gives 0 when the key is absent.
        int jobId = extras.getInt("webPageLink");
        String viaWeb =  extras.getString("via_web");

        //conjoining url and link
        currentUrl = URL_GET_REQUESTED_JOB+"?"+"_ID="+jobId;
        // Queues the first fetch; its reply fills the three text views and applyLink.
        loadJob(currentUrl);

        //Find the apply button and add click listener
        Button applyButton = findViewById(R.id.applyButton);
        //keeping the button text's case as written
        applyButton.setTransformationMethod(null);
        // Shows the site name passed in the intent, for example "Apply on " followed by that name.
        applyButton.setText("Apply on " + viaWeb);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Until a job's reply has arrived there is no link to open.
                if (applyLink == null)
                {
                    return;
                }
                Activity activity = Job_summary.this;
                // Finds out whether any installed browser can host a Custom Tab before deciding
                // how to open the link.
                PackageManager pm = activity.getPackageManager();
                // Get all apps that can handle http VIEW intents.
                List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(new Intent()
                        .setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(Uri.fromParts("http", "", null)), 0);
                List<ResolveInfo> packagesSupportingCustomTabs = new ArrayList<>();
                // A browser counts as supporting Custom Tabs when its package answers the Custom
                // Tabs service action.
                for (ResolveInfo info: resolvedActivityList)
                {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                    serviceIntent.setPackage(info.activityInfo.packageName);
                    if (pm.resolveService(serviceIntent, 0) != null)
                    {
                        packagesSupportingCustomTabs.add(info);
                    }
                }
                // No browser supports Custom Tabs, so the link is opened the plain way
                if (packagesSupportingCustomTabs.isEmpty())
                {
                    // Opens the link in whatever app handles a plain VIEW of it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(applyLink)));
                }
                else
                {
                    // Custom Tab intent with instant apps enabled and default colors
                    Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
                    // A freshly built intent has no extras, so this branch always runs. It puts
                    // the session key with a null binder, and the key's presence is what marks the
                    // intent as a Custom Tab request.
                    if (!customTabsIntent.hasExtra("android.support.customtabs.extra.SESSION"))
                    {
                        Bundle bundle = new Bundle();
                        BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                        customTabsIntent.putExtras(bundle);
                    }
                    customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    customTabsIntent.putExtras(new Bundle());
                    customTabsIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                    Uri uri = Uri.parse(applyLink);
                    try
                    {
                        // Targets the Chrome package whichever browsers were found above; if
                        // Chrome is absent, startActivity throws ActivityNotFoundException, a
                        // RuntimeException, and the catch below opens the link plainly.
                        customTabsIntent.setPackage("com.android.chrome");
                        customTabsIntent.setData(uri);
                        ContextCompat.startActivity(activity, customTabsIntent, null);
                    }
                    catch (RuntimeException e)
                    {
                        // When the Custom Tab fails to open
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
            }
        });


        //checking for network connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no default network; being connected is judged only
        // by this.
        boolean isConnected = activeNetwork != null;
        if ( isConnected)
        {
            refreshLayout.setRefreshing(true);
            // Shows the refresh indicator and queues another fetch of the same URL; loadJob clears
            // the indicator as soon as the request is queued.
            loadJob(currentUrl);
        }
        else
        {
            showConnectionError();
        }

        //Swipe Refresh handling
        refreshLayout.setOnRefreshListener(() -> {
            //Calling method loadJob() to refresh page
            loadJob(currentUrl);
            // loadJob has already queued the request, so the indicator is hidden at once rather
            // than when the reply arrives.
            refreshLayout.setRefreshing(false);
        });

        //applicable to adView above
        adView.setAdListener(new JobSummaryAdListener());

        // This request is made after the listener is attached, so the listener's callbacks apply
        // to this load.
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView.loadAd(adRequest2);

    }


    //Method declaration to loadJobs
    public void loadJob(String URL_GET_REQUESTED_JOB )
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks the network again, since this method is also reached from the swipe listener and
        // the retry dialog.
        if(cm.getActiveNetworkInfo() != null)
        {
            // With no body given, JsonObjectRequest sends a GET and parses the reply as one JSON
            // object.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL_GET_REQUESTED_JOB,
                                                                                new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response)
                {

                    try
                    {
                        // 1 = Success if the result was successful
                        int success = response.getInt("success");
                        // Any other value of "success" leaves the views and applyLink as they
                        // were.
                        if (success == 1)
                        {
                            //setting array of response
                            searchResults = response.getJSONArray("searchedresults");

                            // Each object overwrites the same three views and applyLink, so with
                            // several results the last one is shown.
                            for(int i=0; i < searchResults.length(); i++) //looping according to number of objects in array
                            {
                                JSONObject singleJob = searchResults.getJSONObject(i);

                                //showing the job's details
                                //replacing the character that are not displaying correctly.
                                titleView.setText(singleJob.getString("job_name").replace("^","'"));
                                // The full link is kept unchanged for the apply button, with no
                                // character replacement.
                                applyLink = singleJob.getString("apply_job_link");
                                companyView.setText(singleJob.getString("job_agency").replace("^","'"));
                                summaryView.setText(singleJob.getString("job_summary").replace("^","'"));
                            }

                        }
                    }

                    catch (JSONException e) {e.printStackTrace();}
                }

            }, new JobSummaryErrorListener());

            //adding request to queue
            Volley.newRequestQueue(Job_summary.this).add(jsonObjectRequest);
        }
        else
        {
            showConnectionError();
        }
        // Runs right after the request is queued, before any reply arrives, and also after the
        // offline dialog is shown.
        refreshLayout.setRefreshing(false);
    }
    //End of loadjobs method


    //error alert
    public void showConnectionError()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Job_summary.this);

        alertDialog.setTitle("Connection Problem");
        alertDialog.setMessage("Try Again!");

        // YES retries the same URL, which checks the network again and can show this dialog once
        // more.
        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            loadJob(currentUrl);
        });

        alertDialog.setNegativeButton("NO", (dialog, which) -> {
            // NO sends the task to the back and then ends the whole process.
            Job_summary.this.moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        });

        alertDialog.show();
    }
    //end of error alert



    private AdSize getAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp by dividing by the density and truncating. For example, 1080 px at
        // density 2.75 gives 392.7, so 392 dp.
        int adWidth = (int) (widthPixels / density);
        // Return the appropriate ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    @Override
    public void onPause()
    {
        // The ad is paused before the activity, and on resume it is resumed only after nothing
        // else, mirroring that order.
        adView.pause();
        super.onPause();
    }
    @Override
    public void onResume()
    {
        adView.resume();
        super.onResume();
    }
    @Override
    public void onDestroy() { adView.destroy();
        super.onDestroy();
    }
}

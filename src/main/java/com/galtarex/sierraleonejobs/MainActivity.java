/*
 * Home screen of job listings. onCreate adds two anchored banners; on Android 13 and later it uses
 * launch counters in default shared preferences to decide when to ask for notification permission
 * and when to report its status, and below 13 it fetches the FCM token at once. loadAllJobs
 * fetches every job, turns each into a JobItem in the shared items list, interleaves unloaded
 * banner AdViews with insertBannerAds and hands the list to a JobListAdapter, after which
 * loadBannerAd loads those banners one at a time. An offline check, or a timeout or no-connection
 * error, leads to showConnectionError, whose YES reloads the list.
 */
package com.galtarex.sierraleonejobs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.jobs.ui.AdManager;
import app.jobs.ui.IgnoreFailureCallback;
import app.jobs.ui.JobCardAdapter;
import app.jobs.ui.JobItem;
import app.jobs.ui.JobListAdapter;
import app.jobs.ui.NotificationPermissionHandler;
import app.jobs.ui.NotifyStatusRequest;
import app.jobs.ui.TokenPreferenceSaver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ComponentActivity {
    public RecyclerView recyclerView;
    public JSONArray jobsArray = null;
    public SwipeRefreshLayout refreshLayout;
    public AdView topAdView;
    /**
     * Mixed list of JobItem rows and AdView banners, in display order; the adapter and
     * loadBannerAd read it by index.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * Default for the launch counters when no value has been stored yet.
     */
    public static final int ZERO_VALUE = 0;

    /**
     * Registered while the field is initialised, which is before the activity starts, as
     * registerForActivityResult requires. The permission result goes to
     * NotificationPermissionHandler.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new NotificationPermissionHandler(this));


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        WebView myWebView = new WebView(this);

        //banner ad view
        RelativeLayout view = findViewById(R.id.gAd_placement);

        topAdView = new AdView(this);
        // Anchored adaptive size for the current orientation, with the screen width in dp as the
        // ad width.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,getScreenWidthDp());
        // Set the adSize and ad unit ID for the banner ad view.
        topAdView.setAdSize(adSize);
        topAdView.setAdUnitId(this.getString(R.string.ad_top_banner_home_page));
        view.addView(topAdView);

        AdRequest topAdRequest = new AdRequest.Builder().build();
        topAdView.loadAd(topAdRequest);

        //banner ad view
        RelativeLayout view_bottom = findViewById(R.id.gAd_placement_bottom);
        // Create an ad view.
        AdView adView = new AdView(this);
        // Set the ad view's ad size and ad unit ID.
        AdSize adSize2 = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,getScreenWidthDp());
        adView.setAdSize(adSize2);
        adView.setAdUnitId(this.getString(R.string.ad_bottom_banner_home_page));
        view_bottom.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        recyclerView = findViewById(R.id.recyclerView);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);

        //Setting Datatype and LayoutManager for recycle view
        recyclerView.setHasFixedSize(true);
        //vertical orientation
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //Request Permission Notification For Android Version 13(Tiramisu)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  //API(level) 33 = TIRAMISU

        {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

            int openTimes = sharedPreferences.getInt("openTimes", ZERO_VALUE);

            // Trace: launches reading 0, 1 and 2 store 1, 2 and 3; the fourth launch reads 3 and
            // asks for permission. The counter then stops growing, so every later launch asks
            // again.
            if (openTimes == 3)
            {
                permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
            else
            {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("openTimes", (openTimes + 1));
                editor.apply();
            }
        }
        else
        {
            // Below Android 13 no runtime permission is needed, so the token is fetched on every
            // launch; fetchFcmToken does nothing once a token is stored.
            fetchFcmToken();
        }

        //Send Notification Status
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            //the status is only sent once the app has been opened at least 3 times after installing
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            int openTimesAfterInstall = sharedPreferences.getInt("openTimes_afterInstall", ZERO_VALUE);
            // Same counting as openTimes: launches reading 0 to 2 only count up, and from the
            // fourth launch on, the check below runs each time.
            if (openTimesAfterInstall >= 3)
            {
                //Permission check
                String myToken = sharedPreferences.getString("fcm_token", "");
                String myNotificationPermission = sharedPreferences.getString("notification_permission", "");

                //getting check status of the Notification Permission
                if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
                {
                    // The stored token defaults to an empty string, so empty means no token has
                    // been saved yet.
                    if (myToken.equals(""))
                    {
                        //token not available yet, fetching it
                        fetchFcmToken();
                    } else
                    {
                        //Checking the shared preference result: it must not be Y for this block of code to run
                        if (!myNotificationPermission.equals("Y"))
                        {
                            sendNotificationStatus(myToken, "Y");
                            //remembering the status that was sent
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Recorded as soon as the request is queued; the reply and error
                            // listeners do nothing, so a failed send is not retried.
                            editor.putString("notification_permission", "Y");
                            editor.apply();
                        }
                    }
                } else
                    {
                    // Denied and no token: nothing is sent or stored, and no token is fetched on
                    // this path.
                    if (myToken.equals(""))
                    {
                        //no need to store status if token is not available
                    } else
                        {
                        //Checking the shared preference result: it must not be N for this block of code to run
                        if (!myNotificationPermission.equals("N"))
                        {
                            // Reports the denial with the same send-on-change rule as the granted
                            // branch.
                            sendNotificationStatus(myToken, "N");
                            //remembering the status that was sent
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("notification_permission", "N");
                            editor.apply();
                        }
                    }
                }
            }
            else
            {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("openTimes_afterInstall", (openTimesAfterInstall + 1));
                editor.apply();
            }
        }

        // The first load shows the indicator; the reply or error handler in loadAllJobs hides it.
        if (isOnline())
        {
            //displaying the progress in the swipe layout
            refreshLayout.setRefreshing(true);
            //Calling method loadAllJobs() to refresh page
            loadAllJobs();
        } else
            {
            showConnectionError();
        }

        refreshLayout.setOnRefreshListener(() -> {
            // Swiping only hides the indicator; it does not call loadAllJobs.
            refreshLayout.setRefreshing(false);
        });


    }


    @Override
    public void onDestroy() {
        // Only the top banner is destroyed here, since the bottom banner is a local in onCreate
        // and has no field.
        topAdView.destroy();
        recyclerView.removeAllViewsInLayout();
        JobListAdapter.interstitialAd = null;
        super.onDestroy();
        // Exits the process, so nothing from this activity outlives it; a rotation recreates it.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the adapter's static interstitial before leaving. onDestroy is then called
        // directly, so when no configuration change is under way the process ends through
        // System.exit(0).
        JobCardAdapter.interstitialAd = null;
        super.onBackPressed();
        onDestroy();
    }

    public int getScreenWidthDp() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        // Pixels divided by density, truncated; for example, 720 px at density 2.0 gives 360 dp.
        return (int) (widthPixels / density);
    }

    /**
     * Loads banners one after another: each loaded or failed ad at index triggers index+4, and
     * the chain stops past the end of the list.
     */
    public void loadBannerAd(final int index) {
        try {
            // The end of the chain, reached once index runs past the last item.
            if (index >= this.items.size()) {
                return;
            }

            Object item = this.items.get(index);
            // A non-banner at this index throws, and the catch below swallows it, which silently
            // ends the chain.
            if (!(item instanceof AdView)) {
                throw new ClassCastException("Expected item at index " + index + " to be a banner ad.");
            }

            AdView adview = (AdView) item;
            adview.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // A failed load still moves on, so one bad banner does not stop the later
                    // ones.
                    loadBannerAd(index + 4);
                }

                @Override
                public void onAdClosed() {
                }


                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLoaded() {
                    // The row has been rendered, time to load another.
                    loadBannerAd(index + 4);
                }

                @Override
                public void onAdOpened() {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            // Only this banner is requested; the next is requested from its listener, so loads run
            // one after another, not all at once.
            adview.loadAd(adRequest);
        } catch (RuntimeException e) {
        }
    }

    public void fetchFcmToken() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // The token is fetched only while no token is stored under "fcm_token".
        if (sharedPreferences.getString("fcm_token", "").equals("")) {

            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // On failure the token is only logged as missing; nothing retries until
                    // fetchFcmToken is called again.
                    if (!task.isSuccessful()) {
                        Log.w("Test Notification", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    if (isOnline()) {
                        // The token goes to the server in a NotifyStatusRequest queued on
                        // AdManager's instance, along with the country string from resources.
                        final TokenPreferenceSaver preferenceSaver = new TokenPreferenceSaver(MainActivity.this, token);
                        String mCountry = getString(R.string.mCountry);
                        String url = getString(R.string.app_server_url);
                        final NotifyStatusRequest request = new NotifyStatusRequest(url, preferenceSaver,
                                new IgnoreFailureCallback(), token, mCountry);
                        AdManager.getInstance(MainActivity.this).enqueue(request);
                    } else {
                        showConnectionError();
                    }

                    // Logs the token through a format string resource, whether or not it was sent.
                    Log.d("Test Notification", getString(R.string.msg_token_fmt, token));
                }
            });
        }
    }
    public void sendNotificationStatus(final String tokenValue, final String permissionStatus) {

        // Offline, the status is not queued, but the caller still stores it as sent.
        if (isOnline()) {
            String mCountry = getString(R.string.mCountry);
            String url = getString(R.string.app_server_url_notification_status);

            // Posts the token, country and Y/N status; both listeners ignore the outcome.
            final NotificationStatusRequest requestNS = new NotificationStatusRequest(
                    url,
                    new MainActivityResponseListener(),
                    new MainActivityErrorListener(),
                    tokenValue,
                    mCountry,
                    permissionStatus);
                    AdManager.getInstance(this).enqueue(requestNS);

        } else {
            showConnectionError();
        }
    }

public void loadAllJobs() {
            if (isOnline())
            {
                String URL_GET_ALL_JOBS = getString(R.string.URL_GET_ALL_JOBS);

                Request<JSONObject> jsonObjectRequest_jobs =
                        new JsonObjectRequest(URL_GET_ALL_JOBS, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Unlike the job detail screen, the "success" field is not checked; a
                            // missing "searchedresults" key throws and goes to the catch below.
                            jobsArray = response.getJSONArray("searchedresults");
                            // A second load replaces the earlier rows.
                            items.clear();

                            //looping according to number of objects in array
                            for (int i = 0; i < jobsArray.length(); i++) {
                                JSONObject job = jobsArray.getJSONObject(i);
                                String jobName = job.getString("job_name");
                                jobName = jobName.replace("^", "'");
                                String applyLink = job.getString("apply_job_link");

                                //keeping only the host part of the link
                                if (applyLink.startsWith("https://www."))
                                {
                                    int slash = applyLink.indexOf("/", 12);
                                    // The host runs from the end of the prefix to the first "/"
                                    // after it, or to the end of the string when there is none.
                                    // Links with any other start are kept whole.
                                    applyLink = applyLink.substring(12, slash < 0 ? applyLink.length() : slash);
                                } else
                                    {
                                    if (applyLink.startsWith("http://www."))
                                    {
                                        int slash = applyLink.indexOf("/", 11);
                                        applyLink = applyLink.substring(11, slash < 0 ? applyLink.length() : slash);
                                    } else
                                        {
                                        if (applyLink.startsWith("https://"))
                                        {
                                            int slash = applyLink.indexOf("/", 8);
                                            applyLink = applyLink.substring(8, slash < 0 ? applyLink.length() : slash);
                                        } else
                                            {
                                            if (applyLink.startsWith("http://"))
                                            {
                                                int slash = applyLink.indexOf("/", 7);
                                                applyLink = applyLink.substring(7, slash < 0 ? applyLink.length() : slash);
                                            }
                                        }
                                    }
                                }

                                // The _ID is passed in the JobItem, the id the detail screen looks
                                // up.
                                int ID = job.getInt("_ID");
                                String agency = job.getString("job_agency");
                                agency = agency.replace("^", "'");
                                String location = job.getString("job_location");
                                location = location.replace("^", "'");

                                String summary = job.getString("job_short_description");
                                String readMore = getString(R.string.read_more);
                                summary = summary.replace("^", "'");
                                // The read-more text is trimmed and joined to the summary with
                                // exactly one space.
                                summary = summary + " " + readMore.trim();

                                String jobType = job.getString("job_type");
                                String jobSalary = job.getString("job_salary");
                                String jobOpenclose = job.getString("job_open_close");

                                // applyLink here holds only the shortened host, used for display,
                                // not the full link.
                                JobItem jobItem = new JobItem(jobName, ID, agency, location,
                                                                        summary, jobType, jobSalary, jobOpenclose, applyLink);
                                items.add(jobItem);
                            }

                            //calling method declaration to insert Ads
                            insertBannerAds(MainActivity.this);

                            //adding JobListAdapter to the recyclerView in the MainActivity
                            JobListAdapter jobListAdapter = new JobListAdapter(MainActivity.this, items);
                            // A new adapter is set on each load, replacing the earlier one.
                            recyclerView.setAdapter(jobListAdapter);

                            // Starts the chain at 8, the first ad position. With fewer than 8 jobs
                            // no ad is inserted and this returns at once.
                            loadBannerAd(8);
                            refreshLayout.setRefreshing(false);

                        } catch (JSONException e) {
                            // items was already cleared and may hold only some rows, but the
                            // adapter is not replaced, so the old one keeps this partial list.
                            e.printStackTrace();
                            refreshLayout.setRefreshing(false);
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.setRefreshing(false);
                        // On timeout or no-connection errors the dialog's YES loads again.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            showConnectionError();
                        }
                    }
                });

                // A 10-second initial timeout, with Volley's default retry count and backoff
                // multiplier.
                jsonObjectRequest_jobs.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                //adding request to queue
                Volley.newRequestQueue(MainActivity.this).add(jsonObjectRequest_jobs);

            } else {
                showConnectionError();
            }
        }

        //inserts banner ad views at every 4th position of the list, starting at position 8
        public static void insertBannerAds(MainActivity mainActivity) {
            // Each insert shifts the later items, so ads land at 8, 12, 16… with three jobs
            // between them; size grows during the loop, e.g. 11 jobs give ads at 8 and 12.
            for (int i = 8; i <= mainActivity.items.size(); i += 4) {
                // Banners are only created and sized here; loadBannerAd requests them later.
                AdView adView = new AdView(mainActivity);
                // Inline adaptive size, as the banner sits in a list row rather than at the edge
                // of the screen.
                AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(mainActivity, mainActivity.getScreenWidthDp());

                adView.setAdSize(adSize);
                adView.setAdUnitId(mainActivity.getString(R.string.ad_recyclerview_large_banner_home_page));
                // Insert position i is counted after the earlier inserts, so an ad can land at the
                // end, for example at 8 when there are exactly 8 jobs.
                mainActivity.items.add(i, adView);
            }
            Log.d("MyActivity at Ads:", Integer.toString(mainActivity.items.size()));
        }


    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the only offline test; a network that exists but has no
        // internet counts as online.
        return cm.getActiveNetworkInfo() != null;
    }

            //Connection error alert
            public void showConnectionError()
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

                alertDialog.setTitle("Connection Problem");
                alertDialog.setMessage("Try Again!");

                alertDialog.setPositiveButton("YES", (dialog, which) -> {
                        loadAllJobs();
                        // loadBannerAd runs at once on the current items, before the new reply
                        // arrives; that reply later starts its own chain from 8.
                        loadBannerAd(8);
                });

                alertDialog.setNegativeButton("NO", (dialog, which) -> {
                        // Sends the task to the back and then ends the process outright.
                        MainActivity.this.moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                });

                alertDialog.show();


            }
            //End of connection error alert

        }

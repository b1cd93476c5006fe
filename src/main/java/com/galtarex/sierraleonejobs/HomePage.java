package com.galtarex.sierraleonejobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import app.jobs.ui.ExitAdLoadListener;
import app.jobs.ui.StringValueCallback;
import app.jobs.ui.IgnoreFailureCallback;
import app.jobs.ui.RetryNotifyRequest;
import app.jobs.ui.LoginNotifyRequest;
import app.jobs.ui.AdManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Landing screen that starts the ads SDK, counts and reports notification opens, and routes to the
 * other screens.
 */
public class HomePage extends Activity {

    public static final int DEFAULT_VALUE = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);

        //create a webView object before the Google ads SDK is initialised
        new WebView(HomePage.this);


        //Initialize the Google Mobile Ads SDK
        final NoOpAdListener initializationListener = new NoOpAdListener();
        MobileAds.initialize(this, initializationListener);


        final TextView textView = this.findViewById(R.id.titleText);
        textView.setText(this.getString(R.string.country_portal, getString(R.string.mCountry)));


        final Button button_view_current_jobs = findViewById(R.id.b_view_current_jobs);

        // Any extras mark a launch from a notification. A normal launcher start has no extras and
        // skips the counting and reporting, as does a recreation, which has a saved state.
        final Bundle extras = getIntent().getExtras();
        if (extras != null && savedInstanceState == null) {
            // This value is read but never used. Any extras at all make the counter go up.
            final int notificationID = extras.getInt("NotificationReceived");


            // get Instance  of Shared Preference
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Get current Instance and store it in current
            final int current = defaultSharedPreferences.getInt("num_of_times_notification_received", DEFAULT_VALUE) + 1;

            // get Instance  of Shared Preference
            final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            // Set Current to Key num_of_times_notification_received
            edit.putInt("num_of_times_notification_received", current);
            // Apply the edit.
            edit.apply();

            button_view_current_jobs.setText(R.string.view_new_jobs);


            //NOTIFICATION
            //report the received notification to the server if the fcm_token is not an empty string
            //and there is Internet connection

            //to get current date
            final Date currentDate = Calendar.getInstance().getTime();
            // A fixed Locale keeps the digits and calendar the server reads, whatever the device's.
            final String current_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentDate);

            // An empty token means no push token has been stored yet, and then nothing is
            // reported.
            final String newToken = defaultSharedPreferences.getString("fcm_token", "");


            // This reads the counter just incremented above, so the server gets the running total,
            // for example 3 on the third notification open.
            final int numOfTimesNotificationReceived = defaultSharedPreferences.getInt("num_of_times_notification_received", DEFAULT_VALUE);

            final String mCountry = getString(R.string.mCountry);
            final String notificationReceivedUrl = getString(R.string.app_server_url_notification_received);

//        	CHECK whether there is Internet and newtoken is not an empty string
            if (!newToken.equals("") && ((ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {

                // The success and failure callbacks ignore the result. A failed report is not
                // retried from here.
                final RetryNotifyRequest retryNotifyRequest = new RetryNotifyRequest(notificationReceivedUrl, new StringValueCallback(), new IgnoreFailureCallback(), newToken, mCountry, current_date, numOfTimesNotificationReceived);

                AdManager.getInstance(HomePage.this).enqueue(retryNotifyRequest);
            }
        }

        // Removing the transformation method stops the button text from being shown in all
        // capitals.
        button_view_current_jobs.setTransformationMethod(null);
        button_view_current_jobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                final Intent intent = new Intent(HomePage.this, MainActivity.class);
                intent.putExtra("FROM_ACTIVITY", "home_page");
                HomePage.this.startActivity(intent);

                //Active user
                final Context context = HomePage.this;
                //to get current date
                final Date currentDate = Calendar.getInstance().getTime();
                // Each tap reports the user as active for today's date, so several taps in a day
                // send several requests.
                final String current_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentDate);

                // get Instance  of Shared Preference
                final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                final String newToken = defaultSharedPreferences.getString("fcm_token", "");
                final String mCountry = context.getString(R.string.mCountry);
                final String activeUserUrl = context.getString(R.string.active_user_server_url);

                //        	CHECK whether there is Internet and newtoken is not an empty string
                if (!newToken.equals("") && ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {

                    final LoginNotifyRequest activeUserRequest = new LoginNotifyRequest(activeUserUrl, new StringValueCallback(), new IgnoreFailureCallback(), newToken, mCountry, current_date);

                    AdManager.getInstance(context).enqueue(activeUserRequest);
                }
            }
        });

        final Button button_search = findViewById(R.id.b_search);
        button_search.setTransformationMethod(null);
        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent(HomePage.this, SearchJobs.class);

                //Put the name of the Activity sending this intent in string,
                //so that SearchJobs can tell that the user came from this page.
                intent.putExtra("FROM_ACTIVITY", "home_page");

                HomePage.this.startActivity(intent);

            }
        });

        final Button button_tips_successful_interview = findViewById(R.id.b_tips_successful_interview);
        button_tips_successful_interview.setTransformationMethod(null);
        button_tips_successful_interview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent(HomePage.this, Job_interview_tips.class);
                HomePage.this.startActivity(intent);

            }
        });


    }




    /**
     * Back shows an exit dialog with a native ad instead of leaving at once.
     */
    @Override
    public final void onBackPressed() {

        final int exit_native_ad = R.string.ad_exit_native_ads_sierraleonejobs;
        final int ext_native_ad = R.string.ad_ext_native_ads_test;
        final AlertDialog.Builder alert = new AlertDialog.Builder(HomePage.this);

        final AlertDialog alertDialog = alert.setView(this.getLayoutInflater().inflate(R.layout.exit_app_dialogue_with_nativead, null)).create();
        alertDialog.setCancelable(true);
        final Window window = alertDialog.getWindow();
        final ColorDrawable background = new ColorDrawable(0);
        window.setBackgroundDrawable(background);
        alertDialog.show();

        final TextView textView = alertDialog.findViewById(R.id.txtQuestion_app_exit);

        textView.setText(getString(R.string.app_exit_message, getString(R.string.mCountry)));

        final TextView ans_exit = alertDialog.findViewById(R.id.ans_exit);

        final TextView ans_cancel = alertDialog.findViewById(R.id.ans_cancel);


        // Quit and Cancel stay hidden until ExitAdLoadListener receives an ad; back closes the
        // dialog, so a failed ad load does not trap the user in it.
        ans_exit.setVisibility(View.GONE);
        ans_cancel.setVisibility(View.GONE);


        final ColorDrawable adBackground = new ColorDrawable();
        // The test ad unit string is fetched but not used; the loader uses the live unit.
        final String testNativeAdUnitId = getString(ext_native_ad);
        final String exitNativeAdUnitId = getString(exit_native_ad);

        //build the native ad loader with a context and the AdUnit ID for a NativeAd
        final AdLoader.Builder builder = new AdLoader.Builder(this, exitNativeAdUnitId);

        final ExitAdLoadListener exitAdLoadListener = new ExitAdLoadListener(adBackground, alertDialog, ans_exit, ans_cancel);
        //attach the listener to be notified when the ad is ready
        builder.forNativeAd(exitAdLoadListener);

        //Create new AdLoader object by using builder, use build() method to get new AdLoader object
        final AdLoader adLoader = builder.build();

        //create a new ad request and load the native ad with the AdLoader object
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adLoader.loadAd(adRequestBuilder.build());


        //APP QUIT ACTION: when user clicks on Quit button
        ans_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Calling the super method runs the default back action, which finishes this
                // activity. finishAffinity then closes the rest of the task.
                HomePage.super.onBackPressed();

                alertDialog.dismiss();

                HomePage.this.finishAffinity();

            }
        });


        //CANCEL ACTION: on clicking cancel
        ans_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                alertDialog.dismiss();
            }
        });


    }

}

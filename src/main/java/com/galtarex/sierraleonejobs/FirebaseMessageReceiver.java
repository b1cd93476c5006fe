package com.galtarex.sierraleonejobs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives push messages and turns a notification payload into a system notification that opens
 * HomePage.
 */
public class FirebaseMessageReceiver extends FirebaseMessagingService {
    //to receive message from server
    //only a message with a notification payload is shown
    @Override
    public final void onMessageReceived(final RemoteMessage message) {
        // A data-only message has no notification payload here, so it produces no notification at
        // all.
        if (message.getNotification() != null) {
            final String title = message.getNotification().getTitle(); // to get title from notification payload
            final String body = message.getNotification().getBody(); //to get messages from notification payload

            final Intent intent =  new Intent(this, HomePage.class); //open HomePage Activity when user clicks notification
            final Bundle bundle = new Bundle(); //create a bundle
            // HomePage reads this extra to count the notification and report it to the server.
            bundle.putInt("NotificationReceived", 1); //put a value in bundle using putInt()
            // An existing HomePage is brought forward instead of stacking a copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //start a new activity clearing off any activity holding the intent
            intent.putExtras(bundle);
            // The intent can be sent only once.
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            // The channel id must match the one created below, or the notification is dropped on
            // API 26 and above.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext(), "notification_channel"); //Notification builder
            builder.setSmallIcon(R.drawable.sierraleonejobs_notification); //set notification's icon
            builder.setAutoCancel(true); //set notification's cancellable when user clicks it
            builder.setVibrate(new long[] { 1000L, 1000L, 1000L, 1000L, 1000L });
            builder.setOnlyAlertOnce(true);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            builder.setContentIntent(pendingIntent);
            final RemoteViews bigContentView = new RemoteViews(this.getApplicationContext().getPackageName(), R.layout.notification);
            bigContentView.setTextViewText(R.id.title, title);
            bigContentView.setTextViewText(R.id.message, body);
            bigContentView.setImageViewResource(R.id.icon, R.drawable.sierraleonejobs_notification);
            builder.setContent(bigContentView);
            final NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            //a notification channel is needed from API level 26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("notification_channel", "web_app", NotificationManager.IMPORTANCE_HIGH));
            }
            // A fixed id of 0 means each new message replaces the previous notification rather
            // than adding one.
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    private static final int NOTIFICATION_ID = 0;

}

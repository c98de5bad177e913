/*
 * Posts one notification each time it handles an intent, on the worker thread that IntentService
 * supplies. On Android O and later it first registers the channel the notification goes to. It
 * then builds a notification with the default notification sound that opens HomeActivity when
 * tapped and dismisses itself. Because the notification always uses the same id, a new post
 * replaces one that is still showing.
 */
package com.client.levelsapp;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public class MyNewIntentService extends IntentService{
    private static final int NOTIFICATION_ID = 3;
    protected static final String channelId="Personal_Notification";
    protected static final String channelName="Astrology";
    protected static final String channel_desc="Astrology Notification";

    public MyNewIntentService() {
        super("MyNewIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // only updates its name and description, so repeating this on every run is harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel=new NotificationChannel(channelId,channelName,importance);
            notificationChannel.setDescription(channel_desc);
            NotificationManager notificationManager=getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Uri alarmSound=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // On older versions the channel id given here is ignored.
        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(MyNewIntentService.this,channelId);
        mBuilder.setContentTitle("Maths App");
        mBuilder.setContentText("Its Time To Play");
        mBuilder.setSmallIcon(R.drawable.app_icon);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(alarmSound);

        Intent mNotificationIntent=new Intent(MyNewIntentService.this,HomeActivity.class);
        // Request code 2 with FLAG_UPDATE_CURRENT keeps reusing one PendingIntent and replaces its
        // extras with those of the new intent.
        PendingIntent contentIntent=PendingIntent.getActivity(MyNewIntentService.this,2,mNotificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        Notification notification=mBuilder.build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(MyNewIntentService.this);
        notificationManagerCompat.notify(NOTIFICATION_ID, notification);


    }

}

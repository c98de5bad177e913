/*
 * Starts MyNewIntentService each time a broadcast arrives, leaving the notification work to that
 * service. The incoming intent's contents are not passed on.
 */
package com.client.levelsapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver{
    private static final String channel_desc="Astrology Notification";
    private static final String channelId="Personal_Notification";
    private static final String channelName="Astrology";
    private final int Notification_Id=1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An explicit intent naming the service class, so only that component is started.
        Intent serviceIntent = new Intent(context, MyNewIntentService.class);
        context.startService(serviceIntent);
    }
}

/*
 * Builds and posts the app's single ongoing status notification from saved preferences.
 * setNetification reads the "speaking" and "schedule" preference files into static fields, formats
 * the alarm time, picks one of three status texts and posts them under a fixed ID. Because the ID
 * is fixed, each call replaces the previous notification. The public static fields keep the values
 * from the most recent call until the next one.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;

public class BLKU_CYRAR_Utill {
    public static String TIME;
    /**
     * Channel identity is used only on Android O and later, where a notification must belong to a
     * channel.
     */
    public static String NOTIFICATION_CHANNEL_ID = "156781";
    public static String NOTIFICATION_CHANNEL_NAME = "clock";
    public static NotificationCompat.Builder builder;
    /**
     * Reusing this fixed ID makes each notify call update the same notification rather than add
     * another.
     */
    public static int NOTIFICATION_ID = 3456;
    public static NotificationManager mNotificationManager;

    /**
     * Overwritten on every setNetification call, so its initial value matters only before the
     * first call.
     */
    public static String time_format = "hh:mm aaa";

    public static long alaram_time;
    public static String alaram_str,schedule_str,am_pm_str;
    public static boolean is_enable,is_alaram,is_24_format;
    public static int schedule_num;
    public static void setNetification(Context ctx) {
        SharedPreferences pref1 = ctx.getSharedPreferences("speaking", Context.MODE_PRIVATE);
       alaram_time = pref1.getLong("alaram_time",0);
        is_enable = pref1.getBoolean("is_enable",false);
        is_alaram = pref1.getBoolean("is_alaram",false);
        schedule_num = pref1.getInt("schedule_num",0);
        is_24_format = pref1.getBoolean("is_24_format",false);


        SharedPreferences pref = ctx.getSharedPreferences("schedule", Context.MODE_PRIVATE);
        // Falls back to 60 when nothing was saved; a value of 0 means the speaking schedule is
        // off, which is the only case where the alarm text can be shown.
        int schedule = pref.getInt("schedule",60);



        if (!is_24_format) {
             time_format = "hh:mm aaa";
        }
        else
        {
            // The pattern still ends in the am/pm marker, so 18:05 renders like "18:05 PM".
            time_format="HH:mm aaa";
        }
        // TIME is formatted once the 12/24-hour choice above has set time_format.
        TIME = (String) DateFormat.format(time_format, alaram_time);
        // The schedule wins over the alarm: schedule 15 gives "Speak Clock Schedule At 15
        // Minutes". In that branch alaram_str keeps its older value, but it is only shown when
        // schedule is 0.
        if (schedule!=0)
        {
            schedule_str = "Speak Clock Schedule At "+schedule+" Minutes";
        }
        else if (is_alaram)
        {
            alaram_str = "Alaram Set At "+TIME;

        }
        else
        {
            alaram_str = "Alaram is off";

        }

        mNotificationManager = (NotificationManager ) ctx.getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(ctx,notificationChannel.getId());

            Intent notificationIntent = new Intent(ctx, BLKU_CYRAR_Home_activity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
            builder.setContentIntent(contentIntent);
            // Ongoing means the user cannot swipe the notification away; only a later notify or
            // cancel changes it.
            builder.setOngoing(true);

            builder.setSmallIcon(R.drawable.ic_launcher_background);
            builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher_background));
            builder.setContentTitle(ctx.getResources().getString(R.string.app_name));

            // Quiet hours (is_enable true) override both the schedule and the alarm text.
            if (!is_enable)
            {
                if (schedule==0)
          builder.setContentText(alaram_str);
                else
                    builder.setContentText(schedule_str);

            }else
            {
                builder.setContentText("Quiet Hours ");            }


            mNotificationManager.notify(NOTIFICATION_ID, builder.build());

        }else {
            // Pre-O branch: same content, but the builder is created without a channel.
            builder = new NotificationCompat.Builder(ctx);
            Intent notificationIntent = new Intent(ctx, BLKU_CYRAR_Home_activity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
            builder.setContentIntent(contentIntent);
            builder.setOngoing(true);

            builder.setSmallIcon(R.drawable.ic_launcher_background);
            builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher_background));
            builder.setContentTitle(ctx.getResources().getString(R.string.app_name));

            if (!is_enable)
            {
                if (schedule==0)
                    builder.setContentText(alaram_str);
                else
                    builder.setContentText(schedule_str);

            }else
            {
                builder.setContentText("Quiet Hours ");            }


            mNotificationManager.notify(NOTIFICATION_ID, builder.build());


        }

    }
}

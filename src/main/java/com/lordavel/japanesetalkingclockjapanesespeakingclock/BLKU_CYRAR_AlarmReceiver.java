/*
 * Decides, on each broadcast, whether the speaking service should run, using the quiet flag kept
 * in the "enable_quiet" preferences file. It first reads the stored alarm time and quiet settings
 * from the "speaking" file into fields, but none of these reach the decision. If quiet mode is on,
 * the service is stopped; otherwise it is started, as a foreground service on newer Android.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.speech.tts.TextToSpeech;

public class BLKU_CYRAR_AlarmReceiver extends BroadcastReceiver {
    String toSpeak = "Hi 1 Min Complete";
    TextToSpeech t1;
    int hour, minute, sec;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    boolean stay_quite = false;
    boolean is_enable = false;
    private int hours;
    private int minutes;
    private int seconds;

    @Override
    public void onReceive(final Context context, Intent intent) {
        pref = context.getSharedPreferences("speaking", Context.MODE_PRIVATE);
        et = pref.edit();


        is_enable = pref.getBoolean("enable_quiet", false);
        stay_quite = pref.getBoolean("stay_quite", false);
        hour = pref.getInt("hour_alaram", 0);
        minute = pref.getInt("min_alaram", 0);
        sec = pref.getInt("sec_alaram", 0);

        // This second read replaces the value taken from the "speaking" file above. The home
        // screen's night button writes to this file and key, so this value is the one that
        // decides.
        SharedPreferences sharedPreferences = context.getSharedPreferences("enable_quiet", Context.MODE_PRIVATE);
        is_enable = sharedPreferences.getBoolean("enable_quiet", false);


        if (is_enable) {
            Intent intent1 = new Intent(context, BLKU_CYRAR_MyService.class);
            context.stopService(intent1);
        } else {

            // From API 26, a service started from the background must be started with
            // startForegroundService, so the call depends on the platform version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, BLKU_CYRAR_MyService.class));
            } else {
                context.startService(new Intent(context, BLKU_CYRAR_MyService.class));
            }


        }

    }

}

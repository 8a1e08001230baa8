/*
 * Handles a second kind of broadcast in the same way as the other alarm receiver: quiet mode on
 * stops the speaking service, and quiet mode off starts it. Along the way it logs the receive time
 * and loads stored quiet-window data (start and end times in millis, and hours and minutes) into
 * fields. The start-or-stop choice rests only on the "enable_quiet" flag read from its own
 * preferences file. The time-parsing fields and compare strings are set up when the receiver is
 * created, but onReceive leaves them unused.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BLKU_CYRAR_AlarmReceiver1 extends BroadcastReceiver {
    public static final String inputFormat = "HH:mm";
    String toSpeak = "Hi 1 Min Complete";
    TextToSpeech t1;
    int str_hour, str_min, end_hour, end_min;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    boolean stay_quite = false;
    boolean is_enable = false;
    /**
     * Parses 24-hour "HH:mm" text such as "21:45". The fixed US locale keeps the digits and the
     * parsing independent of the device language.
     */
    SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);
    long start_time, end_time;
    private int hours;
    private int minutes;
    private int seconds;
    private String compareStringOne = "9:45";
    private String compareStringTwo = "1:45";
    private Date dateCompareOne;
    private Date dateCompareTwo;
    private Date date;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e("receivecalender", "" + Calendar.getInstance().getTime());

        Log.e("start_receiver", "receiver1");

        pref = context.getSharedPreferences("speaking", Context.MODE_PRIVATE);
        et = pref.edit();


        is_enable = pref.getBoolean("enable_quiet", false);
        stay_quite = pref.getBoolean("stay_quite", false);

        // A missing key gives 0 for each of these values, so an unset window reads as midnight,
        // 00:00.
        start_time = pref.getLong("start_time", 0);
        end_time = pref.getLong("end_time", 0);
        str_hour = pref.getInt("str_hour", 0);
        end_hour = pref.getInt("end_hour", 0);
        str_min = pref.getInt("str_min", 0);
        end_min = pref.getInt("end_min", 0);

        Log.e("enable_quiet", "" + is_enable);


        SharedPreferences sharedPreferences = context.getSharedPreferences("enable_quiet", Context.MODE_PRIVATE);
        // This overrides the flag read from "speaking" two steps earlier. The night button on the
        // home screen writes to this "enable_quiet" file, so this value decides the branch below.
        is_enable = sharedPreferences.getBoolean("enable_quiet", false);


        // Stopping a service that is not running does nothing, so a repeated quiet broadcast can
        // do no harm here.
        if (is_enable) {

            Intent intent1 = new Intent(context, BLKU_CYRAR_MyService.class);
            context.stopService(intent1);


        } else {
            Log.e("start", "start");


            // From API 26, startForegroundService is needed when the start comes from a receiver
            // running in the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, BLKU_CYRAR_MyService.class));
            } else {
                context.startService(new Intent(context, BLKU_CYRAR_MyService.class));
            }


        }

    }

}

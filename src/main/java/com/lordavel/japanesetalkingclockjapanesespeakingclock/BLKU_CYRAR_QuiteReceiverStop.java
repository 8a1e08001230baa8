/*
 * Marks the end of the quiet period. If night mode is set in "enable_quiet", it clears that flag
 * and sets "stay_quite" to false in "speaking". After this, the alarm receivers start the speaking
 * service again.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class BLKU_CYRAR_QuiteReceiverStop extends BroadcastReceiver {
    SharedPreferences pref;
    SharedPreferences.Editor et;
    boolean stay_quite = false;
    boolean is_enable = false;

    @Override
    public void onReceive(final Context context, Intent intent) {


        pref = context.getSharedPreferences("speaking", Context.MODE_PRIVATE);
        et = pref.edit();

        stay_quite = pref.getBoolean("stay_quite", false);

        SharedPreferences sharedPreferences = context.getSharedPreferences("enable_quiet", Context.MODE_PRIVATE);
        is_enable = sharedPreferences.getBoolean("enable_quiet", false);
        Log.e("BLKU_CYRAR_QuiteReceiverStop", "" + stay_quite);



        // Only acts when night mode is on, so a stop broadcast while quiet mode is already off
        // leaves both files unchanged.
        if (is_enable) {
            context.getSharedPreferences("enable_quiet", Context.MODE_PRIVATE).edit().putBoolean("enable_quiet", false).apply();

            et.putBoolean("stay_quite", false);
            et.commit();
            et.apply();

        }

    }


}

/*
 * Marks the start of the quiet period when its broadcast arrives. If the night flag in
 * "enable_quiet" is set, it writes that flag as true again and sets "stay_quite" to true in the
 * "speaking" file. With the flag off, nothing is written.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class BLKU_CYRAR_QuiteReceiver extends BroadcastReceiver {
    SharedPreferences pref;
    SharedPreferences.Editor et;
    boolean stay_quite = false;
    boolean is_enable = false;

    @Override
    public void onReceive(final Context context, Intent intent) {


        pref = context.getSharedPreferences("speaking", Context.MODE_PRIVATE);
        et = pref.edit();

        stay_quite = pref.getBoolean("stay_quite", false);
        is_enable = pref.getBoolean("enable_quiet", false);
        Log.e("quite", "" + stay_quite);
        SharedPreferences sharedPreferences = context.getSharedPreferences("enable_quiet", Context.MODE_PRIVATE);
        is_enable = sharedPreferences.getBoolean("enable_quiet", false);



        // The decision uses only the "enable_quiet" file. The value of "enable_quiet" read from
        // "speaking" above is overwritten before this point.
        if (is_enable) {
            context.getSharedPreferences("enable_quiet", Context.MODE_PRIVATE).edit().putBoolean("enable_quiet", true).apply();

            et.putBoolean("stay_quite", true);
            et.commit();
            et.apply();

        }

    }


}

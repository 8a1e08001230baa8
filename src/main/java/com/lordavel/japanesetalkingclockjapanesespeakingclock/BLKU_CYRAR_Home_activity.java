/*
 * Runs the main clock screen: an analog clock, a digital clock, the date and an AM/PM marker, plus
 * buttons to speak the time, toggle sound, toggle night (quiet) mode and open settings. Button
 * state lives in two preferences files. "MyOptions" holds "mute", which the speaking service reads
 * to choose its volume. "enable_quiet" holds the night flag, which the alarm and quiet receivers
 * read to decide whether the service runs. Views are sized from the screen dimensions as fractions
 * of a 1080 by 1920 design. The back key swaps to the exit screen.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BLKU_CYRAR_Home_activity extends Activity {

	ImageView btn_setting ,btn_speak ,btn_vol,btn_night;
    Boolean chk_mute,chk_quiet;
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Intent serviceIntent;

    TextView txt_heading,txt_dt,tm;

    /**
     * Every permission in this list is checked together. Request code 1 identifies the request
     * when the system reports back.
     */
    String[] PERMISSIONS = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.VIBRATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,

            };




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biku_cyrar_home_activity);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Uses the same "MyOptions" file and "mute" key that the speaking service reads, so the
        // toggle below controls its volume.
        sharedPreferences = getSharedPreferences("MyOptions", Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();

        // permission


        if (!hasPermissions(this, PERMISSIONS)) {
            // request permissions if not already have
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        AnalogClock simpleAnalogClock = (AnalogClock) findViewById(R.id.simpleAnalogClock);
        txt_heading=(TextView)findViewById(R.id.txt_heading);
        txt_dt=(TextView)findViewById(R.id.txt_dt);
        tm=(TextView)findViewById(R.id.tm);

        btn_night =(ImageView)findViewById(R.id.btn_night);
        btn_speak =(ImageView)findViewById(R.id.btn_speak);
        btn_vol =(ImageView)findViewById(R.id.btn_vol);
        btn_setting =(ImageView)findViewById(R.id.btn_setting);
        BLKU_CYRAR_DigitalClockk digitalClock = (BLKU_CYRAR_DigitalClockk)findViewById(R.id.digitalClock1);


        // Scales a 708 px design size to the real screen on each axis. For example, a 720 by 1280
        // screen gives 720*708/1080 = 472 by 1280*708/1920 = 472. Multiplying before dividing
        // keeps the integer result from losing precision.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*708/1080, getResources().getDisplayMetrics().heightPixels*708/1920);
        lp.gravity = Gravity.CENTER;
        simpleAnalogClock.setLayoutParams(lp);

        // Uses the same scaling with a 159 px design size, so the 720 by 1280 example gives 106 by
        // 106.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*159/1080, getResources().getDisplayMetrics().heightPixels*159/1920);
        lp1.gravity = Gravity.CENTER;
        btn_night.setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*159/1080, getResources().getDisplayMetrics().heightPixels*159/1920);
        lp2.gravity = Gravity.CENTER;
        btn_vol.setLayoutParams(lp2);

        // The marker and the date are shown now and again at the start of each minute, so they
        // turn over at noon and midnight while the screen stays open. Once the screen is gone, the
        // next post goes to a detached view that never runs it, and the chain ends.
        new Runnable() {
            @Override
            public void run() {
                // Formats the full 12-hour time and then keeps only the marker. If the locale
                // produces a marker that contains neither "AM" nor "PM", neither branch matches and
                // the whole time string is shown.
                String ts1 = (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
                if (ts1.contains("AM")){

                    ts1="AM";
                }else if (ts1.contains("PM")){

                    ts1="PM";
                }
                tm.setText(" "+ts1);

                long date = System.currentTimeMillis();

                // Pattern with the short weekday, day, full month name and year, plus a trailing
                // space. It uses the default locale, so names follow the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMMM, yyyy ");
                String dateString = sdf.format(date);
                txt_dt.setText(dateString);
                tm.postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
            }
        }.run();

        Typeface typeface = Typeface.createFromAsset(getAssets(), "AGENCYB.TTF");
        txt_heading.setTypeface(typeface);
        digitalClock.setTypeface(typeface);
        txt_dt.setTypeface(typeface);

        serviceIntent = new Intent(BLKU_CYRAR_Home_activity.this, BLKU_CYRAR_MyService.class);

        // The speak button uses a larger 247 px design size. On a 1080 px wide screen it keeps
        // exactly 247 px of width.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*247/1080, getResources().getDisplayMetrics().heightPixels*247/1920);
        lp3.gravity = Gravity.CENTER;
        btn_speak.setLayoutParams(lp3);

        // Every tap starts the service again. Each start runs its onStartCommand, which speaks the
        // current time anew.
        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(serviceIntent);
            }
        });


        // An unset key defaults to true, meaning sound on, which matches the service's own default
        // for the same key.
        chk_mute = sharedPreferences.getBoolean("mute",true);
        if (chk_mute){

            btn_vol.setImageResource(R.drawable.volume_on);
        }else {

            btn_vol.setImageResource(R.drawable.volume_off);
        }
        btn_vol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local field and the stored value change together. commit writes
                // synchronously, so the service sees the new value on its next start.
                if (chk_mute){
                    chk_mute=false;

                    btn_vol.setImageResource(R.drawable.volume_off);
                    editor.putBoolean("mute",chk_mute);
                    editor.commit();
                }else {
                    chk_mute=true;
                    btn_vol.setImageResource(R.drawable.volume_on);

                    editor.putBoolean("mute",chk_mute);
                    editor.commit();
                }

            }
        });




                
        // Night mode is stored in its own "enable_quiet" file, not in "MyOptions", because that is
        // where the receivers look for it.
        SharedPreferences  sp_quiet = getSharedPreferences("enable_quiet", MODE_PRIVATE);
        chk_quiet = sp_quiet.getBoolean("enable_quiet", false);
        if (chk_quiet){
            btn_night.setImageResource(R.drawable.quiet_presed);
        }else {
            btn_night.setImageResource(R.drawable.quiet_unpresed);
        }

        btn_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chk_quiet){

                    Toast.makeText(BLKU_CYRAR_Home_activity.this, "Night mode Inactive", Toast.LENGTH_SHORT).show();
                    chk_quiet=false;
                    btn_night.setImageResource(R.drawable.quiet_unpresed);

                    // apply writes in the background. A receiver firing at the same moment may
                    // still read the old value.
                    getSharedPreferences("enable_quiet", Context.MODE_PRIVATE).edit().putBoolean("enable_quiet", false).apply();

                }else {
                    Toast.makeText(BLKU_CYRAR_Home_activity.this, "Night mode Active", Toast.LENGTH_SHORT).show();

                    chk_quiet=true;
                    btn_night.setImageResource(R.drawable.quiet_presed);
                    getSharedPreferences("enable_quiet", Context.MODE_PRIVATE).edit().putBoolean("enable_quiet", true).apply();

                }

            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BLKU_CYRAR_Home_activity.this, BLKU_CYRAR_MainActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Returns true at once below API 23 or when either argument is null, because runtime
     * permissions are then not checked. Otherwise it returns false at the first permission not
     * granted.
     */
    public static  boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }



    /**
     * super.onBackPressed finishes this screen. The exit screen is then opened to ask for
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(BLKU_CYRAR_Home_activity.this,BLKU_CYRAR_ExitActivity.class));
        finish();
    }


}

/*
 * Speaks the current time once per start, optionally vibrating first and setting the music volume
 * from stored options. onCreate acquires a partial wake lock that is held for at most ten minutes
 * or until onDestroy. Each start puts the service in the foreground under the status notification,
 * replaces the speech engine with a new one, vibrates if enabled, sets the volume, then builds
 * the spoken text and language into fields. When the engine reports ready, onInit calls sayHour,
 * which reads those fields. So onStartCommand must finish preparing formattedDate and sel_lang
 * before the engine's callback uses them.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BLKU_CYRAR_MyService extends Service implements TextToSpeech.OnInitListener {
    Context con, context;
    Vibrator v;

    private Handler myHandler = new Handler();

    String formattedDate, sel_lang;
    boolean is_vibrate = false;
    private TextToSpeech textToSpeech;
    private PowerManager.WakeLock wakeLock;


    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        context = this;
        sharedPreferences = getSharedPreferences("MyOptions", Context.MODE_PRIVATE);

        BLKU_CYRAR_Utill.setNetification(context);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off, so speech is not cut
        // short. It ends by itself after ten minutes, far longer than speaking takes, or in
        // onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire(10 * 60 * 1000L);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        con = this;

        BLKU_CYRAR_Utill.setNetification(con);
        // A start from an alarm receiver is a foreground start on O and later, which the system
        // ends with a crash unless the service enters the foreground.
        startForeground(BLKU_CYRAR_Utill.NOTIFICATION_ID, BLKU_CYRAR_Utill.builder.build());


        // The engine starts up asynchronously and signals readiness through onInit on this
        // service. formattedDate and sel_lang, set later in this method, are what sayHour will
        // speak. The engine of an earlier start is shut down first.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(con, this);
        sharedPreferences = getSharedPreferences("MyOptions", Context.MODE_PRIVATE);
        final SharedPreferences sp_vibrate = getSharedPreferences("vibrate", MODE_PRIVATE);
        is_vibrate = sp_vibrate.getBoolean("vibrate", false);

        // 12-hour time with an AM/PM marker in the default locale, for example "09:05 PM".
        formattedDate = new SimpleDateFormat("hh:mm a").format(new Date());

        // A single one-second vibration. It uses the VibrationEffect API from API 26, and the
        // older millisecond call below that.
        if (is_vibrate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // O means API 26
                v.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                v.vibrate(1000);
            }
        }

        Boolean chk_mute = sharedPreferences.getBoolean("mute", true);
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences sp_volume = getSharedPreferences("volume", MODE_PRIVATE);
        // The volume is a percentage that defaults to 85 when unset. setStreamVolume takes an
        // absolute index on the music stream's own scale, so muted (false) sets 0 and unmuted sets
        // the stored percentage of the stream's maximum.
        int normal = sp_volume.getInt("volume", 85) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100;
        if (!chk_mute) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, normal, 0);
        }

        SharedPreferences prefs = getSharedPreferences("selected_lang", Context.MODE_PRIVATE);
        // Only the code "en" gets an English prefix. For example, 09:05 PM becomes " the time is
        // now  09:05 PM". Other codes speak the bare time.
        sel_lang = prefs.getString("selected_lang", getString(R.string.english));
        if (sel_lang.equalsIgnoreCase("en")) {
            formattedDate = " " + "the time is now " + " " + formattedDate;
        }


        // If the process is killed after this start, the system restarts the service and
        // redelivers the last intent, which leads to speaking again.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service works only through start commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Finalize", "Hour finalized");
        // Releases the speech engine created in the latest onStartCommand.
        textToSpeech.shutdown();

        myHandler.removeCallbacks(null);
        stopSelf();
        // After its timeout the lock is no longer held, and releasing it again would throw.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }


        Log.d("Destroy", "Service destroyed");
    }


    @Override
    public void onInit(int i) {
        // An engine that failed to start can speak nothing. It may report so from inside its
        // constructor, before the text and language are set.
        if (i == TextToSpeech.SUCCESS) {
            sayHour();
        }
    }

    public void sayHour() {

        // Builds the locale from the stored code. The engine uses this language for the text
        // below.
        textToSpeech.setLanguage(new Locale(sel_lang));

        // QUEUE_FLUSH drops anything still queued, so only the latest time is heard.
        textToSpeech.speak(formattedDate, TextToSpeech.QUEUE_FLUSH, null);

    }


}

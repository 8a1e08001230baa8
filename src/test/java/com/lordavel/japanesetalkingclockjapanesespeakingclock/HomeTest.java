/*
 * Drives the home screen, the speaking service and the exit screen under Robolectric. Each test
 * launches the home activity from the launcher intent, clicks its buttons, then checks the views,
 * the stored preferences and the platform services the app touches. Settings are written to
 * preferences before launch, and the service is built from the intent the speak button sends, so
 * settings reach it as they would on a phone. Time checks accept the current or the previous
 * minute. Tests that change the JVM-wide default time zone or security manager put it back in a
 * finally block.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Robolectric creates a fresh application for each test, so preferences written in one test do
     * not reach the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void musicStreamGoesToFifteen() {
        // Sets the music stream's top to 15 before every test so the volume checks have known
        // numbers, e.g. 40% of 15 is 6.
        shadowOf(audio).setStreamMaxVolume(15);
    }

    private Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is the home activity, so every test starts the
        // app as the launcher would; setup() runs create, start and resume.
        assertEquals(BLKU_CYRAR_Home_activity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(BLKU_CYRAR_Home_activity.class, launcher).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // Compares icons by the drawable resource id the image was created from, not by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text of the pattern now, or a moment before, should the minute turn meanwhile. */
    private static void assertNow(String pattern, long before, String actual) {
        // Both instants use the same pattern. Example: if before is 10:59:59.9 and this runs at
        // 11:00:00.1, either "10:59" or "11:00" passes.
        String then = new SimpleDateFormat(pattern).format(new Date(before));
        String now = new SimpleDateFormat(pattern).format(new Date());
        assertTrue(actual + " is neither " + then + " nor " + now, actual.equals(then) || actual.equals(now));
    }

    /** Starts the service with the intent the speak button sends and lets the engine report ready. */
    private TextToSpeech speak(Activity home) {
        // The click only records a startService call, and nothing runs until the test builds the
        // service from that intent.
        home.findViewById(R.id.btn_speak).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BLKU_CYRAR_MyService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1. The engine comes into being during
        // create or this start, so it exists before the next line fetches the last instance.
        Robolectric.buildService(BLKU_CYRAR_MyService.class, started).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric's engine never reports ready by itself. Calling onInit with SUCCESS lets the
        // service set its language and speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void launcherOpensHomeWithClocksDateAndButtonsAndAsksPermissions() {
        // Taken before launch so a minute turning during setup still passes assertNow.
        long before = System.currentTimeMillis();
        Activity home = launch();

        // The pattern keeps its trailing space because the date view's text carries one.
        assertNow("E, dd MMMM, yyyy ", before, text(home, R.id.txt_dt));
        // The marker view holds only " AM" or " PM", with a leading space, matching the half of
        // the day the default calendar reports.
        assertEquals(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? " AM" : " PM", text(home, R.id.tm));
        assertNow("hh:mm", before, text(home, R.id.digitalClock1));
        assertNotNull(home.findViewById(R.id.simpleAnalogClock));
        assertEquals(R.drawable.volume_on, icon(home, R.id.btn_vol));
        assertEquals(R.drawable.quiet_unpresed, icon(home, R.id.btn_night));
        assertTrue(home.findViewById(R.id.btn_speak).isShown() && home.findViewById(R.id.btn_setting).isShown());
        // The home asks for permissions at start with request code 1, and VIBRATE is among them.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.VIBRATE));
    }

    @Test
    public void amPmMarkerAndDateTurnOverWhileHomeStaysOpen() {
        // Saved because TimeZone.setDefault is JVM-wide and would leak into later tests.
        TimeZone zone = TimeZone.getDefault();
        // The offset in minutes, from 18 hours behind to 6 ahead, that makes it 18:30 here.
        int evening = (int) ((18 * 60 + 30 - System.currentTimeMillis() / 60000 % 1440 + 1440 + 1080) % 1440) - 1080;
        try {
            // Example: at 10:00 UTC the minute of day is 600, so (1110 - 600 + 2520) % 1440 - 1080
            // = 150 - 1080 = -930, a zone 15:30 behind where it is 18:30. Results lie in
            // -1080..359, and adding 720 below tops out at 1079, so both offsets stay within the
            // ±18 hours ZoneOffset accepts.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(evening * 60)));
            Activity home = launch();
            assertEquals(" PM", text(home, R.id.tm));
            // Twelve hours ahead turns 18:30 into 06:30 of the next day, so both the marker and
            // the date must change once the home refreshes.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((evening + 720) * 60)));
            long before = System.currentTimeMillis();
            // Advances the looper clock one minute so any refresh the home has posted runs against
            // the new zone.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            assertEquals(" AM", text(home, R.id.tm));
            assertNow("E, dd MMMM, yyyy ", before, text(home, R.id.txt_dt));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @Config(instrumentedPackages = "com.lordavel.japanesetalkingclockjapanesespeakingclock")
    public void digitalClockShowsTheTimeInTheAssetFontAndMovesOnEachMinute() {
        // With the instrumented app package set in the Config above, the clock view reads this
        // fixed time rather than the host's. Here now % 60000 is 30000, so the view's first repost
        // waits 30 s.
        long now = 1797598830000L;
        SystemClock.setCurrentTimeMillis(now);
        TextView clock = launch().findViewById(R.id.digitalClock1);

        // DateFormat.format uses the default zone, as the view does, so both sides agree.
        assertEquals(DateFormat.format("hh:mm", now).toString(), clock.getText().toString());
        // The clock's typeface is loaded from the AGENCYB.TTF asset.
        assertEquals("AGENCYB.TTF", shadowOf(clock.getTypeface()).getFontDescription().getFamilyName());
        // A minute of looper time covers the 30 s wait to the boundary, so the tick runs again and
        // the text moves on one minute.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(DateFormat.format("hh:mm", now + 60000).toString(), clock.getText().toString());
    }

    @Test
    public void speakButtonStartsTheServiceThatNotifiesSetsVolumeVibratesAndSpeaksInEnglish() {
        // Written before launch so the service reads them. With the top at 15, a stored 40 gives a
        // music volume of 6.
        app.getSharedPreferences("vibrate", 0).edit().putBoolean("vibrate", true).commit();
        app.getSharedPreferences("volume", 0).edit().putInt("volume", 40).commit();
        long before = System.currentTimeMillis();
        TextToSpeech tts = speak(launch());

        // The service posts an ongoing notification under id 3456.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3456);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        String spoken = shadowOf(tts).getLastSpokenText();
        // English speech is the fixed phrase, with two trailing spaces, followed by the time as
        // "hh:mm a", e.g. " the time is now  07:05 PM".
        assertTrue(spoken, spoken.startsWith(" the time is now  "));
        assertNow("hh:mm a", before, spoken.substring(" the time is now  ".length()));
        assertEquals(new Locale("en"), shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void japaneseIsSpokenAsTheBareTimeWithoutVibrating() {
        // With "ja" stored the engine gets the ja locale and the text is the time alone. Vibrate
        // is not stored here, so the vibrator stays off.
        app.getSharedPreferences("selected_lang", 0).edit().putString("selected_lang", "ja").commit();
        long before = System.currentTimeMillis();
        TextToSpeech tts = speak(launch());

        assertNow("hh:mm a", before, shadowOf(tts).getLastSpokenText());
        assertEquals(new Locale("ja"), shadowOf(tts).getCurrentLanguage());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void aNewStartShutsDownTheEarlierEngineAndTheWakeLockEndsByItself() {
        // Built without an intent. Two start commands on one instance stand for the service being
        // started twice while it runs.
        ServiceController<BLKU_CYRAR_MyService> service = Robolectric.buildService(BLKU_CYRAR_MyService.class).create().startCommand(0, 1);
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        service.startCommand(0, 2);
        // The second start shuts down the engine made by the first, so the earlier one is not left
        // running.
        assertTrue(shadowOf(first).isShutdown());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Eleven minutes of looper time with no stop call is enough for the wake lock to be
        // released.
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        service.destroy();
        // Destroying the service shuts down the engine the second start made.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void soundButtonFlipsMuteAndItsIconAndTheServiceVolumeFollows() {
        Activity home = launch();
        // One click stores mute as false and shows volume_off, and the service then sets the music
        // stream to 0.
        home.findViewById(R.id.btn_vol).performClick();
        assertFalse(app.getSharedPreferences("MyOptions", 0).getBoolean("mute", true));
        assertEquals(R.drawable.volume_off, icon(home, R.id.btn_vol));
        speak(home);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        home.findViewById(R.id.btn_vol).performClick();
        assertTrue(app.getSharedPreferences("MyOptions", 0).getBoolean("mute", false));
        assertEquals(R.drawable.volume_on, icon(home, R.id.btn_vol));
        speak(home);
        // The second click flips the flag back, and with no stored percentage the service sets 12
        // of 15.
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void nightButtonFlipsNightModeSoTheAlarmStopsTheServiceInsteadOfStartingIt() {
        Activity home = launch();
        // Night mode on stores enable_quiet as true, shows the pressed icon and a toast.
        home.findViewById(R.id.btn_night).performClick();
        assertTrue(app.getSharedPreferences("enable_quiet", 0).getBoolean("enable_quiet", false));
        assertEquals(R.drawable.quiet_presed, icon(home, R.id.btn_night));
        assertEquals("Night mode Active", ShadowToast.getTextOfLatestToast());

        // With night mode on, the scheduled broadcast stops the service and starts nothing.
        // idleMainLooper lets the receiver run.
        app.sendBroadcast(new Intent(app, BLKU_CYRAR_AlarmReceiver1.class));
        ShadowLooper.idleMainLooper();
        assertEquals(BLKU_CYRAR_MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        home.findViewById(R.id.btn_night).performClick();
        assertFalse(app.getSharedPreferences("enable_quiet", 0).getBoolean("enable_quiet", true));
        assertEquals(R.drawable.quiet_unpresed, icon(home, R.id.btn_night));
        assertEquals("Night mode Inactive", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsButtonOpensSettingsShowingTheStoredValues() {
        // Stored before the settings screen is built so it shows them. "ja" reads as Japanese and
        // 15 as "Every 15 Mins". The quiet end, never stored, falls back to 06:00. enable_quiet is
        // unset, so its toggle is off.
        app.getSharedPreferences("volume", 0).edit().putInt("volume", 40).commit();
        app.getSharedPreferences("selected_lang", 0).edit().putString("selected_lang", "ja").commit();
        app.getSharedPreferences("schedule", 0).edit().putInt("schedule", 15).commit();
        app.getSharedPreferences("vibrate", 0).edit().putBoolean("vibrate", true).commit();
        app.getSharedPreferences("st", 0).edit().putString("st", "23:15").commit();
        launch().findViewById(R.id.btn_setting).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BLKU_CYRAR_MainActivity.class.getName(), started.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(BLKU_CYRAR_MainActivity.class, started).setup().get();

        assertEquals("40%", text(settings, R.id.txt_volume));
        assertEquals("Japanese", text(settings, R.id.txt_language));
        assertEquals("Every 15 Mins", text(settings, R.id.txt_schedule));
        assertTrue(((android.widget.ToggleButton) settings.findViewById(R.id.tb_vibrt)).isChecked());
        assertFalse(((android.widget.ToggleButton) settings.findViewById(R.id.tb_enbl)).isChecked());
        assertEquals("23:15", text(settings, R.id.txt_quiet_hr));
        assertEquals("06:00", text(settings, R.id.txt_quiet_hr1));
    }

    @Test
    public void backOpensTheExitScreenWhoseNoAndBackReturnHomeAndYesEndsTheProcess() {
        Activity home = launch();
        // Back finishes the home and starts the exit screen with the intent captured next.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent exitIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(BLKU_CYRAR_ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        Activity exit = Robolectric.buildActivity(BLKU_CYRAR_ExitActivity.class, exitIntent).setup().get();
        assertEquals("AGENCYB.TTF", shadowOf(((TextView) exit.findViewById(R.id.txtext)).getTypeface()).getFontDescription().getFamilyName());
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(BLKU_CYRAR_Home_activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A fresh exit activity is built for each case because the previous one is already
        // finishing.
        exit = Robolectric.buildActivity(BLKU_CYRAR_ExitActivity.class, exitIntent).setup().get();
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
        assertEquals(BLKU_CYRAR_Home_activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        exit = Robolectric.buildActivity(BLKU_CYRAR_ExitActivity.class, exitIntent).setup().get();
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so installing this manager and the test's other calls go
        // through. checkExit throws, so System.exit becomes an exception carrying the status
        // instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.findViewById(R.id.yes).performClick();
            fail("Yes did not end the process");
        } catch (SecurityException e) {
            // Yes ends the process with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when the click does not exit, so later tests run without this manager.
            System.setSecurityManager(previous);
        }
    }
}

/*
 * Exercises the settings activity by clicking its rows and dialogs, then reading the stored
 * preferences, the views, the alarms the shadow AlarmManager holds and the activities started.
 * Dialogs are picked up through ShadowDialog after the click that opens them, and time pickers are
 * driven by setting a time and pressing the positive button. Alarms are matched to receivers
 * through the component in each PendingIntent's saved intent, so a test can check exactly which
 * alarms go to one receiver. The last tests follow the links: share, more apps, rating, privacy
 * policy and the rate dialog that back opens.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store address of this app, used where rating links are checked.
     */
    private final String market = "market://details?id=" + app.getPackageName();

    private static Activity open() {
        return Robolectric.buildActivity(BLKU_CYRAR_MainActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the dialog it shows. */
    private static Dialog dialogOf(Activity settings, int id) {
        settings.findViewById(id).performClick();
        // Relies on the click showing its dialog at once; the latest dialog is the one just
        // opened.
        return ShadowDialog.getLatestDialog();
    }

    private List<ScheduledAlarm> alarmsTo(Class<?> receiver) {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Matches on the receiver class named in the PendingIntent's saved intent, ignoring
            // alarms aimed at other receivers.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String language() {
        // Null when nothing has been stored, which lets a test tell "never stored" from any code.
        return app.getSharedPreferences("selected_lang", 0).getString("selected_lang", null);
    }

    @Test
    public void volumeBarShowsStoresAndSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(15);
        Activity settings = open();
        ((SeekBar) settings.findViewById(R.id.sb)).setProgress(40);

        assertEquals("40%", text(settings, R.id.txt_volume));
        assertEquals(40, app.getSharedPreferences("volume", 0).getInt("volume", 0));
        // 40% of the 15-step stream is 6.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void languageDialogStoresTheCheckedCodeOnOkOnlyAndKeepsItWhenNothingIsChecked() {
        Activity settings = open();
        Dialog dialog = dialogOf(settings, R.id.lang);
        // English is checked when nothing has been stored.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_english)).isChecked());
        // The rb_hindi button stores the code "ja", which the row shows as Japanese.
        dialog.findViewById(R.id.rb_hindi).performClick();
        dialog.findViewById(R.id.btn_lok).performClick();
        assertEquals("ja", language());
        assertEquals("Japanese", text(settings, R.id.txt_language));
        assertFalse(dialog.isShowing());

        dialog = dialogOf(settings, R.id.lang);
        dialog.findViewById(R.id.rb_english).performClick();
        // Cancel closes without storing, so "ja" stays.
        dialog.findViewById(R.id.btn_lcancel).performClick();
        assertEquals("ja", language());
        assertEquals("Japanese", text(settings, R.id.txt_language));

        dialog = dialogOf(settings, R.id.lang);
        ((RadioGroup) dialog.findViewById(R.id.rb_english).getParent()).clearCheck();
        dialog.findViewById(R.id.btn_lok).performClick();
        assertEquals("ja", language());

        dialog = dialogOf(settings, R.id.lang);
        dialog.findViewById(R.id.rb_english).performClick();
        dialog.findViewById(R.id.btn_lok).performClick();
        assertEquals("en", language());
        assertEquals("English", text(settings, R.id.txt_language));
    }

    @Test
    public void scheduleOkReplacesTheRepeatingAlarmAndRefreshesTheNotification() {
        Activity settings = open();
        Dialog dialog = dialogOf(settings, R.id.sched);
        // Choosing 15 and OK stores 15, relabels the row and reposts the notification with the new
        // interval.
        dialog.findViewById(R.id.rb_15).performClick();
        dialog.findViewById(R.id.btn_sok).performClick();
        assertEquals(15, app.getSharedPreferences("schedule", 0).getInt("schedule", 0));
        assertEquals("Every 15 Mins", text(settings, R.id.txt_schedule));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3456);
        assertEquals("Speak Clock Schedule At 15 Minutes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        dialog = dialogOf(settings, R.id.sched);
        dialog.findViewById(R.id.rb_5).performClick();
        dialog.findViewById(R.id.btn_sok).performClick();
        List<ScheduledAlarm> alarms = alarmsTo(BLKU_CYRAR_AlarmReceiver1.class);
        // After a second OK there is still one alarm to the receiver: the old repeating alarm is
        // replaced, not added to.
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        // A 5-minute schedule repeats every 5 * 60000 = 300000 ms.
        assertEquals(5 * 60000, alarms.get(0).interval);
        assertEquals("Every 5 Mins", text(settings, R.id.txt_schedule));

        // Cancel keeps 5, and reopening the dialog shows it checked.
        dialogOf(settings, R.id.sched).findViewById(R.id.btn_scancel).performClick();
        assertEquals(5, app.getSharedPreferences("schedule", 0).getInt("schedule", 0));
        dialog = dialogOf(settings, R.id.sched);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_5)).isChecked());
        dialog.findViewById(R.id.btn_sok).performClick();
        assertEquals(5 * 60000, alarmsTo(BLKU_CYRAR_AlarmReceiver1.class).get(0).interval);
    }

    @Test
    public void vibrateToggleIsStored() {
        open().findViewById(R.id.tb_vibrt).performClick();
        assertTrue(app.getSharedPreferences("vibrate", 0).getBoolean("vibrate", false));
    }

    private static void pick(Activity settings, int id, int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) dialogOf(settings, id);
        // updateTime sets the picker's hour and minute, and the positive button sends them to the
        // activity's listener.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void assertDailyAt(int hour, int minute, List<ScheduledAlarm> alarms) {
        assertEquals(1, alarms.size());
        // Daily repeat. The trigger's hour and minute are compared unpadded in local time, e.g.
        // "6:30".
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).triggerAtTime);
        assertEquals(hour + ":" + minute, at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
    }

    @Test
    public void quietTimesAreShownStoredAndScheduledDailyWhenQuietHoursWereOn() {
        // Quiet hours are already on before launch, so the picked times are also scheduled.
        app.getSharedPreferences("enable_quiet", 0).edit().putBoolean("enable_quiet", true).commit();
        Activity settings = open();
        pick(settings, R.id.st, 23, 15);
        pick(settings, R.id.et, 6, 30);

        assertEquals("23:15", text(settings, R.id.txt_quiet_hr));
        assertEquals("06:30", text(settings, R.id.txt_quiet_hr1));
        // The start hour and end minute are stored under the speaking file.
        assertEquals(23, app.getSharedPreferences("speaking", 0).getInt("str_hour", 0));
        assertEquals(30, app.getSharedPreferences("speaking", 0).getInt("end_min", 0));
        assertDailyAt(23, 15, alarmsTo(BLKU_CYRAR_QuiteReceiver.class));
        assertDailyAt(6, 30, alarmsTo(BLKU_CYRAR_QuiteReceiverStop.class));
        // A newly opened screen reads the stored start back.
        assertEquals("23:15", text(open(), R.id.txt_quiet_hr));
    }

    @Test
    public void quietHoursToggleIsStoredAndDecidesWhetherPickedTimesAreScheduled() {
        app.getSharedPreferences("enable_quiet", 0).edit().putBoolean("enable_quiet", true).commit();
        Activity settings = open();
        settings.findViewById(R.id.tb_enbl).performClick();
        // Turning the toggle off stores false, and a start picked then schedules nothing.
        assertFalse(app.getSharedPreferences("enable_quiet", 0).getBoolean("enable_quiet", true));
        pick(settings, R.id.st, 23, 15);
        assertTrue(alarmsTo(BLKU_CYRAR_QuiteReceiver.class).isEmpty());

        settings.findViewById(R.id.tb_enbl).performClick();
        assertTrue(app.getSharedPreferences("enable_quiet", 0).getBoolean("enable_quiet", false));
        pick(settings, R.id.et, 6, 30);
        // Turning it on again stores true, and the end picked then is scheduled daily.
        assertDailyAt(6, 30, alarmsTo(BLKU_CYRAR_QuiteReceiverStop.class));
    }

    @Test
    @Config(instrumentedPackages = "com.lordavel.japanesetalkingclockjapanesespeakingclock")
    public void quietHoursSetLateEndAtTheDefaultSixTomorrow() {
        Calendar evening = Calendar.getInstance();
        // 23:30 on a fixed day. With the Config above, app code reads this clock.
        evening.set(2030, Calendar.JANUARY, 1, 23, 30, 0);
        SystemClock.setCurrentTimeMillis(evening.getTimeInMillis());
        app.getSharedPreferences("enable_quiet", 0).edit().putBoolean("enable_quiet", true).commit();
        // Only the start is picked, so the end alarm uses its default 06:00.
        pick(open(), R.id.st, 22, 0);

        assertDailyAt(6, 0, alarmsTo(BLKU_CYRAR_QuiteReceiverStop.class));
        // The end is later than 23:30, so it falls on the next day rather than the past 06:00.
        assertTrue(alarmsTo(BLKU_CYRAR_QuiteReceiverStop.class).get(0).triggerAtTime > evening.getTimeInMillis());
    }

    @Test
    public void shareOffersATextNamingTheAppAndItsStoreLink() {
        open().findViewById(R.id.txt_shareapp).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text names the app and ends with the store details query for this package.
        assertTrue(shared, shared.contains("Talking Clock") && shared.endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void moreAppsViewsTheMoreAppsAddress() {
        open().findViewById(R.id.txt_moreapp).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // More apps opens the address held in the moreapps string.
        assertEquals(Uri.parse(app.getString(R.string.moreapps)), view.getData());
    }

    @Test
    public void rateLinkAndTheRateDialogViewTheStorePage() {
        Activity settings = open();
        settings.findViewById(R.id.txt_rateapp).performClick();
        assertEquals(Uri.parse(market), nextStarted().getData());

        // Back on settings shows the rate dialog instead of closing.
        settings.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_rate).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(market), view.getData());
        // Rating opens the store page and dismisses the dialog while settings stay open.
        assertFalse(rate.isShowing());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsThePolicyPageAndBackReturnsToSettings() throws Exception {
        open().findViewById(R.id.txt_privpolapp).performClick();
        Intent started = nextStarted();
        assertEquals(BLKU_CYRAR_WebActivity.class.getName(), started.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(BLKU_CYRAR_WebActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.privacy_policy), shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        // Opening the file named by the URL's last segment proves the policy page is bundled in
        // assets; open throws if it is missing.
        app.getAssets().open(Uri.parse(app.getString(R.string.privacy_policy)).getLastPathSegment()).close();

        web.onBackPressed();
        assertTrue(web.isFinishing());
        // Back from the policy page finishes it and starts settings again.
        assertEquals(BLKU_CYRAR_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void closingTheRateDialogReturnsHomeAndFinishesSettings() {
        Activity settings = open();
        settings.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        Intent home = nextStarted();
        assertEquals(BLKU_CYRAR_Home_activity.class.getName(), home.getComponent().getClassName());
        // Close returns home with CLEAR_TOP and finishes settings.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
    }
}

/*
 * Checks the broadcast receivers and the status notification by sending explicit broadcasts and
 * reading the preference files they write. The two alarm receivers share one helper: with night
 * mode off the broadcast starts the speaking service, which enters the foreground, and with night
 * mode on the same broadcast stops it. The quiet-hours receivers write only when night mode is on.
 * The notification text is chosen from the schedule and the is_enable key.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The speaking file holds the quiet-hours flags, and enable_quiet holds night mode. Both start
     * empty in each test.
     */
    private final SharedPreferences speaking = app.getSharedPreferences("speaking", 0);
    private final SharedPreferences night = app.getSharedPreferences("enable_quiet", 0);

    private void send(Class<?> receiver) {
        app.sendBroadcast(new Intent(app, receiver));
        // The explicit broadcast is delivered on the main looper, so idling it runs the receiver
        // before the checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Night mode off starts the speaking service, which enters the foreground; on, the same
     * broadcast stops it instead.
     */
    private void assertStartsOrStopsTheService(Class<?> receiver) {
        send(receiver);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BLKU_CYRAR_MyService.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService());
        // Building and starting the service from the captured intent shows that the start puts it
        // in the foreground under id 3456.
        BLKU_CYRAR_MyService service = Robolectric.buildService(BLKU_CYRAR_MyService.class, started).create().startCommand(0, 1).get();
        assertEquals(3456, shadowOf(service).getLastForegroundNotificationId());

        // Same receiver, now with night mode on: it must stop the service and start nothing.
        night.edit().putBoolean("enable_quiet", true).commit();
        send(receiver);
        assertEquals(BLKU_CYRAR_MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void scheduledAnnouncementStartsOrStopsTheService() {
        assertStartsOrStopsTheService(BLKU_CYRAR_AlarmReceiver1.class);
    }

    @Test
    public void alarmBroadcastStartsOrStopsTheService() {
        assertStartsOrStopsTheService(BLKU_CYRAR_AlarmReceiver.class);
    }

    @Test
    public void quietHoursBeginOnlyWithNightModeOn() {
        send(BLKU_CYRAR_QuiteReceiver.class);
        // With night mode off, the start receiver writes nothing to either file.
        assertTrue(speaking.getAll().isEmpty() && night.getAll().isEmpty());

        night.edit().putBoolean("enable_quiet", true).commit();
        send(BLKU_CYRAR_QuiteReceiver.class);
        assertTrue(speaking.getBoolean("stay_quite", false));
        assertTrue(night.getBoolean("enable_quiet", false));
    }

    @Test
    public void quietHoursEndClearsNightModeOnlyWhenItIsOn() {
        send(BLKU_CYRAR_QuiteReceiverStop.class);
        assertTrue(speaking.getAll().isEmpty() && night.getAll().isEmpty());

        night.edit().putBoolean("enable_quiet", true).commit();
        speaking.edit().putBoolean("stay_quite", true).commit();
        // With night mode on, the end receiver clears both stay_quite and enable_quiet.
        send(BLKU_CYRAR_QuiteReceiverStop.class);
        assertFalse(speaking.getBoolean("stay_quite", true));
        assertFalse(night.getBoolean("enable_quiet", true));
    }

    private String notificationText() {
        BLKU_CYRAR_Utill.setNetification(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setNetification posts exactly one notification, id 3456, ongoing and titled "Talking
        // Clock".
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(3456);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Talking Clock", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void statusNotificationShowsTheScheduleTheAlarmOrQuietHours() {
        // With no schedule stored, the text names 60 minutes.
        assertEquals("Speak Clock Schedule At 60 Minutes", notificationText());

        app.getSharedPreferences("schedule", 0).edit().putInt("schedule", 0).commit();
        // A stored schedule of 0 means the alarm is off.
        assertEquals("Alaram is off", notificationText());

        speaking.edit().putBoolean("is_enable", true).commit();
        // is_enable true switches the text to quiet hours, with a trailing space, even while the
        // schedule is 0.
        assertEquals("Quiet Hours ", notificationText());
    }
}

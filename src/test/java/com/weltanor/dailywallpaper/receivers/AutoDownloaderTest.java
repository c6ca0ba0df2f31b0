/*
 * Exercises the daily wallpaper receiver through broadcasts. The alarm intent fetches the day's
 * list from the stub server, sets the portrait picture at screen size and schedules the next day's
 * 05:23 run. Any failure in the fetch or the save schedules a retry half an hour ahead instead.
 * Boot actions only reschedule, and only while the auto-wallpaper switch is on. The server's
 * reachable and failing fields are shared across test classes, so they are reset after each test,
 * and the request log is cleared before each one.
 */
package com.weltanor.dailywallpaper.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.weltanor.dailywallpaper.Wait;
import com.weltanor.dailywallpaper.activities.SetWallpaperTest;
import com.weltanor.dailywallpaper.application.TestInitApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.Calendar;
import java.util.List;

import app.download.PreferencesManager;
import server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class AutoDownloaderTest {
    private final ApiStubServer server = TestInitApplication.server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = (PreferencesManager) PreferencesManager.Companion.getInstance(app);

    @Before
    public void clearRequests() {
        server.requests.clear();
    }

    @After
    public void reconnect() {
        server.reachable = true;
        server.failing = null;
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(alarmManager());
    }

    private long alarmAt() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AutoDownloader.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm.getTriggerAtMs();
    }

    /**
     * Compares day of year and time, not the year: with daysAhead 1, the alarm must fall on
     * tomorrow at 05:23.
     */
    private static void assertFiveTwentyThree(long at, int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysAhead);
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(at);
        assertEquals(day.get(Calendar.DAY_OF_YEAR), alarm.get(Calendar.DAY_OF_YEAR));
        assertEquals(5, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(23, alarm.get(Calendar.MINUTE));
    }

    /** What the alarm set from Settings delivers: the receiver, with no action. */
    private void alarmGoesOff() {
        // An explicit intent to the receiver class, like the one the Settings switch schedules.
        app.sendBroadcast(new Intent(app, AutoDownloader.class));
    }

    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void theAlarmSetsTodaysPortraitPictureAndSchedulesTomorrow() {
        // Country index 10 is expected to produce the mkt=en-US list request checked below.
        prefs.setInt("CountryId", 10);
        alarmGoesOff();
        Wait.until(() -> true);
        // The broadcast stays open until the list has come back and tomorrow is scheduled.
        ShadowBroadcastReceiver receiver = shadowOf(shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof AutoDownloader).findFirst().get().broadcastReceiver);
        assertTrue(receiver.wentAsync());
        // The receiver keeps its broadcast pending, and the wait ends only when that result is
        // finished.
        Wait.until(() -> shadowOf(receiver.getOriginalPendingResult()).getFuture().isDone());
        Wait.until(() -> wallpaper() != null);
        // Exactly two requests, in order: the one-picture list for today, then its 1080x1920
        // picture.
        assertEquals(List.of("/HPImageArchive.aspx?format=js&idx=0&n=1&mkt=en-US", "/th?id=Pic.UsCanyon_1080x1920.jpg"), server.requests);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, wallpaper().getWidth());
        assertEquals(metrics.heightPixels, wallpaper().getHeight());
        // A scheduled run posts no notification.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertFiveTwentyThree(alarmAt(), 1);
    }

    private void alarmRetriesInHalfAnHour() {
        long now = System.currentTimeMillis();
        alarmGoesOff();
        // Waits for a single alarm within the hour, which a next-day alarm never is, then expects
        // it 30 minutes ahead within 5 seconds: now 1,000,000 expects 2,800,000 plus or minus
        // 5,000. Cancelling it lets the next call start with no alarm.
        Wait.until(() -> alarms().getScheduledAlarms().size() == 1 && alarmAt() < now + 3600000);
        assertEquals(now + 1800000, alarmAt(), 5000);
        alarmManager().cancel(alarms().peekNextScheduledAlarm().operation);
    }

    @Test
    public void aFailedFetchRetriesInHalfAnHour() {
        // Three failures in one test: no connection, an error status for the list, then an error
        // status for the picture.
        server.reachable = false;
        alarmRetriesInHalfAnHour();
        server.reachable = true;
        // An error status, for the list and for the picture
        server.failing = "/HPImageArchive";
        alarmRetriesInHalfAnHour();
        server.failing = "/th";
        alarmRetriesInHalfAnHour();
    }

    @Test
    @Config(shadows = SetWallpaperTest.MissingWallpaperService.class)
    public void aFailedSaveRetriesInHalfAnHour() {
        alarmRetriesInHalfAnHour();
        // The save threw, so no wallpaper is stored, yet the retry is still scheduled.
        assertNull(wallpaper());
    }

    @Test
    public void bootActionsRescheduleOnlyWhenTheSwitchIsOn() {
        String[] boots = {Intent.ACTION_BOOT_COMPLETED, "android.intent.action.QUICKBOOT_POWERON",
                "com.htc.intent.action.QUICKBOOT_POWERON", Intent.ACTION_LOCKED_BOOT_COMPLETED};
        for (String action : boots) {
            app.sendBroadcast(new Intent(action));
            Wait.until(() -> true);
        }
        // Package replacement schedules nothing either while the switch is off.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        prefs.setBoolean("isAutoSetWallpaper", true);
        for (String action : boots) {
            app.sendBroadcast(new Intent(action));
            Wait.until(() -> true);
            // Each boot action schedules today's 05:23 alarm, which is cancelled before the next
            // action.
            assertFiveTwentyThree(alarmAt(), 0);
            alarmManager().cancel(alarms().peekNextScheduledAlarm().operation);
        }
        // Boot actions only schedule; none of them fetches from the server.
        assertTrue(server.requests.isEmpty());
    }
}

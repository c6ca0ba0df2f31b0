/*
 * Covers the settings screen. Each switch and spinner writes its own preference key, and the saved
 * theme decides the night mode when the app starts. The auto-wallpaper switch sets or cancels the
 * daily alarm, along with its note and auto-start button. The share, policy, rate and feedback
 * rows start their intents, and back closes the screen. Helpers prime the package manager with
 * vendor packages, activities and intent handlers as each test needs, and several tests call
 * app.onCreate again, which resets the preferences singleton.
 */
package com.weltanor.dailywallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.UserManager;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;

import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.Wait;
import com.weltanor.dailywallpaper.receivers.AutoDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;

import java.util.Calendar;

import app.download.PreferencesManager;
import app.download.WallpaperDownloader;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looked up on every call rather than kept in a field, because app.onCreate sets the singleton
     * to null and a kept reference would be the old instance.
     */
    private PreferencesManager prefs() {
        return (PreferencesManager) PreferencesManager.Companion.getInstance(app);
    }

    private static Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    /**
     * A spinner's selection reaches its listener after setSelection returns, so the helper waits
     * once before the caller reads the saved value.
     */
    private static void select(Settings settings, int spinner, int position) {
        ((Spinner) settings.findViewById(spinner)).setSelection(position);
        Wait.until(() -> true);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
    }

    /**
     * An installed package name is all the vendor check sees; it decides whether the auto-start
     * button appears.
     */
    private void installVendor(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Makes the intent resolve to a made-up activity, so code that looks for a handler before
     * starting finds one.
     */
    private void handles(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void eachPreferenceIsSavedUnderItsKey() {
        Settings settings = open();
        // The view mode and device side switches each save a boolean on click, and the landscape
        // side refills the resolution spinner from the landscape list.
        settings.findViewById(R.id.defaultViewSwitch).performClick();
        assertTrue(prefs().getBoolean("VIEW_MODE", false));
        settings.findViewById(R.id.deviceType).performClick();
        assertTrue(prefs().getBoolean("DeviceType", false));
        Spinner resolution = settings.findViewById(R.id.resolution_spinner);
        assertEquals(WallpaperDownloader.landscapeResolutions.get(0), resolution.getSelectedItem());
        select(settings, R.id.resolution_spinner, 3);
        assertEquals(3, prefs().getInt("Resolution", 0));
        select(settings, R.id.country_spinner, 4);
        assertEquals(4, prefs().getInt("CountryId", 0));
        // Switching back saves false and refills the spinner from the portrait list at index 0.
        settings.findViewById(R.id.deviceType).performClick();
        assertFalse(prefs().getBoolean("DeviceType", true));
        assertEquals(WallpaperDownloader.portraitResolutions.get(0), resolution.getSelectedItem());

        // Chosen outside a layout pass: the new night mode recreates the screen at once.
        Spinner theme = settings.findViewById(R.id.themeSpinner);
        // Position 2 becomes MODE_NIGHT_YES, and the Theme key stores that mode constant itself.
        theme.getOnItemSelectedListener().onItemSelected(theme, null, 2, 2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs().getInt("Theme", 0));
    }

    @Test
    public void theSavedThemeSetsTheNightModeAtStart() {
        // System mode is saved as its mode constant, -1, and Settings shows it again.
        prefs().setInt("Theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        assertEquals(app.getString(R.string.system_mode), ((Spinner) open().findViewById(R.id.themeSpinner)).getSelectedItem());

        // Values 2, 1 and 0 give dark, light and follow-system at start; 7 matches none and leaves
        // the mode set just before, here MODE_NIGHT_NO.
        prefs().setInt("Theme", 2);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        prefs().setInt("Theme", 1);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        prefs().setInt("Theme", 0);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        prefs().setInt("Theme", 7);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void whileLockedTheThemeComesFromDeviceProtectedStorage() {
        prefs().setInt("Theme", 2);
        // With the user locked, the value written earlier must still be read, so dark results.
        shadowOf((UserManager) app.getSystemService(Application.USER_SERVICE)).setUserUnlocked(false);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void autoWallpaperSwitchSetsAndCancelsTheDailyAlarm() {
        // A listed vendor package makes the auto-start button appear once the switch is on.
        installVendor("com.miui.securitycenter");
        Settings settings = open();
        settings.findViewById(R.id.autoSetWallpaperSwitch).performClick();
        // The switch schedules a single RTC_WAKEUP alarm whose intent targets the AutoDownloader
        // receiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The next 05:23, within a day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 86400000);
        assertEquals(5, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(23, at.get(Calendar.MINUTE));
        assertEquals(0, at.get(Calendar.SECOND));
        assertEquals(AutoDownloader.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.autoWallpaperNote).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.autoWallpaperStartActivity).getVisibility());
        assertTrue(prefs().getBoolean("isAutoSetWallpaper", false));

        // A new screen reads isAutoSetWallpaper and shows the switch on, with the note and button
        // visible.
        Settings again = open();
        assertEquals(IconSwitch.Checked.RIGHT, ((IconSwitch) again.findViewById(R.id.autoSetWallpaperSwitch)).getChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.autoWallpaperNote).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.autoWallpaperStartActivity).getVisibility());

        // Turning the switch off cancels the alarm, hides both views and saves false.
        again.findViewById(R.id.autoSetWallpaperSwitch).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(View.GONE, again.findViewById(R.id.autoWallpaperNote).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.autoWallpaperStartActivity).getVisibility());
        assertFalse(prefs().getBoolean("isAutoSetWallpaper", true));
    }

    @Test
    public void withoutAListedVendorThereIsNoAutoStartButton() {
        Settings settings = open();
        settings.findViewById(R.id.autoSetWallpaperSwitch).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.autoWallpaperStartActivity).getVisibility());
    }

    @Test
    public void autoStartButtonTriesTheBrandsScreensInOrder() {
        // Only the second candidate screen for this brand exists, so the button passes over the
        // first and starts that one.
        ShadowBuild.setBrand("OPPO");
        installVendor("com.oppo.safe");
        ComponentName second = new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(second);
        Settings settings = open();
        settings.findViewById(R.id.autoSetWallpaperSwitch).performClick();
        settings.findViewById(R.id.autoWallpaperStartActivity).performClick();
        assertEquals(second, shadowOf(settings).getNextStartedActivity().getComponent());
    }

    @Test
    public void rowsStartTheirIntents() {
        Settings settings = open();
        settings.findViewById(R.id.share).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser; its text ends with the app's store page
        // address.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.weltanor.dailywallpaper"));

        settings.findViewById(R.id.privacypolicy).performClick();
        assertEquals(Uri.parse("https://developer.example/privacypolicy/dailywallpaper"), shadowOf(settings).getNextStartedActivity().getData());

        // With activity checks on, only intents with a handler can start. With just the web page
        // handled, rate opens it; once the market address is handled too, rate prefers that.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.weltanor.dailywallpaper"));
        handles(web);
        settings.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.weltanor.dailywallpaper"));
        handles(market);
        settings.findViewById(R.id.rate).performClick();
        assertEquals(market.getData(), shadowOf(settings).getNextStartedActivity().getData());
        shadowOf(app).checkActivities(false);

        settings.findViewById(R.id.feedback).performClick();
        // With no mail handler, feedback starts nothing; once one exists, it starts a chooser
        // around an ACTION_SENDTO.
        assertNull(shadowOf(settings).getNextStartedActivity());
        handles(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        settings.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    }

    @Test
    public void backArrowClosesWithTheSlide() {
        Settings settings = open();
        settings.findViewById(R.id.backArrow).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(settings).getPendingTransitionEnterAnimationResourceId());
    }
}

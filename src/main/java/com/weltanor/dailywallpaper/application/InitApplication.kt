/*
 * Applies the user's saved theme as the app-wide night mode when the process starts. On API 24 and
 * later, prefs come from device-protected storage while the user is still locked, and otherwise
 * from PreferencesManager.
 */
package com.weltanor.dailywallpaper.application

import android.app.Application
import android.content.SharedPreferences
import android.os.Build
import android.os.UserManager
import androidx.appcompat.app.AppCompatDelegate
import app.download.PreferencesManager
import app.util.AppUtils

open class InitApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        //Choosing the correct theme per user preference
        val prefs: SharedPreferences = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val userManager = getSystemService(USER_SERVICE) as UserManager

            // isUserUnlocked is false during direct boot, before the first unlock. At that point
            // only device-protected storage can be read.
            if (!userManager.isUserUnlocked) AppUtils.getDeviceProtectedPrefs(this)
            else (PreferencesManager.Companion.getInstance(this) as PreferencesManager).preferences
        } else (PreferencesManager.Companion.getInstance(this) as PreferencesManager).preferences

        // A missing "Theme" key defaults to 0, which means follow the system setting.
        val appTheme = prefs.getInt("Theme", 0)

        // Any value other than 0, 1 or 2 leaves the default night mode unchanged.
        when (appTheme) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }
}

/*
 * Reacts to the auto-wallpaper IconSwitch in the Settings activity. Switching to the RIGHT side
 * schedules an exact wake-up broadcast to AutoDownloader at the next 05:23, shows the note and
 * stores true under "isAutoSetWallpaper". Any other side cancels that broadcast, hides the note
 * and the auto-start button, and stores false.
 */
package app.dialog

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.polyak.iconswitch.IconSwitch
import com.weltanor.dailywallpaper.R
import com.weltanor.dailywallpaper.activities.Settings
import com.weltanor.dailywallpaper.receivers.AutoDownloader
import java.util.Calendar

class AutoWallpaperListener constructor(private val settingsActivity: Settings) : IconSwitch.CheckedChangeListener {
    override fun onCheckChanged(side: IconSwitch.Checked?) {
        val calSet = Calendar.getInstance()

        calSet.apply {
            // The target is the next 05:23:00: today, or tomorrow once that time has passed.
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, 5)
            set(Calendar.MINUTE, 23)
            set(Calendar.SECOND, 0)
            // The check uses <=, so a change made exactly at 05:23:00 still goes to tomorrow. For
            // example, at 06:10 today's 05:23 has already passed, so one day is added.
            if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_YEAR, 1)
        }

        val alarmManager = settingsActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val downloaderIntent = Intent(settingsActivity, AutoDownloader::class.java)
        // Both branches build this PendingIntent with the same request code 0 and an equal Intent,
        // so cancel() in the other branch matches the alarm set here.
        val alarmIntent = PendingIntent.getBroadcast(settingsActivity, 0, downloaderIntent, 0)
        if (side == IconSwitch.Checked.RIGHT) {
            // From API 23, setExactAndAllowWhileIdle lets the alarm fire even in Doze. Older
            // versions fall back to setExact with the same RTC_WAKEUP time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    calSet.timeInMillis, alarmIntent)
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    calSet.timeInMillis, alarmIntent)
            }

            settingsActivity.setupAutoStartButton()
            val autoWallpaperNote = settingsActivity.findViewById<TextView>(R.id.autoWallpaperNote)
            autoWallpaperNote.visibility = View.VISIBLE
            // The stored flag mirrors the switch side: true is stored here and false in the other
            // branch.
            Settings.getSharedPref(settingsActivity).setBoolean("isAutoSetWallpaper", true)
        } else {
            alarmManager.cancel(alarmIntent)
            val autoWallpaperNote = settingsActivity.findViewById<TextView>(R.id.autoWallpaperNote)
            autoWallpaperNote.visibility = View.GONE
            val autoStartSettings = settingsActivity
                .findViewById<ImageButton>(R.id.autoWallpaperStartActivity)
            // Only the off branch hides the auto-start button. The on branch leaves it to
            // setupAutoStartButton.
            autoStartSettings.visibility = View.GONE
            Settings.getSharedPref(settingsActivity).setBoolean("isAutoSetWallpaper", false)
        }

    }

}

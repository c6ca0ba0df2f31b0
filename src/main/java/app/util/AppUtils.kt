/*
 * Collects static helpers for Java callers: bridges to Kotlin string, Result, coroutine and
 * Retrofit calls, the alarm that wakes the auto-download receiver, and the app's default
 * preference file. scheduleAutoDownload works out the next run time and passes it to
 * scheduleAutoDownloadAt, which sets an exact wake-up alarm.
 */
package app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import com.weltanor.dailywallpaper.receivers.AutoDownloader
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse

object AppUtils {
    /**
     * mask is not read; every occurrence of oldValue is replaced, ignoring case when ignoreCase is
     * true.
     */
    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String, ignoreCase: Boolean, mask: Int): String =
        text.replace(oldValue, newValue, ignoreCase)

    // Rethrows the failure that a resumed coroutine result carries.
    @JvmStatic
    @JvmName("throwOnFailure")
    fun throwOnFailure(result: Result<Any?>) {
        result.getOrThrow()
    }

    // The start, mask and marker of the compiled call only ask for the default start.
    @JvmStatic
    fun launch(
        scope: CoroutineScope, context: CoroutineContext, start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit, mask: Int, marker: Any?
    ): Job = scope.launch(context, start ?: CoroutineStart.DEFAULT, block)

    @JvmStatic
    suspend fun runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) =
        withContext(context, block)

    /**
     * Suspends until the call completes and returns the response whatever its HTTP status; a
     * transport failure is thrown instead.
     */
    @JvmStatic
    suspend fun <T> awaitResponse(call: Call<T>): Response<T> = call.awaitResponse()

    // The same PendingIntent that AutoWallpaperListener sets and cancels.
    @JvmStatic
    fun scheduleAutoDownloadAt(context: Context, timeInMillis: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = PendingIntent.getBroadcast(context, 0, Intent(context, AutoDownloader::class.java), 0)
        // From API 23 the alarm may fire during Doze idle; earlier releases only have setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent)
        }
    }

    // 05:23 today, or tomorrow when nextDay is true.
    @JvmStatic
    fun scheduleAutoDownload(context: Context, nextDay: Boolean) {
        // The date and milliseconds stay those of now: at 22:00 with nextDay false the result is
        // 05:23 earlier that same day, already past, and an RTC_WAKEUP alarm set in the past fires
        // at once.
        val calSet = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 5)
            set(Calendar.MINUTE, 23)
            set(Calendar.SECOND, 0)
            if (nextDay) add(Calendar.DAY_OF_YEAR, 1)
        }
        scheduleAutoDownloadAt(context, calSet.timeInMillis)
    }

    // The app's preference file, read from device-protected storage where there is one.
    @JvmStatic
    fun getDeviceProtectedPrefs(context: Context): SharedPreferences {
        // Device-protected storage exists from API 24 and can be read before the user first
        // unlocks after a boot.
        val storage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.createDeviceProtectedStorageContext() else context
        return storage.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }
}

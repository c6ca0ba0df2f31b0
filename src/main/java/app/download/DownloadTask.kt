/*
 * Downloads the image at url through ApiClient and saves it with
 * wallpaperDownloader.saveWallpaper, writing the outcome into the caller's downloadError
 * reference. The flag receives saveWallpaper's result, and true leads to the "completed" path. In
 * background mode the file is saved without notification or success toast. A false save, an error
 * status or a NullPointerException each schedule another attempt half an hour later. In foreground
 * mode a notification is created, finished as completed or failed under id 458, and a toast
 * reports the result.
 */
package app.download

import android.app.AlarmManager
import android.content.Context
import android.widget.Toast
import app.util.AppUtils
import app.wallpaper.core.network.ApiClient
import com.weltanor.dailywallpaper.R
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class DownloadTask constructor(
    private val wallpaperDownloader: WallpaperDownloader,
    private val url: String,
    private val background: Boolean,
    @JvmField val context: Context,
    private val nid: Int,
    private val fileName: String,
    private val downloadError: Ref.BooleanRef,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        try {
            // Each call builds a fresh request for url. Anything thrown here or below is handled
            // by the catch blocks at the end.
            val call = ApiClient.getService().downloadImage(url)

            val response = AppUtils.awaitResponse(call)
            if (response.isSuccessful) {
                if (background) {
                    // if this download is running in the background, save the downloaded
                    // file without a notification.
                    val result = wallpaperDownloader.saveWallpaper(response.body(),
                        null, null, fileName,
                        context, background)

                    // A false result schedules a retry at now + AlarmManager.INTERVAL_HALF_HOUR,
                    // which is 1,800,000 ms. For example, at time T the next attempt is at T +
                    // 1,800,000.
                    downloadError.element = result
                    if (!downloadError.element) {
                        //Schedule retry downloading after half an hour
                        AppUtils.scheduleAutoDownloadAt(context, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR)
                    }
                    // The return skips the notification and the toasts, so a background download
                    // is silent unless it fails below.
                    return
                }

                // The pair's first value is the manager used for notify and its second is the
                // builder. Both are reused by saveWallpaper and by the branches below.
                val pair = WallpaperDownloader.createDownloadNotification(wallpaperDownloader,
                    context,
                    nid,
                    fileName)

                val manager = pair.first
                val builder = pair.second

                // Unlike the background call, this one passes the builder and manager, and false
                // for the background argument.
                downloadError.element = wallpaperDownloader.saveWallpaper(response.body(),
                    builder, manager, fileName, context, false)


                if (downloadError.element) {
                    builder.setContentTitle(context.getString(R.string.download_completed))
                    // For a fileName of "sunset", the text ends in " sunset.jpg".
                    builder.setContentText(context.getString(R.string.downloaded) + ' ' +
                        fileName + ".jpg")
                    // A maximum of 0 removes the progress bar, and setOngoing(false) makes the
                    // finished notification dismissible.
                    builder.setProgress(0, 0, false)
                    builder.setOngoing(false)

                    // The notification is posted under the fixed id 458, whatever nid is, and
                    // replaces any earlier notification with that id.
                    manager.notify(458, builder.build())
                    AppUtils.runOn(Dispatchers.Main) {
                        Toast.makeText(context,
                            context.getString(R.string.download_completed),
                            Toast.LENGTH_LONG).show()
                    }
                } else {
                    AppUtils.runOn(Dispatchers.Main) {
                        Toast.makeText(context,
                            context.getString(R.string.download_failed),
                            Toast.LENGTH_LONG).show()
                    }
                    builder.setContentTitle(context.getString(R.string.download_failed))
                    builder.setContentText(context.getString(R.string.failed_downloading) + ' ' +
                        fileName + ".jpg")
                    builder.setProgress(0, 0, false)
                    builder.setOngoing(false)

                    manager.notify(458, builder.build())
                }
            } else {
                // An error status is a failed download; in the background it is retried half an
                // hour later.
                downloadError.element = false
                if (background) {
                    // In this branch no notification has been created yet, so only the toast
                    // reports the error status.
                    AppUtils.scheduleAutoDownloadAt(context, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR)
                }
                AppUtils.runOn(Dispatchers.Main) {
                    Toast.makeText(context,
                        context.getString(R.string.download_failed),
                        Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: NullPointerException) {
            // A NullPointerException, such as a body that is no picture, clears the flag and shows
            // no toast; in the background it is retried half an hour later.
            downloadError.element = false
            if (background) {
                AppUtils.scheduleAutoDownloadAt(context, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR)
            }
        } catch (e: Exception) {
            // Any other exception leaves downloadError unchanged and schedules no retry, even in
            // background mode. The toast appends the exception message.
            AppUtils.runOn(Dispatchers.Main) {
                Toast.makeText(context,
                    context.getString(R.string.download_failed) + ", ${e.message}",
                    Toast.LENGTH_LONG).show()
            }
        }
    }
}

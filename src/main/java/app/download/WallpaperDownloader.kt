/*
 * Downloads a wallpaper image in the background and either stores it in the shared Pictures/Daily
 * Wallpapers folder or applies it as the device wallpaper. The caller first calls
 * createDownloadNotification, which posts a progress notification under id 458 and returns the
 * manager and builder. Those are passed to saveWallpaper, which streams the response body to
 * storage and re-posts progress under the same id. It then decodes a small preview into the
 * notification and sets a tap intent that opens the saved image. setWallpaper is the other ending:
 * it decodes the stream and scales it to the screen.
 */
package app.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.content.FileProvider

import com.weltanor.dailywallpaper.R

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import app.util.AppUtils

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

import okhttp3.ResponseBody

/**
 * Holds no state of its own; every method works only on its arguments, and the companion object
 * holds the resolution lists and the notification setup.
 */
class WallpaperDownloader {

    fun downloadWallpaperBlocking(
        picUrl: String, currentBest: String, index: Int,
        context: Context, onlySetWallpaper: Boolean
    ): Boolean {
        // The job runs on after this returns, so the flag read back here is still the start value;
        // the job itself reports its outcome with the notification, toasts and retry.
        val success = Ref.BooleanRef()
        // BooleanRef is a mutable box, so the same flag object can be handed to the task and still
        // be read here afterwards.
        success.element = false
        /* The download runs on a background coroutine */
        AppUtils.launch(
            GlobalScope, Dispatchers.IO, null,
            DownloadTask(this, picUrl, onlySetWallpaper, context, index, currentBest, success, null),
            2, null
        )
        return success.element
    }

    /**
     * Returns false for a null body or any IOException, and true once the image is stored or the
     * wallpaper result is true. The builder and notificationManager are dereferenced with !! on
     * the save path, so a caller that saves must pass the pair from createDownloadNotification.
     */
    @Suppress("DEPRECATION")
    fun saveWallpaper(
        response: ResponseBody?, builder: NotificationCompat.Builder?,
        notificationManager: NotificationManagerCompat?, currentBest: String, context: Context, onlySetWallpaper: Boolean
    ): Boolean {
        /* Save image to the pictures directory and attach it to the download notification */
        /* If onlySetWallpaper is true, the image is set as wallpaper instead of being saved */
        if (response == null) {
            return false
        }
        try {
            // From Android Q on, the image is written through MediaStore with RELATIVE_PATH, which
            // requires Q. Older versions write a File directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                val buffer = ByteArray(4096)
                val fileSize = response.contentLength()
                val source = response.source().inputStream()
                source.use {
                    // Setting the wallpaper skips saving entirely: the raw stream is decoded
                    // before any MediaStore row or file exists, and use closes the stream after
                    // setWallpaper returns.
                    if (onlySetWallpaper) {
                        return setWallpaper(source, context)
                    }
                    val uri: Uri
                    val resolver: ContentResolver = context.contentResolver
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Images.Media.TITLE, currentBest)
                        put(MediaStore.Images.Media.DISPLAY_NAME, "$currentBest.jpg")
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(
                            MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + "Daily Wallpapers"
                        )
                    }
                    uri = resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues
                    )!!
                    val toOutputStream: OutputStream? = resolver.openOutputStream(uri)
                    toOutputStream.use {
                        var totalBytesRead: Long = 0
                        while (true) {
                            val bytesRead = source.read(buffer)
                            totalBytesRead += bytesRead
                            // Percentage of contentLength read so far, truncated. For example,
                            // with 2,000,000 bytes and 204,800 read, 20,480,000 / 2,000,000 =
                            // 10.24 becomes 10, which is a multiple of 10 and posts an update.
                            val progress = (totalBytesRead.toDouble() * 100 / fileSize).toInt()
                            // At 20,000 bytes per percent, several consecutive 4096-byte reads can
                            // land on the same multiple of 10, and each one re-posts.
                            // setOnlyAlertOnce keeps those repeats silent.
                            if (progress % 10 == 0) {
                                /* Update notification progress every 10% */
                                builder!!.setProgress(100, progress, false)
                                notificationManager!!.notify(458, builder.build())
                            }
                            // The break comes after the progress update so the final read still
                            // posts progress before the copy ends.
                            if (bytesRead == -1) break /* End of source */

                            toOutputStream?.write(buffer, 0, bytesRead)
                        }
                        val options = BitmapFactory.Options()
                        options.inScaled = true
                        // A sample size of 4 decodes a quarter of the width and height, so
                        // 1920x1080 becomes 480x270. That is 1/16 of the pixels, enough for a
                        // notification preview.
                        options.inSampleSize = 4
                        // The stored image is read back through its MediaStore URI, because the
                        // network stream has already been consumed by the copy loop.
                        val ins: InputStream? = resolver.openInputStream(uri)
                        val bitmap = ins.use { BitmapFactory.decodeStream(it, null, options) }
                        val newIntent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(uri, "image/jpeg")
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        // Tapping the notification opens the saved image in any app that handles
                        // image/jpeg for ACTION_VIEW.
                        val resultPendingIntent = PendingIntent.getActivity(context, 0, newIntent, 0)
                        builder!!.setLargeIcon(bitmap)
                        val style = NotificationCompat.BigPictureStyle()
                        style.bigPicture(bitmap)
                        // Passing null hides the large icon while the notification is expanded, so
                        // only the big picture shows there.
                        style.bigLargeIcon(null)
                        builder.setStyle(style)
                        builder.setContentIntent(resultPendingIntent)
                        toOutputStream?.flush()
                    }
                    return true
                }
            } else {
                val directory = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Daily Wallpapers"
                )
                // Only the last path level is created, so this relies on the public Pictures
                // directory already existing.
                if (!directory.exists()) {
                    directory.mkdir()
                }
                // The name is currentBest plus .jpg, and file.outputStream truncates an existing
                // file of that name.
                val file = File(directory, "$currentBest.jpg")

                val buffer = ByteArray(4096)
                val fileSize = response.contentLength()
                val source = response.source().inputStream()
                source.use {
                    if (onlySetWallpaper) {
                        return setWallpaper(source, context)
                    }
                    val toOutputStream: FileOutputStream = file.outputStream()
                    toOutputStream.use {
                        var totalBytesRead: Long = 0
                        while (true) {
                            val bytesRead = source.read(buffer)
                            totalBytesRead += bytesRead
                            val progress = (totalBytesRead.toDouble() * 100 / fileSize).toInt()
                            if (progress % 10 == 0) {
                                /* Update notification progress every 10% */
                                builder!!.setProgress(100, progress, false)
                                notificationManager!!.notify(458, builder.build())
                            }
                            if (bytesRead == -1) break /* End of source */
                            toOutputStream.write(buffer, 0, bytesRead)
                        }
                        val options = BitmapFactory.Options()
                        options.inScaled = true
                        options.inSampleSize = 4
                        val bitmap = BitmapFactory.decodeFile(file.toString(), options)
                        val intent = Intent(Intent.ACTION_VIEW)
                        val uri: Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(
                                context,
                                "com.weltanor.dailywallpaper.provider",
                                file
                            )
                            intent.setDataAndType(uri, "image/jpeg")
                            // The grant lets the viewing app read the content URI it receives.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        } else {
                            uri = Uri.fromFile(file)
                            intent.setDataAndType(uri, "image/jpeg")
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        val resultPendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
                        builder!!.setLargeIcon(bitmap)
                        val style = NotificationCompat.BigPictureStyle()
                        style.bigPicture(bitmap)
                        style.bigLargeIcon(null)
                        builder.setStyle(style)
                        builder.setContentIntent(resultPendingIntent)
                        toOutputStream.flush()
                    }
                    return true
                }
            }
        } catch (ioException: IOException) {
            return false
        }
    }

    /**
     * Always saves rather than sets the wallpaper; title becomes the stored file name without its
     * .jpg extension.
     */
    fun downloadWallpaper(
        picUrl: String, title: String, index: Int,
        context: Context
    ): Boolean {
        return downloadWallpaperBlocking(picUrl, title, index, context, false)
    }

    /**
     * Returns false only when setBitmap throws. The wallpaper is stretched to exactly the display
     * size without keeping the aspect ratio, so a 1920x1200 image on a 1080x2340 screen becomes
     * 1080x2340.
     */
    fun setWallpaper(source: InputStream, context: Context): Boolean {
        val appContext = context.applicationContext
        val wManager = WallpaperManager.getInstance(appContext)

        val bitmap = BitmapFactory.decodeStream(source)
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Metrics from the default display give the pixel size used both for scaling and as the
        // size hint for WallpaperManager.
        windowManager.defaultDisplay.getMetrics(metrics)
        val newBitmap = Bitmap.createScaledBitmap(
            bitmap,
            metrics.widthPixels, metrics.heightPixels, true
        )
        // Tells WallpaperManager the intended wallpaper size before the bitmap is applied.
        wManager.suggestDesiredDimensions(metrics.widthPixels, metrics.heightPixels)
        return try {
            wManager.setBitmap(newBitmap)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
    /**
     * Width-by-height strings ordered from most to fewest pixels, seven landscape entries here and
     * six portrait entries below with the larger side as height.
     */
    @JvmField val landscapeResolutions =
        listOf("1920x1200", "1920x1080", "1366x768", "1280x768", "1024x768", "800x600", "800x480")
    @JvmField val portraitResolutions =
        listOf("1080x1920", "768x1366", "768x1280", "720x1280", "768x1024", "480x800")

    @JvmStatic
    fun createDownloadNotification(
        downloader: WallpaperDownloader,
        context: Context,
        smallIcon: Int,
        currentBest: String
    ): Pair<NotificationManagerCompat, NotificationCompat.Builder> {
        // Notification channels are required from Oreo on. Creating a channel whose id already
        // exists keeps that channel, so repeated calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /* Notification channels are required from Oreo on */
            val name = "Download"
            val descriptionText = "Daily Wallpaper download channel"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel("Daily Wallpaper", name, importance).apply {
                    description = descriptionText
                }
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val notificationManager = NotificationManagerCompat.from(context)
        // The channel id must equal the one created above, or on Oreo and later the notification
        // is not shown.
        val builder = NotificationCompat.Builder(context, "Daily Wallpaper").apply {
            setContentTitle(context.getString(R.string.downloading) + " $currentBest.jpg")
            setSmallIcon(smallIcon)
            setColor(0xFF5599FF.toInt()) /* accent color */
            setAutoCancel(true)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Ongoing keeps the user from swiping the notification away while progress updates
            // arrive. Only-alert-once keeps each re-post under id 458 from sounding again.
            setOngoing(true)
            setOnlyAlertOnce(true)
            setProgress(100, 0, false)
            setContentText(context.getString(R.string.download_in_progress))
        }
        // Id 458 is the same id saveWallpaper uses, so its progress updates and final preview
        // replace this notification instead of adding new ones.
        notificationManager.notify(458, builder.build())
        return Pair(notificationManager, builder)
    }
    }
}

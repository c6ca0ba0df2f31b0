/*
 * Makes the image shown in host.preview the device wallpaper, running as a suspend block whose
 * invoke forwards straight to invokeSuspend. It gets a bitmap from the preview drawable and scales
 * it to the display height, keeping the aspect ratio. It hands the result to WallpaperManager and
 * bumps the stored interstitial counter. It then queues a toast and either
 * WallpaperSuccessContinuation or WallpaperFailureContinuation on Dispatchers.Main, depending on
 * whether setBitmap threw.
 */
package app.dialog

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.widget.Toast
import app.util.AppUtils
import com.weltanor.dailywallpaper.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class WallpaperSetterTask constructor(
    @JvmField val host: SetWallpaperClickListener,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        val draw = host.preview.drawable
        val intW = draw.intrinsicWidth
        val intH = draw.intrinsicHeight
        // A BitmapDrawable supplies its own bitmap. Any other drawable is rendered into a new
        // ARGB_8888 bitmap at its intrinsic size.
        val bitmap = if (draw is BitmapDrawable) {
            if (draw.intrinsicWidth == intW && draw.intrinsicHeight == intH) {
                draw.bitmap
            } else {
                Bitmap.createScaledBitmap(draw.bitmap, intW, intH, true)
            }
        } else {
            // getBounds() returns the live rect, so the old values are copied before drawing
            val bounds = draw.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            val bitmap = Bitmap.createBitmap(intW,
                intH,
                Bitmap.Config.ARGB_8888)
            // draw() paints into the current bounds, so the bounds are set to the intrinsic size
            // while drawing. They are then restored so the preview keeps its layout.
            draw.setBounds(0, 0, intW, intH)
            draw.draw(Canvas(bitmap))
            draw.setBounds(left, top, right, bottom)
            bitmap
        }

        val metrics = DisplayMetrics()
        host.wallpaper.windowManager.defaultDisplay.getMetrics(metrics)

        val h = metrics.heightPixels
        // The multiplication comes before the integer division to keep precision. For example, a
        // 2400 px tall display and a 1920x1080 bitmap give w = 2400*1920/1080 = 4266.
        val w = h * bitmap.width / bitmap.height
        val scaled = Bitmap.createScaledBitmap(bitmap, w, h, true)

        val m = WallpaperManager.getInstance(host.wallpaper.applicationContext)

        // The launcher is asked for exactly the scaled bitmap's size, so no further scaling is
        // requested.
        m.suggestDesiredDimensions(w, h)

        // The counter wraps: once it reaches 10000 it is reset to 0, so the stored value becomes
        // 1. It is raised before setBitmap runs, so failed attempts are counted too.
        if (host.wallpaper.adCount >= 10000) host.wallpaper.adCount = 0

        //Saving the number of image sets for the interstitial ad
        host.wallpaper.sharedPrefs.setInt("InterstitialAdCount",
            ++host.wallpaper.adCount)
        // Any exception, such as an IOException from setBitmap, leads to the failure toast.
        try {
            m.setBitmap(scaled)

            // The toast and the continuation are handed to Dispatchers.Main through
            // AppUtils.runOn.
            AppUtils.runOn(Dispatchers.Main) {
                Toast.makeText(host.wallpaper,
                    host.wallpaper.getString(R.string.wallpaper_set),
                    Toast.LENGTH_LONG).show()
                WallpaperSuccessContinuation(this@WallpaperSetterTask, null).invokeSuspend(Unit)
            }
        } catch (e: Exception) {
            AppUtils.runOn(Dispatchers.Main) {
                Toast.makeText(host.wallpaper,
                    "Something wrong happened. Please try again later.",
                    Toast.LENGTH_LONG).show()
                WallpaperFailureContinuation(this@WallpaperSetterTask, null).invokeSuspend(Unit)
            }
        }
    }
}

/*
 * One click listener serves several buttons, chosen by kind. Kind 0 reloads images through
 * HomeActivity and closes a dialog, while kinds 1 and 2 open ImageDetails for an Image. target and
 * extra are untyped, so each kind casts them, and a mismatched type throws ClassCastException.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import app.dialog.ImageListCallback
import com.weltanor.dailywallpaper.R
import com.weltanor.dailywallpaper.activities.HomeActivity
import com.weltanor.dailywallpaper.activities.ImageDetails
import com.weltanor.dailywallpaper.models.Image
import androidx.appcompat.app.AlertDialog

class ClickListener(val kind: Int, val target: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            // target must be an ImageListCallback, and extra the AlertDialog that is dismissed
            // once the fetch has started.
            0 -> {
                with(target as ImageListCallback) {
                    HomeActivity.fetchImages(activity, filter, 0, 7)
                }
                (extra as AlertDialog).dismiss()
            }

            1 -> {
                (view.context as Activity).apply {
                    startActivity(Intent(this, ImageDetails::class.java).apply {
                        putExtra("ImageTitle", (target as Image).title)
                        putExtra("ImageUrl", extra as String)
                        putExtra("Search", target.copyrightLink)
                        putExtra("ImageDetail", target.copyright)
                    }, null)
                    // This is called right after startActivity so the fade animations apply to
                    // this transition.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            }
            2 -> {
                (view.context as Activity).apply {
                    startActivity(Intent(this, ImageDetails::class.java).apply {
                        putExtra("ImageTitle", (target as Image).title)
                        putExtra("ImageUrl", extra as String)
                        putExtra("Search", target.copyrightLink)
                        putExtra("ImageDetail", target.copyright)
                    }, null)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            }

            else -> {
                throw NullPointerException()
            }
        }
    }
}

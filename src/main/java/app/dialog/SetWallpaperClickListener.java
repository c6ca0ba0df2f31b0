/*
 * Starts setting the wallpaper when the button is pressed. It puts the screen into a busy state
 * and launches WallpaperSetterTask on the IO dispatcher. The fields are shared with that task and
 * its two completion blocks, which later use them to update or restore the button, its background,
 * the preview and the progress bar.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.activities.SetWallpaper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.util.AppUtils;

public final class SetWallpaperClickListener implements View.OnClickListener {
    public final SetWallpaper wallpaper;
    public final Button button;
    /**
     * Holds the button's current background. The failure block puts the disabled layer here before
     * applying it again.
     */
    public final Ref.ObjectRef backgroundRef;
    public final ImageView preview;
    public final LayerDrawable drawable;

    public SetWallpaperClickListener(SetWallpaper wallpaper, Button button, Ref.ObjectRef backgroundRef, ImageView preview, LayerDrawable drawable) {
        this.wallpaper = wallpaper;
        this.button = button;
        this.backgroundRef = backgroundRef;
        this.preview = preview;
        this.drawable = drawable;
    }

    @Override
    public final void onClick(View it) {
        // Disabling the button first blocks a second tap while a set is running. In the code
        // shown, only the failure block enables it again.
        this.button.setEnabled(false);
        this.button.setText(this.wallpaper.getString(R.string.wallpaper_on_progress));
        this.button.setBackground((Drawable) this.backgroundRef.element);
        preview.setAlpha(0.5F);
        ProgressBar progressBar = (ProgressBar) this.wallpaper.findCachedView(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.VISIBLE);
        // The task is given this listener so that it can reach the views held above.
        AppUtils.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), null, new WallpaperSetterTask(this, null), 2, null);
    }

}

/*
 * A coroutine block that runs after setting the wallpaper fails. It shows a failure toast and
 * returns the screen to its idle state: restored button text, a re-enabled button with the
 * disabled-layer background, an opaque preview and a hidden progress bar. It reaches every view
 * through the host of WallpaperSetterTask, which is the SetWallpaperClickListener that started the
 * work. The create method builds a new copy bound to a scope, and invoke and invokeSuspend both
 * run the same steps.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.weltanor.dailywallpaper.R;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        f = "SetWallpaper.kt",
        l = {},
        m = "invokeSuspend",
        c = "com.weltanor.dailywallpaper.activities.SetWallpaper$setListeners$2$1$2"
)
public final class WallpaperFailureContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Set by create from the value it is given.
    public CoroutineScope scope;

    public final WallpaperSetterTask outer;

    public WallpaperFailureContinuation(WallpaperSetterTask outer, Continuation continuation) {
        super(2, continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resumed result carries a failure it is rethrown here, so the UI steps below run
        // only on a normal resume.
        AppUtils.throwOnFailure(result);
        Toast.makeText(this.outer.host.wallpaper, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
        // Takes the disabled layer from the layered drawable and stores it in the shared ref. The
        // click listener reads this same ref on the next press.
        this.outer.host.backgroundRef.element = this.outer.host.drawable.findDrawableByLayerId(R.id.buttonDisable);
        this.outer.host.button.setText(this.outer.host.wallpaper.getString(R.string.set_wallpaper));
        // Enabling the button allows a retry after the click listener disabled it.
        this.outer.host.button.setEnabled(true);
        this.outer.host.button.setBackground((Drawable) this.outer.host.backgroundRef.element);
        this.outer.host.preview.setAlpha(1.0F);
        ProgressBar progressBar = (ProgressBar) this.outer.host.wallpaper.findCachedView(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        // GONE rather than INVISIBLE, so the bar no longer takes up space.
        progressBar.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    // Builds a new instance for the given completion so that each run has its own state. The value
    // must be a CoroutineScope, or the cast throws.
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        WallpaperFailureContinuation continuation = new WallpaperFailureContinuation(this.outer, completion);
        continuation.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        Unit result = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(completion, "completion");
        completion.getContext();
        AppUtils.throwOnFailure(result);
        Toast.makeText(this.outer.host.wallpaper, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
        this.outer.host.backgroundRef.element = this.outer.host.drawable.findDrawableByLayerId(R.id.buttonDisable);
        this.outer.host.button.setText(this.outer.host.wallpaper.getString(R.string.set_wallpaper));
        this.outer.host.button.setEnabled(true);
        this.outer.host.button.setBackground((Drawable) this.outer.host.backgroundRef.element);
        this.outer.host.preview.setAlpha(1.0F);
        ProgressBar progressBar = (ProgressBar) this.outer.host.wallpaper.findCachedView(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.GONE);
        return result;
    }

}

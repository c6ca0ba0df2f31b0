/*
 * A coroutine block that runs after the wallpaper has been set. It puts a success label on the
 * button, may show an interstitial ad, makes the preview opaque again and hides the progress bar.
 * Unlike the failure block, it leaves the button disabled. It reaches the views through the host
 * of WallpaperSetterTask.
 */
package app.dialog;

import android.view.View;
import android.widget.ProgressBar;

import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.activities.SetWallpaper;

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
        c = "com.weltanor.dailywallpaper.activities.SetWallpaper$setListeners$2$1$1"
)
public final class WallpaperSuccessContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;

    public final WallpaperSetterTask outer;

    public WallpaperSuccessContinuation(WallpaperSetterTask outer, Continuation continuation) {
        super(2, continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resumed result carries a failure it is rethrown before any UI is touched.
        AppUtils.throwOnFailure(result);
        this.outer.host.button.setText(this.outer.host.wallpaper.getString(R.string.wallpaper_success));
        // The ad is shown only when it is loaded and adCount - 1 is a multiple of 4. So adCount 1,
        // 5 and 9 show an ad, while 2 to 4 do not. With adCount 0, Java gives (0 - 1) % 4 as -1,
        // so no ad is shown.
        if (SetWallpaper.getInterstitialAd(this.outer.host.wallpaper).isReady() && (this.outer.host.wallpaper.adCount - 1) % 4 == 0) {
            // After the ad is shown, WallpaperAdListener loads the next one.
            SetWallpaper.getInterstitialAd(this.outer.host.wallpaper).show();
        }

        this.outer.host.preview.setAlpha(1.0F);
        ProgressBar progressBar = (ProgressBar) this.outer.host.wallpaper.findCachedView(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Builds a new instance for the given completion so that each run has its own state. The
        // value must be a CoroutineScope, or the cast throws.
        WallpaperSuccessContinuation continuation = new WallpaperSuccessContinuation(this.outer, completion);
        continuation.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        Unit result = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(completion, "completion");
        completion.getContext();
        AppUtils.throwOnFailure(result);
        this.outer.host.button.setText(this.outer.host.wallpaper.getString(R.string.wallpaper_success));
        if (SetWallpaper.getInterstitialAd(this.outer.host.wallpaper).isReady() && (this.outer.host.wallpaper.adCount - 1) % 4 == 0) {
            SetWallpaper.getInterstitialAd(this.outer.host.wallpaper).show();
        }

        this.outer.host.preview.setAlpha(1.0F);
        ProgressBar progressBar = (ProgressBar) this.outer.host.wallpaper.findCachedView(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.GONE);
        return result;
    }

}

/*
 * An interstitial listener for the set-wallpaper screen that loads the next ad each time one is
 * shown. This lets the readiness check in WallpaperSuccessContinuation pass on a later successful
 * set. The other callbacks are empty.
 */
package app.dialog;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.weltanor.dailywallpaper.activities.SetWallpaper;

public final class WallpaperAdListener implements MoPubInterstitial.InterstitialAdListener {
    public final SetWallpaper wallpaper;

    public WallpaperAdListener(SetWallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        SetWallpaper.getInterstitialAd(this.wallpaper).load();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }
}

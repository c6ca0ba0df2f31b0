/*
 * An interstitial listener for the web view screen that loads the next ad as soon as one has been
 * shown, so an ad is queued for the next display. Its other four callbacks are empty, so load
 * failures are not handled here.
 */
package app.dialog;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.weltanor.dailywallpaper.activities.WebView;

public final class WebViewAdListener implements MoPubInterstitial.InterstitialAdListener {
    public final WebView view;

    public WebViewAdListener(WebView view) {
        this.view = view;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        WebView.getInterstitialAd(this.view).load();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }
}

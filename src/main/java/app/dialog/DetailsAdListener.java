/*
 * Reacts to interstitial ad events on the image details screen. Only one event does anything: once
 * an ad has been shown, the screen's interstitial is told to load the next ad. The other four
 * callbacks are empty, so a failed load is not retried here.
 */
package app.dialog;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.weltanor.dailywallpaper.activities.ImageDetails;

public final class DetailsAdListener implements MoPubInterstitial.InterstitialAdListener {
    public final ImageDetails details;

    public DetailsAdListener(ImageDetails details) {
        this.details = details;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // Loading again right after a show queues a fresh ad for the next chance to display one.
        ImageDetails.getInterstitialAd(details).load();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }
}

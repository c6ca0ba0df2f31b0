// Stand-in for the ad SDK's MoPubInterstitial class; "loads" instantly and shows nothing.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.logging.MoPubLog;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports loaded at once with no network fetch, so onInterstitialFailed never comes, unlike
     * the real SDK.
     */
    public void load() {
        ready = true;
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Interstitial loaded: " + adUnitId);
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing appears on screen, so no dismissal follows, unlike the real SDK.
     */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Interstitial shown: " + adUnitId);
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
        return true;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}

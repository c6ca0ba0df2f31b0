// Stand-in for the ad SDK's MoPubView class; builds the request URL but fetches and draws nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mopub.common.logging.MoPubLog;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        WebViewAdUrlGenerator generator = new WebViewAdUrlGenerator(getContext());
        generator.f = adUnitId;
        generator.i = new Point(getWidth(), getHeight());
        generator.j = getRootWindowInsets();
        String url = generator.generateUrlString("ads.mopub.com");
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Loading url: " + url);
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

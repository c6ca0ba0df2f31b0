// Stand-in for the ad SDK's MoPub class; no network, no ads.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    public static final String SDK_VERSION = "5.0.0";

    public static AdapterConfigurationManager g;

    private static boolean sCanCollectPersonalInformation;

    /**
     * Calls the listener at once. The real SDK first initializes asynchronously.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
            SdkInitializationListener listener) {
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static boolean canCollectPersonalInformation() {
        return sCanCollectPersonalInformation;
    }
}

// Stand-in for the ad SDK's ViewabilityManager class.
package com.mopub.common;

public class ViewabilityManager {
    private static boolean sViewabilityEnabled = true;

    public static boolean isViewabilityEnabled() {
        return sViewabilityEnabled;
    }
}

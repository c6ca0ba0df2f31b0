// Stand-in for the ad SDK's MoPubLog class; writes to android.util.Log.
package com.mopub.common.logging;

import android.util.Log;

public class MoPubLog {
    private static final String TAG = "MoPub";

    public enum LogLevel {
        DEBUG, INFO, NONE
    }

    public enum SdkLogEvent {
        CUSTOM, ERROR
    }

    public static void log(SdkLogEvent event, String message) {
        if (event == SdkLogEvent.ERROR) {
            Log.e(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}

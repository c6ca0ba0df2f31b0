// Stand-in for the ad SDK's ConsentStatus enum.
package com.mopub.common.privacy;

import java.util.Locale;

public enum ConsentStatus {
    EXPLICIT_YES, EXPLICIT_NO, UNKNOWN;

    public String getValue() {
        return name().toLowerCase(Locale.US);
    }
}

// Stand-in for the ad SDK's MoPubErrorCode enum.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, UNSPECIFIED
}

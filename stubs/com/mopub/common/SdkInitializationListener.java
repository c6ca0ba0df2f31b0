// Stand-in for the ad SDK's SdkInitializationListener interface.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}

// Stand-in for the ad SDK's AdapterConfiguration interface.
package com.mopub.common;

import android.content.Context;

public interface AdapterConfiguration {
    String getBiddingToken(Context context);

    String getMoPubNetworkName();
}

// Stand-in for the ad SDK's AdapterConfigurationManager class.
package com.mopub.common;

import java.util.HashMap;
import java.util.Map;

public class AdapterConfigurationManager {
    public final Map<String, AdapterConfiguration> a_3 = new HashMap<>();
}

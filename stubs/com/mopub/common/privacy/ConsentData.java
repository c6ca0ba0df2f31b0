// Stand-in for the ad SDK's ConsentData interface.
package com.mopub.common.privacy;

public interface ConsentData {
    boolean isForceGdprApplies();

    String getConsentedPrivacyPolicyVersion();

    String getConsentedVendorListVersion();
}

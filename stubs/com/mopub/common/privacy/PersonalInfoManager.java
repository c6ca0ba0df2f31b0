// Stand-in for the ad SDK's PersonalInfoManager interface.
package com.mopub.common.privacy;

public interface PersonalInfoManager {
    Boolean gdprApplies();

    ConsentStatus getPersonalInfoConsentStatus();
}

/*
 * Assembles the web-view ad request URL by passing a fixed series of named values to inherited
 * one-letter helpers and returning whatever f() yields. The values come from the ClientMetadata
 * singleton, MoPub's global state, LocationService, the registered adapter configurations,
 * inherited consent fields and RequestRateTracker. The keywords and location values are included
 * only when MoPub.canCollectPersonalInformation() returns true. Screen size is clamped to the
 * display-cutout safe area on newer Android versions. The method ends with
 * Preconditions.checkUiThread, whose message says it must run on the UI thread.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.mopub.common.AdUrlGenerator;
import com.mopub.common.AdapterConfiguration;
import com.mopub.common.AdapterConfigurationManager;
import com.mopub.common.ClientMetadata;
import com.mopub.common.LocationService;
import com.mopub.common.MoPub;
import com.mopub.common.Preconditions;
import com.mopub.common.ViewabilityManager;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentData;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.common.util.DateAndTime;
import com.mopub.network.RequestRateTracker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds nothing beyond generateUrlString; the constructor hands the context straight to
 * AdUrlGenerator.
 */
public class WebViewAdUrlGenerator extends AdUrlGenerator {
    public WebViewAdUrlGenerator(Context context) {
        super(context);
    }
    
    @Override
    public String generateUrlString(String serverHostname) {
        // The calls below run in a fixed order, and the hostname and the "/m/ad" path are handed
        // over before any other value.
        g(serverHostname, "/m/ad");
        b("v", "6");
        ClientMetadata instance = ClientMetadata.getInstance(this.e);
        b("id", this.f);
        b("nv", instance.getSdkVersion());
        d();
        e();
        // Manufacturer, model and product are passed together as one three-element array rather
        // than as separate values.
        h(new String[]{instance.getDeviceManufacturer(), instance.getDeviceModel(), instance.getDeviceProduct()});
        String appPackageName = instance.getAppPackageName();
        // The bundle value is skipped when the package name is null or "", because
        // TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(appPackageName)) {
            b("bundle", appPackageName);
        }
        b("q", this.g);
        // Keywords and location depend on this check; MoPub.canCollectPersonalInformation() is
        // called again before each, so every read sees the current answer.
        if (MoPub.canCollectPersonalInformation()) {
            String userDataKeywords = this.h;
            if (MoPub.canCollectPersonalInformation()) {
                b("user_data_q", userDataKeywords);
            }
            if (MoPub.canCollectPersonalInformation()) {
                Location lastKnownLocation = LocationService.getLastKnownLocation(this.e);
                // With no last known location, none of ll, lla, llf or llsdk are passed.
                if (lastKnownLocation != null) {
                    // Latitude 40.5 and longitude -73.25 give "40.5,-73.25"; the int cast on
                    // accuracy truncates, so 12.9 becomes "12".
                    b("ll", lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude());
                    b("lla", String.valueOf((int) lastKnownLocation.getAccuracy()));
                    Preconditions.checkNotNull(lastKnownLocation);
                    long time = lastKnownLocation.getTime();
                    // The age of the fix is the current time minus the fix time, in milliseconds,
                    // cast to int; a fix taken 1500 ms ago gives "1500".
                    b("llf", String.valueOf((int) (System.currentTimeMillis() - time)));
                    b("llsdk", "1");
                }
            }
        }
        b("z", DateAndTime.getTimeZoneOffsetString());
        b("o", instance.getOrientationString());
        Point deviceDimensions = instance.getDeviceDimensions();
        Point viewSize = this.i;
        WindowInsets windowInsets = this.j;
        int height = 0;
        // A null view size makes both requested dimensions 0.
        int requestedWidth = viewSize != null ? viewSize.x : 0;
        int requestedHeight = viewSize != null ? viewSize.y : 0;
        // The cutout clamp applies only on API 28 and above when insets exist and report a cutout;
        // otherwise the requested size is passed unchanged.
        if (Build.VERSION.SDK_INT < 28 || windowInsets == null || windowInsets.getDisplayCutout() == null) {
            b("cw", "" + requestedWidth);
            height = requestedHeight;
        } else {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            // For a 1080x2280 device with a top inset of 80 and no other insets, the safe area is
            // 1080x2200; a requested 1080x2400 view then gives cw 1080 and ch 2200.
            int safeWidth = (deviceDimensions.x - displayCutout.getSafeInsetLeft()) - displayCutout.getSafeInsetRight();
            int safeHeight = (deviceDimensions.y - displayCutout.getSafeInsetTop()) - displayCutout.getSafeInsetBottom();
            b("cw", "" + Math.min(safeWidth, requestedWidth));
            height = Math.min(safeHeight, requestedHeight);
        }
        b("ch", "" + height);
        b("w", "" + deviceDimensions.x);
        b("h", "" + deviceDimensions.y);
        b("sc", "" + instance.getDensity());
        // The first up to three characters become mcc and the rest mnc: "310260" gives "310" and
        // "260", "31" gives "31" and "", and null gives "" for both.
        String networkOperatorForUrl = instance.getNetworkOperatorForUrl();
        String mnc = "";
        String mcc;
        if (networkOperatorForUrl == null) {
            mcc = mnc;
        } else {
            mcc = networkOperatorForUrl.substring(0, Math.min(3, networkOperatorForUrl.length()));
        }
        b("mcc", mcc);
        if (networkOperatorForUrl != null) {
            mnc = networkOperatorForUrl.substring(Math.min(3, networkOperatorForUrl.length()));
        }
        b("mnc", mnc);
        b("iso", instance.getIsoCountryCode());
        b("cn", instance.getNetworkOperatorName());
        b("ct", instance.getActiveNetworkType().toString());
        b("av", instance.getAppVersion());
        Context context = this.e;
        String sdkVersion = MoPub.SDK_VERSION;
        Preconditions.checkNotNull(context);
        // When the manager is present, each adapter's non-empty bidding token is wrapped as
        // {"token": value} under its network name, for example {"netA":{"token":"abc"}}.
        AdapterConfigurationManager adapterConfigurationManager = MoPub.g;
        String biddingTokens = null;
        if (adapterConfigurationManager != null) {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(context);
            Map<String, AdapterConfiguration> adapterConfigurations = adapterConfigurationManager.a_3;
            JSONObject tokensJson = null;
            if (adapterConfigurations != null && !adapterConfigurations.isEmpty()) {
                for (AdapterConfiguration adapterConfiguration : adapterConfigurations.values()) {
                    try {
                        String biddingToken = adapterConfiguration.getBiddingToken(context);
                        if (!TextUtils.isEmpty(biddingToken)) {
                            JSONObject tokenJson = new JSONObject();
                            tokenJson.put("token", biddingToken);
                            // The outer object is created only on the first token, so when there
                            // are no tokens biddingTokens stays null rather than becoming "{}".
                            if (tokensJson == null) {
                                tokensJson = new JSONObject();
                            }
                            // JSONObject.put replaces an existing key, so a later adapter with the
                            // same network name overwrites the earlier entry.
                            tokensJson.put(adapterConfiguration.getMoPubNetworkName(), tokenJson);
                        }
                    } catch (JSONException exception) {
                        MoPubLog.SdkLogEvent sdkLogEvent = MoPubLog.SdkLogEvent.ERROR;
                        StringBuilder message = new StringBuilder("JSON parsing failed for MoPub network name: ");
                        message.append(adapterConfiguration.getMoPubNetworkName());
                        MoPubLog.log(sdkLogEvent, message.toString());
                    }
                }
            }
            if (tokensJson != null) {
                biddingTokens = tokensJson.toString();
            }
        }
        b("abt", biddingTokens);
        c();
        PersonalInfoManager personalInfoManager = this.k_3;
        // Each consent value is passed only when its source object is non-null.
        if (personalInfoManager != null) {
            a("gdpr_applies", personalInfoManager.gdprApplies());
        }
        ConsentData consentData = this.l;
        if (consentData != null) {
            a("force_gdpr_applies", consentData.isForceGdprApplies());
        }
        PersonalInfoManager personalInfoManager2 = this.k_3;
        if (personalInfoManager2 != null) {
            b("current_consent_status", personalInfoManager2.getPersonalInfoConsentStatus().getValue());
        }
        ConsentData consentData2 = this.l;
        if (consentData2 != null) {
            b("consented_privacy_policy_version", consentData2.getConsentedPrivacyPolicyVersion());
        }
        ConsentData consentData3 = this.l;
        if (consentData3 != null) {
            b("consented_vendor_list_version", consentData3.getConsentedVendorListVersion());
        }
        RequestRateTracker.TimeRecord recordForAdUnit = RequestRateTracker.getInstance().getRecordForAdUnit(this.f);
        if (recordForAdUnit != null) {
            int blockIntervalMs = recordForAdUnit.mBlockIntervalMs;
            // Back-off values are passed only when a record exists for this ad unit and its
            // interval is at least 1 ms; 0 or a negative interval leaves both out.
            if (blockIntervalMs >= 1) {
                b("backoff_ms", String.valueOf(blockIntervalMs));
                b("backoff_reason", recordForAdUnit.mReason);
            }
        }
        // This passes "4" when ViewabilityManager.isViewabilityEnabled() returns true and "0"
        // otherwise.
        b("vv", String.valueOf(ViewabilityManager.isViewabilityEnabled() ? 4 : 0));
        Preconditions.checkUiThread("getOmidVersion() must be called on the UI thread.");
        b("vver", "1.3.4-Mopub");
        b("mr", "1");
        return f();
    }
}

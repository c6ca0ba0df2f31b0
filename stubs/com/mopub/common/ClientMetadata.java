// Stand-in for the ad SDK's ClientMetadata class; reads device state at call time.
package com.mopub.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ClientMetadata {
    public enum MoPubNetworkType {
        UNKNOWN(0), ETHERNET(1), WIFI(2), MOBILE(3);

        private final int id;

        MoPubNetworkType(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return Integer.toString(id);
        }
    }

    private static ClientMetadata sInstance;

    private final Context context;

    private ClientMetadata(Context context) {
        this.context = context;
    }

    /**
     * The cached instance is replaced whenever the application context differs from the one it
     * holds, so a new application gets new metadata; the SDK's own getInstance builds its instance
     * once, on the first call, and keeps it for the life of the process.
     */
    public static synchronized ClientMetadata getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new ClientMetadata(appContext);
        }
        return sInstance;
    }

    public String getSdkVersion() {
        return MoPub.SDK_VERSION;
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public String getOrientationString() {
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "p";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "l";
            case Configuration.ORIENTATION_SQUARE:
                return "s";
            default:
                return "u";
        }
    }

    @SuppressWarnings("deprecation")
    public Point getDeviceDimensions() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    public String getNetworkOperatorForUrl() {
        TelephonyManager telephonyManager = telephonyManager();
        if (telephonyManager == null) {
            return null;
        }
        String operator = telephonyManager.getNetworkOperator();
        return TextUtils.isEmpty(operator) ? null : operator;
    }

    public String getIsoCountryCode() {
        TelephonyManager telephonyManager = telephonyManager();
        return telephonyManager == null ? null : telephonyManager.getNetworkCountryIso();
    }

    public String getNetworkOperatorName() {
        TelephonyManager telephonyManager = telephonyManager();
        return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }

    @SuppressWarnings("deprecation")
    public MoPubNetworkType getActiveNetworkType() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return MoPubNetworkType.UNKNOWN;
        }
        NetworkInfo info;
        try {
            info = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return MoPubNetworkType.UNKNOWN;
        }
        if (info == null) {
            return MoPubNetworkType.UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return MoPubNetworkType.ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return MoPubNetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return MoPubNetworkType.MOBILE;
            default:
                return MoPubNetworkType.UNKNOWN;
        }
    }

    private TelephonyManager telephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

/*
 * Checks the ad request URL that WebViewAdUrlGenerator builds, parsed back into a Uri. The tests
 * cover the order of query keys, cutout clamping of the creative height, the split of the network
 * operator, bidding tokens from registered adapters, and backoff fields from the rate tracker. The
 * after-hook nulls MoPub.g so that adapters registered by one test do not reach the next.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Insets;
import android.graphics.Point;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.mopub.common.AdapterConfiguration;
import com.mopub.common.AdapterConfigurationManager;
import com.mopub.common.MoPub;
import com.mopub.network.RequestRateTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewAdUrlGeneratorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noAdapters() {
        MoPub.g = null;
    }

    /**
     * Each call uses a fresh generator, places the arguments in its fields f, i and j, and parses
     * the string generateUrlString returns.
     */
    private Uri request(String adUnit, Point size, WindowInsets insets) {
        WebViewAdUrlGenerator generator = new WebViewAdUrlGenerator(app);
        generator.f = adUnit;
        generator.i = size;
        generator.j = insets;
        return Uri.parse(generator.generateUrlString("ads.example"));
    }

    private static AdapterConfiguration adapter(String network, String token) {
        return new AdapterConfiguration() {
            @Override
            public String getBiddingToken(android.content.Context context) {
                return token;
            }

            @Override
            public String getMoPubNetworkName() {
                return network;
            }
        };
    }

    @Test
    public void keysComeInTheOrderTheGeneratorAddsThem() {
        Uri url = request("unit", new Point(300, 250), null);
        assertEquals("/m/ad", url.getPath());
        // The whole key list is compared, so an added, dropped or reordered key fails; mcc, mnc,
        // abt and the backoff keys are absent from this request.
        assertEquals(List.of("v", "id", "nv", "dn", "bundle", "z", "o", "cw", "ch", "w", "h", "sc", "ct", "av", "vv", "vver", "mr"),
                new ArrayList<>(url.getQueryParameterNames()));
        assertEquals("unit", url.getQueryParameter("id"));
        assertEquals("com.weltanor.dailywallpaper", url.getQueryParameter("bundle"));
        assertEquals("300", url.getQueryParameter("cw"));
        assertEquals("250", url.getQueryParameter("ch"));
        // w is the display width in pixels, not the requested creative width.
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), url.getQueryParameter("w"));
    }

    @Test
    public void aDisplayCutoutClampsTheSizeToTheSafeArea() {
        int height = app.getResources().getDisplayMetrics().heightPixels;
        WindowInsets insets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null)).build();
        // With an 80 px top cutout, the 5000 px request shrinks to the display height less 80, for
        // instance 720 on an 800 px display; the 300 px width fits and stays.
        Uri url = request("unit", new Point(300, 5000), insets);
        assertEquals("300", url.getQueryParameter("cw"));
        assertEquals(String.valueOf(height - 80), url.getQueryParameter("ch"));
        assertEquals("5000", request("unit", new Point(300, 5000), null).getQueryParameter("ch"));
    }

    @Test
    public void theOperatorSplitsIntoMccAndMnc() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        // 310260 gives mcc 310 and mnc 260; the two-digit 31 puts every digit in mcc and sends no
        // mnc.
        shadowOf(telephony).setNetworkOperator("310260");
        Uri url = request("unit", null, null);
        assertEquals("310", url.getQueryParameter("mcc"));
        assertEquals("260", url.getQueryParameter("mnc"));
        shadowOf(telephony).setNetworkOperator("31");
        url = request("unit", null, null);
        assertEquals("31", url.getQueryParameter("mcc"));
        assertNull(url.getQueryParameter("mnc"));
    }

    @Test
    public void biddingTokensAreSentOnlyWhenAnAdapterHasOne() {
        MoPub.g = new AdapterConfigurationManager();
        // An empty token leaves its adapter out, so with only that one registered no abt key is
        // sent. Adding an adapter that has a token yields JSON keyed by its network name, still
        // without the empty one.
        MoPub.g.a_3.put("quiet", adapter("quiet", ""));
        assertFalse(request("unit", null, null).getQueryParameterNames().contains("abt"));
        MoPub.g.a_3.put("loud", adapter("loud", "t0ken"));
        assertEquals("{\"loud\":{\"token\":\"t0ken\"}}", request("unit", null, null).getQueryParameter("abt"));
    }

    @Test
    public void backoffIsSentOnlyForABlockOfAMillisecondOrMore() {
        // A 0 ms limit sends no backoff keys; 1 ms sends backoff_ms and the reason.
        RequestRateTracker.getInstance().registerRateLimit("idle", 0, "none");
        assertFalse(request("idle", null, null).getQueryParameterNames().contains("backoff_ms"));
        RequestRateTracker.getInstance().registerRateLimit("busy", 1, "too many");
        Uri url = request("busy", null, null);
        assertEquals("1", url.getQueryParameter("backoff_ms"));
        assertEquals("too many", url.getQueryParameter("backoff_reason"));
    }
}

/*
 * Checks banner and interstitial ads through the messages the MoPub SDK logs under its tag, which
 * ShadowLog keeps for the test. adLog lists those messages in order, and count tallies exact
 * matches. The banner test reads the two logged load URLs, home screen first. The interstitial
 * test seeds the counter preference and follows it through download clicks on the details screen
 * and on WebView pages opened with the details intent.
 */
package com.weltanor.dailywallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.weltanor.dailywallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.download.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static List<String> adLog() {
        return ShadowLog.getLogsForTag("MoPub").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static long count(String message) {
        return adLog().stream().filter(message::equals).count();
    }

    @Test
    public void bannersLoadWithTheirAdUnit() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        ImageDetailsTest.harbour();
        List<String> loads = adLog().stream().filter(m -> m.startsWith("Loading url: ")).collect(Collectors.toList());
        assertEquals(2, loads.size());
        Uri home = Uri.parse(loads.get(0).substring("Loading url: ".length()));
        assertEquals("ads.mopub.com", home.getHost());
        assertEquals("/m/ad", home.getPath());
        assertEquals("home-banner-unit", home.getQueryParameter("id"));
        assertTrue(loads.get(1).contains("id=details-banner-unit"));
    }

    @Test
    public void interstitialsShowOnEveryFourthCountAndReload() {
        PreferencesManager prefs = (PreferencesManager) PreferencesManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        prefs.setInt("InterstitialAdCount", 3);
        ImageDetails details = ImageDetailsTest.harbour();
        // Starting at 3, the details screen loads one interstitial. The first download click shows
        // none; the second shows it and loads the next.
        assertEquals(1, count("Interstitial loaded: interstitial-unit"));
        details.findViewById(R.id.download).performClick();
        assertEquals(0, count("Interstitial shown: interstitial-unit"));
        details.findViewById(R.id.download).performClick();
        assertEquals(1, count("Interstitial shown: interstitial-unit"));
        assertEquals(2, count("Interstitial loaded: interstitial-unit"));

        // This first page's click shows nothing new.
        WebView page = Robolectric.buildActivity(WebView.class, details.getIntent()).setup().get();
        page.findViewById(R.id.download).performClick();
        assertEquals(1, count("Interstitial shown: interstitial-unit"));
        // A fresh page at 8 shows the ad on its first click, leaving the counter at 9.
        prefs.setInt("InterstitialAdCount", 8);
        page = Robolectric.buildActivity(WebView.class, details.getIntent()).setup().get();
        page.findViewById(R.id.download).performClick();
        assertEquals(2, count("Interstitial shown: interstitial-unit"));
        assertEquals(9, prefs.getInt("InterstitialAdCount", 0));
    }
}

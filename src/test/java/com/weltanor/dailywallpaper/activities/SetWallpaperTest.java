/*
 * Checks the set-wallpaper screen reached from the details button. open follows that button's
 * intent, builds the screen and waits for the preview; each test then presses the set button. One
 * test follows the busy state through to success, checking the wallpaper's size and the
 * interstitial counter. The other swaps in a wallpaper manager whose setBitmap throws, and checks
 * that the screen returns to its ready state with a failure toast. The auto-wallpaper receiver's
 * tests reuse the same throwing shadow.
 */
package com.weltanor.dailywallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import app.download.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {
    /** A device whose wallpaper service is gone. */
    @Implements(WallpaperManager.class)
    public static class MissingWallpaperService extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            // Every setBitmap call throws, so the failure paths of the screen and of the receiver
            // run.
            throw new NullPointerException("no wallpaper service");
        }
    }

    /** Opens SetWallpaper the way ImageDetails' button does and waits for the picture. */
    private static SetWallpaper open() {
        ImageDetails details = ImageDetailsTest.harbour();
        details.findViewById(R.id.setWallpaper).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        // For the default portrait side, the button passes the 1080x1920 picture URL and
        // isLandscape false.
        assertEquals(ImageDetailsTest.server.baseUrl() + "th?id=Pic.DefaultHarbour_1080x1920.jpg", intent.getStringExtra("WallpaperUrl"));
        assertFalse(intent.getBooleanExtra("isLandscape", true));
        SetWallpaper screen = Robolectric.buildActivity(SetWallpaper.class, intent).setup().get();
        ImageView preview = screen.findViewById(R.id.wallpaper_image);
        // Waits for a drawable wider than 16 pixels, since the first test's size check reads the
        // loaded picture's intrinsic size.
        Wait.until(() -> preview.getDrawable() != null && preview.getDrawable().getIntrinsicWidth() > 16);
        return screen;
    }

    @Test
    public void setsTheScaledPictureAsWallpaper() {
        PreferencesManager prefs = (PreferencesManager) PreferencesManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        // With the counter at 4, this set is the fifth and must raise it to 5.
        prefs.setInt("InterstitialAdCount", 4);
        SetWallpaper screen = open();
        Button button = screen.findViewById(R.id.wall_button);
        ImageView preview = screen.findViewById(R.id.wallpaper_image);
        Drawable picture = preview.getDrawable();
        // Taken before the click, so assertSame can prove the button switches to this exact layer
        // while busy.
        Drawable disabled = ((LayerDrawable) button.getBackground()).findDrawableByLayerId(R.id.buttonDisable);

        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals("Setting wallpaper\u2026", button.getText().toString());
        assertSame(disabled, button.getBackground());
        assertEquals(0.5f, preview.getAlpha(), 0f);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());

        Wait.until(() -> "Wallpaper set".equals(button.getText().toString()));
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, preview.getAlpha(), 0f);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        DisplayMetrics metrics = new DisplayMetrics();
        screen.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(metrics.heightPixels, wallpaper.getHeight());
        // Scaled to the screen height with the aspect kept, in integer arithmetic: a 1080x1920
        // picture on an 800-pixel-high screen gives 800 * 1080 / 1920 = 450.
        assertEquals(metrics.heightPixels * picture.getIntrinsicWidth() / picture.getIntrinsicHeight(), wallpaper.getWidth());
        assertEquals(5, prefs.getInt("InterstitialAdCount", 0));
        // The fifth set shows the interstitial, whose listener loads the next one.
        assertTrue(ShadowLog.getLogsForTag("MoPub").stream().anyMatch(item -> item.msg.equals("Interstitial shown: interstitial-unit")));
        assertTrue(SetWallpaper.getInterstitialAd(screen).isReady());
    }

    @Test
    @Config(shadows = MissingWallpaperService.class)
    public void withoutAWallpaperServiceTheButtonComesBack() {
        SetWallpaper screen = open();
        Button button = screen.findViewById(R.id.wall_button);
        button.performClick();
        // The failure path enables the button again; its text, the alpha and the progress bar are
        // then back at their idle values.
        Wait.until(button::isEnabled);
        assertEquals("Setting the wallpaper failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Set as wallpaper", button.getText().toString());
        assertEquals(1f, ((ImageView) screen.findViewById(R.id.wallpaper_image)).getAlpha(), 0f);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }
}

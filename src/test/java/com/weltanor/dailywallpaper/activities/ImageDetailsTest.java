/*
 * Drives the picture details screen under Robolectric against the shared stub server. Each test
 * builds the activity from the extras a list row sends, then checks one of these: the preview
 * request, the resolution list and card layout for each device side, the download path through the
 * runtime permission to a notification, a toast and a MediaStore row, the hand-off to the in-app
 * web page, or closing. setUp clears the server's request log and installs a fake MediaStore
 * provider, so each test sees only its own requests and saved rows. Downloads are observed through
 * the notification that downloadNotification reads, and downloaded waits for its final title.
 */
package com.weltanor.dailywallpaper.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.MediaStoreProvider;
import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.Wait;
import com.weltanor.dailywallpaper.application.TestInitApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.download.PreferencesManager;
import app.download.WallpaperDownloader;
import server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailsTest {
    /**
     * One server for the whole JVM, started by the test application class; its request log is
     * shared between tests, hence the clear in setUp.
     */
    static final ApiStubServer server = TestInitApplication.server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Values set here before an activity is built are what that activity reads at start, as the
     * resolution and device side tests rely on.
     */
    private final PreferencesManager prefs = (PreferencesManager) PreferencesManager.Companion.getInstance(app);
    private MediaStoreProvider media;

    @Before
    public void setUp() {
        server.requests.clear();
        // Registers the fake provider under the MediaStore authority, so a download's insert and
        // file write land in media.rows and media.file.
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The extras a row tap sends, for a picture of the default catalogue. */
    static Intent rowTap(String name, String title, String copyright) {
        // The picture URL carries a 1366x768 size, which the screen swaps for the size it needs:
        // Pic.DefaultHarbour is previewed as _1080x1920 in portrait and as _1920x1080 in
        // landscape.
        return new Intent(RuntimeEnvironment.getApplication(), ImageDetails.class)
                .putExtra("ImageTitle", title)
                .putExtra("ImageUrl", server.baseUrl() + "th?id=" + name + "_1366x768.jpg")
                .putExtra("Search", server.baseUrl() + "search?q=" + title)
                .putExtra("ImageDetail", copyright);
    }

    static ImageDetails harbour() {
        return Robolectric.buildActivity(ImageDetails.class,
                rowTap("Pic.DefaultHarbour", "Harbour lights", "Fishing boats in a harbour at night (\u00a9 Kai Lund)")).setup().get();
    }

    private Notification downloadNotification() {
        // Reads the notification posted under id 458; null until a download has posted one.
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(458);
    }

    /** Waits for the download's last notification and returns its title. */
    String downloaded() {
        // A title still starting with "Downloading " means the download is in progress, so the
        // wait ends on the first title that doesn't.
        Wait.until(() -> downloadNotification() != null && !title(downloadNotification()).startsWith("Downloading "));
        return title(downloadNotification());
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * Checks the newest row only, so with one saved row last is 0; its name, its folder under
     * Pictures, and that its file holds exactly the bytes the server sends for id.
     */
    void assertSavedAs(String displayName, String id) throws Exception {
        int last = media.rows.size() - 1;
        ContentValues row = media.rows.get(last);
        assertEquals(displayName, row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("Pictures/Daily Wallpapers", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        try (InputStream sent = new URL(server.baseUrl() + "th?id=" + id).openStream()) {
            assertArrayEquals(sent.readAllBytes(), Files.readAllBytes(media.file(last).toPath()));
        }
    }

    private static Spinner resolutions(android.app.Activity activity) {
        return activity.findViewById(R.id.resolutionSpinner);
    }

    @Test
    public void detailsShowThePortraitPreviewAndTheSavedResolution() {
        // Index 2 is saved before the screen opens, so the spinner must come up at the portrait
        // list's third entry.
        prefs.setInt("Resolution", 2);
        ImageDetails details = harbour();
        assertEquals("Harbour lights", ((TextView) details.findViewById(R.id.imageTitle)).getText().toString());
        assertEquals(WallpaperDownloader.portraitResolutions.get(2), resolutions(details).getSelectedItem());
        // The preview still asks for 1080x1920 while index 2 is chosen, so the preview size does
        // not follow the chosen resolution.
        Wait.until(() -> server.requests.contains("/th?id=Pic.DefaultHarbour_1080x1920.jpg"));
    }

    @Test
    public void landscapeSideSwapsListPreviewAndCard() {
        // DeviceType true is the landscape side: the switch shows RIGHT and the spinner holds the
        // landscape list.
        prefs.setBoolean("DeviceType", true);
        ImageDetails details = harbour();
        IconSwitch side = details.findViewById(R.id.deviceType);
        assertEquals(IconSwitch.Checked.RIGHT, side.getChecked());
        assertEquals(WallpaperDownloader.landscapeResolutions.get(0), resolutions(details).getSelectedItem());
        ViewGroup.LayoutParams card = ((CardView) details.findViewById(R.id.cardView)).getLayoutParams();
        // In landscape the card wraps its height and has width 0; this layout can change after
        // setup, hence the wait.
        Wait.until(() -> card.height == ViewGroup.LayoutParams.WRAP_CONTENT && card.width == 0);
        assertTrue(server.requests.contains("/th?id=Pic.DefaultHarbour_1920x1080.jpg"));

        // One click flips to portrait, and the list, both card dimensions and the preview size
        // swap back.
        side.performClick();
        assertEquals(WallpaperDownloader.portraitResolutions.get(0), resolutions(details).getSelectedItem());
        assertEquals(0, card.height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.width);
        Wait.until(() -> server.requests.contains("/th?id=Pic.DefaultHarbour_1080x1920.jpg"));
    }

    @Test
    public void downloadSavesTheChosenResolutionToPictures() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageDetails details = harbour();
        // Index 1 of the portrait list gives the 768x1366 file name and request checked below.
        resolutions(details).setSelection(1);
        details.findViewById(R.id.download).performClick();
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.getInt("InterstitialAdCount", 0));
        // The completion toast can come after the notification, so it is waited for separately.
        assertEquals("Download completed", downloaded());
        Wait.until(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        assertSavedAs("Harbour lights_768x1366.jpg", "Pic.DefaultHarbour_768x1366.jpg");
        assertTrue(server.requests.contains("/th?id=Pic.DefaultHarbour_768x1366.jpg"));
    }

    @Test
    public void anEmptyTitleNamesTheFileAfterTheCopyright() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageDetails details = Robolectric.buildActivity(ImageDetails.class,
                rowTap("Pic.DefaultVolcano", "", "Steam rising from a volcanic crater (\u00a9 Pia Ruiz)")).setup().get();
        details.findViewById(R.id.download).performClick();
        assertEquals("Download completed", downloaded());
        assertSavedAs("Steam rising from a volcanic crater _1080x1920.jpg", "Pic.DefaultVolcano_1080x1920.jpg");
    }

    @Test
    public void aServerErrorEndsInTheFailedToast() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageDetails details = Robolectric.buildActivity(ImageDetails.class,
                rowTap("Pic.Unknown", "Lost", "Nothing here (\u00a9 Nobody)")).setup().get();
        details.findViewById(R.id.download).performClick();
        // The Pic.Unknown request is made and fails, which must end in the failed toast with no
        // notification and no saved row.
        Wait.until(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests.contains("/th?id=Pic.Unknown_1080x1920.jpg"));
        assertNull(downloadNotification());
        assertTrue(media.rows.isEmpty());
    }

    @Test
    public void withoutPermissionTheClickAsksAndTheAnswerDecides() {
        ImageDetails details = harbour();
        details.findViewById(R.id.download).performClick();
        // Without the grant, the click asks for the write permission and saves nothing.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(details).getLastRequestedPermission().requestedPermissions);
        assertTrue(media.rows.isEmpty());

        // Request code 1 is the one the activity asks with; a denial only toasts, while a grant
        // toasts and starts the download the click wanted.
        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        assertEquals("Download completed", downloaded());
    }

    @Test
    public void theRationaleDialogAsksOnAccept() {
        // With a rationale due, the click shows a dialog instead of asking straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ImageDetails details = harbour();
        details.findViewById(R.id.download).performClick();
        assertNull(shadowOf(details).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request that follows the positive button is posted to the main looper, so the looper
        // runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(details).getLastRequestedPermission().requestCode);
    }

    @Test
    public void searchOpensTheLinkInTheWebViewAndDownloadsFromThere() throws Exception {
        prefs.setBoolean("DeviceType", true);
        ImageDetails details = harbour();
        resolutions(details).setSelection(1);
        details.findViewById(R.id.search).performClick();
        // The web screen gets the spinner index, not the resolution text, together with the device
        // side.
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(WebView.class.getName(), web.getComponent().getClassName());
        assertEquals(1, web.getIntExtra("Resolution", -1));
        assertTrue(web.getBooleanExtra("DeviceType", false));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView page = Robolectric.buildActivity(WebView.class, web).setup().get();
        android.webkit.WebView view = page.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "search?q=Harbour lights", shadowOf(view).getLastLoadedUrl());
        // A link tapped in the page returns true and loads in the same view, so browsing stays
        // inside the app.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "next"));
        assertEquals(server.baseUrl() + "next", shadowOf(view).getLastLoadedUrl());
        assertEquals(IconSwitch.Checked.RIGHT, ((IconSwitch) page.findViewById(R.id.deviceType)).getChecked());
        assertEquals("1920x1080", resolutions(page).getSelectedItem());

        page.findViewById(R.id.download).performClick();
        assertEquals("Download completed", downloaded());
        assertSavedAs("Harbour lights_1920x1080.jpg", "Pic.DefaultHarbour_1920x1080.jpg");

        // An untitled picture tapped in single view: its portrait URL takes the chosen
        // resolution, and the file is named after the copyright text.
        ((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).cancelAll();
        // The notification cleared above makes downloaded wait for this second download instead of
        // returning the first title; portrait side and single view mode are set before the home
        // screen starts.
        prefs.setBoolean("DeviceType", false);
        prefs.setBoolean("VIEW_MODE", true);
        HomeActivity home = HomeActivityTest.start(9);
        ((RecyclerView) home.findViewById(R.id.wallpaperRv)).scrollToPosition(5);
        HomeActivityTest.row(home, 5).findViewById(R.id.SingleImageSrc).performClick();
        // Built from the intent the row tap started, so the extras come from the home list, not
        // from rowTap.
        details = Robolectric.buildActivity(ImageDetails.class, shadowOf(home).getNextStartedActivity()).setup().get();
        resolutions(details).setSelection(1);
        details.findViewById(R.id.search).performClick();
        page = Robolectric.buildActivity(WebView.class, shadowOf(details).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.download).performClick();
        assertEquals("Download completed", downloaded());
        assertSavedAs("Steam rising from a volcanic crater _768x1366.jpg", "Pic.DefaultVolcano_768x1366.jpg");
    }

    @Test
    public void backClosesWithTheSlide() {
        ImageDetails details = harbour();
        details.findViewById(R.id.back).performClick();
        // Back finishes the screen and asks for slide_in_left as the entering animation.
        assertTrue(details.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(details).getPendingTransitionEnterAnimationResourceId());
    }
}

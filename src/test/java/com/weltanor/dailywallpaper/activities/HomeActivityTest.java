/*
 * Drives the home screen under Robolectric against the test application's ApiStubServer, using
 * Wait.until to run the main looper while fetches finish in the background. start builds the
 * activity and waits for an expected row count, and row waits until the recycler has bound a
 * holder at a position. The tests cover the archive requests, the first row and its click intent,
 * list and single-page modes with the collapsible header, the saved view mode, country changes,
 * retry dialogs and the festival banner.
 */
package com.weltanor.dailywallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.Wait;
import com.weltanor.dailywallpaper.application.TestInitApplication;
import com.weltanor.dailywallpaper.helper.ExpandableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.adapter.SingleImageAdapter;
import app.adapter.WallpaperAdapter;
import app.download.PreferencesManager;
import server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The server is static on the test application, so whatever one test leaves on it reaches the
     * next unless the hooks below reset it.
     */
    private final ApiStubServer server = TestInitApplication.server;

    @Before
    public void clearRequests() {
        server.requests.clear();
    }

    @After
    public void resetServer() {
        server.reachable = true;
        server.failing = null;
        // Restores the festival with no explicit start or end time, which the window test
        // replaces.
        server.setFestival(true, null, null);
    }

    /** Starts the home screen and waits for both batches: 7 pictures, then the 2 the catalogue has from idx 8. */
    static HomeActivity start(int rows) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // listAdapter can still be null right after setup, so it is checked before its count.
        Wait.until(() -> home.listAdapter != null && home.listAdapter.getItemCount() == rows);
        return home;
    }

    private List<String> archiveRequests() {
        // Image downloads under /th share the log, so only archive paths are kept.
        return server.requests.stream().filter(r -> r.startsWith("/HPImageArchive")).collect(Collectors.toList());
    }

    static View row(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.wallpaperRv);
        // A holder exists only once the recycler has laid out that position, which can take
        // several looper turns.
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void browseListsTheFirstBatchThenAppendsTheNext() {
        HomeActivity home = start(9);
        // The first request takes 7 pictures from idx 0 and the second asks for 8 from idx 8, both
        // on the default market en-Ww.
        assertEquals(List.of("/HPImageArchive.aspx?format=js&idx=0&n=7&mkt=en-Ww",
                "/HPImageArchive.aspx?format=js&idx=8&n=8&mkt=en-Ww"), archiveRequests());
        assertEquals(9, home.gridAdapter.getItemCount());
        View row = row(home, 0);
        assertEquals("Harbour lights", text(row, R.id.imageTitle));
        // The row shows today's date as day, English month abbreviation and year, upper-cased.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        assertEquals(today.toUpperCase(Locale.ENGLISH), text(row, R.id.imageDate));
        assertEquals("Fishing boats in a harbour at night (\u00a9 Kai Lund)", text(row, R.id.imageDetail));
        Wait.until(() -> server.requests.contains("/th?id=Pic.DefaultHarbour_1366x768.jpg"));

        row.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Harbour lights", details.getStringExtra("ImageTitle"));
        // The extras hold absolute URLs on the stub server: the 1366x768 image, and a search for
        // the title with its spaces encoded as plus signs.
        assertEquals(server.baseUrl() + "th?id=Pic.DefaultHarbour_1366x768.jpg", details.getStringExtra("ImageUrl"));
        assertEquals(server.baseUrl() + "search?q=Harbour+lights", details.getStringExtra("Search"));
        assertEquals("Fishing boats in a harbour at night (\u00a9 Kai Lund)", details.getStringExtra("ImageDetail"));
    }

    @Test
    public void viewModeSwitchesBetweenListAndSinglePages() {
        HomeActivity home = start(9);
        RecyclerView list = home.findViewById(R.id.wallpaperRv);
        ExpandableLayout header = home.findViewById(R.id.expandable_layout);
        View strip = home.findViewById(R.id.option);
        home.findViewById(R.id.viewMode).performClick();
        assertTrue(list.getAdapter() instanceof SingleImageAdapter);
        // Single mode installs the activity's snap helper as the fling listener, so a fling
        // settles on one page. It also shows the option strip.
        assertSame(home.snapHelper, list.getOnFlingListener());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertFalse(header.isExpanded());
        // Pages fetch the 1080x1920 rendition, where list rows use 1366x768.
        Wait.until(() -> server.requests.contains("/th?id=Pic.DefaultHarbour_1080x1920.jpg"));
        // One picture a page: the page takes the list's height as the header closes.
        Wait.until(() -> row(home, 0).getHeight() == list.getHeight());
        home.findViewById(R.id.expand_button).performClick();
        assertTrue(header.isExpanded());
        home.findViewById(R.id.expand_button).performClick();
        assertFalse(header.isExpanded());
        // The third click reopens the header, and a 50 px scroll in single mode closes it again.
        home.findViewById(R.id.expand_button).performClick();
        list.scrollBy(0, 50);
        assertFalse(header.isExpanded());

        home.findViewById(R.id.viewMode).performClick();
        assertTrue(list.getAdapter() instanceof WallpaperAdapter);
        assertEquals(View.GONE, strip.getVisibility());
        // In the list, the header comes back when scrolling up and goes when scrolling down.
        row(home, 1);
        // Scrolling down 100 and then up 50 reopens the header, and a further 30 down closes it.
        list.scrollBy(0, 100);
        list.scrollBy(0, -50);
        assertTrue(header.isExpanded());
        list.scrollBy(0, 30);
        assertFalse(header.isExpanded());
    }

    @Test
    public void savedViewModeAppliesAtStartAndWhenChanged() {
        PreferencesManager prefs = (PreferencesManager) PreferencesManager.Companion.getInstance(
                org.robolectric.RuntimeEnvironment.getApplication());
        // Set before start, the flag opens the activity in single mode. Clearing it while running
        // flips the switch to LEFT and the list adapter back, with no click.
        prefs.setBoolean("VIEW_MODE", true);
        HomeActivity home = start(9);
        RecyclerView list = home.findViewById(R.id.wallpaperRv);
        assertTrue(list.getAdapter() instanceof SingleImageAdapter);
        prefs.setBoolean("VIEW_MODE", false);
        assertEquals(IconSwitch.Checked.LEFT, ((IconSwitch) home.findViewById(R.id.viewMode)).getChecked());
        assertTrue(list.getAdapter() instanceof WallpaperAdapter);
    }

    @Test
    public void anotherCountryEmptiesTheListsAndFetchesItsMarket() {
        HomeActivity home = start(9);
        server.requests.clear();
        ((Spinner) home.findViewById(R.id.countrySp)).setSelection(4);
        // Spinner position 4 is the de-DE market. The wait needs both new requests and the
        // refilled list, since the selection reaches its listener only at a later layout.
        Wait.until(() -> home.listAdapter.getItemCount() == 9 && archiveRequests().size() == 2);
        assertEquals("/HPImageArchive.aspx?format=js&idx=0&n=7&mkt=de-DE", archiveRequests().get(0));
        assertEquals("Alpsee im Morgenlicht", text(row(home, 0), R.id.imageTitle));

        // Writing CountryId 10 alone refetches for en-US. The count is 9 both before and after, so
        // the wait also checks the first title of the new market.
        server.requests.clear();
        ((PreferencesManager) PreferencesManager.Companion.getInstance(home)).setInt("CountryId", 10);
        Wait.until(() -> archiveRequests().size() == 2 && home.listAdapter.getItemCount() == 9
                && "Canyon at dusk".equals(home.imageData.getImages().get(0).getTitle()));
        assertEquals("/HPImageArchive.aspx?format=js&idx=0&n=7&mkt=en-US", archiveRequests().get(0));
    }

    @Test
    public void aFailedFetchAsksToRetry() {
        // With the server unreachable, the first fetch fails into a dialog that cannot be
        // cancelled; Retry closes it and refetches from idx 0.
        server.reachable = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        server.reachable = true;
        server.requests.clear();
        dialog.findViewById(R.id.retry).performClick();
        assertFalse(dialog.isShowing());
        Wait.until(() -> home.listAdapter != null && home.listAdapter.getItemCount() == 9);
        assertEquals("/HPImageArchive.aspx?format=js&idx=0&n=7&mkt=en-Ww", archiveRequests().get(0));
    }

    @Test
    public void anErrorStatusAsksToRetryToo() {
        // Here the server answers archive paths with an error status instead of being unreachable,
        // and the same dialog appears.
        server.failing = "/HPImageArchive";
        Robolectric.buildActivity(HomeActivity.class).setup();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void festivalBannerLeadsTheListOnTheNextStart() {
        HomeActivity first = start(9);
        PreferencesManager prefs = HomeActivity.getSharedPrefs(first);
        // The first start only stores the festival state and banner URL in preferences; the banner
        // row appears from the next start.
        Wait.until(() -> prefs.getBoolean("isFestival", false));
        assertEquals(server.baseUrl() + "th?id=Pic.FestivalLanterns_1366x768.jpg", prefs.getPreferences().getString("bannerUrl", null));

        // The list gains the banner as row 0, making 10 rows, while the grid keeps its 9 pictures.
        HomeActivity home = start(10);
        assertEquals(9, home.gridAdapter.getItemCount());
        View banner = row(home, 0);
        // The banner row hides its title and date and takes no clicks.
        assertEquals(View.GONE, banner.findViewById(R.id.imageTitle).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.imageDate).getVisibility());
        assertFalse(banner.hasOnClickListeners());
        Wait.until(() -> server.requests.contains("/th?id=Pic.FestivalLanterns_1366x768.jpg"));
        assertEquals("Harbour lights", text(row(home, 1), R.id.imageTitle));
    }

    @Test
    public void noBannerOutsideTheFestivalWindow() {
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so the window ran from two days ago to one day ago and has
        // closed.
        server.setFestival(true, now - 2 * 86400000L, now - 86400000L);
        HomeActivity first = start(9);
        // Waiting until the stored endTime matches ensures the first run saved the window before
        // the second start reads it.
        Wait.until(() -> HomeActivity.getSharedPrefs(first).getPreferences().getLong("endTime", 0) == now - 86400000L);
        HomeActivity home = start(9);
        assertEquals("Harbour lights", text(row(home, 0), R.id.imageTitle));
    }

    @Test
    public void settingsButtonOpensSettingsWithTheSlide() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.settingsIv).performClick();
        assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.slide_in_right, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
    }
}

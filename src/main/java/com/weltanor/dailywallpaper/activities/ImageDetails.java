/*
 * Shows one wallpaper with its title, lets the user choose a resolution and then set, download or
 * search it, and shows MoPub banner and interstitial ads. onCreate reads the intent extras, binds
 * views through findViews and the id cache, and hands clicks to ImageDetailsClickListener with
 * action codes 0 to 3. The download path runs getWallpaperUrl first, which rewrites the URL for
 * the spinner's resolution and may fill in textTitle, then downloadImage, which builds the file
 * name from that title.
 */
package com.weltanor.dailywallpaper.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Objects;

import kotlin.text.StringsKt;

import app.dialog.DetailsAdListener;
import app.dialog.ResolutionModeListener;
import app.download.PreferencesManager;
import app.download.WallpaperDownloader;
import app.util.AppUtils;

import unnamed.ImageDetailsClickListener;

public final class ImageDetails extends AppCompatActivity {
    /**
     * One downloader per screen, created with the activity, so it exists before any download
     * request.
     */
    public final WallpaperDownloader downloader = new WallpaperDownloader();
    public TextView titleView;
    public ImageView wallpaperView;
    public IconSwitch deviceTypeSwitch;
    public ImageButton setWallpaperButton;
    public ImageButton downloadButton;
    public ImageButton backButton;

    public String textTitle;
    public String rootImageUrl;
    public String imageDetails;
    public PreferencesManager sharedPrefs;

    public CardView cardView;
    public MoPubInterstitial interstitialAd;
    /**
     * Loaded from preferences with a default of 1 when no count has been saved yet.
     */
    public int interstitialAdCount;
    public String searchQuery;
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);

        // Must come before findViews and the intent reads, since the interstitial count and the
        // saved device type and resolution are all read from it.
        sharedPrefs = (PreferencesManager) PreferencesManager.Companion.getInstance(this);
        // Has to run before the listeners below are attached, or those fields are still null.
        findViews();

        // Each extra is required: a missing one throws NullPointerException here and the screen
        // never finishes creating.
        textTitle = Objects.requireNonNull(getIntent().getStringExtra("ImageTitle"));
        rootImageUrl = Objects.requireNonNull(getIntent().getStringExtra("ImageUrl"));
        searchQuery = Objects.requireNonNull(getIntent().getStringExtra("Search"));
        imageDetails = Objects.requireNonNull(getIntent().getStringExtra("ImageDetail"));
        interstitialAdCount = sharedPrefs.getInt("InterstitialAdCount", 1);
        titleView.setText(textTitle);

        interstitialAd = new MoPubInterstitial(this, getString(R.string.mobpub_interstitial));
        interstitialAd.load();

        // This lookup fills the cache, so the loadAd call on the next line gets the same MoPubView
        // without a second findViewById.
        MoPubView bannerView = (MoPubView) findCachedViewById(R.id.imageDetailChotaPrachar);
        bannerView.setAdUnitId(getResources().getString(R.string.mobpub_image_details_banner));
        ((MoPubView) findCachedViewById(R.id.imageDetailChotaPrachar)).loadAd();

        interstitialAd.setInterstitialAdListener(new DetailsAdListener(this));

        setWallpaperButton.setOnClickListener(new ImageDetailsClickListener( 0,this));
        backButton.setOnClickListener(new ImageDetailsClickListener(1, this));
        deviceTypeSwitch.setCheckedChangeListener(new ResolutionModeListener(this));
        downloadButton.setOnClickListener(new ImageDetailsClickListener(2,this));
        ((ImageButton) findCachedViewById(R.id.search)).setOnClickListener(new ImageDetailsClickListener(3,this));

        boolean deviceType = sharedPrefs.getBoolean("DeviceType", false);
        int savedResolution = sharedPrefs.getInt("Resolution", 0);

        Spinner resolutionSpinner = (Spinner) findCachedViewById(R.id.resolutionSpinner);
        // Only the false branch loads the preview and gives the spinner its portrait adapter.
        // Loading the preview replaces the landscape token, so "img_1366x768.jpg" becomes
        // "img_1080x1920.jpg".
        if (deviceType) {
            deviceTypeSwitch.setChecked(IconSwitch.Checked.RIGHT);
        } else {
            Picasso.get()
                    .load(AppUtils.replace(rootImageUrl, "1366x768", "1080x1920", false, 4))
                    .placeholder(R.drawable.ic_placeholder)
                    .into(wallpaperView, null);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this, R.layout.setting_spinner,
                    WallpaperDownloader.portraitResolutions);
            resolutionSpinner.setAdapter(adapter);
        }

        resolutionSpinner.setOnItemSelectedListener(new WebView.SpinnerSelectionListener());
        // The saved index defaults to 0, the first entry in the list.
        resolutionSpinner.setSelection(savedResolution);
    }

    private void findViews() {
        setWallpaperButton = findViewById(R.id.setWallpaper);
        this.titleView = (TextView)this.findViewById(R.id.imageTitle);
        this.wallpaperView = (ImageView)this.findViewById(R.id.wallpaperContainer);
        this.downloadButton = (ImageButton)this.findViewById(R.id.download);
        this.deviceTypeSwitch = (IconSwitch)this.findViewById(R.id.deviceType);
        this.backButton = (ImageButton)this.findViewById(R.id.back);
        this.cardView = (CardView)this.findViewById(R.id.cardView);
    }

    /**
     * Static accessors that let code outside this class read these fields.
     */
    public static final MoPubInterstitial getInterstitialAd(ImageDetails details) {
        return details.interstitialAd;
    }

    public static final CardView getCardView(ImageDetails details) {
        return details.cardView;
    }

    public static final String getRootImageUrl(ImageDetails details) {
        return details.rootImageUrl;
    }

    @Override
    public void onDestroy() {
        ((MoPubView) findCachedViewById(R.id.imageDetailChotaPrachar)).destroy();
        // Both ad objects are destroyed before super.onDestroy.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. An empty grantResults, as when the request is cancelled,
        // counts as denied.
        if (requestCode == 1) {
            if ((grantResults.length != 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
                // getWallpaperUrl is evaluated first, so an empty title has been filled in before
                // downloadImage reads it.
                downloadImage(getWallpaperUrl());
            } else {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Looks a view up once and caches it by id
    public View findCachedViewById(int id) {
        // The map is created lazily on first use. A view that is not found is stored as null, and
        // the next call looks it up again.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final String getWallpaperUrl() {
        Spinner resolutionSpinner = (Spinner) findCachedViewById(R.id.resolutionSpinner);
        // Both tokens are replaced with the selected entry, so it works whichever orientation the
        // root URL carries. Picking "1920x1080" turns "img_1366x768.jpg" into "img_1920x1080.jpg".
        String wallpaperUrl = AppUtils.replace(rootImageUrl, "1366x768", resolutionSpinner.getSelectedItem().toString(), false, 4);
        wallpaperUrl = AppUtils.replace(wallpaperUrl, "1080x1920", resolutionSpinner.getSelectedItem().toString(), false, 4);
        // An empty title is replaced by imageDetails up to its first "(". "Lake View (4K)" becomes
        // "Lake View ", and text with no "(" is kept whole.
        if (textTitle.equals("")) {
            String details = this.imageDetails;
            textTitle = StringsKt.substringBefore(details, "(", details);
        }

        return wallpaperUrl;
    }

    public final void downloadImage(String wallpaperUrl) {
        String url = StringsKt.substringAfter(wallpaperUrl, '=', wallpaperUrl);
        String title = textTitle;
        Spinner resolutionSpinner = (Spinner) findCachedViewById(R.id.resolutionSpinner);
        // The file name is the title plus the selected resolution, for example "Lake View
        // _1920x1080".
        downloader.downloadWallpaper(url, title + '_' + resolutionSpinner.getSelectedItem().toString(), R.drawable.ic_notification, this);
    }
}

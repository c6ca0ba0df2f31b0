/*
 * Runs the home screen, which shows a wallpaper list, a country spinner, a banner ad and an option
 * strip that behaves differently in each view mode. onCreate looks up the views through
 * findCachedView and reads PreferencesManager. It then initializes the MoPub SDK and loads the
 * banner, fills the spinner from Countries and restores the saved choice. It sets the festival
 * banner URL when the stored window covers the current time, registers a preference listener and
 * enqueues the festival request. onViewModeChanged rewires the option strip's click and scroll
 * handling, while updateRecyclerView swaps the list's adapter and page snapping. The static
 * getters return the late-set fields or throw UninitializedPropertyAccessException, and onDestroy
 * needs the listener that onCreate registered.
 */
package com.weltanor.dailywallpaper.activities;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubView;
import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.helper.ExpandableLayout;
import com.weltanor.dailywallpaper.models.Country;
import com.weltanor.dailywallpaper.models.Image;
import com.weltanor.dailywallpaper.models.ImageContainer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.PagerSnapHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import app.adapter.SingleImageAdapter;
import app.adapter.WallpaperAdapter;
import app.dialog.FestivalCallback;
import app.dialog.ImageListCallback;
import app.dialog.NoOpSdkListener;
import app.dialog.PreferenceChangeListener;
import app.dialog.ResolutionSelectListener;
import app.dialog.SettingsClickListener;
import app.download.Countries;
import app.download.PreferencesManager;
import app.wallpaper.core.network.ApiClient;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class HomeActivity extends AppCompatActivity {
    public WallpaperAdapter listAdapter;
    public SingleImageAdapter gridAdapter;
    /**
     * Its URL is set in onCreate only when a festival is active and the current time lies inside
     * the stored window.
     */
    public Image bannerImage = new Image();
    public PreferencesManager sharedPrefs;
    /**
     * It is created and registered in onCreate and kept here so onDestroy can unregister the same
     * instance.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener sharedPrefListener;
    /**
     * Maps view ids to views; findCachedView creates it on first use.
     */
    public HashMap viewCache;

    /**
     * Requests one page of images for the given filter and page size; ImageListCallback handles
     * the response with this activity and the same filter. A null activity makes
     * Objects.requireNonNull throw NullPointerException before any request is sent.
     */
    public static final void fetchImages(HomeActivity homeActivity, String filter, int page, int limit) {
        Objects.requireNonNull(homeActivity);
        ApiClient.getService().getImages("js", page, limit, filter).enqueue(new ImageListCallback(homeActivity, filter));
    }

    /**
     * The anonymous listeners in onViewModeChanged call this getter and getExpandableLayout.
     * Intrinsics.throwUninitializedPropertyAccessException always throws, so the trailing throw
     * null is never reached.
     */
    public static final ExpandableLayout getOptionLayout(HomeActivity homeActivity) {
        ExpandableLayout expandableLayout = homeActivity.optionLayout;
        if (expandableLayout != null) {
            return expandableLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("button");
        throw null;
    }

    public static final ImageContainer getImageData(HomeActivity homeActivity) {
        ImageContainer imageContainer = homeActivity.imageData;
        if (imageContainer != null) {
            return imageContainer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imageData");
        throw null;
    }

    public static final ExpandableLayout getExpandableLayout(HomeActivity homeActivity) {
        ExpandableLayout expandableLayout = homeActivity.expandableLayout;
        if (expandableLayout != null) {
            return expandableLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("layout");
        throw null;
    }

    /**
     * Returns the preferences once onCreate has set them; before that it throws
     * UninitializedPropertyAccessException.
     */
    public static final PreferencesManager getSharedPrefs(HomeActivity homeActivity) {
        PreferencesManager preferencesManager = homeActivity.sharedPrefs;
        if (preferencesManager != null) {
            return preferencesManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
        throw null;
    }

    public static final ImageContainer getSingleImageData(HomeActivity homeActivity) {
        ImageContainer imageContainer = homeActivity.singleImageData;
        if (imageContainer != null) {
            return imageContainer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("singleImageData");
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_wallpaper);
        // Each lookup goes through findCachedView and is checked non-null, so a missing id makes
        // Intrinsics throw NullPointerException here rather than later.
        ImageView imageView = (ImageView) findCachedView(R.id.expand_button);
        Intrinsics.checkNotNullExpressionValue(imageView, "expand_button");
        this.optionStripButton = imageView;
        ExpandableLayout expandableLayout = (ExpandableLayout) findCachedView(R.id.expandable_layout);
        Intrinsics.checkNotNullExpressionValue(expandableLayout, "expandable_layout");
        this.expandableLayout = expandableLayout;
        ExpandableLayout optionLayout = (ExpandableLayout) findCachedView(R.id.option);
        Intrinsics.checkNotNullExpressionValue(optionLayout, "option");
        this.optionLayout = optionLayout;
        // The option strip starts hidden; onViewModeChanged makes it visible again.
        optionLayout.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.wallpaperRv);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "wallpaperRv");
        this.imageRecyclerView = recyclerView;
        // Every later read of preferences in onCreate and onDestroy goes through this field, so it
        // must be assigned before the branches below.
        this.sharedPrefs = (PreferencesManager) PreferencesManager.Companion.getInstance(this);
        Spinner spinner = (Spinner) findCachedView(R.id.countrySp);
        Intrinsics.checkNotNullExpressionValue(spinner, "countrySp");
        this.countrySpinner = spinner;
        this.imageData = new ImageContainer();
        this.singleImageData = new ImageContainer();
        PreferencesManager preferencesManager = this.sharedPrefs;
        if (preferencesManager != null) {
            // A saved VIEW_MODE of true puts the switch on RIGHT; a missing key counts as false
            // and leaves the switch as it is.
            if (preferencesManager.getBoolean("VIEW_MODE", false)) {
                IconSwitch iconSwitch = (IconSwitch) findCachedView(R.id.viewMode);
                Intrinsics.checkNotNullExpressionValue(iconSwitch, "viewMode");
                iconSwitch.setChecked(IconSwitch.Checked.RIGHT);
            }
            // The same mopub_home_banner string serves as the ad unit for SDK initialization and
            // for the banner view, with SDK logging turned off.
            String adUnitId = getString(R.string.mopub_home_banner);
            SdkConfiguration.Builder builder = new SdkConfiguration.Builder(adUnitId);
            builder.withLogLevel(MoPubLog.LogLevel.NONE);
            MoPub.initializeSdk(this, builder.build(), NoOpSdkListener.INSTANCE);
            MoPubView moPubView = (MoPubView) findCachedView(R.id.adView);
            String bannerAdUnitId = getResources().getString(R.string.mopub_home_banner);
            Intrinsics.checkNotNullExpressionValue(bannerAdUnitId, "resources.getString(R.string.mopub_home_banner)");
            moPubView.setAdUnitId(bannerAdUnitId);
            // The banner load starts right after initializeSdk, without waiting for the no-op
            // listener.
            moPubView.loadAd();
            Intrinsics.checkNotNullParameter(this, "context");
            ((ImageView) findCachedView(R.id.settingsIv)).setOnClickListener(new SettingsClickListener(this));
            Spinner listSpinner = this.countrySpinner;
            if (listSpinner != null) {
                ArrayList countryNames = new ArrayList();
                // Each country's toString() is parsed as an int and used as a string resource id,
                // so the spinner lists names in Countries.countries order; a non-numeric value
                // makes Integer.parseInt throw NumberFormatException.
                for (Country country : Countries.countries) {
                    String countryName = getString(Integer.parseInt(country.toString()));
                    Intrinsics.checkNotNullExpressionValue(countryName, "context.getString(country.toString().toInt())");
                    countryNames.add(countryName);
                }
                listSpinner.setAdapter(new ArrayAdapter(this, R.layout.setting_spinner, countryNames));
                Spinner listenerSpinner = this.countrySpinner;
                if (listenerSpinner != null) {
                    // The selection listener is attached before the saved index is applied below.
                    listenerSpinner.setOnItemSelectedListener(new ResolutionSelectListener(this));
                    Spinner selectionSpinner = this.countrySpinner;
                    if (selectionSpinner != null) {
                        PreferencesManager countryPrefs = this.sharedPrefs;
                        if (countryPrefs != null) {
                            // With no saved CountryId the spinner selects index 0, the first
                            // country.
                            selectionSpinner.setSelection(countryPrefs.getInt("CountryId", 0));
                            PreferencesManager festivalPrefs = this.sharedPrefs;
                            if (festivalPrefs != null) {
                                // The banner URL is set only when isFestival is true and startTime
                                // < now < endTime; for example, with start 1000 and end 5000, now
                                // 3000 sets it, while now 6000 or 500 does not. Missing time keys
                                // fall back to the literal defaults shown.
                                if (festivalPrefs.getBoolean("isFestival", false)) {
                                    PreferencesManager startTimePrefs = this.sharedPrefs;
                                    if (startTimePrefs != null) {
                                        Intrinsics.checkNotNullParameter("startTime", "key");
                                        long startTime = startTimePrefs.preferences.getLong("startTime", 20000000000000L);
                                        Calendar calendar = Calendar.getInstance();
                                        Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");
                                        if (startTime < calendar.getTimeInMillis()) {
                                            PreferencesManager endTimePrefs = this.sharedPrefs;
                                            if (endTimePrefs != null) {
                                                Intrinsics.checkNotNullParameter("endTime", "key");
                                                long endTime = endTimePrefs.preferences.getLong("endTime", 10000000000000L);
                                                Calendar endCalendar = Calendar.getInstance();
                                                Intrinsics.checkNotNullExpressionValue(endCalendar, "Calendar.getInstance()");
                                                if (endTime > endCalendar.getTimeInMillis()) {
                                                    Image image = this.bannerImage;
                                                    PreferencesManager bannerPrefs = this.sharedPrefs;
                                                    if (bannerPrefs != null) {
                                                        Intrinsics.checkNotNullParameter("bannerUrl", "key");
                                                        Intrinsics.checkNotNullParameter("", "value");
                                                        // A missing bannerUrl key yields "", so the image
                                                        // gets an empty URL.
                                                        image.setUrl(String.valueOf(bannerPrefs.preferences.getString("bannerUrl", "")));
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                                                        throw null;
                                                    }
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                                        throw null;
                                    }
                                }
                                // Registration happens whether or not the festival branch ran, and
                                // the festival request is enqueued only after the listener is in
                                // place.
                                PreferenceChangeListener preferenceChangeListener = new PreferenceChangeListener(this);
                                this.sharedPrefListener = preferenceChangeListener;
                                PreferencesManager listenerPrefs = this.sharedPrefs;
                                if (listenerPrefs != null) {
                                    listenerPrefs.getPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
                                    ApiClient.getService().getFestival().enqueue(new FestivalCallback(this));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("countrySpinner");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("countrySpinner");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("countrySpinner");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered and the banner destroyed before super.onDestroy runs. If
        // sharedPrefs or sharedPrefListener is unset, an exception is thrown before any of these
        // steps.
        PreferencesManager preferencesManager = this.sharedPrefs;
        if (preferencesManager != null) {
            SharedPreferences preferences = preferencesManager.getPreferences();
            SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener = this.sharedPrefListener;
            if (onSharedPreferenceChangeListener != null) {
                preferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
                ((MoPubView) findCachedView(R.id.adView)).destroy();
                super.onDestroy();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("sharedPrefListener");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
        throw null;
    }

    /**
     * Looks the id up in the cache first and calls findViewById only on a miss. A null result is
     * stored too, but because get then returns null again, the next call repeats findViewById.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public ExpandableLayout expandableLayout;
    /**
     * One helper instance is reused, so updateRecyclerView can attach it to the list or detach it
     * again.
     */
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Set in onViewModeChanged to the strip's collapsed offset: minus the list height plus a tenth
     * of it.
     */
    public float endLocation;
    public RecyclerView imageRecyclerView;
    public ImageContainer imageData;
    public ExpandableLayout optionLayout;
    public ImageContainer singleImageData;
    public int countryIndex;
    public Spinner countrySpinner;
    public ImageView optionStripButton;

    /**
     * Both modes install a new vertical LinearLayoutManager. List mode shows wallpaperAdapter and
     * detaches the snap helper with null, while single mode shows singleImageAdapter and attaches
     * the PagerSnapHelper so scrolling settles on one item at a time.
     */
    public final void updateRecyclerView(boolean singleMode, PagerSnapHelper helper, WallpaperAdapter wallpaperAdapter, SingleImageAdapter singleImageAdapter) {
        RecyclerView recyclerView;
        if (!singleMode) {
            recyclerView = this.imageRecyclerView;
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(wallpaperAdapter);
                helper.attachToRecyclerView(null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("imageRecyclerView");
                throw null;
            }
        } else {
            recyclerView = this.imageRecyclerView;
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(singleImageAdapter);
                recyclerView = this.imageRecyclerView;
                if (recyclerView != null) {
                    helper.attachToRecyclerView(recyclerView);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("imageRecyclerView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("imageRecyclerView");
                throw null;
            }
        }
    }

    public final void onViewModeChanged(IconSwitch.Checked mode) {
        // The views are looked up again through the cache and the option strip is made visible
        // before either branch runs.
        ImageView expandButton = (ImageView) findCachedView(R.id.expand_button);
        Intrinsics.checkNotNullExpressionValue(expandButton, "expand_button");
        this.optionStripButton = expandButton;
        ExpandableLayout expandableView = (ExpandableLayout) findCachedView(R.id.expandable_layout);
        Intrinsics.checkNotNullExpressionValue(expandableView, "expandable_layout");
        this.expandableLayout = expandableView;
        ExpandableLayout optionView = (ExpandableLayout) findCachedView(R.id.option);
        Intrinsics.checkNotNullExpressionValue(optionView, "option");
        this.optionLayout = optionView;
        optionView.setVisibility(View.VISIBLE);
        // In RIGHT mode the content collapses and the option strip slides up to endLocation, and
        // each later tap on the expand button toggles it back.
        if (mode == IconSwitch.Checked.RIGHT) {
            ExpandableLayout expandableLayout = this.expandableLayout;
            if (expandableLayout != null) {
                expandableLayout.collapse();
                RecyclerView wallpaperList = (RecyclerView) findCachedView(R.id.wallpaperRv);
                Intrinsics.checkNotNullExpressionValue(wallpaperList, "wallpaperRv");
                // The integer division truncates: a list height of 1000 gives -1000 + 100 = -900,
                // and 1005 gives -1005 + 100 = -905.
                this.endLocation = ((float) (-wallpaperList.getHeight())) + ((float) (wallpaperList.getHeight() / 10));
                ExpandableLayout collapseTarget = this.optionLayout;
                if (collapseTarget != null) {
                    // The collapse animation moves the strip's translationY from 0 to endLocation
                    // over 300 ms; rotating the strip 180 degrees marks the collapsed look.
                    ObjectAnimator collapseAnimator = ObjectAnimator.ofFloat(collapseTarget, "translationY", 0.0f, this.endLocation);
                    Intrinsics.checkNotNullExpressionValue(collapseAnimator, "ObjectAnimator.ofFloat(b…ationY\", 0f, endLocation)");
                    collapseAnimator.setDuration(300);
                    ExpandableLayout rotateTarget = this.optionLayout;
                    if (rotateTarget != null) {
                        rotateTarget.setRotation(180.0f);
                        collapseAnimator.start();
                        ExpandableLayout expandTarget = this.optionLayout;
                        if (expandTarget != null) {
                            // The expand animation runs the same path in reverse, from endLocation
                            // back to 0, and the click handler reuses it.
                            ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(expandTarget, "translationY", this.endLocation, 0.0f);
                            Intrinsics.checkNotNullExpressionValue(expandAnimator, "ObjectAnimator.ofFloat(b…ationY\", endLocation, 0f)");
                            expandAnimator.setDuration(300);
                            // clickState.element is 1 while collapsed and 2 while expanded; each click
                            // moves to the other state.
                            Ref.IntRef clickState = new Ref.IntRef();
                            clickState.element = 1;
                            ImageView imageView = this.optionStripButton;
                            if (imageView != null) {
                                // This replaces any earlier click listener on the button, so
                                // repeated mode changes leave one handler, with a fresh state
                                // starting at 1.
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        int state = clickState.element;
                                        if (state == 1) {
                                            HomeActivity.getExpandableLayout(HomeActivity.this).setExpanded(true, true);
                                            HomeActivity.getOptionLayout(HomeActivity.this).setRotation(0.0f);
                                            expandAnimator.start();
                                            clickState.element++;
                                        } else if (state == 2) {
                                            HomeActivity.getExpandableLayout(HomeActivity.this).collapse();
                                            HomeActivity.getOptionLayout(HomeActivity.this).setRotation(180.0f);
                                            collapseAnimator.start();
                                            clickState.element = 1;
                                        }
                                    }
                                });
                                // API 23 and above get a scroll-change callback; older versions
                                // fall back to a GestureDetector fed from the list's touch events.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    ((RecyclerView) findCachedView(R.id.wallpaperRv)).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                                        @Override
                                        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                            // Scrolling down (scrollY growing) while expanded
                                            // collapses the content, runs the collapse animation
                                            // and resets the click state, so the next tap expands
                                            // again.
                                            if (HomeActivity.getExpandableLayout(HomeActivity.this).isExpanded() && scrollY > oldScrollY) {
                                                collapseAnimator.start();
                                                HomeActivity.getExpandableLayout(HomeActivity.this).collapse();
                                                clickState.element = 1;
                                                HomeActivity.getOptionLayout(HomeActivity.this).setRotation(180.0f);
                                            }
                                        }
                                    });
                                } else {
                                    GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                                        @Override
                                        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
                                            // distanceY is the previous minus the current touch Y,
                                            // so a positive value means the finger moved up; only
                                            // that, while expanded, triggers the collapse.
                                            if (moveEvent == null || !HomeActivity.getExpandableLayout(HomeActivity.this).isExpanded() || !(distanceY > 0)) {
                                                return false;
                                            }
                                            collapseAnimator.start();
                                            HomeActivity.getExpandableLayout(HomeActivity.this).collapse();
                                            clickState.element = 1;
                                            HomeActivity.getOptionLayout(HomeActivity.this).setRotation(180.0f);
                                            // Returning false leaves the gesture unconsumed, so
                                            // the touch listener returns false and the list still
                                            // handles its own scrolling.
                                            return false;
                                        }
                                    });
                                    // Forward the list's touch events to the gesture detector
                                    ((RecyclerView) findCachedView(R.id.wallpaperRv)).setOnTouchListener((touchedView, event) -> detector.onTouchEvent(event));
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("optionStripButton");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("button");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("button");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("button");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("layout");
                throw null;
            }
        } else {
            // In every mode other than RIGHT, the strip's translationY animates back to 0 over 300
            // ms, but GONE is set immediately after start, so the strip is hidden without waiting
            // for the animation.
            ExpandableLayout resetTarget = this.optionLayout;
            if (resetTarget != null) {
                ObjectAnimator resetAnimator = ObjectAnimator.ofFloat(resetTarget, "translationY", 0.0f);
                Intrinsics.checkNotNullExpressionValue(resetAnimator, "ObjectAnimator.ofFloat(button, \"translationY\", 0f)");
                resetAnimator.setDuration(300);
                resetAnimator.start();
                ExpandableLayout hiddenTarget = this.optionLayout;
                if (hiddenTarget != null) {
                    hiddenTarget.setVisibility(View.GONE);
                    // Here the content follows the scroll direction: scrolling down while expanded
                    // collapses it, and scrolling up while collapsed expands it with animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ((RecyclerView) findCachedView(R.id.wallpaperRv)).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                if (HomeActivity.getExpandableLayout(HomeActivity.this).isExpanded() && scrollY > oldScrollY) {
                                    HomeActivity.getExpandableLayout(HomeActivity.this).collapse();
                                } else if (!HomeActivity.getExpandableLayout(HomeActivity.this).isExpanded() && scrollY < oldScrollY) {
                                    HomeActivity.getExpandableLayout(HomeActivity.this).setExpanded(true, true);
                                }
                            }
                        });
                        // Returning here skips the GestureDetector setup, which only older API
                        // levels need.
                        return;
                    }
                    // The fallback mirrors the scroll-change logic: positive distanceY while
                    // expanded collapses, negative distanceY while collapsed expands, and zero
                    // changes nothing.
                    GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
                            if (moveEvent == null) {
                                return false;
                            }
                            if (HomeActivity.getExpandableLayout(HomeActivity.this).isExpanded() && distanceY > 0) {
                                HomeActivity.getExpandableLayout(HomeActivity.this).collapse();
                                return false;
                            } else if (HomeActivity.getExpandableLayout(HomeActivity.this).isExpanded() || !(distanceY < 0)) {
                                return false;
                            } else {
                                HomeActivity.getExpandableLayout(HomeActivity.this).setExpanded(true, true);
                                return false;
                            }
                        }
                    });
                    // Forward the list's touch events to the gesture detector
                    ((RecyclerView) findCachedView(R.id.wallpaperRv)).setOnTouchListener((touchedView, event) -> detector.onTouchEvent(event));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("button");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("button");
                throw null;
            }
        }
    }
}

/*
 * Builds the settings screen, restoring each control from the stored preferences and writing every
 * user change straight back through the shared PreferencesManager. onCreate loads the saved values
 * first, then fills the spinners and switches, so listeners see the restored state. Views are
 * fetched through findCachedViewById, which memoizes lookups by id for the life of the activity.
 * When automatic wallpaper setting is on, setupAutoStartButton checks the installed apps and, if
 * any device-specific power manager is present, shows a button that tries a fixed chain of that
 * manager's screens based on the device brand.
 */
package com.weltanor.dailywallpaper.activities;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.models.Country;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.autostart.helper.AutoStartPermissionHelper;
import app.download.Countries;
import app.download.PreferencesManager;
import app.download.WallpaperDownloader;
import app.dialog.AutoWallpaperListener;

import kotlin.NotImplementedError;

import unnamed.SettingsClickListener;

/**
 * Settings activity whose controls hold no state of their own: every selection is read from, and
 * saved to, sharedPref by preference key.
 */
public final class Settings extends AppCompatActivity {
    /**
     * Assigned in onCreate, so it is null until then; the listeners read it through getSharedPref
     * when they fire, which is always after onCreate.
     */
    public PreferencesManager sharedPref;
    /**
     * Created lazily by findCachedViewById on first use, so it stays null until some view is
     * looked up.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Cast is needed because getInstance is typed more broadly than PreferencesManager; the
        // instance is kept for all later reads and writes in this activity.
        sharedPref = (PreferencesManager) PreferencesManager.Companion.getInstance(this);
        // Order matters: position 0 is system, 1 light, 2 dark, matching how the theme spinner is
        // filled and restored below.
        String[] themeStringValues = {getString(R.string.system_mode),
                getString(R.string.light_mode),
                getString(R.string.dark_mode)};
        Spinner spCountry = (Spinner) findCachedViewById(R.id.country_spinner);
        Spinner spResolution = (Spinner) findCachedViewById(R.id.resolution_spinner);
        IconSwitch deviceSwitch = (IconSwitch) findCachedViewById(R.id.deviceType);
        IconSwitch viewSwitch = (IconSwitch) findCachedViewById(R.id.defaultViewSwitch);
        // Starts with the portrait list; the device switch listener replaces it with the landscape
        // list when the right side is checked.
        spResolution.setAdapter(
                new ArrayAdapter<>(this, R.layout.setting_spinner, WallpaperDownloader.portraitResolutions));
        // Defaults when nothing is saved: first resolution, portrait (false), and the left view
        // mode (false).
        int resolution = sharedPref.getInt("Resolution", 0);
        boolean deviceType = sharedPref.getBoolean("DeviceType", false);
        boolean defaultViewType = sharedPref.getBoolean("VIEW_MODE", false);
        // Restored before the listener is attached, so applying the saved value here cannot
        // trigger a redundant write of VIEW_MODE.
        if (defaultViewType) {
            viewSwitch.setChecked(IconSwitch.Checked.RIGHT);
        }

        // Left maps to false and right to true for VIEW_MODE, the same mapping used when restoring
        // it above.
        viewSwitch.setCheckedChangeListener(current -> {
            if (current == IconSwitch.Checked.LEFT) {
                getSharedPref(Settings.this).setBoolean("VIEW_MODE",
                        false);
            } else {
                getSharedPref(Settings.this).setBoolean("VIEW_MODE",
                        true);
            }
        });
        // Attached before the saved device type is applied below, so if setChecked notifies
        // listeners, restoring landscape also swaps in the landscape resolution list.
        deviceSwitch.setCheckedChangeListener(current -> {
            if (current == IconSwitch.Checked.LEFT) {
                spResolution.setAdapter(
                        new ArrayAdapter<>(Settings.this, R.layout.setting_spinner, WallpaperDownloader.portraitResolutions));
                getSharedPref(Settings.this).setBoolean("DeviceType", false);
            } else {
                spResolution.setAdapter(
                        new ArrayAdapter<>(Settings.this, R.layout.setting_spinner, WallpaperDownloader.landscapeResolutions));
                getSharedPref(Settings.this).setBoolean("DeviceType", true);
            }
        });
        // Only the true case needs action, since the switch is taken to start on the left, which
        // the false default represents.
        if (deviceType) {
            deviceSwitch.setChecked(IconSwitch.Checked.RIGHT);
        }
        // The saved value is a plain position, applied to whichever list the adapter now holds;
        // the same index is reused for both portrait and landscape lists.
        spResolution.setSelection(resolution);
        spResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores only the index, not the resolution text; for example position 2 means the
                // third entry of the currently shown list.
                getSharedPref(Settings.this).setInt("Resolution", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
            }
        });
        Spinner themeSpinner = (Spinner) findCachedViewById(R.id.themeSpinner);
        ArrayAdapter<String> themeAdapter =
                new ArrayAdapter<>(this, R.layout.setting_spinner, themeStringValues);
        themeSpinner.setAdapter(themeAdapter);
        // Restores the position from the saved Theme value, with 0 (system) when nothing has been
        // saved.
        themeSpinner.setSelection(sharedPref.getInt("Theme", 0));
        themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null parent gives a null item, which matches no label and falls through to the
                // early return below.
                Object item = parent != null ? parent.getItemAtPosition(position) : null;
                int mode;
                // Matches on the localized label text rather than the position, so the result
                // holds as long as the labels come from the same string resources as
                // themeStringValues.
                if (Objects.equals(item, getString(R.string.light_mode))) {
                    mode = AppCompatDelegate.MODE_NIGHT_NO;
                } else if (Objects.equals(item, getString(R.string.dark_mode))) {
                    mode = AppCompatDelegate.MODE_NIGHT_YES;
                } else if (Objects.equals(item, getString(R.string.system_mode))) {
                    mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                } else {
                    // An item matching none of the three labels leaves both the current night mode
                    // and the saved Theme value untouched.
                    return;
                }
                // Applies the mode to the whole app, not just this screen; AppCompat may recreate
                // running activities to apply it.
                AppCompatDelegate.setDefaultNightMode(mode);
                // Saves the AppCompatDelegate mode constant itself under Theme.
                getSharedPref(Settings.this).setInt("Theme", mode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
            }
        });

        // Display names, built in the same order as Countries.countries, so a spinner position
        // indexes that array directly.
        List<String> countries = new ArrayList<>();

        // Each country's string form is the resource id of its display name
        for (Country country : Countries.countries) {
            // Integer.parseInt throws NumberFormatException if any country's string form is not a
            // whole number, which would abort onCreate.
            int id = Integer.parseInt(country.toString());
            countries.add(getString(id));
        }

        spCountry.setAdapter(
                new ArrayAdapter<>(this, R.layout.setting_spinner, countries));
        // CountryId is a position in the country list, with 0 (the first country) when nothing has
        // been saved.
        spCountry.setSelection(sharedPref.getInt("CountryId", 0));

        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the position only; readers must map it back through Countries.countries in
                // the same order.
                getSharedPref(Settings.this).setInt("CountryId", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // When auto-set is saved as on, the switch, its note and the auto-start button are shown
        // before the switch listener is attached, so this restore does not reach
        // AutoWallpaperListener.
        if (sharedPref.getBoolean("isAutoSetWallpaper", false)) {
            IconSwitch autoWallpaperSwitch = (IconSwitch) findCachedViewById(R.id.autoSetWallpaperSwitch);
            autoWallpaperSwitch.setChecked(IconSwitch.Checked.RIGHT);
            TextView autoWallpaperNote = (TextView) findCachedViewById(R.id.autoWallpaperNote);
            autoWallpaperNote.setVisibility(View.VISIBLE);
            setupAutoStartButton();
        }
        ((IconSwitch) findCachedViewById(R.id.autoSetWallpaperSwitch))
                .setCheckedChangeListener(new AutoWallpaperListener(this));
        // The first argument selects the action: share, privacy policy, rate, back, feedback
        ((RelativeLayout) findCachedViewById(R.id.share)).setOnClickListener(new SettingsClickListener(0, this));
        ((RelativeLayout) findCachedViewById(R.id.privacypolicy)).setOnClickListener(new SettingsClickListener(1, this));
        ((TextView) findCachedViewById(R.id.rate)).setOnClickListener(new SettingsClickListener(2, this));
        ((ImageButton) findCachedViewById(R.id.backArrow)).setOnClickListener(new SettingsClickListener(3, this));
        ((RelativeLayout) findCachedViewById(R.id.feedback)).setOnClickListener(new SettingsClickListener(4, this));
    }

    /**
     * Shows the auto-start button only if the device has at least one of the listed
     * power-management packages; otherwise the button keeps whatever visibility the layout gives
     * it.
     */
    public final void setupAutoStartButton() {
        boolean isExceptions = false;

        // The package names of the power-management apps the click handler below knows how to
        // open.
        List<String> exceptionPackages = Arrays.asList("com.asus.mobilemanager",
                "com.miui.securitycenter",
                "com.letv.android.letvsafe",
                "com.huawei.systemmanager",
                "com.coloros.safecenter",
                "com.oppo.safe",
                "com.iqoo.secure",
                "com.vivo.permissionmanager",
                "com.evenwell.powersaving.g3",
                "com.huawei.systemmanager",
                "com.samsung.android.lool",
                "com.oneplus.security");
        // Passing 0 asks for the installed applications with no extra metadata; only the package
        // names are needed here.
        List<ApplicationInfo> list = getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : list) {
            // Stops at the first installed package found in the list; which one it is does not
            // matter, only that one exists.
            if (exceptionPackages.contains(applicationInfo.packageName)) {
                isExceptions = true;
                break;
            }
        }
        if (isExceptions) {
            // Looked up through the cache, so the second lookup on the next line returns the same
            // view.
            ImageButton autoWallpaperStartActivity = (ImageButton) findCachedViewById(R.id.autoWallpaperStartActivity);
            autoWallpaperStartActivity.setVisibility(View.VISIBLE);
            ((ImageButton) findCachedViewById(R.id.autoWallpaperStartActivity)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AutoStartPermissionHelper helper = new AutoStartPermissionHelper(null);
                    Settings settings = Settings.this;
                    // Lowercased so the comparisons below match regardless of how the brand is
                    // capitalized.
                    String brand = Build.BRAND.toLowerCase(Locale.getDefault());
                    if (Objects.equals(brand, "asus")) {
                        // Each branch first confirms its package is installed, then tries its
                        // candidate screens in order; a failed launch is printed and the next
                        // candidate is tried.
                        if (helper.isPackageInstalled(settings, "com.asus.mobilemanager")) {
                            try {
                                helper.openComponent(settings, "com.asus.mobilemanager",
                                        "com.asus.mobilemanager.powersaver.PowerSaverSettings");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // Second candidate, reached only when opening the first screen
                                // throws.
                                try {
                                    helper.openComponent(settings, "com.asus.mobilemanager",
                                            "com.asus.mobilemanager.autostart.AutoStartActivity");
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    } else if (Objects.equals(brand, "xiaomi") || Objects.equals(brand, "redmi")) {
                        if (helper.isPackageInstalled(settings, "com.miui.securitycenter")) {
                            try {
                                helper.openComponent(settings, "com.miui.securitycenter",
                                        "com.miui.permcenter.autostart.AutoStartManagementActivity");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (Objects.equals(brand, "letv")) {
                        if (helper.isPackageInstalled(settings, "com.letv.android.letvsafe")) {
                            try {
                                helper.openComponent(settings, "com.letv.android.letvsafe",
                                        "com.letv.android.letvsafe.AutobootManageActivity");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (Objects.equals(brand, "honor")) {
                        if (helper.isPackageInstalled(settings, "com.huawei.systemmanager")) {
                            try {
                                helper.openComponent(settings, "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.optimize.process.ProtectActivity");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (Objects.equals(brand, "huawei")) {
                        if (helper.isPackageInstalled(settings, "com.huawei.systemmanager")) {
                            try {
                                helper.openComponent(settings, "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.optimize.process.ProtectActivity");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                try {
                                    helper.openComponent(settings, "com.huawei.systemmanager",
                                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    } else if (Objects.equals(brand, "oppo")) {
                        // Passes if either package is present, but the chain always starts with
                        // the first package's screen; for example, with only the second package
                        // installed, the first attempt throws and the second screen is tried.
                        if (helper.isPackageInstalled(settings, "com.coloros.safecenter")
                                || helper.isPackageInstalled(settings, "com.oppo.safe")) {
                            try {
                                helper.openComponent(settings, "com.coloros.safecenter",
                                        "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                try {
                                    helper.openComponent(settings, "com.oppo.safe",
                                            "com.oppo.safe.permission.startup.StartupAppListActivity");
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    // Last candidate; if it also fails, the click ends with three
                                    // printed stack traces and no screen opened.
                                    try {
                                        helper.openComponent(settings, "com.coloros.safecenter",
                                                "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (Objects.equals(brand, "vivo")) {
                        // Same pattern as the branch above: either package lets the chain start,
                        // and it steps through three screens across both packages.
                        if (helper.isPackageInstalled(settings, "com.iqoo.secure")
                                || helper.isPackageInstalled(settings, "com.vivo.permissionmanager")) {
                            try {
                                helper.openComponent(settings, "com.iqoo.secure",
                                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                try {
                                    helper.openComponent(settings, "com.vivo.permissionmanager",
                                            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    try {
                                        helper.openComponent(settings, "com.iqoo.secure",
                                                "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (Objects.equals(brand, "nokia")) {
                        if (helper.isPackageInstalled(settings, "com.evenwell.powersaving.g3")) {
                            try {
                                helper.openComponent(settings, "com.evenwell.powersaving.g3",
                                        "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (Objects.equals(brand, "samsung")) {
                        if (helper.isPackageInstalled(settings, "com.samsung.android.lool")) {
                            try {
                                helper.openComponent(settings, "com.samsung.android.lool",
                                        "com.samsung.android.sm.ui.battery.BatteryActivity");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (Objects.equals(brand, "oneplus")
                            && helper.isPackageInstalled(settings, "com.oneplus.security")) {
                        try {
                            helper.openComponent(settings, "com.oneplus.security",
                                    "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Static accessor used by the listeners with Settings.this; it returns the field as is, so it
     * is null if called before onCreate.
     */
    public static final PreferencesManager getSharedPref(Settings settings) {
        return settings.sharedPref;
    }

    /**
     * Looks an id up in the cache and calls findViewById only on a miss; for example, the first
     * lookup of R.id.rate stores the view, and later lookups return it from the map.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null from findViewById is stored too, but the null check above treats that as a miss,
        // so an id not in the layout is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}

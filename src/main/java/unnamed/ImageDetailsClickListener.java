/*
 * Handles four kinds of click, each acting on the ImageDetails activity held in target. Kind 0
 * opens the wallpaper-setting screen with a URL rewritten for the chosen orientation, and kind 1
 * closes the screen with a slide animation. Kind 2 starts a download or asks for storage
 * permission, then counts the click toward showing an interstitial. Kind 3 opens the web view
 * screen with a shared-element transition. The activity fields read here must be set before the
 * click, or a Kotlin uninitialized-property exception is thrown instead of the action.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import app.dialog.DismissDialogListener;
import app.dialog.StoragePermissionListener;
import app.download.PreferencesManager;
import app.util.AppUtils;

import com.mopub.mobileads.MoPubInterstitial;
import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.activities.ImageDetails;
import com.weltanor.dailywallpaper.activities.SetWallpaper;
import com.weltanor.dailywallpaper.activities.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class ImageDetailsClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and is fixed by the constructor.
     */
    public final int kind;
    /**
     * Each branch casts this to ImageDetails, so any other object fails with a ClassCastException
     * on the first click.
     */
    public final Object target;

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                Intent sw = new Intent((ImageDetails) this.target,
                        SetWallpaper.class);

                IconSwitch swDeviceType = ((ImageDetails) this.target).deviceTypeSwitch;
                if (swDeviceType == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swDeviceType");
                    throw null;
                }
                // The LEFT position means portrait, and RIGHT means landscape, as the isLandscape
                // extras below show.
                if (swDeviceType.getChecked() == IconSwitch.Checked.LEFT) {
                    // Portrait rewrites only 1366x768 to 1080x1920, so a root URL ending in
                    // 1366x768.jpg is sent as 1080x1920.jpg, and one already at 1080x1920 passes
                    // through unchanged.
                    sw.putExtra("WallpaperUrl", AppUtils.replace(
                            ImageDetails.getRootImageUrl((ImageDetails) this.target),
                            "1366x768",
                            "1080x1920",
                            false,
                            4
                    ));
                    sw.putExtra("isLandscape", false);
                } else {
                    // Landscape applies two rewrites in order, 1080x1920 and then 1366x768, both
                    // to 1920x1080, so a root URL at either size arrives at 1920x1080.
                    sw.putExtra("WallpaperUrl", AppUtils.replace(
                            AppUtils.replace(
                                    ImageDetails.getRootImageUrl((ImageDetails) this.target),
                                    "1080x1920",
                                    "1920x1080",
                                    false,
                                    4
                            ),
                            "1366x768",
                            "1920x1080",
                            false,
                            4
                    ));
                    sw.putExtra("isLandscape", true);
                }


                ((ImageDetails) this.target).startActivity(sw);
                return;
            // Closing uses the same slide pair as the settings screen, so going back animates the
            // same way everywhere.
            case 1:
                ((ImageDetails) this.target).finish();
                ((ImageDetails) this.target).overridePendingTransition(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                );
                return;
            case 2:
                // The URL is read once, before the permission check, and is used only if
                // permission is already granted.
                String wallpaperUrl = ((ImageDetails) this.target).getWallpaperUrl();

                // A download starts only when write-storage permission is already held. Otherwise
                // this click shows a rationale dialog or the system prompt and downloads nothing,
                // so the user has to click again after granting.
                if (ActivityCompat.checkSelfPermission((ImageDetails) this.target, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    ((ImageDetails) this.target).downloadImage(wallpaperUrl);

                   Toast.makeText(
                           (ImageDetails) this.target,
                           R.string.download_started,
                           Toast.LENGTH_SHORT
                   ).show();
                } else {
                    ImageDetails activity = (ImageDetails) this.target;
                    // Explain the storage permission first when the system asks for a rationale
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new AlertDialog.Builder(activity).setTitle(R.string.storage_permission_title)
                                .setMessage(R.string.storage_permission_message)
                                .setPositiveButton(R.string.accept, new StoragePermissionListener(activity))
                                .setNegativeButton(R.string.cancel, DismissDialogListener.INSTANCE).create().show();
                    } else {
                        // Request code 1 identifies this request when the result reaches the
                        // activity's permission callback.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
                // An interstitial is shown on every fourth click while one is loaded
                if ((ImageDetails.getInterstitialAd((ImageDetails) this.target).isReady())&&
                        ((ImageDetails) this.target).interstitialAdCount % 4 == 0) {
                    MoPubInterstitial badaPrachar = ((ImageDetails) this.target).interstitialAd;
                    if (badaPrachar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("badaPrachar");
                        throw null;
                    }
                    badaPrachar.show();
                }


                // The count is reset when it reaches 10000 and then incremented, so the stored
                // value stays between 1 and 10000. For example, 9999 is stored as 10000, and 10000
                // is stored as 1.
                if (((ImageDetails) this.target).interstitialAdCount >= 10000)
                    ((ImageDetails) this.target).interstitialAdCount = 0;

                PreferencesManager sharedPrefs = ((ImageDetails) this.target).sharedPrefs;
                if (sharedPrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPrefs");
                    throw null;
                }
                // The pre-increment updates the activity field first and passes the new value, so
                // memory and preferences agree.
                sharedPrefs.setInt("InterstitialAdCount",
                        ++((ImageDetails) this.target).interstitialAdCount);
                return;
            case 3:
                // Kind 3 reads the current spinner position and switch state at click time, so the
                // web view screen opens with whatever the user last chose.
                ConstraintLayout mlayout = (ConstraintLayout) ((ImageDetails) this.target).findCachedViewById(R.id.mlayout);
                Spinner spinner = (Spinner) ((ImageDetails) this.target).findCachedViewById(R.id.resolutionSpinner);
                // These Kotlin checks throw with the view name if the cached lookup returns null,
                // before any intent is built.
                Intrinsics.checkNotNullExpressionValue(spinner, "resolutionSpinner");
                int resolutionIndex = spinner.getSelectedItemPosition();
                IconSwitch deviceTypeSw = (IconSwitch) ((ImageDetails) this.target).findCachedViewById(R.id.deviceType);
                Intrinsics.checkNotNullExpressionValue(deviceTypeSw, "deviceType");
                // True means the switch is on RIGHT, the landscape side used by kind 0.
                boolean deviceType = deviceTypeSw.getChecked() == IconSwitch.Checked.RIGHT;
                Intent web = new Intent((ImageDetails) this.target,
                        WebView.class);

                String searchUrl = ((ImageDetails) this.target).searchQuery;
                if (searchUrl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchUrl");
                    throw null;
                }
                web.putExtra("Search", searchUrl);
                // getWallpaperUrl() fills in an empty title before it is handed on.
                ((ImageDetails) this.target).getWallpaperUrl();
                String textTitle = ((ImageDetails) this.target).textTitle;
                if (textTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textTitle");
                    throw null;
                }
                web.putExtra("ImageTitle", textTitle);
                web.putExtra("ImageUrl", ImageDetails.getRootImageUrl((ImageDetails) this.target));
                web.putExtra("Resolution", resolutionIndex);
                web.putExtra("DeviceType", deviceType);

                // Each pair ties a view to a transition name, and the web view screen must give
                // its matching views the same names for the shared-element animation to link them.
                Pair<View, String> m = new Pair<>(mlayout, "layout_transition");
                Pair<View, String> dt = new Pair<>((IconSwitch) ((ImageDetails) this.target).findCachedViewById(R.id.deviceType),
                        "switch_transition");
                Pair<View, String> pair = new Pair<>((Spinner) ((ImageDetails) this.target).findCachedViewById(R.id.resolutionSpinner),
                        "spinner_transition");
                Pair<View, String> pair2 = new Pair<>((ImageButton) ((ImageDetails) this.target).findCachedViewById(R.id.download),
                        "image_transition");
                // The activity context, intent and transition bundle must come together, because
                // the options bundle only animates when passed with this startActivity call.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((ImageDetails) this.target, m, dt, pair, pair2);
                ((ImageDetails) this.target).startActivity(
                        web,
                        options.toBundle()
                );
                return;
            default:
                // Throwing null raises a NullPointerException for any kind outside 0 to 3.
                throw null;
        }
    }

    public ImageDetailsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}

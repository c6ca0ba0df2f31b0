/*
 * For an intent without an action, fetches image data for the market saved in preferences,
 * downloads the portrait variant as the wallpaper and schedules the next run, retrying in half an
 * hour on failure. Any intent with an action is treated as a boot signal. Such an intent only
 * reschedules downloads, and only when the matching preference store has automatic wallpaper
 * setting turned on.
 */
package com.weltanor.dailywallpaper.receivers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltanor.dailywallpaper.models.Image;
import com.weltanor.dailywallpaper.models.ImageContainer;

import java.util.Objects;

import app.download.Countries;
import app.download.PreferencesManager;
import app.download.WallpaperDownloader;
import app.wallpaper.core.network.ApiClient;
import app.util.AppUtils;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AutoDownloader extends BroadcastReceiver {

    public final WallpaperDownloader wallpaperDownloader = new WallpaperDownloader();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            // The saved "CountryId" index, 0 when unset, selects an entry of Countries.countries,
            // and that entry's code is sent as the market.
            String market = Countries.countries.get(((PreferencesManager) PreferencesManager.Companion.getInstance(context)).getInt("CountryId", 0)).code;
            // The call is asynchronous, and onReceive returns before either callback runs, so the
            // broadcast is kept open until one of them has scheduled the next run.
            PendingResult pendingResult = goAsync();
            ApiClient.getService().getImages("js", 0, 1, market).enqueue(new Callback<ImageContainer>() {

                @Override
                public void onFailure(Call<ImageContainer> call, Throwable t) {
                    // Try again in 30 minutes
                    AppUtils.scheduleAutoDownloadAt(context, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR);
                    pendingResult.finish();
                }

                @Override
                public void onResponse(Call<ImageContainer> call, Response<ImageContainer> response) {
                    ImageContainer imageContainer = response.body();
                    // A null body, from an error status, is retried like a failed call.
                    if (imageContainer != null) {
                        // Only the first image of the list is used, so the list must hold at least
                        // one entry.
                        Image image = imageContainer.getImages().get(0);
                        String url = image.getUrl();
                        // Keeps the text between the first '=' and the following '&', falling back
                        // to the whole string when either character is absent. For example,
                        // "/th?id=X_1920x1080.jpg&rf=a" becomes "X_1920x1080.jpg", and the
                        // replacement below turns it into "X_1080x1920.jpg".
                        String imagePath = StringsKt.substringAfter(url, '=', url);
                        imagePath = StringsKt.substringBefore(imagePath, '&', imagePath);
                        // Request the portrait variant of the image
                        String picUrl = AppUtils.replace(imagePath, "1920x1080", "1080x1920", false, 4);
                        Image image2 = imageContainer.getImages().get(0);
                        String title = image2.getTitle();
                        if (Objects.equals(title, "")) {
                            Image image3 = imageContainer.getImages().get(0);
                            String copyright = image3.getCopyright();
                            title = StringsKt.substringBefore(copyright, "(", copyright);
                        }
                        // The next run is scheduled and the pending result finished only after
                        // this call returns, so the broadcast stays open while the download runs.
                        AutoDownloader.this.wallpaperDownloader.downloadWallpaperBlocking(picUrl, title, 0, context, true);
                        AppUtils.scheduleAutoDownload(context, true);
                        pendingResult.finish();
                    } else {
                        // onFailure ignores its Throwable, so passing null is enough to reuse the
                        // retry path.
                        onFailure(call, null);
                    }
                }
            });
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            // After a boot, reschedule only when automatic wallpaper setting is enabled
            int hashCode = action.hashCode();
            // The hash comparisons only narrow the choice. Each branch still confirms the exact
            // action string with equals before reading any preference, and an unrecognised action
            // returns without rescheduling.
            if (hashCode != -1787487905) {
                if (hashCode != -1417835046) {
                    if (hashCode != -905063602) {
                        if (hashCode == 798292259 && action.equals("android.intent.action.BOOT_COMPLETED")) {
                            if (!((PreferencesManager) PreferencesManager.Companion.getInstance(context)).getBoolean("isAutoSetWallpaper", false)) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else if (action.equals("android.intent.action.LOCKED_BOOT_COMPLETED")) {
                        // This branch reads device-protected preferences, which Android makes
                        // readable before the user unlocks the device, unlike the store used by
                        // the other branches.
                        if (!AppUtils.getDeviceProtectedPrefs(context).getBoolean("isAutoSetWallpaper", false)) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (!action.equals("com.htc.intent.action.QUICKBOOT_POWERON")
                        || !((PreferencesManager) PreferencesManager.Companion.getInstance(context)).getBoolean("isAutoSetWallpaper", false)) {
                    return;
                }
            } else if (!action.equals("android.intent.action.QUICKBOOT_POWERON")
                    || !((PreferencesManager) PreferencesManager.Companion.getInstance(context)).getBoolean("isAutoSetWallpaper", false)) {
                return;
            }
            // Reached only for a recognised boot action with the setting enabled.
            AppUtils.scheduleAutoDownload(context, false);
        }
    }
}

/*
 * Switches the image details preview between portrait and landscape when its switch is toggled.
 * Each direction swaps the resolution spinner's choices, rewrites the size token in the root image
 * URL and loads the new URL into the wallpaper view with Picasso. The portrait branch sizes the
 * card at once. The landscape branch leaves sizing to LayoutAdjuster, after the image has loaded.
 */
package app.dialog;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.activities.ImageDetails;

import app.download.WallpaperDownloader;
import app.util.AppUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;

public final class ResolutionModeListener implements IconSwitch.CheckedChangeListener {
    public final ImageDetails details;

    public ResolutionModeListener(ImageDetails details) {
        this.details = details;
    }

    @Override
    public final void onCheckChanged(final IconSwitch.Checked current) {
        // LEFT selects portrait.
        if (current == IconSwitch.Checked.LEFT) {
            Spinner resolutionSpinner = (Spinner) this.details.findCachedViewById(R.id.resolutionSpinner);
            Intrinsics.checkNotNullExpressionValue(resolutionSpinner, "resolutionSpinner");
            resolutionSpinner.setAdapter(new ArrayAdapter<>(this.details, R.layout.setting_spinner, WallpaperDownloader.portraitResolutions));
            // A height of 0 with wrap-content width is the portrait sizing. LayoutAdjuster swaps
            // these two values back for landscape.
            ImageDetails.getCardView(this.details).getLayoutParams().height = 0;
            ImageDetails.getCardView(this.details).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // For example, a URL containing 1366x768 is requested with 1080x1920 in its place. A
            // URL without that token is loaded unchanged.
            RequestCreator request = Picasso.get().load(AppUtils.replace(ImageDetails.getRootImageUrl(this.details), "1366x768", "1080x1920", false, 4));
            request.placeholder(R.drawable.ic_placeholder);
            request.into(this.details.wallpaperView, null);
        } else {
            Spinner resolutionSpinner = (Spinner) this.details.findCachedViewById(R.id.resolutionSpinner);
            Intrinsics.checkNotNullExpressionValue(resolutionSpinner, "resolutionSpinner");
            resolutionSpinner.setAdapter(new ArrayAdapter<>(this.details, R.layout.setting_spinner, WallpaperDownloader.landscapeResolutions));
            // There are two passes, so that both a 1080x1920 URL and a 1366x768 URL end up
            // requesting 1920x1080.
            RequestCreator request = Picasso.get().load(AppUtils.replace(AppUtils.replace(ImageDetails.getRootImageUrl(this.details), "1080x1920", "1920x1080", false, 4), "1366x768", "1920x1080", false, 4));
            request.placeholder(R.drawable.ic_placeholder);
            // The card is resized only when the load succeeds, so a failed load keeps the previous
            // card size.
            request.into(this.details.wallpaperView, new LayoutAdjuster(this));
        }
    }
}

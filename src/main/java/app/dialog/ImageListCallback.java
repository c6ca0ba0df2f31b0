/*
 * Receives pages of wallpaper images for the home screen and feeds them into two lists held by the
 * activity, one for the list view and one for the grid view. The first good page builds both
 * adapters, wires up the view-mode switch and asks for another page at once. Each later page is
 * appended to both lists and both adapters are notified. A failed call or an empty body shows a
 * retry dialog that cannot be cancelled.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.activities.HomeActivity;
import com.weltanor.dailywallpaper.models.ImageContainer;

import app.adapter.SingleImageAdapter;
import app.adapter.WallpaperAdapter;
import app.download.Countries;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ClickListener;

public final class ImageListCallback implements Callback<ImageContainer> {
    public final HomeActivity activity;

    public final String filter;

    public ImageListCallback(HomeActivity activity, String filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void onFailure(Call<ImageContainer> call, Throwable t) {
        // The dialog is skipped while the activity is finishing, because a closing activity has no
        // live window to show it on.
        if (!activity.isFinishing()) {
            View alertView = LayoutInflater.from(activity).inflate(R.layout.no_internet_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(alertView);
            // The dialog cannot be cancelled, so the user can only leave it through the retry
            // button.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            Button retry = alertView.findViewById(R.id.retry);
            retry.setOnClickListener(new ClickListener(0, this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onResponse(Call<ImageContainer> call, Response<ImageContainer> response) {
        // An error status has no body, and is offered for retry like a failed call.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        // A missing or empty list marks the first page, which goes through full setup. Any other
        // page is appended in the else branch.
        if (HomeActivity.getImageData(activity).getImages() == null || HomeActivity.getImageData(activity).getImages().size() == 0) {
            this.activity.imageData = response.body();
            // The grid list is copied before the banner is inserted, so only the list view gets
            // the banner. For example, a 7-image page gives the list 8 items and the grid 7.
            HomeActivity.getSingleImageData(activity).setImages(new ArrayList<>(HomeActivity.getImageData(activity).getImages()));
            // The banner is added only when it has a URL.
            if (this.activity.bannerImage.getUrl() != null) {
                this.activity.imageData.getImages().add(0, this.activity.bannerImage);
            }
            this.activity.listAdapter = new WallpaperAdapter(this.activity.imageData);
            this.activity.gridAdapter = new SingleImageAdapter(this.activity.singleImageData);
            // The RIGHT position of the switch is what updateRecyclerView receives as true.
            boolean isLeftRight = ((IconSwitch) this.activity.findCachedView(R.id.viewMode)).getChecked() == IconSwitch.Checked.RIGHT;
            this.activity.updateRecyclerView(isLeftRight, this.activity.snapHelper, this.activity.listAdapter, this.activity.gridAdapter);
            this.activity.onViewModeChanged(((IconSwitch) this.activity.findCachedView(R.id.viewMode)).getChecked());
            ((IconSwitch) this.activity.findCachedView(R.id.viewMode)).setCheckedChangeListener(new ViewModeListener(this.activity));
            // This request is made after the lists have been filled, so its reply falls into the
            // append branch.
            HomeActivity.fetchImages(this.activity, Countries.countries.get(this.activity.countryIndex).code, 8, 8);
        } else {
            // Both lists get the same new images, so the grid and the list stay in step, apart
            // from the banner at index 0 of the list.
            HomeActivity.getImageData(activity).getImages().addAll(response.body().getImages());
            HomeActivity.getSingleImageData(activity).getImages().addAll(response.body().getImages());
            this.activity.listAdapter.notifyDataSetChanged();
            this.activity.gridAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Handles a country picked in the home spinner. It stores the index, empties both image lists and
 * requests a fresh batch for that country's code.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.weltanor.dailywallpaper.activities.HomeActivity;

import app.download.Countries;

public final class ResolutionSelectListener implements AdapterView.OnItemSelectedListener {
    public final HomeActivity activity;

    public ResolutionSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        this.activity.countryIndex = position;
        // Emptying the lists makes ImageListCallback treat the next reply as a first page and
        // rebuild the adapters.
        if (this.activity.imageData.getImages() != null) {
            HomeActivity.getImageData(activity).getImages().clear();
            HomeActivity.getSingleImageData(activity).getImages().clear();
        }

        HomeActivity.fetchImages(this.activity, Countries.countries.get(this.activity.countryIndex).code, 0, 7);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

/*
 * Keeps the home screen's controls in step with shared preferences. A change to the stored country
 * index moves the country spinner, a change to the view mode flips the view-mode switch, and any
 * other key is ignored.
 */
package app.dialog;

import android.content.SharedPreferences;

import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.activities.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final HomeActivity activity;

    public PreferenceChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (Intrinsics.areEqual(key, "CountryId")) {
            // A missing value falls back to index 0, the spinner's first entry.
            this.activity.countrySpinner.setSelection(sharedPreferences.getInt(key, 0));
        } else if (Intrinsics.areEqual(key, "VIEW_MODE")) {
            IconSwitch viewMode = (IconSwitch) this.activity.findCachedView(R.id.viewMode);
            Intrinsics.checkNotNullExpressionValue(viewMode, "viewMode");
            // A stored true maps to RIGHT, while false or a missing value maps to LEFT.
            viewMode.setChecked(sharedPreferences.getBoolean(key, false) ? IconSwitch.Checked.RIGHT : IconSwitch.Checked.LEFT);
        }
    }
}

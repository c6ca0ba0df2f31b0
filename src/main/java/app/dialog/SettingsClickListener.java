/*
 * Opens the settings screen from the home activity with a slide animation: settings comes in from
 * the right while home leaves to the left.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.activities.HomeActivity;
import com.weltanor.dailywallpaper.activities.Settings;

public final class SettingsClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SettingsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Intent intent = new Intent(this.activity, Settings.class);
        this.activity.startActivity(intent);
        // This has to come right after startActivity so that it applies to that transition.
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}

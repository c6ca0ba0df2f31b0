/*
 * Applies a toggle of the home view-mode switch. It rebuilds the recycler view with the matching
 * layout and adapters, then tells the activity the new mode. ImageListCallback installs it after
 * the first page of images has loaded.
 */
package app.dialog;

import com.polyak.iconswitch.IconSwitch;
import com.weltanor.dailywallpaper.activities.HomeActivity;

public final class ViewModeListener implements IconSwitch.CheckedChangeListener {
    public final HomeActivity activity;

    public ViewModeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckChanged(IconSwitch.Checked current) {
        boolean isLeftRight = current == IconSwitch.Checked.RIGHT;
        this.activity.updateRecyclerView(isLeftRight, this.activity.snapHelper, this.activity.listAdapter, this.activity.gridAdapter);
        this.activity.onViewModeChanged(current);
    }
}

/*
 * A Picasso callback for the landscape preview. Once the image loads, it sets the details card
 * back to wrap-content height and a width of 0, reversing the portrait sizing that
 * ResolutionModeListener applies.
 */
package app.dialog;

import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.weltanor.dailywallpaper.activities.ImageDetails;

public final class LayoutAdjuster implements Callback {
    public final ResolutionModeListener owner;

    public LayoutAdjuster(ResolutionModeListener owner) {
        this.owner = owner;
    }

    public void adjustLayout() {
        ImageDetails.getCardView(owner.details).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ImageDetails.getCardView(owner.details).getLayoutParams().width = 0;
    }

    @Override
    public void onSuccess() {
        adjustLayout();
    }

    /**
     * A load error leaves the card's size unchanged.
     */
    @Override
    public void onError(Exception e) {
    }

}

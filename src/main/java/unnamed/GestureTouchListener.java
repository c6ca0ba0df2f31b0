/*
 * Touch listener that reports each touch as a click on the view and then passes the event to the
 * GestureDetector held in target. Kinds 0 and 1 behave identically.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                view.performClick();
                // The detector's answer becomes the return value, so the touch counts as consumed
                // only when the detector handles it.
                return ((GestureDetector) this.target).onTouchEvent(motionEvent);
            case 1:
                view.performClick();
                return ((GestureDetector) this.target).onTouchEvent(motionEvent);
            default:
                 throw null;
        }
    }

    public GestureTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}

/*
 * Drives an ExpandableLayout from a ValueAnimator by passing each frame's animated value to
 * setExpansion; the animator must produce Float values, or the cast throws ClassCastException.
 */
package app.download;

import android.animation.ValueAnimator;

import com.weltanor.dailywallpaper.helper.ExpandableLayout;

public class ExpansionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  public final ExpandableLayout layout;

  public ExpansionAnimatorListener(ExpandableLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    layout.setExpansion((Float) valueAnimator.getAnimatedValue());
  }
}

/*
 * Crops a frame layout to a share of its measured content along one axis, so it can slide open and
 * shut. setExpanded records the target state, cancels any running animation, and then either jumps
 * straight there or animates from the current expansion. setExpansion stores the share and
 * requests layout; onMeasure then cuts the measured size and shifts every child.
 */
package com.weltanor.dailywallpaper.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.download.ExpansionAnimatorListener;
import app.ui.StyleAttrs;

/**
 * A layout that shows the share of its content given by its expansion, 0 (collapsed) to 1
 * (expanded), along its orientation. Attributes: android:orientation, el_duration, el_expanded,
 * el_parallax (in StyleAttrs order).
 */
public class ExpandableLayout extends FrameLayout {
    private final int orientation;
    private final int duration;
    private final float parallax;
    private boolean expanded;
    private float expansion;
    private ValueAnimator animator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.attrIds);
        orientation = a.getInt(0, LinearLayout.VERTICAL);
        duration = a.getInt(1, 300);
        expanded = a.getBoolean(2, false);
        parallax = a.getFloat(3, 1f);
        a.recycle();
        expansion = expanded ? 1f : 0f;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // isExpanded therefore reports the target even while an animation is still running.
        expanded = expand;
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            // Starting from the current expansion lets a reversal in mid-animation carry on from
            // where it is instead of jumping to an end.
            animator = ValueAnimator.ofFloat(expansion, expand ? 1f : 0f);
            animator.setDuration(duration);
            animator.addUpdateListener(new ExpansionAnimatorListener(this));
            animator.start();
        } else {
            setExpansion(expand ? 1f : 0f);
        }
    }

    public void setExpansion(float expansion) {
        this.expansion = expansion;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int size = horizontal ? getMeasuredWidth() : getMeasuredHeight();
        // For a 400 px measured height at expansion 0.25, shown is 100 and offset is -300 with
        // parallax 1, or -150 with parallax 0.5, so the children slide up as the layout shrinks.
        int shown = Math.round(size * expansion);
        // The content slides with the edge, by the parallax share of the hidden part.
        float offset = (shown - size) * parallax;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (horizontal) {
                child.setTranslationX(offset);
            } else {
                child.setTranslationY(offset);
            }
        }
        // The cross axis keeps the size FrameLayout measured.
        if (horizontal) {
            setMeasuredDimension(shown, getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), shown);
        }
    }
}

/*
 * A determinate horizontal ProgressBar fixed to the range 0..100. Its helper tweens the shown
 * value to a target over half a second, using an interpolator the caller chooses.
 */
package com.cynemex.ai31_version2.widget;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar (0..100) of the PPT result screen; animateProgress() animates to a new value.
 */
public class PptProgressView extends ProgressBar {

    public PptProgressView(Context context) {
        this(context, null);
    }

    public PptProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    public void animateProgress(int progress, TimeInterpolator interpolator) {
        // Animates the "progress" property through setProgress and starts from the value now
        // shown, so each call continues from wherever the bar is.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        animator.setDuration(500);
        animator.setInterpolator(interpolator);
        animator.start();
    }
}

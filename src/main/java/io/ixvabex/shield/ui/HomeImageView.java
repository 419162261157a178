/*
 * Image view that can rotate endlessly and never takes touch input. startRotation replaces any
 * running spin with a linear, forever-repeating full turn that begins at the last recorded angle,
 * so a stop and restart resumes without a jump. stopRotation cancels the spin, and detaching from
 * the window also stops it.
 */
package io.ixvabex.shield.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

public class HomeImageView extends androidx.appcompat.widget.AppCompatImageView {

    private ObjectAnimator rotationAnimator;
    /**
     * The latest angle from the animator, in degrees. It is folded back below 360 at the next
     * start.
     */
    private float currentRotation = 0f;

    public HomeImageView(Context context) {
        super(context);
    }

    public HomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRotation(long duration) {
        stopRotation();
        // Keeps the start angle under one turn, so a stop at 725 degrees restarts from 5.
        currentRotation %= 360f;
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", currentRotation, currentRotation + 360f);
        rotationAnimator.setDuration(duration);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(animation -> {
            currentRotation = (float) animation.getAnimatedValue();
        });
        rotationAnimator.start();
    }

    public void stopRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator.removeAllListeners();
            rotationAnimator = null;
        }
        clearAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false without calling super, so the view never consumes touches.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }
}

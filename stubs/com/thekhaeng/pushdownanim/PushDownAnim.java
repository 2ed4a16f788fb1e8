// Replacement for the PushDownAnim library, which no registry here serves: a pressed view shrinks
// (to the scale given, or by that many dp) and a released one grows back, while clicks still
// reach the view's own click listener.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Unlike the PushDownAnim library, whose returned object also takes a click listener, this stub
 * offers only the scale, duration and interpolator setters, so any click handling must be set on
 * each view itself.
 */
public class PushDownAnim implements View.OnTouchListener {

    public static final int MODE_SCALE = 0;
    public static final int MODE_STATIC_DP = 1;
    public static final long DEFAULT_PUSH_DURATION = 50;
    public static final long DEFAULT_RELEASE_DURATION = 125;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private int mode = MODE_SCALE;
    private float scale = 0.97f;
    private long durationPush = DEFAULT_PUSH_DURATION;
    private long durationRelease = DEFAULT_RELEASE_DURATION;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    public static PushDownAnim setPushDownAnimTo(View... views) {
        PushDownAnim pushDownAnim = new PushDownAnim();
        for (View view : views) {
            view.setOnTouchListener(pushDownAnim);
        }
        return pushDownAnim;
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        interpolatorRelease = interpolator;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            animate(view, pushedScale(view, view.getWidth()), pushedScale(view, view.getHeight()), durationPush, interpolatorPush);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            animate(view, 1f, 1f, durationRelease, interpolatorRelease);
        }
        // Not consumed, so the view itself still turns the touch into a click.
        return false;
    }

    private float pushedScale(View view, int size) {
        if (mode == MODE_SCALE) {
            return scale;
        }
        float shrink = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale, view.getResources().getDisplayMetrics());
        return size > shrink ? (size - shrink) / size : 1f;
    }

    private static void animate(View view, float scaleX, float scaleY, long duration, TimeInterpolator interpolator) {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).setInterpolator(interpolator);
    }
}

// Stand-in for the BoomMenu library (no registry serves it).
package com.nightonke.boommenu.Animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

public class AnimationManager {
    public static ObjectAnimator animate(Object target, String property, long delay, long duration,
            TimeInterpolator interpolator, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values).setDuration(duration);
        animator.setStartDelay(delay);
        animator.setInterpolator(interpolator);
        animator.start();
        return animator;
    }
}

// Stand-in for the BoomMenu library (no registry serves it).
package com.nightonke.boommenu.Animation;

import android.animation.TimeInterpolator;

/** The one easing curve needed, EaseOutBack: it overshoots the end a little, then settles. */
public class Ease implements TimeInterpolator {
    /**
     * Ignores its argument; the library returns the curve the enum names.
     */
    public static Ease getInstance(EaseEnum ease) {
        return new Ease();
    }

    @Override
    public float getInterpolation(float t) {
        float s = 1.70158f, u = t - 1;
        return 1 + (s + 1) * u * u * u + s * u * u;
    }
}

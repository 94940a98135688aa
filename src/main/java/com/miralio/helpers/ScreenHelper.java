/*
 * Two display helpers: dp to pixels using the system density, rounded to the nearest pixel, and a
 * solid ColorDrawable from a colour string.
 */
package com.miralio.helpers;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import javax.inject.Inject;

public class ScreenHelper {
    @Inject
    public ScreenHelper() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public Drawable setColorUnselected(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read as a colour.
        return new ColorDrawable(Color.parseColor(color));
    }
}

// Stand-in for the BoomMenu library (no registry serves it).
package com.nightonke.boommenu;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;

public class Util {
    public static int getDimenOffset(TypedArray typedArray, int index, int defaultDimenRes) {
        return typedArray.getDimensionPixelOffset(index, typedArray.getResources().getDimensionPixelOffset(defaultDimenRes));
    }

    public static GradientDrawable oval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }
}

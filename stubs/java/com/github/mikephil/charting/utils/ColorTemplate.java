// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
// LIBERTY_COLORS1 is named by the app and by no published version; it holds the liberty palette here.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Colour palettes for data sets. */
public final class ColorTemplate {

    private ColorTemplate() {
    }

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(192, 255, 140), Color.rgb(255, 247, 140), Color.rgb(255, 208, 140),
            Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)
    };

    public static final int[] LIBERTY_COLORS1 = {
            Color.rgb(207, 248, 246), Color.rgb(148, 212, 212), Color.rgb(136, 180, 187),
            Color.rgb(118, 174, 175), Color.rgb(42, 109, 130)
    };
}

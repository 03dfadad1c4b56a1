// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/** What every chart part (axis, legend, description) has: it can be switched off and styled. */
public abstract class ComponentBase {

    /**
     * Ignored; MPAndroidChart skips drawing a disabled component.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setTypeface(Typeface typeface) {
    }
}

// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Ignores position, unlike MPAndroidChart, which moves the labels there.
     */
    public void setPosition(XAxisPosition position) {
    }
}

// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    /**
     * Ignores position, unlike MPAndroidChart, which moves the labels there.
     */
    public void setPosition(YAxisLabelPosition position) {
    }
}

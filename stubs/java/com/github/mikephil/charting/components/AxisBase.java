// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its range, its label count and the formatter that turns a value into a label; only its minimum is kept. */
public abstract class AxisBase extends ComponentBase {

    private float axisMinimum;

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /**
     * Gives 0 until set; MPAndroidChart computes it from the data when unset.
     */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
    }

    /** force: labels are spread evenly over the whole axis. */
    public void setLabelCount(int count, boolean force) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setAxisLineColor(int color) {
    }
}

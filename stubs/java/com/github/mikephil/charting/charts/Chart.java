// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
// A chart is a renderer: this View keeps the data the app hands it, and the description and legend the app
// styles, so they can be read back; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The marker is dropped; MPAndroidChart keeps it and draws it over a tapped entry.
     */
    public void setMarker(IMarker marker) {
    }

    /**
     * MPAndroidChart recalculates axes and offsets from the data here; this stub only redraws.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** No animation: the chart shows its data as it stands. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }
}

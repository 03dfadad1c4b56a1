// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored; MPAndroidChart draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
    }
}

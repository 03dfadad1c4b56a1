// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** The older form of an axis label formatter. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}

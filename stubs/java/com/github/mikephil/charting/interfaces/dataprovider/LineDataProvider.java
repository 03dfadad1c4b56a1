// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.interfaces.dataprovider;

/** The line chart, as a fill formatter sees it. */
public interface LineDataProvider {
}

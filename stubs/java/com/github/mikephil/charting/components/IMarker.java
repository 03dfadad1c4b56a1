// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** What a chart shows over a highlighted entry. */
public interface IMarker {

    /** Fills the marker's content for the highlighted entry. */
    void refreshContent(Entry e, Highlight highlight);

    /** Where the marker's top-left corner sits relative to the highlighted point. */
    MPPointF getOffset();

    /** Draws the marker with the highlighted point at (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}

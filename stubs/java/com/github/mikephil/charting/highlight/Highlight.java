// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.highlight;

/** A highlighted point of a chart, handed to a marker with its entry. */
public class Highlight {
}

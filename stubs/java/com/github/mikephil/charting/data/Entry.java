// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.data;

/** One point of a chart: x (the app uses the list index) and its value y, which alone is read back. */
public class Entry {

    private float y;

    /**
     * x is dropped, unlike MPAndroidChart, where getX returns it.
     */
    public Entry(float x, float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}

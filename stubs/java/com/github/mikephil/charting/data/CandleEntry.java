// Stand-in for MPAndroidChart (not served by any registry), kept to the members the app calls.
package com.github.mikephil.charting.data;

/** A candle; the app only reads its high (in a marker). Its value y is the high. */
public class CandleEntry extends Entry {

    /**
     * MPAndroidChart has no (x, high) constructor; its candles take high, low, open and close.
     */
    public CandleEntry(float x, float high) {
        super(x, high);
    }

    public float getHigh() {
        return getY();
    }
}

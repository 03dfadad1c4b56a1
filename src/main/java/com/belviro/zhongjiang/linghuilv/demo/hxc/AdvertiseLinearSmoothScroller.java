package com.belviro.zhongjiang.linghuilv.demo.hxc;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class AdvertiseLinearSmoothScroller extends LinearSmoothScroller {
    /**
     * Constructor responsible for creating a new Scroller.
     *
     * @param context The context used to create the scroller.
     */
    public AdvertiseLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Same speed as the base scroller; only the alignment differs.
        return super.calculateSpeedPerPixel(displayMetrics);
    }

    //控制的关键代码：将目标项的起始位置对齐到列表顶部
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Ignores snapPreference and the end bounds: the distance moves the view start onto the
        // box start. Example: item at 300, box at 0 gives -300.
        return (boxStart - viewStart);
    }
}

/*
 * Marker shown over a highlighted line-chart point. refreshContent writes the entry's y value as
 * text before the base class lays the marker out again. getOffset shifts the marker left by half
 * its width and up by its full height, so it sits centred just above the point.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.belviro.zhongjiang.linghuilv.demo.R;

/**
 * 折线图的标注：显示选中点的值（饼图的标注见 MMarkerView）。
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText("" + e.getY());
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}

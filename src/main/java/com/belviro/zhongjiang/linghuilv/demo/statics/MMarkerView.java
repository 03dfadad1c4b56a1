/*
 * A marker popup for an MPAndroidChart chart that shows the highlighted pie slice as label:value
 * in one TextView, centred above the touched point.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.belviro.zhongjiang.linghuilv.demo.R;

/**
 * Custom implementation of the MarkerView.
 */
public class MMarkerView extends MarkerView {

    private final TextView tvContent;


    public MMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // this markerview only displays a textview
        tvContent = findViewById(R.id.tvContent2);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Every entry must be a PieEntry, and any other Entry type throws ClassCastException here,
        // so this marker only fits pie charts.
        PieEntry entry = (PieEntry) e;
        tvContent.setText(entry.getLabel() + ":" + entry.getValue()); // set label and value as the
                                                    // display text
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so a 120x60 view gets
        // the offset (-60, -60) and sits centred above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}

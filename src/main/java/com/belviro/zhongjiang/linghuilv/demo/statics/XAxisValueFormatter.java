/*
 * Labels chart x-axis positions with four season names.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * @Description: xAxis轴值显示
 */
public class XAxisValueFormatter implements IAxisValueFormatter {
    private String[] xStrs = {"春","夏","秋","冬"};

    @Override
    public String getFormattedValue(float v, AxisBase axisBase) {
        // The float is truncated, so 2.7 gives index 2; indexes 4 and above wrap to 0, so 5 shows
        // the first label.
        int index = (int) v;
        if (index >= 4){
            index = 0;
        }
        return xStrs[index];
    }
}

/*
 * Reserves room for a lead label by widening the left padding by the label's measured width, then
 * paints the label after the normal drawing, so typed text begins right after it.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with a fixed lead text (a label such as "姓名") drawn before the input: it can't be
 * edited or deleted and is not part of getText(); the input starts after it.
 */
public class FixedEditText extends AppCompatEditText {
    private String leadText = "";
    private int basePaddingLeft;

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's own padding is remembered so that repeated setLeadText calls add the label
        // width once instead of accumulating it.
        basePaddingLeft = getPaddingLeft();
    }

    public void setLeadText(String text) {
        leadText = text == null ? "" : text;
        setPadding(basePaddingLeft + (int) Math.ceil(getPaint().measureText(leadText)),
                getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leadText.length() > 0) {
            getPaint().setColor(getCurrentTextColor());
            // Adding scrollX keeps the label in place when the text scrolls horizontally.
            canvas.drawText(leadText, getScrollX() + basePaddingLeft, getBaseline(), getPaint());
        }
    }
}

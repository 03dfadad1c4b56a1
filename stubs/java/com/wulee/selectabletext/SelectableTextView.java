// Stand-in for SelectableTextView (com.wulee.selectabletext, not served by any registry). The app's
// adapters use it only as a TextView (findViewById casts and setText), so it is a plain TextView.
package com.wulee.selectabletext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectableTextView extends TextView {
    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

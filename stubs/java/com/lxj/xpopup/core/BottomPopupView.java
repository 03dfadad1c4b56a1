// Stand-in for XPopup 1.x's BottomPopupView (com.lxj.xpopup, not served by any registry): its layout spans
// the bottom of the window over a full shadow (see BasePopupView).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    /**
     * No drag-down to dismiss, unlike XPopup's BottomPopupView.
     */
    @Override
    protected void placePopup(View shadow, LayoutParams shadowParams, LayoutParams contentParams, Rect anchor) {
        contentParams.width = LayoutParams.MATCH_PARENT;
        contentParams.gravity = Gravity.BOTTOM;
    }
}

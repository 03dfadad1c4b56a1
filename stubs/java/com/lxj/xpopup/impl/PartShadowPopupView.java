// Stand-in for XPopup 1.x's PartShadowPopupView (com.lxj.xpopup, not served by any registry): a drop-down
// whose layout spans the window's width just below the view given to XPopup.Builder.atView, with the shadow
// only below that view; a tap above it (on the anchor too) dismisses it (see BasePopupView).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placePopup(View shadow, LayoutParams shadowParams, LayoutParams contentParams, Rect anchor) {
        // Always opens below the anchor; XPopup's version opens above an anchor in the window's
        // lower half.
        int top = anchor == null ? 0 : anchor.bottom;
        shadowParams.topMargin = top;
        contentParams.width = LayoutParams.MATCH_PARENT;
        contentParams.gravity = Gravity.TOP;
        contentParams.topMargin = top;
    }
}

// Stand-in for XPopup 1.x's AttachPopupView (com.lxj.xpopup, not served by any registry): its layout opens
// just below the view given to XPopup.Builder.atView, with no shadow (see BasePopupView).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placePopup(View shadow, LayoutParams shadowParams, LayoutParams contentParams, Rect anchor) {
        shadow.setVisibility(INVISIBLE);
        contentParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The content always opens below the anchor; XPopup's AttachPopupView moves it above when
        // there is too little room below.
        if (anchor != null) {
            contentParams.leftMargin = anchor.left;
            contentParams.topMargin = anchor.bottom;
        }
    }
}

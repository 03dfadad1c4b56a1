// Stand-in for XPopup 1.x's CenterPopupView (com.lxj.xpopup, not served by any registry): its layout sits in
// the middle of the window over a full shadow (see BasePopupView).
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}

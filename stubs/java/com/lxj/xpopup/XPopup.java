// Stand-in for XPopup 1.x's XPopup (com.lxj.xpopup, not served by any registry): its Builder hands the
// anchor view and the callback to a popup view, which then shows itself (see core.BasePopupView).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    public static class Builder {
        private View atView;
        private XPopupCallback callback;

        public Builder(Context context) {
        }

        /** The view the popup is placed against (attach and part-shadow popups open below it). */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setPopupOptions(atView, callback);
            return popupView;
        }
    }
}

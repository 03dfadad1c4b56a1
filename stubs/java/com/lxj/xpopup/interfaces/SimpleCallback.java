// Stand-in for XPopup 1.x's SimpleCallback (com.lxj.xpopup, not served by any registry): an XPopupCallback
// whose methods do nothing, for callers to override.
package com.lxj.xpopup.interfaces;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }
}

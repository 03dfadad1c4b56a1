// Stand-in for DateScroller's OnDateSetListener (org.wangchenlong.datescroller, not served by any
// registry): told the picked time, in milliseconds, when the user confirms a DateScrollerDialog.
package org.wangchenlong.datescroller.widget.listener;

import org.wangchenlong.datescroller.widget.DateScrollerDialog;

public interface OnDateSetListener {
    void onDateSet(DateScrollerDialog dialog, long milliseconds);
}

// Stand-in for DateScroller's Type (org.wangchenlong.datescroller, not served by any registry): which date
// fields DateScrollerDialog lets the user pick.
package org.wangchenlong.datescroller.widget.data;

public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH
}

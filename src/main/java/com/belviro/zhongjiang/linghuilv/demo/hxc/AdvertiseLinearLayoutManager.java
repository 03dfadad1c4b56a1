/*
 * Makes smooth scrolling in a list stop with the target item at the top edge instead of at the
 * nearest visible edge. smoothScrollToPosition hands the position to an
 * AdvertiseLinearSmoothScroller, whose calculateDtToFit returns boxStart minus viewStart. For
 * example, an item starting 300 px below a box starting at 0 gives -300, which lifts it flush to
 * the top.
 */
package com.belviro.zhongjiang.linghuilv.demo.hxc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 右侧选项列表滑动方式，滑到最上
 */

public class AdvertiseLinearLayoutManager extends LinearLayoutManager {
    public AdvertiseLinearLayoutManager(Context context) {
        super(context);
    }

    public AdvertiseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AdvertiseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    //控制的关键代码

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on every call because startSmoothScroll stops any scroll already
        // running.
        AdvertiseLinearSmoothScroller advertiseLinearSmoothScroller = new AdvertiseLinearSmoothScroller(recyclerView.getContext());
        advertiseLinearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(advertiseLinearSmoothScroller);
    }
}

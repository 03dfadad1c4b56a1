/*
 * A ViewPager whose swipe paging can be switched off through the noScroll flag, which both touch
 * hooks check before deferring to the default behavior.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {//重写他的触摸事件的拦截
        // Returning false without calling super leaves the touch unconsumed and unintercepted, so
        // drags never move pages while noScroll is true.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }
}

// Stand-in for SmartRefreshLayout 1.1's SmartRefreshLayout (com.scwang.smartrefresh, not served by any
// registry). It holds its content (the child views of the layout file). When the user pulls up and nothing
// in the content can scroll further down, it calls the OnLoadMoreListener, once, until finishLoadMore ends
// that load; after finishLoadMoreWithNoMoreData it asks for no more until resetNoMoreData. The app turns the
// pull-down refresh off and sets no refresh listener, so there is no refresh gesture; no header or footer
// is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        return this; // no refresh gesture here (see the top of the file)
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Starts a load as the pull-up gesture does; false when one is running, no more data is left or no one listens. */
    @Override
    public boolean autoLoadMore() {
        if (loading || noMoreData || loadMoreListener == null) return false;
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // Clears at once; SmartRefreshLayout's finishLoadMore() waits briefly while its footer
        // animates back.
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // success is ignored; SmartRefreshLayout's footer shows a failure state when it is false.
        return finishLoadMore();
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pulledUp(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Loads only after a pull-up; SmartRefreshLayout by default also loads when the
                // content scrolls to its end.
                if (pulledUp(ev)) autoLoadMore();
                return true;
            default:
                return true;
        }
    }

    private boolean pulledUp(MotionEvent ev) {
        return downY - ev.getY() > touchSlop && !loading && !noMoreData && loadMoreListener != null
                && !canScrollDown(this);
    }

    private static boolean canScrollDown(View view) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollDown(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}

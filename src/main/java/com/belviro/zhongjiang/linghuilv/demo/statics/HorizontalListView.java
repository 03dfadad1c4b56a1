/*
 * Lays every adapter item out side by side in one row and scrolls that row through the view's own
 * scrollX. A data change only sets a flag; the next measure pass rebuilds all children and
 * measures them at their natural width. Layout then places them left to right and records the
 * total content width that bounds scrolling. Touches go both to the children and to a
 * GestureDetector, which drags, flings through an OverScroller, and claims sideways drags from the
 * parent. Every scroll, including the fling steps in computeScroll, goes through the clamping
 * scrollTo.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 横向列表：适配器的每一项从左到右排成一行，内容比控件宽时可以左右拖动、快速滑动。
 * Each item is a child view (the lists here are a few dozen items at most); the row scrolls through
 * the view's own scrollX, clamped to the content.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Set by the observer and by setAdapter, cleared by makeChildren. Children are rebuilt only
     * during measure, never at the moment the data changes.
     */
    private boolean mDataChanged;
    /**
     * Sum of the child widths from the last layout, with padding excluded; maxScrollX derives its
     * bound from it.
     */
    private int mContentWidth;
    private float mDownX;
    private final int mTouchSlop;
    private final OverScroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new OverScroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a drag is more sideways than vertical, the parent is asked not to take the
                // gesture away.
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the finger's movement since the previous event and is positive when
                // the finger moves left, so the row scrolls toward its end; scrollBy ends in the
                // clamping scrollTo.
                scrollBy((int) distanceX, 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a finger flung left has negative velocity but should
                // increase scrollX. The fling is bounded to 0..maxScrollX and advanced in
                // computeScroll.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mScroller.forceFinished(true);
        // A new adapter always starts at the left end with no fling running.
        super.scrollTo(0, 0);
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the row so that the item at position starts at the left edge (as far as the row goes). */
    @Override
    public void setSelection(int position) {
        // The child index equals the adapter position because makeChildren adds one child per item
        // in order. A position with no child does nothing.
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(child.getLeft() - getPaddingLeft(), 0);
        }
    }

    /** One child per adapter item, made again whenever the adapter or its data changes. */
    private void makeChildren() {
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // No convertView is passed, so the adapter creates a fresh view for every item on each
            // rebuild.
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            // addViewInLayout, unlike addView, doesn't request another layout, which matters
            // because this runs inside onMeasure.
            addViewInLayout(child, -1, params, true);
        }
        mDataChanged = false;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            makeChildren();
        }
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A fixed width is used exactly. WRAP_CONTENT or MATCH_PARENT is measured unbounded,
            // so items take their natural width and the row can be wider than the view.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The view asks for the whole content width and resolveSize caps it at the parent's limit.
        // For example, 5 items of 120px with no padding ask for 600, get 360 under an AT_MOST 360
        // spec, and leave maxScrollX at 240.
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x - getPaddingLeft();
        // Re-applies the clamp with the new widths, so a list that shrank doesn't stay scrolled
        // past its end.
        scrollTo(getScrollX(), 0);
    }

    private int maxScrollX() {
        // The content width minus the visible inner width, never negative, so a row narrower than
        // the view can't scroll.
        return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /** Keeps the row within its content: no scrolling past either end, and never vertically. */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, subject to interception, and the gesture detector still
        // sees every event, even one a child consumed.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }

    /** A sideways drag belongs to the row, not to the item under the finger. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true after the touch slop hands the rest of the gesture to this view, and
            // the child under the finger gets a cancel.
            return Math.abs(ev.getX() - mDownX) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true keeps events coming to this view when no child takes the down.
        return true;
    }
}

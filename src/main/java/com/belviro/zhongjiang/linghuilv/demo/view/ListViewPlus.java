/*
 * Adds pull-to-refresh and load-more to a ListView through a header and a footer added in the
 * constructor. onTouchEvent tracks the finger to resize the header; on release it either starts a
 * refresh or closes the header. The footer's click and onScrollStateChanged start loading. The
 * refreshing and loading flags stop either action from starting twice, and stop loading during a
 * refresh, until the host calls stopRefresh or stopLoadMore.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;

/**
 * A ListView with pull-to-refresh and load-more. Pulling the top of the list down opens the header;
 * released past its full height it refreshes (listener.onRefresh) until stopRefresh(). The footer
 * loads more (listener.onLoadMore) when tapped, or, with auto-load, when a scroll stops at the end of
 * the list; loading lasts until stopLoadMore(). Header and footer are no items: getItemAtPosition
 * stays right, and they don't take item clicks.
 */
public class ListViewPlus extends ListView implements AbsListView.OnScrollListener {

    public interface ListViewPlusListener {
        void onRefresh();

        void onLoadMore();
    }

    // finger distance per pixel that the header opens
    private static final float PULL_RATIO = 1.8f;

    private ListViewPlusListener listener;
    private View header, headerContent;
    /**
     * The header's full height; pulling it to at least this height arms a refresh. It is read from
     * the layout params because nothing has been measured yet in a constructor.
     */
    private int headerContentHeight;
    private TextView headerHint, headerTime;
    private TextView footerHint;
    private boolean refreshEnable, loadEnable, autoLoadEnable;
    private boolean refreshing, loading;
    /**
     * -1 means no touch is being tracked. It is set on down and reset on up or cancel.
     */
    private float lastY = -1;
    // the header was pulled in this gesture: its end is no scroll to the end
    private boolean headerPulled;

    public ListViewPlus(Context context) {
        this(context, null);
    }

    public ListViewPlus(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against this list but not attached, so its layout params come from the XML.
        header = inflater.inflate(R.layout.list_view_plus_header, this, false);
        headerContent = header.findViewById(R.id.list_view_plus_header_content);
        headerContentHeight = headerContent.getLayoutParams().height;
        headerHint = header.findViewById(R.id.list_view_plus_header_hint);
        headerTime = header.findViewById(R.id.list_view_plus_header_time);
        // The header starts closed, at height 0 with its content hidden.
        setHeaderHeight(0);
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.list_view_plus_footer, this, false);
        footerHint = footer.findViewById(R.id.list_view_plus_footer_hint);
        // The footer row stays in the list; only its hint is hidden until setLoadEnable(true).
        footerHint.setVisibility(GONE);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // The list listens to its own scrolling. An OnScrollListener set later by a caller would
        // replace this one, and auto-load would stop.
        setOnScrollListener(this);
    }

    public void setListViewPlusListener(ListViewPlusListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
        // A refresh already running keeps its open header until stopRefresh; otherwise disabling
        // refresh closes any half-pulled header.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    /** Shows the footer ("查看更多") that loads more; false hides it. */
    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
        footerHint.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Loads more by itself when a scroll stops at the end of the list. */
    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    /**
     * The host calls this when its refresh work ends, whether it succeeded or not; a new pull can
     * start a refresh only after this.
     */
    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(R.string.list_view_plus_pull);
        setHeaderHeight(0);
    }

    /**
     * Must follow every onLoadMore; until it does, startLoadMore ignores both taps and scroll
     * stops.
     */
    public void stopLoadMore() {
        loading = false;
        footerHint.setText(R.string.list_view_plus_more);
    }

    /** The time of the last refresh, shown in the header. */
    public void setRefreshTime(String time) {
        headerTime.setText(getContext().getString(R.string.list_view_plus_time, time));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the delta correct while resizing the header moves
                // the list's content under the finger.
                lastY = ev.getRawY();
                headerPulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // the down event may have gone to a row
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only when the first row is showing, and only if
                // the header is already open or the finger moves down; an upward move over a
                // closed header scrolls the list normally.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    headerPulled = true;
                    // A 90 px downward move opens the header by 90 / 1.8 = 50 px. Upward moves
                    // shrink it, and setHeaderHeight stops it at 0.
                    setHeaderHeight((int) (headerHeight() + deltaY / PULL_RATIO));
                    headerHint.setText(headerHeight() >= headerContentHeight
                            ? R.string.list_view_plus_release : R.string.list_view_plus_pull);
                    // Keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A header pulled to full height starts a refresh; a shorter one, or any header
                // when refresh is disabled, snaps shut. While a refresh is running, the open
                // header is left alone.
                if (!refreshing && headerHeight() > 0) {
                    if (refreshEnable && headerHeight() >= headerContentHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event still reaches ListView, so scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer: 10 items give a count of 12, so auto-load fires
        // when position 11 (the footer) is the last visible one. Gestures that pulled the header
        // are left out.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadEnable && !headerPulled
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startRefresh() {
        refreshing = true;
        // Holds the header at exactly its full height for the refresh, however far past that it
        // was pulled.
        setHeaderHeight(headerContentHeight);
        headerHint.setText(R.string.list_view_plus_refreshing);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Calls that arrive while loading or refreshing are dropped, not queued.
        if (!loadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footerHint.setText(R.string.list_view_plus_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Clamped at 0 because an upward pull can produce a negative height, and LayoutParams
        // reads -1 and -2 as match_parent and wrap_content.
        lp.height = Math.max(height, 0);
        // a ListView measures a row of height 0 by its content: the closed header hides its content
        headerContent.setVisibility(height > 0 ? VISIBLE : GONE);
        // Setting the params again requests the layout that shows the new height.
        header.setLayoutParams(lp);
    }
}

/*
 * Drives ListViewPlus under Robolectric and counts how often its listener fires. setUp fills the
 * list with 60 rows, turns on refresh, load and auto-load, and attaches the list to an activity.
 * It then idles the main looper so layout has run before a test touches or scrolls the list. One
 * test feeds synthetic touch events through dispatchTouchEvent and checks that only a long enough
 * pull at the top refreshes. The other smooth-scrolls, advancing the looper's clock, and checks
 * that reaching the last row loads more exactly once.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListViewPlusTest {
    private ListViewPlus list;
    /**
     * Bumped by the listener; JUnit builds a new instance for each test, so both start at 0.
     */
    private int refreshes, loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListViewPlus(activity);
        List<String> rows = new ArrayList<>();
        // Sixty rows make the list longer than the screen, so the end is reached only by
        // scrolling.
        for (int i = 0; i < 60; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // as every screen of the app sets it up
        list.setRefreshEnable(true);
        list.setLoadEnable(true);
        list.setAutoLoadEnable(true);
        list.setListViewPlusListener(new ListViewPlus.ListViewPlusListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // Runs the layout and posted work that setContentView queued, so rows exist before the
        // first event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingTheTopDownRefreshes() {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, 40);
        touch(t + 100, MotionEvent.ACTION_MOVE, 60);
        // The first pull moves 50 px (40 → 90) and must stay under the refresh threshold; the
        // second moves 260 px (40 → 300) and must pass it.
        touch(t + 200, MotionEvent.ACTION_MOVE, 90);
        touch(t + 300, MotionEvent.ACTION_UP, 90);
        // pulled too little: no refresh
        assertEquals(0, refreshes);
        touch(t + 400, MotionEvent.ACTION_DOWN, 40);
        touch(t + 500, MotionEvent.ACTION_MOVE, 150);
        touch(t + 600, MotionEvent.ACTION_MOVE, 300);
        touch(t + 700, MotionEvent.ACTION_UP, 300);
        // Lets anything the up event posted run before the callbacks are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes);
        assertEquals(0, loads);
    }

    @Test
    public void scrollingToTheEndLoadsMore() {
        list.smoothScrollToPosition(20);
        // Advances the looper's clock so the smooth scroll can finish; row 20 is not the end, so
        // no load yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, loads);
        list.smoothScrollToPosition(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, loads);
        assertEquals(0, refreshes);
    }

    private void touch(long time, int action, float y) {
        // Each event uses its own time as its down time, at a fixed x of 100 and no meta state.
        MotionEvent event = MotionEvent.obtain(time, time, action, 100, y, 0);
        list.dispatchTouchEvent(event);
        // Returns the event to the pool; it must not be used after this.
        event.recycle();
    }
}

/*
 * Adds nothing to LinearLayoutManager except its one-argument constructor, so the list is vertical
 * and not reversed, with LinearLayoutManager's own measuring.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of a RecyclerView inside a scrolling parent: it measures every row, so
 * the list is as tall as its content (LinearLayoutManager's auto-measure does this when the
 * parent's height is unbounded).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}

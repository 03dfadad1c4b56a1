// Stand-in for SmartRefreshLayout 1.1's OnLoadMoreListener (com.scwang.smartrefresh, not served by any
// registry): told when the user asks for more rows by pulling up at the end of the list.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

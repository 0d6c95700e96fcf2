// Stand-in for SmartRefreshLayout 1.x (not served by any registry): the called members only.
package com.scwang.smartrefresh.layout.api;

/**
 * A layout that refreshes its content when pulled down and loads more when pulled up.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();

    boolean autoRefresh();

    boolean autoLoadMore();
}

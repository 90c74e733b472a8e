// Stand-in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.api.RefreshFooter: the part
// pulled up below the content to load more. setNoMoreData is for the footer's owner; no caller marks
// "no more data" through the layout, so the layout never calls it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    boolean setNoMoreData(boolean noMoreData);
}

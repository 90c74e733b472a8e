// Stand-in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.constant.RefreshState: the
// states the layout goes through. Refresh: None, PullDownToRefresh <-> ReleaseToRefresh, then on
// release RefreshReleased, Refreshing, RefreshFinish, None, or PullDownCanceled, None. Load-more the
// same with PullUpToLoad, ReleaseToLoad, LoadReleased, Loading, LoadFinish, PullUpCanceled.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh, PullUpToLoad,
    PullDownCanceled, PullUpCanceled,
    ReleaseToRefresh, ReleaseToLoad,
    RefreshReleased, LoadReleased,
    Refreshing, Loading,
    RefreshFinish, LoadFinish
}

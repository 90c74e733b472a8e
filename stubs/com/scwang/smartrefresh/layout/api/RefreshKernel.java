// Stand-in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.api.RefreshKernel: the
// handle a header or footer gets in onInitialized. No part here uses it, so it has no members.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}

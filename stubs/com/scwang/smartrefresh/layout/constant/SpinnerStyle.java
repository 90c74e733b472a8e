// Stand-in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.constant.SpinnerStyle: how a
// header or footer moves while the content slides. Translate: it slides in with the content's edge;
// FixedBehind: it stays put behind the content, which slides away to reveal it.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedBehind
}

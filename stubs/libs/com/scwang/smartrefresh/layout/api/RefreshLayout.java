// Small working replacement for the refresh-layout API of SmartRefreshLayout 1.0.x.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}

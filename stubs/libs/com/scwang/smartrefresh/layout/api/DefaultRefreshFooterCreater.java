// Small working replacement for SmartRefreshLayout 1.0.x's default footer factory ("Creater" spelling).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

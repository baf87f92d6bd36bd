// Small working replacement for SmartRefreshLayout 1.0.x's load-more footer type.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    /** The view shown below the content while loading more. */
    View getView();
}

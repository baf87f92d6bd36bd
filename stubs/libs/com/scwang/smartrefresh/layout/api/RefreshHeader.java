// Small working replacement for SmartRefreshLayout 1.0.x's refresh header type.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The view shown above the content while refreshing. */
    View getView();
}

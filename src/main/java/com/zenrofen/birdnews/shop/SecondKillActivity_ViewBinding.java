/*
 * Fills the activity's annotated view fields with views found by id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the activity window's decor view
 * as the root. Each lookup is required and typed, so a missing id or a view of the wrong class
 * fails while binding. unbind may run only once for each binding.
 */
package com.zenrofen.birdnews.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.R;

public class SecondKillActivity_ViewBinding implements Unbinder {

    private SecondKillActivity target;

    @UiThread
    public SecondKillActivity_ViewBinding(SecondKillActivity target) {
        // Binds against the whole window, so the content view must already be set, as onCreate
        // does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SecondKillActivity_ViewBinding(SecondKillActivity target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.endTimeLay = Utils.findRequiredViewAsType(source, R.id.end_time_lay, "field 'endTimeLay'", LinearLayout.class);
        target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTimeTv'", TextView.class);
        target.endTimeTip = Utils.findRequiredViewAsType(source, R.id.end_time_tip, "field 'endTimeTip'", TextView.class);
        target.no_result = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'no_result'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecondKillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw instead of clearing the fields
        // again.
        this.target = null;

        target.titleTv = null;
        target.gridView = null;
        target.mTabLayout = null;
        target.refreshLayout = null;
        target.endTimeLay = null;
        target.endTimeTv = null;
        target.endTimeTip = null;
        target.no_result = null;
    }
}

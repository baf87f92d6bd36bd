/*
 * Fills StudyVideoActivity's bound view fields by finding grid_view, refresh_layout and no_result
 * in a source view, and sets them back to null in unbind. The one-argument constructor uses the
 * activity window's decor view as the source. unbind works once: it nulls the stored target, so a
 * second call throws IllegalStateException.
 */
package com.zenrofen.birdnews.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.NoScrollGridView;

public class StudyVideoActivity_ViewBinding implements Unbinder {
    private StudyVideoActivity target;

    @UiThread
    public StudyVideoActivity_ViewBinding(StudyVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudyVideoActivity_ViewBinding(StudyVideoActivity target, View source) {
        this.target = target;

        // Each lookup passes a description of the field it fills, so a missing view or a view of
        // the wrong type can be reported against that field.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", NoScrollGridView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.no_result = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'no_result'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        target.refreshLayout = null;
        target.no_result = null;
    }
}

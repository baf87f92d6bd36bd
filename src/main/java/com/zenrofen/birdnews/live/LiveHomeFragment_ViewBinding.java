/*
 * Copies LiveHomeFragment's category list, two room grids and refresh layout from the inflated
 * layout into its fields. Each lookup fails with an exception naming the field if a view is
 * missing or of the wrong type. unbind clears all four fields and can run only once.
 */
package com.zenrofen.birdnews.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.NoScrollGridView;

public class LiveHomeFragment_ViewBinding implements Unbinder {
  private LiveHomeFragment target;

  @UiThread
  public LiveHomeFragment_ViewBinding(LiveHomeFragment target, View source) {
    this.target = target;

    target.mLiveSortRv = Utils.findRequiredViewAsType(source, R.id.rv_sort_live, "field 'mLiveSortRv'", RecyclerView.class);
    target.mLiveRecGv = Utils.findRequiredViewAsType(source, R.id.gv_rec_live, "field 'mLiveRecGv'", NoScrollGridView.class);
    // Bound as a SmartRefreshLayout, so the layout's refresh_layout view must be that class or a
    // subclass of it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mLiveRoomGv = Utils.findRequiredViewAsType(source, R.id.gv_live_room, "field 'mLiveRoomGv'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHomeFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveSortRv = null;
    target.mLiveRecGv = null;
    target.refreshLayout = null;
    target.mLiveRoomGv = null;
  }
}

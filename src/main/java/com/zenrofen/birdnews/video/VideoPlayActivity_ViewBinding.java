/*
 * Connects each view field of VideoPlayActivity to its view in the layout, and clears the fields
 * again on unbind. The constructor looks up each id under the source view, checks the view's class
 * and assigns the field. A missing view or one of another class fails with the field name in the
 * message. unbind sets every field and its own target to null.
 */
package com.zenrofen.birdnews.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.ScrollRecyclerView;
import com.zenrofen.vodplayerview.widget.AliyunVodPlayerView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // With only an activity, lookups start from its window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // Each lookup is required, so layout ids and field types must stay in step or binding throws.
    target.vodPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'vodPlayerView'", AliyunVodPlayerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", ScrollRecyclerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'listView'", ListView.class);
    target.aboutLay = Utils.findRequiredViewAsType(source, R.id.about_video_lay, "field 'aboutLay'", LinearLayout.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.name_video, "field 'videoName'", TextView.class);
    target.introduceTv = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'introduceTv'", TextView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'commentEdit'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.pageViewTv = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'pageViewTv'", TextView.class);
    target.applyCommentLay = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'applyCommentLay'", LinearLayout.class);
    target.no_result = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'no_result'", TextView.class);
    target.collectImg = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'collectImg'", ImageView.class);
    target.zan_text = Utils.findRequiredViewAsType(source, R.id.zan_text, "field 'zan_text'", TextView.class);
    target.img_zan = Utils.findRequiredViewAsType(source, R.id.img_zan, "field 'img_zan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the activity no longer holds its views after unbinding.
    target.vodPlayerView = null;
    target.recyclerView = null;
    target.listView = null;
    target.aboutLay = null;
    target.videoName = null;
    target.introduceTv = null;
    target.commentEdit = null;
    target.refreshLayout = null;
    target.pageViewTv = null;
    target.applyCommentLay = null;
    target.no_result = null;
    target.collectImg = null;
    target.zan_text = null;
    target.img_zan = null;
  }
}

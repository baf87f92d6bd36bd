/*
 * Connects UserActivity's view fields and click handlers to the views in its layout. The
 * constructor finds each view by id under a root view, casts it to the field's declared type, and
 * for clickable ids installs a listener that passes the clicked view to the activity's onClick or
 * onIntent. Each view that gets a listener is also kept in one of the numbered view fields so
 * unbind can detach it later. unbind clears the activity's fields and those listeners, and a
 * second call on the same instance throws.
 */
package com.zenrofen.birdnews.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its "already cleared" marker.
   */
  private UserActivity target;

  /**
   * Each of these fields holds one view that got a click listener, kept so unbind can remove that
   * listener. Views that are bound only to a field and have no handler are not stored here.
   */
  private View view2131624338;
  private View view2131624339;
  private View view2131624361;
  private View view2131624364;
  private View view2131624332;
  private View view2131624345;
  private View view2131624351;
  private View view2131624359;
  private View view2131624362;
  private View view2131624365;
  private View view2131624175;
  private View view2131624336;
  private View view2131624153;
  private View view2131624344;
  private View view2131624331;
  private View view2131624349;
  private View view2131624348;
  private View view2131624354;
  private View view2131624341;
  private View view2131624342;
  private View view2131624343;
  private View view2131624371;
  private View view2131624372;
  private View view2131624355;
  private View view2131624356;
  private View view2131624357;
  private View view2131624350;
  private View view2131624358;
  private View view2131624368;
  private View view2131624369;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched;
    // setContentView must already have run, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    // Stored so that unbind can clear the activity's fields later and detect a second call.
    this.target = target;

    View view;
    // Throws with this description in its message if the id is absent, so a layout missing any of
    // these views fails here at bind time instead of causing a null field later. The description
    // names both the field and the method because this view serves as both.
    view = Utils.findRequiredView(source, R.id.user_center, "field 'userCenter' and method 'onClick'");
    // Checks the view against the field's declared type before assigning it, so a layout that uses
    // another widget type for this id fails here.
    target.userCenter = Utils.castView(view, R.id.user_center, "field 'userCenter'", TextView.class);
    view2131624338 = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // dispatched and the main thread has run again. The flag is shared by all such listeners, so
    // two taps in the same frame on different views run only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onClick switches on its id to choose the tab or section.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_center, "field 'shareCenter' and method 'onClick'");
    target.shareCenter = Utils.castView(view, R.id.share_center, "field 'shareCenter'", TextView.class);
    view2131624339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call and are not stored in a numbered
    // view field, because unbind has no listener to remove from them.
    target.userCenterLay = Utils.findRequiredViewAsType(source, R.id.user_center_lay, "field 'userCenterLay'", LinearLayout.class);
    target.shareCenterLay = Utils.findRequiredViewAsType(source, R.id.share_center_lay, "field 'shareCenterLay'", LinearLayout.class);
    target.shopItem = Utils.findRequiredViewAsType(source, R.id.shop_item, "field 'shopItem'", LinearLayout.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
    target.eduItem = Utils.findRequiredViewAsType(source, R.id.edu_item, "field 'eduItem'", LinearLayout.class);
    target.eduImg = Utils.findRequiredViewAsType(source, R.id.edu_img, "field 'eduImg'", ImageView.class);
    target.newsImg = Utils.findRequiredViewAsType(source, R.id.news_img, "field 'newsImg'", ImageView.class);
    // The same view object is assigned to the newsItem field and receives the onIntent listener,
    // which opens the news screen.
    view = Utils.findRequiredView(source, R.id.news_item, "field 'newsItem' and method 'onIntent'");
    target.newsItem = Utils.castView(view, R.id.news_item, "field 'newsItem'", RelativeLayout.class);
    view2131624361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    target.liveImg = Utils.findRequiredViewAsType(source, R.id.live_img, "field 'liveImg'", ImageView.class);
    // Forwarded to onIntent, whose live_item case only shows a toast and starts nothing.
    view = Utils.findRequiredView(source, R.id.live_item, "field 'liveItem' and method 'onIntent'");
    target.liveItem = Utils.castView(view, R.id.live_item, "field 'liveItem'", RelativeLayout.class);
    view2131624364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    target.videoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'videoImg'", ImageView.class);
    target.videoItem = Utils.findRequiredViewAsType(source, R.id.video_item, "field 'videoItem'", LinearLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.name_user, "field 'userName'", TextView.class);
    target.userSn = Utils.findRequiredViewAsType(source, R.id.id_user, "field 'userSn'", TextView.class);
    // The avatar image is a field and is also clickable; onIntent opens the settings screen for
    // its id.
    view = Utils.findRequiredView(source, R.id.img_user, "field 'userImg' and method 'onIntent'");
    target.userImg = Utils.castView(view, R.id.img_user, "field 'userImg'", ImageView.class);
    view2131624332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    target.userPointTv = Utils.findRequiredViewAsType(source, R.id.user_point_tv, "field 'userPointTv'", TextView.class);
    // shop_lay has no field in the activity, so only the view for the listener is kept, and the
    // description names only the method. The edu, news, live and video headers below follow the
    // same pattern.
    view = Utils.findRequiredView(source, R.id.shop_lay, "method 'onClick'");
    view2131624345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edu_lay, "method 'onClick'");
    view2131624351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_lay, "method 'onClick'");
    view2131624359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_lay, "method 'onClick'");
    view2131624362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_lay, "method 'onClick'");
    view2131624365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on every view routes to onIntent. Each listener is independent, so the order of
    // registration has no effect on behavior.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onIntent'");
    view2131624175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_score, "method 'onIntent'");
    view2131624336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_lay, "method 'onIntent'");
    view2131624153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finance_lay, "method 'onIntent'");
    view2131624344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_message, "method 'onIntent'");
    view2131624331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_order, "method 'onIntent'");
    view2131624349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_prize, "method 'onIntent'");
    view2131624348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_course, "method 'onIntent'");
    view2131624354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_cart, "method 'onIntent'");
    view2131624341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_foot, "method 'onIntent'");
    view2131624342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "method 'onIntent'");
    view2131624343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.partner, "method 'onIntent'");
    view2131624371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commission, "method 'onIntent'");
    // The commission view's onIntent case also passes the activity's code_img as an extra.
    view2131624372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_online, "method 'onIntent'");
    view2131624355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_online, "method 'onIntent'");
    view2131624356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_video, "method 'onIntent'");
    view2131624357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_invest, "method 'onIntent'");
    view2131624350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_test, "method 'onIntent'");
    view2131624358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_video, "method 'onIntent'");
    view2131624368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    // The last view routed to onIntent; together with the two tabs, the five headers and the other
    // onIntent views it fills every numbered view field.
    view = Utils.findRequiredView(source, R.id.collect_video, "method 'onIntent'");
    view2131624369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivity target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks this binding as cleared before anything is released.
    this.target = null;

    // After this point the activity's view fields are null, so activity code that runs after
    // unbind must not read them.
    target.userCenter = null;
    target.shareCenter = null;
    target.userCenterLay = null;
    target.shareCenterLay = null;
    target.shopItem = null;
    target.shopImg = null;
    target.eduItem = null;
    target.eduImg = null;
    target.newsImg = null;
    target.newsItem = null;
    target.liveImg = null;
    target.liveItem = null;
    target.videoImg = null;
    target.videoItem = null;
    target.userName = null;
    target.userSn = null;
    target.userImg = null;
    target.userPointTv = null;

    // Each listener captured target when it was created. Removing the listener before dropping the
    // view reference means the view no longer holds a path back to the activity.
    view2131624338.setOnClickListener(null);
    view2131624338 = null;
    view2131624339.setOnClickListener(null);
    view2131624339 = null;
    view2131624361.setOnClickListener(null);
    view2131624361 = null;
    view2131624364.setOnClickListener(null);
    view2131624364 = null;
    view2131624332.setOnClickListener(null);
    view2131624332 = null;
    view2131624345.setOnClickListener(null);
    view2131624345 = null;
    view2131624351.setOnClickListener(null);
    view2131624351 = null;
    view2131624359.setOnClickListener(null);
    view2131624359 = null;
    view2131624362.setOnClickListener(null);
    view2131624362 = null;
    view2131624365.setOnClickListener(null);
    view2131624365 = null;
    view2131624175.setOnClickListener(null);
    view2131624175 = null;
    view2131624336.setOnClickListener(null);
    view2131624336 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;
    view2131624344.setOnClickListener(null);
    view2131624344 = null;
    view2131624331.setOnClickListener(null);
    view2131624331 = null;
    view2131624349.setOnClickListener(null);
    view2131624349 = null;
    view2131624348.setOnClickListener(null);
    view2131624348 = null;
    view2131624354.setOnClickListener(null);
    view2131624354 = null;
    view2131624341.setOnClickListener(null);
    view2131624341 = null;
    view2131624342.setOnClickListener(null);
    view2131624342 = null;
    view2131624343.setOnClickListener(null);
    view2131624343 = null;
    view2131624371.setOnClickListener(null);
    view2131624371 = null;
    view2131624372.setOnClickListener(null);
    view2131624372 = null;
    view2131624355.setOnClickListener(null);
    view2131624355 = null;
    view2131624356.setOnClickListener(null);
    view2131624356 = null;
    view2131624357.setOnClickListener(null);
    view2131624357 = null;
    view2131624350.setOnClickListener(null);
    view2131624350 = null;
    view2131624358.setOnClickListener(null);
    view2131624358 = null;
    view2131624368.setOnClickListener(null);
    view2131624368 = null;
    // The last view with a listener; after this the binding holds no references to the activity or
    // its views.
    view2131624369.setOnClickListener(null);
    view2131624369 = null;
  }
}

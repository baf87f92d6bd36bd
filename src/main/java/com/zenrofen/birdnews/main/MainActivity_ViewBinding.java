/*
 * Connects MainActivity's bound fields and its confirm click handler to views under a given root,
 * and undoes this in unbind. The one-argument constructor uses the activity window's decor view as
 * that root. Each lookup requires the view to exist with the expected type and throws otherwise.
 * unbind nulls every bound field, removes the click listener, and rejects a second call.
 */
package com.zenrofen.birdnews.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.DragView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Confirm button kept so unbind can detach its listener.
   */
  private View view2131624172;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.tabNews = Utils.findRequiredViewAsType(source, R.id.tab_news, "field 'tabNews'", RadioButton.class);
    target.tabEdu = Utils.findRequiredViewAsType(source, R.id.tab_edu, "field 'tabEdu'", RadioButton.class);
    target.tabShop = Utils.findRequiredViewAsType(source, R.id.tab_shop, "field 'tabShop'", RadioButton.class);
    target.tabLive = Utils.findRequiredViewAsType(source, R.id.tab_live, "field 'tabLive'", RadioButton.class);
    target.tabVideo = Utils.findRequiredViewAsType(source, R.id.tab_video, "field 'tabVideo'", RadioButton.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'dragView'", DragView.class);
    target.mRightDrawer = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'mRightDrawer'", RelativeLayout.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mCityGv = Utils.findRequiredViewAsType(source, R.id.gv_city, "field 'mCityGv'", GridView.class);
    target.mAreaGv = Utils.findRequiredViewAsType(source, R.id.gv_area, "field 'mAreaGv'", GridView.class);
    target.mMinPriceEdit = Utils.findRequiredViewAsType(source, R.id.edit_min_price, "field 'mMinPriceEdit'", EditText.class);
    target.mMaxPriceEdit = Utils.findRequiredViewAsType(source, R.id.edit_max_price, "field 'mMaxPriceEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onCulture'");
    view2131624172 = view;
    // A debouncing listener, so a rapid double tap calls onCulture once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCulture(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.tabNews = null;
    target.tabEdu = null;
    target.tabShop = null;
    target.tabLive = null;
    target.tabVideo = null;
    target.dragView = null;
    target.mRightDrawer = null;
    target.mDrawer = null;
    target.mCityGv = null;
    target.mAreaGv = null;
    target.mMinPriceEdit = null;
    target.mMaxPriceEdit = null;

    // Removing the listener drops its reference to the activity held by the button.
    view2131624172.setOnClickListener(null);
    view2131624172 = null;
  }
}

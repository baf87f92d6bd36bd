/*
 * Builds Android ad views from a list of AdInfoPoJo. One of seven inflated layouts is chosen by
 * template id, and the image, video and text areas are sized from a pixel width. Each view also
 * gets its image loaded and its touch, click, close and visibility callbacks wired. buildView
 * picks the builder, and each builder makes one view per non-null ad and returns the list, or null
 * when the context, list or listener is missing. Touches write coordinates and times onto the
 * shared ad object, clicks go through onADClick, and a visible view fires onShow plus a display
 * report.
 */
package com.yd.saas.s2s.sdk.ad.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.R;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommJumpHelper;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.S2sRequestHelper;
import com.yd.saas.s2s.sdk.util.CommonUtil;
import com.yd.saas.s2s.sdk.util.ImageLoadManager;
import com.yd.saas.s2s.sdk.util.LayoutUtil;
import com.yd.saas.s2s.sdk.util.S2STemplateRootView;
import com.yd.saas.s2s.sdk.util.S2SVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the context used for inflating, loading and jumping, and the listener that receives close,
 * click and show events; both are fixed at construction and cannot be changed later.
 */
public class S2STemplateADManager {
    /**
     * Used by every builder's inflater and by the jump in onADClick; when it is null, every
     * builder returns null.
     */
    private Context context;
    /**
     * Every builder returns null while this is null, so a manager built with a null listener never
     * produces views.
     */
    private OnClickListener clickListener;
    /**
     * Starts as an empty string; within this class it is only written by setMediaId and read by
     * getMediaId.
     */
    private String mediaId = "";

    /**
     * Neither argument is checked here; a null context or listener only shows up later, when
     * buildView returns null.
     */
    public S2STemplateADManager(Context mContext, OnClickListener listener) {
        this.context = mContext;
        this.clickListener = listener;
    }

    /**
     * 图文混合模板
     *
     * @param width dp
     */
    private List<View> buildTextImgMixtureViews(int width, List<AdInfoPoJo> ads) {
        // The caller gets null, not an empty list, for a missing context, list or listener. A list
        // made only of null ads gives an empty list instead.
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }
            // Inflating with a null parent leaves the root without parent layout params, so the
            // sizes below are set in code rather than taken from the XML root.
            View view = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_text_img_mixture, null);
            if (view == null) {
                continue;
            }
            // The margin fields are applied as padding on all four sides, and only when at least
            // one of them is positive; the same values are subtracted again from the widths
            // computed below.
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                view.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }
            RelativeLayout rootView = view.findViewById(R.id.rl_template_text_img_root);
            RelativeLayout rlBottom = view.findViewById(R.id.rl_template_text_img_bottom);
            RelativeLayout rlImg = view.findViewById(R.id.rl_template_text_img_main_img);
            ImageView image = view.findViewById(R.id.iv_template_text_img_main_img);
            S2SVideoView videoView = view.findViewById(R.id.iv_template_text_img_video_view);
            ImageView close = view.findViewById(R.id.iv_template_text_img_close);
            TextView tvDescribe = view.findViewById(R.id.tv_template_text_img_des);
            TextView tvTitle = view.findViewById(R.id.tv_template_text_img_title);
            TextView corner = view.findViewById(R.id.tv_s2s_type0_ad_corner);
            // The corner label shows the ad's advName in every template.
            corner.setText(ad.advName);

            int realWidth;
            // A width of zero or less means full screen width. In that case the image, its
            // container, the description and the bottom bar are sized from it. With a 1080 px
            // screen and a 30 px margin, the container, description and bottom bar get 1020 px and
            // the image keeps 1080 px, each image area with the 1.78 ratio.
            if (width <= 0) {
                realWidth = DeviceUtil.getMobileWidth();
                LayoutUtil.resizeLayoutParams(image, realWidth, 1.78f);
                LayoutUtil.resizeLayoutParams(rlImg, realWidth - ad.left_right_margin * 2, 1.78f);
                LayoutUtil.resizeLayoutParams(tvDescribe, realWidth - ad.left_right_margin * 2);
                LayoutUtil.resizeLayoutParams(rlBottom, realWidth - ad.left_right_margin * 2);
            } else {
                // A positive width is taken as dp and converted to pixels. Only the image
                // container is resized here; the image, description and bottom bar keep their
                // inflated sizes.
                realWidth = DeviceUtil.dip2px(width);
                LayoutUtil.resizeLayoutParams(rlImg, realWidth, 1.78f);
            }

            //设置背景大小
            LayoutUtil.resizeLayoutParams(rootView, realWidth);

            // A video is used only when the video view exists, creative is non-null, video_url is
            // non-empty and creative.ctype is 2. Any other combination falls back to loading
            // img_url into the image view.
            if (videoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(videoView, realWidth, 1.78f);
                videoView.setVideo(ad);
                videoView.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
            } else {
                ImageLoadManager.getInstance().loadImage(ad.img_url, image);
            }
            // The touch tracker does not consume events, so the click listener set next still
            // receives taps on the same view.
            bindTouchTracker(view, ad);
            // index is the loop position, so it counts skipped null entries and onShow reports the
            // ad's place in the caller's list. Clicks instead look up ads.indexOf(ad) when they
            // happen, which gives the first position holding an element equal to ad.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            // The view is detached from its parent before onClose runs, so the listener receives a
            // view that is no longer in the hierarchy.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 从父视图中移除当前视图
                    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(view);
                    }
                }
            });
            // Title and description are set after sizing, so the text is laid out at the widths
            // chosen above.
            tvTitle.setText(ad.title);
            tvDescribe.setText(ad.description);
            // Visibility tracking only starts when the inflated root is an S2STemplateRootView.
            // When the check fires, onShow gets the loop index and the display report is sent for
            // this ad.
            if (view instanceof S2STemplateRootView) {
                S2STemplateRootView temView = (S2STemplateRootView) view;
                temView.startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(index);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }
            views.add(view);
        }
        return views;
    }

    /**
     * Stores the touch position relative to the view and the wall-clock time on the ad itself: on
     * ACTION_DOWN into the down fields and on ACTION_UP into the up fields. Because the ad object
     * is shared, a later click handler sees the coordinates of the most recent touch. Returning
     * false leaves the event unconsumed so the view's normal click handling still runs.
     */
    private void bindTouchTracker(View view, AdInfoPoJo ad) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ad.down_x = (int) event.getX();
                    ad.down_y = (int) event.getY();
                    ad.DOWN_TIME = System.currentTimeMillis();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ad.up_x = (int) event.getX();
                    ad.up_y = (int) event.getY();
                    ad.UP_TIME = System.currentTimeMillis();

                }
                return false;
            }
        });
    }

    /**
     * Same flow as the mixed template, but with a title, description and image laid side by side,
     * and without video.
     */
    private List<View> buildLeftWordRightImgViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_left_word_right_img, null);
            if (view == null) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                view.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }
            ImageView imgImg = view.findViewById(R.id.s2s_template_view_left_img_right_word_img_imageview);
            TextView tvDescribe = view.findViewById(R.id.s2s_template_view_left_img_right_word_description_textview);
            TextView tvTitle = view.findViewById(R.id.s2s_template_view_left_img_right_word_title_textview);
            RelativeLayout rlTitleContainer = view.findViewById(R.id.s2s_template_view_left_img_right_word_title_container);
            ImageView close = view.findViewById(R.id.s2s_template_view_close);
            RelativeLayout rlImgCon = view.findViewById(R.id.s2s_template_view_left_img_right_word_img_container);
            TextView corner = view.findViewById(R.id.tv_s2s_type4_ad_corner);
            corner.setText(ad.advName);

            int realWidth;
            if (width <= 0) {
                realWidth = DeviceUtil.getMobileWidth();
            } else {
                realWidth = DeviceUtil.dip2px(width);
            }
            // The view is inflated without a parent, so explicit params give it the computed width
            // and a wrapped height.
            view.setLayoutParams(new ViewGroup.LayoutParams(realWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            //设置背景大小
            int borderWidth = (int) ((realWidth - ad.left_right_margin * 2) / 2.5f);
            /**
             * 宽高比 1.52
             */
            LayoutUtil.resizeLayoutParams(rlImgCon, borderWidth - ad.left_right_margin * 2, 1.52f);
            // borderWidth is (realWidth - 2 * margin) / 2.5, truncated. With 1080 px and a 30 px
            // margin it is 408, so the image container above gets 348 and the image gets 408, both
            // with the 1.52 ratio.
            LayoutUtil.resizeLayoutParams(imgImg, borderWidth, 1.52f);

            rlTitleContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The description gets whatever the image column leaves: 1080 - 408 = 672 px in the
            // same example.
            LayoutUtil.resizeLayoutParams(tvDescribe, realWidth - borderWidth);
            // Once the bitmap arrives, its integer width/height is 1 or less whenever the width is
            // under twice the height (600x400 gives 1, 900x400 gives 2). Those images widen the
            // container to its current height times the real ratio. The text width is then
            // realWidth minus that image width, both margins and 5 dp: with height 300, ratio 1.5,
            // margin 30 and 5 dp as 15 px, it is 1080 - (450 + 60 + 15) = 555.
            ImageLoadManager.getInstance().loadImage(ad.img_url, imgImg, new ImageLoadManager.ImageLoadListener() {
                @Override
                public void onLoad(Bitmap bitmap) {
                    if (bitmap != null) {
                        int i = bitmap.getWidth() / bitmap.getHeight();
                        if (i <= 1) {
                            float ration = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                            int textWidth = realWidth - ((int) (rlImgCon.getHeight() * ration) + ad.left_right_margin * 2 + DeviceUtil.dip2px(5.0f));
                            LayoutUtil.resizeLayoutParams(rlImgCon, (int) (rlImgCon.getHeight() * ration), ration);
                            // The image is resized from its own current height, so it can end up
                            // with a different width from the container when the two heights
                            // differ.
                            LayoutUtil.resizeLayoutParams(imgImg, (int) (imgImg.getHeight() * ration), ration);
                            rlTitleContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            LayoutUtil.resizeLayoutParams(tvDescribe, textWidth);
                        }
                    }
                }

                // A failed load leaves the sizes set before the request unchanged.
                @Override
                public void onFail(YdError error) {

                }
            });
            // Loop index for onShow, with the same null-counting meaning as in the other builders.
            final int index = i;
            bindTouchTracker(view, ad);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 从父视图中移除当前视图
                    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(view);
                    }
                }
            });
            tvDescribe.setText(ad.description);
            tvTitle.setText(ad.title);
            if (view instanceof S2STemplateRootView) {
                S2STemplateRootView temView = (S2STemplateRootView) view;
                temView.startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(index);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }
            views.add(view);
        }
        return views;
    }

    /**
     * Mirrors the left-word, right-image builder. The differences are the inflated layout and that
     * the image container gets the full borderWidth instead of borderWidth minus both margins.
     * buildView also falls back to this builder for unknown template ids.
     */
    private List<View> buildLeftImgRightWordViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_left_img_right_word, null);
            if (view == null) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                view.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }
            ImageView imgImg = view.findViewById(R.id.s2s_template_view_left_img_right_word_img_imageview);
            TextView tvDescribe = view.findViewById(R.id.s2s_template_view_left_img_right_word_description_textview);
            TextView tvTitle = view.findViewById(R.id.s2s_template_view_left_img_right_word_title_textview);
            RelativeLayout rlTitleContainer = view.findViewById(R.id.s2s_template_view_left_img_right_word_title_container);
            ImageView close = view.findViewById(R.id.s2s_template_view_close);
            RelativeLayout rlImgContainer = view.findViewById(R.id.s2s_template_view_left_img_right_word_img_container);
            TextView corner = view.findViewById(R.id.tv_s2s_type5_ad_corner);
            corner.setText(ad.advName);
            int realWidth;

            if (width <= 0) {
                realWidth = DeviceUtil.getMobileWidth();
            } else {
                realWidth = DeviceUtil.dip2px(width);
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(realWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            //设置背景大小
            int borderWidth = (int) ((realWidth - ad.left_right_margin * 2) / 2.5f);
            /**
             * 宽高比 1.52
             */
            LayoutUtil.resizeLayoutParams(rlImgContainer, borderWidth, 1.52f);
            LayoutUtil.resizeLayoutParams(imgImg, borderWidth, 1.52f);
            rlTitleContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutUtil.resizeLayoutParams(tvDescribe, realWidth - borderWidth);
            // Same bitmap-driven resize as the other side-by-side template. The text width becomes
            // realWidth minus the widened image, both margins and 5 dp, computed from the heights
            // the views have when the callback runs.
            ImageLoadManager.getInstance().loadImage(ad.img_url, imgImg, new ImageLoadManager.ImageLoadListener() {
                @Override
                public void onLoad(Bitmap bitmap) {
                    if (bitmap != null) {
                        int i = bitmap.getWidth() / bitmap.getHeight();
                        if (i <= 1) {
                            float ration = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                            int textWidth = realWidth - ((int) (rlImgContainer.getHeight() * ration) + ad.left_right_margin * 2 + DeviceUtil.dip2px(5.0f));
                            LayoutUtil.resizeLayoutParams(rlImgContainer, (int) (rlImgContainer.getHeight() * ration), ration);
                            LayoutUtil.resizeLayoutParams(imgImg, (int) (imgImg.getHeight() * ration), ration);
                            rlTitleContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            LayoutUtil.resizeLayoutParams(tvDescribe, textWidth);
                        }
                    }
                }

                @Override
                public void onFail(YdError error) {

                }
            });
            final int index = i;
            bindTouchTracker(view, ad);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 从父视图中移除当前视图
                    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(view);
                    }
                }
            });
            tvDescribe.setText(ad.description);
            tvTitle.setText(ad.title);
            if (view instanceof S2STemplateRootView) {
                S2STemplateRootView temView = (S2STemplateRootView) view;
                temView.startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(index);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }
            views.add(view);
        }
        return views;
    }
    /**
     * Builds views that carry a title, description, action button and optional logo next to a
     * video or image. The media and the root are sized from the same width and the 1.78 ratio.
     */
    private List<View> buildTextFloatLayerViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_text_float_layer, null);
            if (view == null) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                view.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }
            ImageView imgImg = view.findViewById(R.id.iv_template_float_layer_img);
            S2SVideoView videoView = view.findViewById(R.id.iv_template_float_layer_video);
            ImageView logoIcon = view.findViewById(R.id.iv_template_float_layer_logo);
            ImageView close = view.findViewById(R.id.iv_template_float_layer_close);
            TextView tvDescribe = view.findViewById(R.id.tv_template_float_layer_describe);
            TextView tvTitle = view.findViewById(R.id.tv_template_float_layer_title);
            TextView tvAction = view.findViewById(R.id.tv_template_float_layer_button);
            TextView corner = view.findViewById(R.id.tv_s2s_type1_ad_corner);
            corner.setText(ad.advName);

            int realWidth;

            if (width <= 0) {
                realWidth = DeviceUtil.getMobileWidth();
            } else {
                realWidth = DeviceUtil.dip2px(width);
            }
            // Unlike the top/bottom templates, the media here takes the whole realWidth, with no
            // margins subtracted.
            if (videoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(videoView, realWidth, 1.78f);
                videoView.setVideo(ad);
                videoView.setVisibility(View.VISIBLE);
                imgImg.setVisibility(View.GONE);
            } else {
                //设置图片大小
                LayoutUtil.resizeLayoutParams(imgImg, realWidth, 1.78f);
                ImageLoadManager.getInstance().loadImage(ad.img_url, imgImg);
            }

            //设置背景大小
            LayoutUtil.resizeLayoutParams(view, realWidth, 1.78f);
            // The logo is shown only when logo_icon is non-empty; otherwise it stays as inflated.
            // Its side is realWidth / 5 / 1.78, used for both width and height: 1080 px gives 216
            // and then 121, so a 121 x 121 px square, 5 dp from the left and vertically centred.
            if (!TextUtils.isEmpty(ad.logo_icon)) {
                int logoWidth = realWidth / 5;
                int logoHeight = (int) ((float) logoWidth / 1.78f);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(logoHeight, logoHeight);
                layoutParams.leftMargin = DeviceUtil.dip2px(5.0f);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                logoIcon.setLayoutParams(layoutParams);
                ImageLoadManager.getInstance().loadImage(ad.logo_icon, logoIcon);
                logoIcon.setVisibility(View.VISIBLE);
            }
            final int index = i;
            bindTouchTracker(view, ad);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            // The action button repeats the root's click handling, so tapping either one reports
            // and jumps the same way.
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 从父视图中移除当前视图
                    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(view);
                    }
                }
            });
            tvTitle.setText(ad.title);
            tvDescribe.setText(ad.description);
            // Only an ac_type of exactly "1" gets the download label; null or any other value gets
            // the details label.
            tvAction.setText("1".equals(ad.ac_type) ? "开始下载" : "查看详情");
            if (view instanceof S2STemplateRootView) {
                S2STemplateRootView temView = (S2STemplateRootView) view;
                temView.startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(index);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }
            views.add(view);
        }
        return views;
    }

    /**
     * Builds views with the media on top and text plus an action button below. The media, top
     * container and bottom container all share one width, realWidth minus both margins.
     */
    private List<View> buildTopImgBottomWordViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_top_img_bottom_word_with_btn, null);
            if (view == null) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                view.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }
            ImageView imgImg = view.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_img_imageview);
            S2SVideoView videoView = view.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_video_view);
            TextView tvDescribe = view.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_description_textview);
            TextView tvTitle = view.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_title_textview);
            TextView tvAction = view.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_go_textview);
            ImageView close = view.findViewById(R.id.s2s_template_view_close);
            RelativeLayout rlTopContainer = view.findViewById(R.id.s2s_template_view_top_img_bottom_word_container);
            RelativeLayout rlBottomContainer = view.findViewById(R.id.s2s_template_view_top_img_bottom_word_text_container);
            TextView corner = view.findViewById(R.id.tv_s2s_type3_ad_corner);
            corner.setText(ad.advName);

            int realWidth;

            if (width <= 0) {
                realWidth = DeviceUtil.getMobileWidth();
            } else {
                realWidth = DeviceUtil.dip2px(width);
            }
            // With 1080 px and a 30 px margin this is 1020 px, used for the video or image (ratio
            // 1.78) and for both containers.
            int borderWidth = realWidth - ad.left_right_margin * 2;
            if (videoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(videoView, borderWidth, 1.78f);
                videoView.setVideo(ad);
                videoView.setVisibility(View.VISIBLE);
                imgImg.setVisibility(View.GONE);
            } else {
                //设置图片大小
                LayoutUtil.resizeLayoutParams(imgImg, borderWidth, 1.78f);
                ImageLoadManager.getInstance().loadImage(ad.img_url, imgImg);
            }

            //设置背景大小
            LayoutUtil.resizeLayoutParams(rlTopContainer, borderWidth);
            LayoutUtil.resizeLayoutParams(rlBottomContainer, borderWidth);

            // Loop index for onShow. Here the close handler is bound before the touch tracker,
            // which makes no difference since they sit on different views.
            final int index = i;
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 从父视图中移除当前视图
                    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(view);
                    }
                }
            });
            bindTouchTracker(view, ad);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            tvTitle.setText(ad.title);
            tvDescribe.setText(ad.description);

            // The action label follows the same rule as in the float-layer template.
            tvAction.setText("1".equals(ad.ac_type) ? "开始下载" : "查看详情");
            if (view instanceof S2STemplateRootView) {
                S2STemplateRootView temView = (S2STemplateRootView) view;
                temView.startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(index);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }
            views.add(view);
        }
        return views;
    }

    /**
     * Builds views with the text on top and the media below, without an action button, so only the
     * root view triggers onADClick.
     */
    private List<View> buildTopWordBottomImgViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_top_word_bottom_img_with_btn, null);
            if (view == null) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                view.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }
            ImageView imgImg = view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_img_imageview);
            S2SVideoView videoView = view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_video_view);
            TextView tvDescribe = view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_description_textview);
            TextView tvTitle = view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_title_textview);
            ImageView close = view.findViewById(R.id.s2s_template_view_close);
            RelativeLayout rlTopContainer = view.findViewById(R.id.s2s_template_view_top_word_bottom_img_container);
            TextView corner = view.findViewById(R.id.tv_s2s_type2_ad_corner);
            corner.setText(ad.advName);

            int realWidth;

            if (width <= 0) {
                realWidth = DeviceUtil.getMobileWidth();
            } else {
                realWidth = DeviceUtil.dip2px(width);
            }
            // The media width is realWidth minus both margins: 1020 px for 1080 px and a 30 px
            // margin.
            int borderWidth = realWidth - ad.left_right_margin * 2;
            if (videoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(videoView, borderWidth, 1.78f);
                videoView.setVideo(ad);
                videoView.setVisibility(View.VISIBLE);
                imgImg.setVisibility(View.GONE);
            } else {
                //设置图片大小
                LayoutUtil.resizeLayoutParams(imgImg, borderWidth, 1.78f);
                ImageLoadManager.getInstance().loadImage(ad.img_url, imgImg);
            }
            //设置背景大小
            LayoutUtil.resizeLayoutParams(rlTopContainer, borderWidth, 1.78f);
            final int index = i;
            bindTouchTracker(view, ad);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            tvDescribe.setText(ad.description);
            tvTitle.setText(ad.title);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 从父视图中移除当前视图
                    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(view);
                    }
                }
            });
            if (view instanceof S2STemplateRootView) {
                S2STemplateRootView temView = (S2STemplateRootView) view;
                temView.startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(index);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }
            views.add(view);
        }
        return views;
    }


    /**
     * Builds image- or video-only views with no title or description, sizing the media and its
     * container to realWidth minus both margins.
     */
    private List<View> buildImgViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_img, null);
            if (view == null) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                view.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }
            RelativeLayout rlImg = view.findViewById(R.id.s2s_template_view_img_container);
            ImageView image = view.findViewById(R.id.s2s_template_view_img_imageview);
            S2SVideoView videoView = view.findViewById(R.id.s2s_template_view_img_videoview);
            ImageView close = view.findViewById(R.id.s2s_template_view_close);
            TextView corner = view.findViewById(R.id.tv_s2s_type6_ad_corner);
            corner.setText(ad.advName);

            int realWidth;

            if (width <= 0) {
                realWidth = DeviceUtil.getMobileWidth();
            } else {
                realWidth = DeviceUtil.dip2px(width);
            }
            // wid plays the same role as borderWidth in the top/bottom templates: 1080 px with a
            // 30 px margin gives 1020.
            int wid = realWidth - ad.left_right_margin * 2;
            if (videoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(videoView, wid, 1.78f);
                videoView.setVideo(ad);
                videoView.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
            } else {
                //设置图片大小
                LayoutUtil.resizeLayoutParams(image, wid, 1.78f);
                ImageLoadManager.getInstance().loadImage(ad.img_url, image);
            }

            //设置背景大小
            LayoutUtil.resizeLayoutParams(rlImg, wid, 1.78f);
            bindTouchTracker(view, ad);
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 从父视图中移除当前视图
                    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(view);
                    }
                }
            });
            if (view instanceof S2STemplateRootView) {
                S2STemplateRootView temView = (S2STemplateRootView) view;
                temView.startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(index);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }
            views.add(view);
        }
        return views;
    }

    /**
     * The template comes from the first ad's template_type_id whenever the list is non-empty and
     * its first entry is not null, so every ad is drawn with the first ad's template. templateType
     * decides otherwise; for a null or empty ads each builder returns null anyway. Types 0 to 6 map to the builders below;
     * any other value falls back to the left-image, right-word layout of type 5.
     */
    public List<View> buildView(int width, int templateType, List<AdInfoPoJo> ads) {
        // templateType only matters when the list is null or empty or starts with null. In those
        // cases the selected builder returns null, or builds views for the non-null ads after a
        // leading null.
        int temType = templateType;
        if (ads != null && ads.size() > 0 && ads.get(0) != null) {
            temType = ads.get(0).template_type_id;
        }
        if (temType == 0) {
            return buildTextImgMixtureViews(width, ads);
        } else if (temType == 1) {
            return buildTextFloatLayerViews(width, ads);
        } else if (temType == 2) {
            return buildTopWordBottomImgViews(width, ads);
        } else if (temType == 3) {
            return buildTopImgBottomWordViews(width, ads);
        } else if (temType == 4) {
            return buildLeftWordRightImgViews(width, ads);
        } else if (temType == 5) {
            return buildLeftImgRightWordViews(width, ads);
        } else if (temType == 6) {
            return buildImgViews(width, ads);
        }
        return buildLeftImgRightWordViews(width, ads);
    }

    /**
     * Returns whatever setMediaId stored last, or the empty string it starts with.
     */
    public String getMediaId() {
        return mediaId;
    }

    /**
     * on ad  rootView click
     *
     * @param index index
     * @param ad
     */
    public void onADClick(int index, final AdInfoPoJo ad) {
        if (S2sRequestHelper.getInstance().commLayoutHelper != null) {
            S2sRequestHelper.getInstance().commLayoutHelper.doOnClick(null);
        } else {
            if (!CommonUtil.isValidClick()) return;
            //report click
            CommReportHelper.getInstance().reportClick(ad);
            //jump
            CommJumpHelper.getInstance().jump(context, ad);
        }
        if (clickListener != null) {
            clickListener.onClick(index, ad.click_url);
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public S2STemplateADManager setMediaId(String id) {
        this.mediaId = id;
        return this;
    }

    /**
     * onClose receives a view already removed from its parent. onClick receives the index found by
     * indexOf and the ad's click_url. onShow receives the loop index, which counts null entries in
     * the list given to buildView.
     */
    public interface OnClickListener {
        public void onClose(View adView);

        public void onClick(int adIndex, String adUrl);

        public void onShow(int adIndex);
    }
}

/*
 * Shows one video with its details, related videos and a paged comment list, and lets the user
 * comment on, collect, like and share it. Each resume fetches the details by Constant.movie_id and
 * fills the header; it then either starts playback or opens a pay dialog whose cancel closes the
 * screen. Comments load separately by the movie_id field and page, and are appended to a list
 * shared with the list adapter. Picking a related video rewrites both ids, reloads the details and
 * restarts comments at page 1. Orientation and focus changes switch the player between a 16:9
 * portrait box and full screen.
 */
package com.zenrofen.birdnews.video;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.ScrollRecyclerView;
import com.zenrofen.birdnews.utils.SharePopWindow;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zenrofen.birdnews.utils.VideoPayDialog;
import com.zenrofen.birdnews.video.adapter.CommentListAdapter;
import com.zenrofen.birdnews.video.adapter.VideoRecyclerAdapter;
import com.zenrofen.birdnews.video.bean.VideoCommentBean;
import com.zenrofen.birdnews.video.bean.VideoPlayBean;
import com.zenrofen.vodplayerview.utils.ScreenUtils;
import com.zenrofen.vodplayerview.widget.AliyunScreenMode;
import com.zenrofen.vodplayerview.widget.AliyunVodPlayerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 视频播放页面
 */

public class VideoPlayActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener {

  /**
   * Filled by ButterKnife.bind in onCreate through VideoPlayActivity_ViewBinding; every one is
   * null before that call.
   */
  @BindView(R.id.video_view) AliyunVodPlayerView vodPlayerView;
  @BindView(R.id.recycler_view) ScrollRecyclerView recyclerView;
  @BindView(R.id.list_comment) ListView listView;
  @BindView(R.id.about_video_lay) LinearLayout aboutLay;
  @BindView(R.id.name_video) TextView videoName;
  @BindView(R.id.tv_introduce) TextView introduceTv;
  @BindView(R.id.edit_comment) EditText commentEdit;
  @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;
  @BindView(R.id.page_view) TextView pageViewTv;
  @BindView(R.id.bottom_lay) LinearLayout applyCommentLay;
  @BindView(R.id.no_result) TextView no_result;
  @BindView(R.id.img_collect) ImageView collectImg;
  @BindView(R.id.zan_text) TextView zan_text;
  @BindView(R.id.img_zan) ImageView img_zan;

  /**
   * Latest details from getVideoData, replaced on each successful response.
   */
  private VideoPlayBean.DataBean data;
  private CommentListAdapter commentListAdapter;
  /**
   * Backing list owned here and shared with commentListAdapter; every change to it is followed by
   * notifyDataSetChanged so the ListView matches.
   */
  private List<VideoCommentBean> commentBeen = new ArrayList<>();
  /**
   * Loading dialog shown before each network action and dismissed by the callbacks of
   * getVideoData, toCollect and toZan.
   */
  private Dialog dialog;
  private MyToast myToast;
  /**
   * page is the 1-based comment page last requested; movie_id is the video that comments, collect,
   * like and share act on.
   */
  private int userId, movie_id, page = 1, type, is_praise, praise_num;
  private String movie_name, movie_desc;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_play);
    ButterKnife.bind(this);
    // Shown here and closed once the details request made in onResume finishes.
    this.dialog = LoadingDialog.createLoadingDialog(this);
    dialog.show();
    userId = UserUtils.getUserId(this);
    myToast = new MyToast(this);
    // every starter sets Constant.movie_id; the screens that return from a paid order give no extra
    movie_id = getIntent().getIntExtra("movie_id", Constant.movie_id);
    commentListAdapter = new CommentListAdapter(this, commentBeen);
    listView.setAdapter(commentListAdapter);
    // Comments load here and after each reset; details load in onResume, which runs after
    // onCreate.
    getCommentList();

    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadmoreListener(this);
  }

  /**
   * Compares Build.DEVICE, ignoring case, with a fixed set of names, two of which also need a
   * matching manufacturer; on a match updatePlayerViewMode skips the full-screen flags in
   * landscape.
   */
  private boolean isStrangePhone() {
    boolean strange =
        Build.DEVICE.equalsIgnoreCase("mx5") || Build.DEVICE.equalsIgnoreCase("Redmi Note2") || Build.DEVICE.equalsIgnoreCase("Z00A_1") || Build.DEVICE.equalsIgnoreCase(
            "hwH60-L02") || Build.DEVICE.equalsIgnoreCase("hermes") || (Build.DEVICE.equalsIgnoreCase(
            "V4")
            && Build.MANUFACTURER.equalsIgnoreCase("Meitu")) || (Build.DEVICE.equalsIgnoreCase("m1metal") && Build.MANUFACTURER.equalsIgnoreCase(
            "Meizu"));
    VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + strange);
    return strange;
  }

  @Override protected void onResume() {
    super.onResume();
    userId = UserUtils.getUserId(this); // the user may have logged in from this screen
    // Refetched on every resume, so returning from login or payment reloads play permission and
    // the collect and like state.
    getVideoData();
    updatePlayerViewMode();
    if (vodPlayerView != null) {
      vodPlayerView.onResume();
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The layout mode is reapplied after each configuration change and each focus change below.
    updatePlayerViewMode();
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    VcPlayerLog.d("lfj1030", "onWindowFocusChanged = " + hasFocus);
    updatePlayerViewMode();
  }


  /**
   * 获取视频播放相关信息
   */
  private void getVideoData() {
    // Sends Constant.movie_id rather than the field, so a caller switching video must update
    // Constant.movie_id first, as the related-video click does.
    OkHttpUtils.get().url("http://video2.videonews.example/movie/demand")
        .addParams("user_id", "" + userId)
        .addParams("movie_id", "" + Constant.movie_id)
        .build()
        .execute(new StringCallback() {
          // On failure only the loading dialog closes; the header keeps what it showed before.
          @Override public void onError(Call call, Exception e, int id) {
            dialog.dismiss();
          }

          @Override public void onResponse(String response, int id) {
            JsonUtils jsonUtils = new JsonUtils(response, false);
            if (jsonUtils.success()) {
              data = new Gson().fromJson(response, VideoPlayBean.class).getData();
              setVideoPlay(data);
              List<VideoPlayBean.DataBean.AboutListBean> about_list = data.getAbout_list();
              // The related section is only ever made visible here, and only when the list has
              // items.
              if (about_list.size() > 0) {
                aboutLay.setVisibility(View.VISIBLE);
                setVideoRecycler(about_list);
              }
            } else {
              myToast.show(jsonUtils.getMessage());
              dialog.dismiss();
            }
          }
        });
  }

  /**
   * 设置视频列表
   *
   * @param aboutListBeen 视频列表
   */
  private void setVideoRecycler(List<VideoPlayBean.DataBean.AboutListBean> aboutListBeen) {
    // Related videos scroll horizontally; each details load installs a new adapter over the old
    // one.
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(manager);
    VideoRecyclerAdapter videoRecyclerAdapter = new VideoRecyclerAdapter(this, aboutListBeen);
    recyclerView.setAdapter(videoRecyclerAdapter);

    videoRecyclerAdapter.onVideoItemClick(new VideoRecyclerAdapter.OnVideoItemClickListener() {
      @Override public void setVideoItemClick(int position) {
        // The position indexes the same list that was handed to the adapter.
        movie_id = aboutListBeen.get(position).getMovie_id();
        dialog.show();
        // Set before getVideoData, which reads Constant.movie_id instead of the field.
        Constant.movie_id = movie_id;
        getVideoData();
        // Comments restart at page 1 for the new video; clearing and notifying first empties the
        // list while the request runs.
        page = 1;
        commentBeen.clear();
        commentListAdapter.notifyDataSetChanged();
        getCommentList();
      }
    });
  }

  /**
   * 设置视频播放
   *
   * @param dataBean 播放信息
   */
  private void setVideoPlay(VideoPlayBean.DataBean dataBean) {
    movie_name = dataBean.getMovie_name();
    videoName.setText(movie_name);
    movie_desc = dataBean.getMovie_desc();
    // An empty description leaves the intro view untouched; any other text makes it visible and
    // sets it.
    if (!movie_desc.equals("")) {
      introduceTv.setVisibility(View.VISIBLE);
      introduceTv.setText(movie_desc);
    }
    // Play count is shown with a fixed suffix, e.g. 120 gives "120次播放".
    pageViewTv.setText(dataBean.getPage_view() + "次播放");
    // Server flags are 1 for set and anything else for unset; collect and zan later read these
    // selected states to choose which status to send.
    if (dataBean.getIs_collent() == 1) {
      collectImg.setSelected(true);
    } else {
      collectImg.setSelected(false);
    }
    // Kept locally so toZan can adjust the shown count without another details request.
    praise_num = dataBean.getPraise_num();
    zan_text.setText("赞(" + praise_num + ")");
    is_praise = dataBean.getIs_praise();
    if (is_praise == 1) {
      img_zan.setSelected(true);
    } else {
      img_zan.setSelected(false);
    }
    VideoPlayBean.DataBean.PlayInfoBean playInfo = dataBean.getPlay_info();
    String uri = playInfo.getCover_url();
    vodPlayerView.setCoverUri(uri);
    // is_play 0 blocks playback: the cover stays, the pay dialog opens with this movie_id and
    // price, and cancelling it finishes the activity.
    if (dataBean.getIs_play() == 0) {
      VideoPayDialog videoPayDialog = new VideoPayDialog();
      Dialog videoDialog = videoPayDialog.create(this, movie_id, dataBean.getMoney());
      videoPayDialog.onCancelPay(new VideoPayDialog.OnCancelListener() {
        @Override public void cancel() {
          finish();
        }
      });
      videoDialog.show();
    } else {
      // Otherwise the returned path is wrapped as a local source and played automatically.
      String url = playInfo.getPath();
      AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
      alsb.setSource(url);
      AliyunLocalSource localSource = alsb.build();
      vodPlayerView.setLocalSource(localSource);
      vodPlayerView.setAutoPlay(true);
    }
    vodPlayerView.setKeepScreenOn(true);
    // The loading dialog closes in both branches, including while the pay dialog is open.
    dialog.dismiss();
  }

  /**
   * 查看评论列表
   */
  private void getCommentList() {
    // Uses the movie_id field and current page; results are appended, so callers that start over
    // reset page and clear the list first.
    OkHttpUtils.get().url("http://video2.videonews.example/comment/lists")
        .addParams("movie_id", "" + movie_id)
        .addParams("page", "" + page)
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e, int id) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            // Undoes the increment from onLoadmore so the next load-more asks for the same page
            // again; page never drops below 1 here.
            if (page > 1) page--;
          }

          @Override public void onResponse(String response, int id) {
            JsonUtils jsonUtils = new JsonUtils(response, true);
            if (jsonUtils.success()) {
              JSONArray array = jsonUtils.getArray();
              // A non-empty page is parsed row by row; a row whose array.get throws JSONException
              // is skipped and the rest are still added.
              if (jsonUtils.notNull()) {
                listView.setVisibility(View.VISIBLE);
                no_result.setVisibility(View.GONE);
                for (int i = 0; i < array.length(); i++) {
                  try {
                    VideoCommentBean videoCommentBean =
                        new Gson().fromJson(array.get(i).toString(), VideoCommentBean.class);
                    commentBeen.add(videoCommentBean);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
                commentListAdapter.notifyDataSetChanged();
              } else {
                // An empty first page swaps the list for the no-result text; an empty later page
                // leaves the list as it is.
                if (page == 1) {
                  listView.setVisibility(View.GONE);
                  no_result.setVisibility(View.VISIBLE);
                }
              }
            }
            // Both indicators are stopped on every response, since either pull-to-refresh or
            // load-more may have started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
          }
        });
  }

  /**
   * 评论
   */
  public void confirm(View v) {
    // Blank input is ignored without a message; only a logged-in user reaches comment().
    String content = commentEdit.getText().toString();
    if (UserUtils.isLogin(this)) {
      if (!content.equals("")) {
        comment(content);
      }
    } else {
      // Logged-out users are sent to LoginActivity with the same extra as collect and zan;
      // onResume rereads userId on return.
      Intent intent = new Intent(this, LoginActivity.class);
      intent.putExtra("type", 2);
      startActivity(intent);
    }
  }

  /**
   * Posts the text for the current movie_id; the server message is toasted either way, and on
   * success the field clears and comments reload from page 1 so the new one appears.
   */
  public void comment(String content) {
    OkHttpUtils.post().url("http://video2.videonews.example/comment/submit")
        .addParams("user_id", "" + userId)
        .addParams("movie_id", "" + movie_id)
        .addParams("content", "" + content)
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e, int id) {

          }

          @Override public void onResponse(String response, int id) {
            JsonUtils jsonUtils = new JsonUtils(response, false);
            myToast.show(jsonUtils.getMessage());
            if (jsonUtils.success()) {
              commentEdit.setText("");
              page = 1;
              commentBeen.clear();
              commentListAdapter.notifyDataSetChanged();
              getCommentList();
            }
          }
        });
  }

  /**
   * 分享
   */
  public void share(View view) {
    Constant.share_movie_id = movie_id;
    Constant.isVideoShare = true;
    SharePopWindow sharePopWindow =
        new SharePopWindow(this, "http://img2.videonews.example/app/share.html?id=" + movie_id, movie_name,
            movie_desc);
    // Anchored to the bottom of the root layout; the link is built from movie_id, and the title
    // and description come from the last details load.
    sharePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
  }

  /**
   * 收藏
   */
  public void collect(View view) {
    if (UserUtils.isLogin(this)) {
      dialog.show();
      // The icon's current state picks the status: selected sends 0, otherwise 1.
      if (collectImg.isSelected()) {
        toCollect(0);
      } else {
        toCollect(1);
      }
    } else {
      Intent intent = new Intent(this, LoginActivity.class);
      intent.putExtra("type", 2);
      startActivity(intent);
    }
  }

  /**
   * The icon changes only after the server reports success, so a failed request leaves it at the
   * last known state; the dialog closes on every path.
   */
  private void toCollect(int status) {
    OkHttpUtils.get().url("http://video2.videonews.example/movie/collect")
        .addParams("user_id", "" + userId)
        .addParams("movie_id", "" + movie_id)
        .addParams("status", "" + status)
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e, int id) {
            dialog.dismiss();
          }

          @Override public void onResponse(String response, int id) {
            JsonUtils jsonUtils = new JsonUtils(response, false);
            if (jsonUtils.success()) {
              if (status == 1) {
                collectImg.setSelected(true);
              } else {
                collectImg.setSelected(false);
              }
            } else {
              myToast.show(jsonUtils.getMessage());
            }
            dialog.dismiss();
          }
        });
  }

  /**
   * 点赞
   */
  public void zan(View view) {
    if (UserUtils.isLogin(this)) {
      dialog.show();
      // Same rule as collect: a selected icon gives status 0, otherwise 1.
      if (img_zan.isSelected()) {
        toZan(0);
      } else {
        toZan(1);
      }
    } else {
      Intent intent = new Intent(this, LoginActivity.class);
      intent.putExtra("type", 2);
      startActivity(intent);
    }
  }

  /**
   * status is not sent; it only decides how the local count and icon change on success. The count
   * never goes below zero: with praise_num 0 and status 0 it stays 0 and the icon clears; with 4
   * and status 1 it becomes 5 and shows 赞(5).
   */
  private void toZan(int status) {
    OkHttpUtils.post().url("http://video2.videonews.example/praise/done")
        .addParams("user_id", "" + userId)
        .addParams("movie_id", "" + movie_id)
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e, int id) {
            dialog.dismiss();
          }

          @Override public void onResponse(String response, int id) {
            JsonUtils jsonUtils = new JsonUtils(response, false);
            if (jsonUtils.success()) {
              if (status == 0) {
                if (praise_num > 0) {
                  praise_num--;
                }
                img_zan.setSelected(false);
              } else {
                praise_num++;
                img_zan.setSelected(true);
              }
              zan_text.setText("赞(" + praise_num + ")");
            } else {
              myToast.show(jsonUtils.getMessage());
            }
            dialog.dismiss();
          }
        });
  }

  /**
   * Pull-to-refresh restarts at page 1 and empties the list before the request.
   */
  @Override public void onRefresh(RefreshLayout refreshlayout) {
    page = 1;
    commentBeen.clear();
    commentListAdapter.notifyDataSetChanged();
    getCommentList();
  }

  @Override public void onLoadmore(RefreshLayout refreshlayout) {
    // Incremented before the request; the error handler in getCommentList rolls it back.
    page++;
    getCommentList();
  }

  @Override protected void onStop() {
    super.onStop();
    // The player view receives the same stop and destroy calls as the activity; the null checks
    // guard against missing bindings.
    if (vodPlayerView != null) {
      vodPlayerView.onStop();
    }
  }

  @Override protected void onDestroy() {
    if (vodPlayerView != null) {
      vodPlayerView.onDestroy();
    }
    super.onDestroy();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (vodPlayerView != null) {
      // The player sees the key first; when it reports the key unhandled, the activity returns
      // false at once and skips its own back handling.
      boolean handled = vodPlayerView.onKeyDown(keyCode, event);
      if (!handled) {
        return false;
      }
    }
    // In full screen, back returns the player to small mode and is consumed instead of closing the
    // screen.
    if (keyCode == KeyEvent.KEYCODE_BACK && vodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
      vodPlayerView.changeScreenMode(AliyunScreenMode.Small);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }


  /**
   * 两种样式，全屏显示和小屏显示 注意：只是UI上的区别，actionbar 和状态栏的显示隐藏与这个方法无关
   */
  private void updatePlayerViewMode() {
    // Edits the player's existing LinearLayout params in place, so the player must sit directly in
    // a LinearLayout or the cast fails.
    if (vodPlayerView != null) {
      int orientation = this.getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        //显示状态栏
        applyCommentLay.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // View.VISIBLE is 0, so this clears the immersive flags set in landscape.
        vodPlayerView.setSystemUiVisibility(View.VISIBLE);

        //设置view的布局，宽高
        LinearLayout.LayoutParams aliVcVideoViewLayoutParams =
            (LinearLayout.LayoutParams) vodPlayerView.getLayoutParams();
        // A 16:9 box across the screen width: a width of 1080 gives 1080 * 9 / 16 = 607.5,
        // truncated to 607.
        aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
        aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        //隐藏状态栏
        applyCommentLay.setVisibility(View.GONE);
        if (!isStrangePhone()) {
          //疑难杂症手机不做全屏处理
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
          // Immersive sticky hides the status and navigation bars, and the layout flags let the
          // view extend under them so its size stays the same when they reappear.
          vodPlayerView.setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        //设置view的布局，宽高
        LinearLayout.LayoutParams aliVcVideoViewLayoutParams =
            (LinearLayout.LayoutParams) vodPlayerView.getLayoutParams();
        aliVcVideoViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }

    }
  }
}

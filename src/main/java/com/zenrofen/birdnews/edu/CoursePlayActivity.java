/*
 * Plays one course or study video, with a paged comment list below it and a box for posting new
 * comments. The "type" extra picks the path: 1 loads a chapter video and lesson comments, and 2
 * loads a study video plus a horizontal strip of related videos. getCommentList, confirm and
 * setVideoPlay all branch on that same value. Refresh, load-more, posting and related-video taps
 * all drive comment paging through the shared page counter and commentBeen list. The static
 * currentPosition carries playback across a rebuild of the screen, and updatePlayerViewMode
 * resizes the player on every resume, configuration change and focus change.
 */
package com.zenrofen.birdnews.edu;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.ScrollRecyclerView;
import com.zenrofen.birdnews.utils.UserUtils;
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

public class CoursePlayActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.video_view)
    AliyunVodPlayerView vodPlayerView;
    @BindView(R.id.recycler_view)
    ScrollRecyclerView recyclerView;
    @BindView(R.id.list_comment)
    ListView listView;
    @BindView(R.id.about_video_lay)
    LinearLayout aboutLay;
    @BindView(R.id.name_video)
    TextView videoName;
    @BindView(R.id.tv_introduce)
    TextView introduceTv;
    @BindView(R.id.edit_comment)
    EditText commentEdit;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.page_view)
    TextView pageViewTv;
    // 应用评论框
    @BindView(R.id.apply_comment_lay)
    LinearLayout applyCommentLay;
    private CommentListAdapter commentListAdapter;
    private List<VideoCommentBean> commentBeen = new ArrayList<>();
    private MyToast myToast;
    /**
     * Read once from the Intent. The comment and posting methods treat 1 as lesson and any other
     * value as study.
     */
    private int type;
    /**
     * Replaced when a related video is tapped, so later comment requests and posts follow the new
     * video.
     */
    private int study_id;
    private int chapter_id;
    private int lesson_id;
    private int userId;
    /**
     * The next comment page to request, starting at 1. onLoadmore increments it, and the error
     * callbacks roll it back.
     */
    private int page = 1;
    /**
     * Static, so it outlives this instance: a position saved in onStop is still there when the
     * screen is rebuilt, and every instance of this screen shares it.
     */
    private static int currentPosition;

    /**
     * Matches Build.DEVICE case-insensitively against a fixed list, and for two entries also
     * checks Build.MANUFACTURER. On a match, updatePlayerViewMode leaves out the full-screen
     * window and system UI flags in landscape. The result is logged before it is returned.
     */
    private boolean isStrangePhone() {
        boolean isStrange = false;
        if (android.os.Build.DEVICE.equalsIgnoreCase("mx5")
                || android.os.Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                || android.os.Build.DEVICE.equalsIgnoreCase("Z00A_1")
                || android.os.Build.DEVICE.equalsIgnoreCase("hwH60-L02")
                || android.os.Build.DEVICE.equalsIgnoreCase("hermes")
                || (android.os.Build.DEVICE.equalsIgnoreCase("V4") && android.os.Build.MANUFACTURER.equalsIgnoreCase("Meitu"))
                || (android.os.Build.DEVICE.equalsIgnoreCase("m1metal") && android.os.Build.MANUFACTURER.equalsIgnoreCase("Meizu"))
                ) {
            isStrange = true;
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + android.os.Build.DEVICE + " , isStrange = " + isStrange);
        return isStrange;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_play);
        ButterKnife.bind(this);
        // savedInstanceState is non-null only when the screen is being rebuilt, and then the
        // position saved in onStop is kept.
        if (savedInstanceState == null) currentPosition = 0; // a new screen's video starts from its beginning
        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        type = getIntent().getIntExtra("type", 0);
        // Any type other than 1 or 2 starts no video request, yet getCommentList below still takes
        // the study branch.
        if (type == 1) {
            chapter_id = getIntent().getIntExtra("chapter_id", 0);
            lesson_id = getIntent().getIntExtra("lesson_id", 0);
            getCourserVideo(chapter_id);
        } else if (type == 2) {
            study_id = getIntent().getIntExtra("study_id", 0);
            aboutLay.setVisibility(View.VISIBLE);
            getStudyVideo(study_id);
        }
        commentListAdapter = new CommentListAdapter(this, commentBeen);
        listView.setAdapter(commentListAdapter);
        // The first page of comments is requested right away, independent of the video request
        // above.
        getCommentList();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

    }
    //课程视频
    private void getCourserVideo(int chapter_id) {
        OkHttpUtils.get().url("http://edu2.courses.example/lesson/play").addParams("chapter_id", chapter_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils json = new JsonUtils(response, false);
                if (json.success()) {
                    // JsonUtils only decides success here. The full response is then parsed a
                    // second time by Gson into VideoPlayBean.
                    VideoPlayBean videoPlay = new Gson().fromJson(response, VideoPlayBean.class);
                    VideoPlayBean.DataBean data = videoPlay.getData();
                    setVideoPlay(data);

                }

            }
        });
    }
    //学习视频
    private void getStudyVideo(int study_id) {
        OkHttpUtils.get().url("http://edu2.courses.example/study/play").addParams("study_id", study_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils json = new JsonUtils(response, false);
                if (json.success()) {
                    VideoPlayBean videoPlay = new Gson().fromJson(response, VideoPlayBean.class);
                    VideoPlayBean.DataBean data = videoPlay.getData();
                    setVideoPlay(data);
                    // Only the study path fills the related-videos strip.
                    setVideoRecycler(data.getAbout_list());
                }

            }
        });
    }
    /**
     * Each call builds a fresh layout manager and adapter over the given list. A tap at a position
     * switches study_id to that entry, reloads the video from its start and restarts comment
     * paging.
     */
    private void setVideoRecycler(final List<VideoPlayBean.DataBean.AboutListBean> aboutListBeen) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        VideoRecyclerAdapter videoRecyclerAdapter = new VideoRecyclerAdapter(this, aboutListBeen);
        recyclerView.setAdapter(videoRecyclerAdapter);
        videoRecyclerAdapter.onVideoItemClick(new VideoRecyclerAdapter.OnVideoItemClickListener() {
            @Override
            public void setVideoItemClick(int position) {
                study_id = aboutListBeen.get(position).getStudy_id();
                currentPosition = 0; // another video starts from its beginning
                getStudyVideo(study_id);
                // page must be 1 before getCommentList runs, so the new video's first page is
                // fetched. Clearing the list and notifying first removes the old video's comments
                // right away.
                page = 1;
                commentBeen.clear();
                commentListAdapter.notifyDataSetChanged();
                getCommentList();
            }
        });
    }
    //设置视频源
    private void setVideoPlay(VideoPlayBean.DataBean data) {
        // Type 1 shows the chapter name only. Every other type shows the video name and also
        // reveals the description.
        if (type == 1) {
            videoName.setText(data.getChapter_name());
        } else {
            videoName.setText(data.getVideo_name());
            introduceTv.setVisibility(View.VISIBLE);
            introduceTv.setText(data.getDescription());
        }
        // The page_view count is shown followed by a fixed suffix.
        pageViewTv.setText(data.getPage_view()+ "人看过");
        VideoPlayBean.DataBean.PlayInfoBean playInfo = data.getPlay_info();
        final String uri = playInfo.getCover_url();
        vodPlayerView.setCoverUri(uri);
        String url = playInfo.getPath();
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(url);
        AliyunLocalSource localSource = alsb.build();
        vodPlayerView.setLocalSource(localSource);
        // A saved non-zero position, for example 42000 after returning from onStop, makes the
        // player seek there and start at once. At 0 the player falls back to autoplay from the
        // beginning.
        if (currentPosition!=0){
            vodPlayerView.seekTo(currentPosition);
            vodPlayerView.start();
        }else{
            vodPlayerView.setAutoPlay(true);
        }
        vodPlayerView.setKeepScreenOn(true);
    }

    private void getCommentList() {
        if (type == 1) {
            getCourseComment();
        } else {
            getStudyComment();
        }
    }

    private void getCourseComment() {
        // Lesson comments are keyed by lesson_id, with type fixed at "1", and include the current
        // page.
        OkHttpUtils.get().url("http://edu2.courses.example/lesson/leave_msg").addParams("id", lesson_id + "")
                .addParams("type", "1")
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both indicators are finished because the callback cannot tell whether a refresh
                // or a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Undoes the page++ from onLoadmore so that the next load-more asks for the same
                // page again. Page 1 is never lowered.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                onCommentList(response);
            }
        });
    }

    private void getStudyComment() {
        // Study comments are keyed by study_id and the page, with no type parameter.
        OkHttpUtils.get().url("http://edu2.courses.example/study/leave_msg").addParams("study_id", study_id + "")
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                onCommentList(response);
            }
        });
    }

    /**
     * Parses a comments response shared by both comment endpoints and appends every parsed entry
     * to commentBeen. It never clears the list, so callers that start over must clear it first.
     */
    private void onCommentList(String response) {
        JsonUtils jsonUtils = new JsonUtils(response, true);
        if (jsonUtils.success()) {
            JSONArray array = jsonUtils.getArray();
            if (jsonUtils.notNull()) {
                listView.setVisibility(View.VISIBLE);
                for (int i = 0; i < array.length(); i++) {
                    try {
                        VideoCommentBean videoCommentBean = new Gson().fromJson(array.get(i).toString(), VideoCommentBean.class);
                        commentBeen.add(videoCommentBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                commentListAdapter.notifyDataSetChanged();
            } else {
                // An empty result on page 1 hides the list. For example, page 3 returning nothing
                // shows a toast and keeps the comments already loaded.
                if (page == 1)
                    listView.setVisibility(View.GONE);
                else
                    myToast.show("暂无更多评论");
            }
        }
        // Runs for every response, successful or not, so the refresh and load-more indicators
        // always stop.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    //发表评论

    public void confirm(View view) {
        String content = commentEdit.getText().toString();
        // Only an exactly empty string is skipped; text made only of spaces is still posted.
        if (!content.equals("")) {
            if (type == 1) {
                commentCourse(content);
            } else {
                commentStudy(content);
            }
        }
    }

    public void commentCourse(String content) {
        // Sends lesson_id, the user id, the activity's current type value and the text as form
        // parameters.
        OkHttpUtils.post().url("http://edu2.courses.example/lesson/word").addParams("id", lesson_id + "")
                .addParams("user_id", userId + "")
                .addParams("type", type + "")
                .addParams("content", content + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                // The server's message is shown whether or not the post succeeded.
                myToast.show(jsonUtils.getMessage());
                if (jsonUtils.success()) {
                    // On success the input is cleared and paging restarts at page 1 from an empty
                    // list, so the new comment shows up in the freshly loaded first page.
                    commentEdit.setText("");
                    page = 1;
                    commentBeen.clear();
                    commentListAdapter.notifyDataSetChanged();
                    getCommentList();
                }
            }
        });
    }

    public void commentStudy(String content) {
        // Study posts send study_id, the user id and the text, without a type parameter.
        OkHttpUtils.post().url("http://edu2.courses.example/study/word").addParams("study_id", study_id + "")
                .addParams("user_id", userId + "")
                .addParams("content", content + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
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

    //分享
    public void share(View view) {
        myToast.show("点击了分享");
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh restarts from page 1 and drops the comments loaded so far.
        page = 1;
        commentBeen.clear();
        commentListAdapter.notifyDataSetChanged();
        getCommentList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request so that getCommentList fetches the following page. The
        // error callbacks decrement it again.
        page++;
        getCommentList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is reapplied on every resume because the orientation may have changed while
        // the screen was not visible.
        updatePlayerViewMode();
        if (vodPlayerView != null) {
            vodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // kept for this video when the screen comes back; a screen left for good keeps none for the next
        currentPosition = isFinishing() ? 0 : vodPlayerView.getCurrentPosition();
        if (vodPlayerView != null) {
            vodPlayerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        if (vodPlayerView != null) {
            vodPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player sees every key first. If it returns false, this method returns false right
        // away, and neither the back handling below nor the superclass gets the key.
        if (vodPlayerView != null) {
            boolean handler = vodPlayerView.onKeyDown(keyCode, event);
            if (!handler) {
                return false;
            }
        }
        // Back while the player is full screen only shrinks it to small mode and consumes the key,
        // so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && vodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
            vodPlayerView.changeScreenMode(AliyunScreenMode.Small);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        VcPlayerLog.d("lfj1030", "onWindowFocusChanged = " + hasFocus);
        updatePlayerViewMode();
    }

    /**
     * 如果对于全屏,除了要设置全屏之外,还需要隐藏虚拟按键
     */
    private void updatePlayerViewMode() {
        // Picks the layout from the current orientation; any orientation other than portrait or
        // landscape leaves the layout unchanged.
        if (vodPlayerView != null) {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //应用评论框可见
                applyCommentLay.setVisibility(View.VISIBLE);
                //显示状态栏
                this.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                vodPlayerView.setSystemUiVisibility(View.VISIBLE);

                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) vodPlayerView.getLayoutParams();
                // Gives a 16:9 box across the full width. For example, a width of 1080 gives 1080
                // × 9 / 16 = 607.5, which the cast truncates to 607.
                aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;


            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                //应用评论框隐藏
                applyCommentLay.setVisibility(View.GONE);

                // On devices matched by isStrangePhone, landscape only hides the comment box and
                // stretches the player. The window and system bar flags are left alone.
                if (!isStrangePhone()) {
                    this.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Hides the status and navigation bars in sticky immersive mode, so a swipe
                    // shows them briefly and they then hide again.
                    vodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }

                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) vodPlayerView.getLayoutParams();
                // In landscape the player fills its parent in both directions.
                aliVcVideoViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            }
        }
    }}

package com.zenrofen.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;

/**
 * The app's player view around the player SDK's stand-in. It decodes and renders nothing: a dark
 * surface placeholder with the cover image over it until playback starts. It keeps the play state
 * its screens drive: the source, auto play, playing or paused, the position and the screen mode.
 */
public class AliyunVodPlayerView extends FrameLayout {

    /** Skin of the player controls (see theme.ITheme); the app names none. */
    public enum Theme {
    }

    private final ImageView cover;
    private AliyunLocalSource source;
    private boolean autoPlay;
    private boolean playing;
    private boolean resumePlaying;
    private int position;
    private AliyunScreenMode screenMode;
    private boolean titleBarCanShow = true;
    private boolean controlBarCanShow = true;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onConfigurationChanged(getResources().getConfiguration());
    }

    public void setCoverUri(String uri) {
        Glide.with(getContext()).load(uri).into(cover);
    }

    /** A new source starts from the beginning; it plays at once when auto play is on. */
    public void setLocalSource(AliyunLocalSource source) {
        this.source = source;
        position = 0;
        playing = false;
        cover.setVisibility(VISIBLE);
        if (autoPlay) {
            start();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && source != null && !playing) {
            start();
        }
    }

    public void start() {
        if (source == null || source.getSource() == null || source.getSource().isEmpty()) {
            if (onErrorListener != null) {
                onErrorListener.onError(-1, 0, "no source to play");
            }
            return;
        }
        playing = true;
        cover.setVisibility(GONE);
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public int getCurrentPosition() {
        return position;
    }

    /** Playback paused by onStop goes on again. */
    public void onResume() {
        if (resumePlaying) {
            resumePlaying = false;
            start();
        }
    }

    public void onStop() {
        resumePlaying = playing;
        playing = false;
    }

    public void onDestroy() {
        playing = false;
        resumePlaying = false;
        source = null;
    }

    /** The view keeps no key for itself: true lets the screen go on handling it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /** Full turns the screen to landscape, Small back to portrait. */
    public void changeScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** A landscape screen shows the player in Full mode. */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? AliyunScreenMode.Full : AliyunScreenMode.Small;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setTitleBarCanShow(boolean canShow) {
        titleBarCanShow = canShow;
    }

    public void setControlBarCanShow(boolean canShow) {
        controlBarCanShow = canShow;
    }
}

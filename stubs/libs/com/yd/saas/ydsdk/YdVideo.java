// Stand-in for the ad SDK's rewarded video. There is no ad network and no video: a request is
// answered on the main thread with onVideoPrepared for a local placeholder ad (PlaceholderAd), or
// with onAdFailed while the SDK has no app id. show() puts the placeholder full screen, once per
// load, and "plays" it for PLAY_MS; played to the end it reports a reward id (made here), the
// reward and the completion; closed before that it reports a skip and no reward. A tap is reported
// as a click and opens nothing. Nothing is paid or bought.
package com.yd.saas.ydsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;

import java.util.UUID;

public class YdVideo {
    static final long PLAY_MS = 15000;
    private final Context context;
    private final String key;
    private final AdViewVideoCheckListener checkListener;
    private final AdViewVideoListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean completed;

    private YdVideo(Builder builder) {
        context = builder.context;
        key = builder.key;
        checkListener = builder.checkListener;
        listener = builder.listener;
    }

    public void requestRewardVideo() {
        handler.post(() -> {
            YdError error = PlaceholderAd.refusal();
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            ready = true;
            listener.onVideoPrepared();
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        final Runnable end = () -> {
            completed = true;
            if (checkListener != null) {
                checkListener.onVideoCheckReward(UUID.randomUUID().toString());
            }
            listener.onVideoReward(1);
            listener.onVideoCompleted();
        };
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(PlaceholderAd.view(context, "Close", v -> listener.onAdClick(""), v -> dialog.dismiss()));
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(end);
            if (!completed) {
                listener.onSkipVideo();
            }
            listener.onAdClose();
        });
        dialog.show();
        listener.onAdShow();
        handler.postDelayed(end, PLAY_MS);
    }

    public static class Builder {
        private final Context context;
        private String key;
        private AdViewVideoCheckListener checkListener;
        private AdViewVideoListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setAdViewVideoCheckListener(AdViewVideoCheckListener listener) {
            this.checkListener = listener;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(this);
        }
    }
}

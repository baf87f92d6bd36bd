// Stand-in for the ad SDK's rewarded video. There is no ad network, so a request is answered on the
// main thread with onAdFailed (no ad); it never becomes ready, so no video plays and no reward is
// given.
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;

public class YdVideo {
    private final Context context;
    private final String key;
    private final AdViewVideoCheckListener checkListener;
    private final AdViewVideoListener listener;

    private YdVideo(Builder builder) {
        context = builder.context;
        key = builder.key;
        checkListener = builder.checkListener;
        listener = builder.listener;
    }

    public void requestRewardVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(new YdError("no ad available"));
                }
            }
        });
    }

    /** No video is ever loaded. */
    public boolean isReady() {
        return false;
    }

    /** Nothing was loaded, so there is nothing to play. */
    public void show() {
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

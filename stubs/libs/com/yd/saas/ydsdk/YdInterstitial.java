// Stand-in for the ad SDK's interstitial ad. There is no ad network, so a request is answered on
// the main thread with onAdFailed (no ad); it never becomes ready, and show() has nothing to show.
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.config.exception.YdError;

public class YdInterstitial {
    private final Activity activity;
    private final String key;
    private final AdViewInterstitialListener listener;

    private YdInterstitial(Builder builder) {
        activity = builder.activity;
        key = builder.key;
        listener = builder.listener;
    }

    public void requestInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(new YdError("no ad available"));
                }
            }
        });
    }

    /** No ad is ever loaded. */
    public boolean isReady() {
        return false;
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show() {
    }

    public static class Builder {
        private final Activity activity;
        private String key;
        private AdViewInterstitialListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(this);
        }
    }
}

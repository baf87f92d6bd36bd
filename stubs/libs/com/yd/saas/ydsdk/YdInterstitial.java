// Stand-in for the ad SDK's interstitial ad. There is no ad network: a request is answered on the
// main thread with onAdReady for a local placeholder ad (PlaceholderAd), or with onAdFailed while
// the SDK has no app id. show() puts the placeholder in a dialog over the activity, once per load;
// a tap on it is reported as a click and opens nothing; "Close" (or back) closes it.
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.config.exception.YdError;

public class YdInterstitial {
    private final Activity activity;
    private final String key;
    private final AdViewInterstitialListener listener;
    private boolean ready;

    private YdInterstitial(Builder builder) {
        activity = builder.activity;
        key = builder.key;
        listener = builder.listener;
    }

    public void requestInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            YdError error = PlaceholderAd.refusal();
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            ready = true;
            listener.onAdReady();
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
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(PlaceholderAd.view(activity, "Close", v -> listener.onAdClick(""), v -> dialog.dismiss()));
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdDisplay();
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

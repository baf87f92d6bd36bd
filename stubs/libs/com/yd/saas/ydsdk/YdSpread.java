// Stand-in for the ad SDK's splash ad. There is no ad network: a request is answered on the main
// thread with a local placeholder ad (PlaceholderAd) put in the container, or with onAdFailed while
// the SDK has no app id. The placeholder closes itself after SHOW_MS or on "Skip"; a tap on it is
// reported as a click and opens nothing.
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;

public class YdSpread {
    static final long SHOW_MS = 5000;
    private final Context context;
    private final String key;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closer = this::close;
    private ViewGroup container;
    private AdViewSpreadListener listener;
    private View ad;

    private YdSpread(Builder builder) {
        context = builder.context;
        key = builder.key;
        container = builder.container;
        listener = builder.listener;
    }

    public void requestSpread() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            YdError error = PlaceholderAd.refusal();
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            ad = PlaceholderAd.view(context, "Skip", v -> listener.onAdClick(""), v -> close());
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdDisplay();
            handler.postDelayed(closer, SHOW_MS);
        });
    }

    private void close() {
        handler.removeCallbacks(closer);
        if (listener == null) {
            return;
        }
        container.removeView(ad);
        listener.onAdClose();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        container = null;
    }

    public static class Builder {
        private final Context context;
        private String key;
        private ViewGroup container;
        private AdViewSpreadListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}
